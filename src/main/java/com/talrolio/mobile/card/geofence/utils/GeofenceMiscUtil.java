/*
 * Splits a long string into 1000-character pieces so that each piece goes to Log.d as its own
 * entry.
 */
package com.talrolio.mobile.card.geofence.utils;

import android.util.Log;

public class GeofenceMiscUtil {

	public static void logLong(String tag, String str) {
        if(str.length() >= 1000) {
            int chunkCount = str.length() / 1000;     // integer division
            // For 2500 characters chunkCount is 2, so the pieces are 0-999, 1000-1999, then 2000
            // to the end.
            for(int i = 0; i <= chunkCount; i++) {
                int max = 1000 * (i + 1);
                if(max >= str.length()) {
                    Log.d(tag, str.substring(1000 * i));
                } else {
                    Log.d(tag, str.substring(1000 * i, max));
                }
            }
        } else {
            Log.d(tag, str);
        }
	}
}
