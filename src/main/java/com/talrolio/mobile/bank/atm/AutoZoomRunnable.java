package com.talrolio.mobile.bank.atm;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.atm.AtmDetail;
import com.talrolio.mobile.bank.services.atm.ListAtmDetails;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

/**
 * Fits the camera to the user's location plus those of the first count ATMs within 25 of the user.
 */
public class AutoZoomRunnable implements Runnable {
	private ListAtmDetails atmList = null;
	private int count = 0;
	DiscoverMapWrapper mapWrapper = null;
	
	/**
	 * Initializes an instance of AutoZoomRunnable.
	 * Zooms the camera to bounds containing the user's location and the first 'count' ATMs.
	 */
	public AutoZoomRunnable(final DiscoverMapWrapper mapWrapper, final ListAtmDetails atms, final int count) {
		// initialize the zoom variables
		this.count = count;
		this.atmList = atms;
		this.mapWrapper = mapWrapper;
	}
	
	@Override
	public void run() {
		try {
			if(atmList != null && mapWrapper.getMap() != null){
				final List<AtmDetail> atms = atmList.atms;
				final Location location = mapWrapper.getLocation();
				
				final LatLngBounds.Builder builder = new LatLngBounds.Builder();
				if (atms != null && location != null) {
					builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
					// count must not exceed atms.size(); otherwise get throws, and the catch below
					// drops the zoom.
					for (int i = 0; i < count; i++) {
						//Only zoom on the ATMs up to a distance of 25
						if (atms.get(i).distanceFromUser <= 25) {
							builder.include(new LatLng(atms.get(i).getLatitude(), atms.get(i).getLongitude()));
						}
					}
				}
				
				final int padding = (int) DiscoverActivityManager.getActiveActivity().getResources().
										getDimension(R.dimen.atm_zoom_padding); // offset from edges of the map in pixels
				// build() throws IllegalStateException when no point was included (atms or
				// location null); the catch then skips the zoom.
				final LatLngBounds bounds = builder.build();
				
				// Uses a main-looper handler so the camera moves on the UI thread, whatever thread
				// runs this.
				final Handler handler = new Handler(Looper.getMainLooper());
				
				//Zoom on the main thread after a short delay
				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						mapWrapper.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
						
					}}, 250);
			}
		} catch (final Exception e) {
		}
	}

}
