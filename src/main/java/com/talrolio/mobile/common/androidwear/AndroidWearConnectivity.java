package com.talrolio.mobile.common.androidwear;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

/**
 * The app's connection to a paired watch, through Google Play services' Wearable API. There is
 * one, made on first use, and only where Play services are available (none elsewhere).
 */
public class AndroidWearConnectivity {

	private static AndroidWearConnectivity instance;

	/** The Play services client of the Wearable API, connected on first use. */
	public static GoogleApiClient apiClient;

	private AndroidWearConnectivity(final Context context) {
		apiClient = new GoogleApiClient.Builder(context).addApi(Wearable.API).build();
		apiClient.connect();
	}

	/** @return the connection, null where Google Play services are not available */
	public static synchronized AndroidWearConnectivity getInstance(final Context context) {
		if (instance == null && GoogleApiAvailability.getInstance()
				.isGooglePlayServicesAvailable(context.getApplicationContext()) == ConnectionResult.SUCCESS) {
			instance = new AndroidWearConnectivity(context.getApplicationContext());
		}
		return instance;
	}
}
