package com.talrolio.mobile.common.shared.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * What a service call asks the device: whether it has a network, the app's strings, and the
 * device's id that the calls send.
 */
public final class ContextNetworkUtility {

	private static final String DEVICE_PREFS = "device";

	private static final String DEVICE_UUID = "uuid";

	private ContextNetworkUtility() {
	}

	public static boolean isActiveNetworkConnected(final Context context) {
		final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public static String getStringResource(final Context context, final int resId) {
		return context.getString(resId);
	}

	/** @return this installation's id: made once, then kept */
	public static String getDeviceUuid(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
		String uuid = prefs.getString(DEVICE_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString(DEVICE_UUID, uuid).apply();
		}
		return uuid;
	}
}
