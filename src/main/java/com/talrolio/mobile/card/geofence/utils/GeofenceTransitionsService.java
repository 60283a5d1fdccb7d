package com.talrolio.mobile.card.geofence.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;

/**
 * Keeps the card member's geofences around where they are. Started once to register them, and by
 * Location Services at each transition of a registered fence: leaving the outer fence registers
 * the fences around the new location again; a stay in a point of interest's fence is logged. A
 * run of GeofenceRegistrationClient stops the service when it ends.
 */
public class GeofenceTransitionsService extends Service {

	private static final String TAG = GeofenceTransitionsService.class.getSimpleName();

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		final GeofencingEvent event = intent == null ? null : GeofencingEvent.fromIntent(intent);
		if (event != null && !event.hasError() && event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_DWELL) {
			for (final Geofence fence : event.getTriggeringGeofences()) {
				Log.d(TAG, "Dwelling in " + fence.getRequestId());
			}
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final GeofenceRegistrationClient client = new GeofenceRegistrationClient();
		client.context = this;
		client.transitionsService = this;
		client.googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
				.addConnectionCallbacks(client).addOnConnectionFailedListener(client).build();
		client.googleApiClient.connect();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}
}
