/*
 * Shows a Google Map near the device's last known position and draws the geofences saved in the
 * GEOFENCE_PREF preferences. The outer fence is drawn as a lighter red circle and each
 * point-of-interest fence as a darker one. When the map is ready it starts location updates, then
 * parses the stored GeofenceResponse JSON with Gson. The fences are drawn only if the expiry,
 * counted in hours from the stored registration timestamp, has not passed; otherwise the stored
 * JSON is cleared. Location updates are removed when the activity is destroyed.
 */
package com.talrolio.mobile.card.geofence.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.geofence.beans.BaseGeofence;
import com.talrolio.mobile.card.geofence.beans.GeofenceResponse;
import com.talrolio.mobile.card.geofence.beans.POIGeofence;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

public class GeofencePlotterActivity extends FragmentActivity implements LocationListener, OnMapReadyCallback {

	private final String tag = GeofencePlotterActivity.class.getSimpleName();
	
	private LocationManager locationManager;
	private Location lastLocation;
	private LocationSource.OnLocationChangedListener locationListener;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geofence_plotter);
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// All location and fence work starts in onMapReady, once the map has loaded.
		mapFragment.getMapAsync(this);
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(locationManager != null) {
			// Stops the updates requested in requestLocation.
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// This runs before the camera move so that lastLocation can be filled from a cached fix.
		requestLocation();
		googleMap.setMyLocationEnabled(true);
		if(lastLocation != null) {
			LatLng copenhagen = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(copenhagen, 13));
		}
		
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("GEOFENCE_PREF", Context.MODE_PRIVATE);
		String fenceResponseStr = prefs.getString("GeofenceResponseStr", null);
		// Defaults to 0; with no timestamp the expiry sum stays far below the current time, so the
		// response counts as expired.
		long ts = prefs.getLong("GeofenceRegistrationTimestamp", 0);
		
		Log.d(tag, "onMapReady()...geofenceResponseStr: " + fenceResponseStr);
		
		if(fenceResponseStr != null && !fenceResponseStr.equals("")) {
			Gson gson = new Gson();
			// expires is multiplied by 3,600,000 to get milliseconds, so an expires of 24 keeps
			// the fences until ts plus 86,400,000.
			GeofenceResponse fenceResponse = gson.fromJson(fenceResponseStr, GeofenceResponse.class);
			// expires is given in hours
			if(ts + (fenceResponse.getExpires()*60*60*1000) >= System.currentTimeMillis()) {
				BaseGeofence outerFence = fenceResponse.getOuterFence();
				// The outer fence fill has alpha 0x33, against 0x66 for the inner fences, so the
				// inner circles draw darker.
				googleMap.addCircle(new CircleOptions()
					.center(new LatLng(outerFence.getLatitude(), outerFence.getLongitude()))
					.radius(outerFence.getRadius())
					.strokeColor(Color.RED)
					.fillColor(Color.parseColor("#33FF0000")));
				for(POIGeofence fence : fenceResponse.getFences()) {
					googleMap.addCircle(new CircleOptions()
						.center(new LatLng(fence.getLatitude(), fence.getLongitude()))
						.radius(fence.getRadius())
						.strokeColor(Color.RED)
						.fillColor(Color.parseColor("#66FF0000")));
				}				
			} else {
				Log.d(tag, "onMapReady()...geofence expired!");
				SharedPreferences.Editor editor = prefs.edit();
				// Writing null removes the key, so later map loads draw nothing until a new
				// response is stored.
				editor.putString("GeofenceResponseStr", null);
				editor.commit();
			}
		}
	}
	
	private void requestLocation() {
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		if(locationManager != null) {
			boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// GPS is preferred; if it has no cached fix, network updates are also requested and
			// the network's cached fix is used.
			if (isGPSEnabled) {
				// Asks for updates no more often than every 5000 ms or 10 m of movement, delivered
				// to onLocationChanged.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, this);
				lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if(lastLocation == null) {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, this);
					lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			} else if(isNetworkEnabled) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, this);
				lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}		
	}

	@Override
	public void onLocationChanged(final Location location) {
		if (locationListener != null) {
			locationListener.onLocationChanged(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Clearing the listener stops onLocationChanged from forwarding fixes.
		locationListener = null;
	}
}
