package com.talrolio.mobile.common.androidwear;

import android.content.Context;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Hands the quick view's answers and notifications to the paired watch through the wearable data
 * layer: each message is a data item on its path.
 */
public final class AndroidWearConnectivity {

	private static AndroidWearConnectivity instance;

	private final Context context;

	private AndroidWearConnectivity(final Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AndroidWearConnectivity getInstance(final Context context) {
		if (instance == null) {
			instance = new AndroidWearConnectivity(context);
		}
		return instance;
	}

	/**
	 * Sends a message to the watch.
	 *
	 * @param message the message (a quick view answer, an error or a notification's payload)
	 * @param payload what goes with it (the error that answers a notification's payload)
	 * @param path the watch's path for it
	 * @param notificationId the notification it is about, or 0
	 * @param hasToken whether the phone holds the watch's quick view token
	 * @param isCardChecked whether the card (not the bank) is the watch's account
	 */
	public void sendMessage(final String message, final String payload, final String path, final int notificationId,
			final boolean hasToken, final boolean isCardChecked) {
		final PutDataMapRequest request = PutDataMapRequest.create(path);
		final DataMap map = request.getDataMap();
		map.putBoolean("isCardChecked", isCardChecked);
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
		Wearable.getDataClient(context).putDataItem(request.asPutDataRequest().setUrgent());
	}
}
