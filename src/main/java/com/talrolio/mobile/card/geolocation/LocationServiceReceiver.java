/*
 * Starts or stops the location service through a fresh LocationFacade in response to system
 * broadcasts. A provider change follows whether GPS is enabled, a low battery stops the service,
 * an okay battery starts it, and boot completion starts it.
 */
package com.talrolio.mobile.card.geolocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

public class LocationServiceReceiver extends BroadcastReceiver {

    String TAG = this.getClass().getSimpleName();
    
    @Override
    public void onReceive(Context context, Intent intent) {
	if (android.location.LocationManager.PROVIDERS_CHANGED_ACTION.matches(intent.getAction())) {
	    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	    // Only the GPS provider state is consulted here; the network provider state is ignored.
	    boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	    if (isGPSEnabled) {
		final LocationFacade locationFacade = new LocationFacade(context);
		locationFacade.startLocationService();
	    } else {
		final LocationFacade locationFacade = new LocationFacade(context);
		locationFacade.stopLocationService();
	    }
	}

	// Checked independently of the provider branch above, so each action is tested against all
	// three blocks.
	if (Intent.ACTION_BATTERY_LOW.matches(intent.getAction())) {
	    final LocationFacade locationFacade = new LocationFacade(context);
	    locationFacade.stopLocationService();
	} else if (Intent.ACTION_BATTERY_OKAY.matches(intent.getAction())) {
	    final LocationFacade locationFacade = new LocationFacade(context);
	    locationFacade.startLocationService();
	}

	if (Intent.ACTION_BOOT_COMPLETED.matches(intent.getAction())) {
	    final LocationFacade locationFacade = new LocationFacade(context);
	    locationFacade.startLocationService();
	}
    }



}
