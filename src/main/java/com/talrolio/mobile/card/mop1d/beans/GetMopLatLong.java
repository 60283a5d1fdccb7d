package com.talrolio.mobile.card.mop1d.beans;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.services.MopOffersServiceClass;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import org.json.JSONException;

/**
 * Obtains latitude and longitude details for an MOP offer location.
 */
public class GetMopLatLong {
	
	private final Context context;
	private final CardEventListener listener;
	private final String geocodeUrl = "http://maps.google.com/maps/api/geocode/json?sensor";
	
	/**
	 * Context and listener are kept for every later request.
	 */
	public GetMopLatLong( final Context context, final CardEventListener listener ) {
		this.context = context;
		this.listener = listener;

	}
	
	/**
	 * Request for latitude and longitude coordinates.
	 * 
	 * @param mopOfferLocation
	 *            MOP address to parse for coordinates.
	 */
	public void requestLatLong( final String mopOfferLocation ) {

		DiscoverActivityManager.setContext(context);

		// Bound to whichever activity is active when the request is made, not when this object was
		// built.
		final MopOffersServiceClass mopOfferServiceClass = new MopOffersServiceClass(
				context, DiscoverActivityManager.getActiveActivity());
		// A JSONException is only printed; it is not rethrown to the caller.
		try {
			mopOfferServiceClass.loadMapLatLong( mopOfferLocation , listener );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	

}
