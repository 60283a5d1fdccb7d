/*
 * Broadcast receiver whose onReceive does nothing with any intent it gets.
 */
package com.talrolio.mobile.card.geofence.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

	String tag = getClass().getSimpleName();
	
	@Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
