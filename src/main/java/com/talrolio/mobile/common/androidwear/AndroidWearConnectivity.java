package com.talrolio.mobile.common.androidwear;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * The app's connection to a paired watch, through Google Play services' Wearable API. There is
 * one, made on first use, and only where Play services are available (none elsewhere).
 */
public class AndroidWearConnectivity {

	private static AndroidWearConnectivity instance;

	/** The Play services client of the Wearable API, connected on first use. */
	public static GoogleApiClient apiClient;

	private final Context context;

	private AndroidWearConnectivity(final Context context) {
		this.context = context;
		if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
			apiClient = new GoogleApiClient.Builder(context).addApi(Wearable.API).build();
			apiClient.connect();
		}
	}

	/** @return the connection; where Google Play services are not available, no watch is reached */
	public static synchronized AndroidWearConnectivity getInstance(final Context context) {
		if (instance == null) {
			instance = new AndroidWearConnectivity(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Sends a message to the watch as a data item on its path.
	 *
	 * @param hasToken whether the phone holds the watch's quick view token
	 * @param isCardChecked whether the card (not the bank) is the watch's account
	 */
	public void sendMessage(final String message, final String payload, final String path, final int notificationId,
			final boolean hasToken, final boolean isCardChecked) {
		final PutDataMapRequest request = PutDataMapRequest.create(path);
		request.getDataMap().putBoolean("isCardChecked", isCardChecked);
		send(request, message, payload, notificationId, hasToken);
	}

	/** Sends a message to the watch, stamped with the time it was sent (as shown to the user). */
	public void sendMessage(final String message, final String payload, final String path, final int notificationId,
			final boolean sessionActive, final String timeStamp) {
		final PutDataMapRequest request = PutDataMapRequest.create(path);
		request.getDataMap().putString("timeStamp", timeStamp);
		send(request, message, payload, notificationId, sessionActive);
	}

	private void send(final PutDataMapRequest request, final String message, final String payload,
			final int notificationId, final boolean hasToken) {
		final DataMap map = request.getDataMap();
		map.putString("message", message);
		map.putString("payload", payload);
		map.putInt("notification_id", notificationId);
		map.putBoolean("hasToken", hasToken);
		// A new time makes each message a change the watch is told of, even with the same text.
		map.putLong("sentAt", System.currentTimeMillis());
		if (apiClient == null) {
			return;
		}
		Wearable.getDataClient(context).putDataItem(request.asPutDataRequest().setUrgent());
	}
}
