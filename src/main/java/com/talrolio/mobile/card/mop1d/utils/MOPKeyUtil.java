package com.talrolio.mobile.card.mop1d.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.talrolio.mobile.card.R;

public class MOPKeyUtil {

	/**
	 * Writes the token under both the current and the old preference key, so a reader of either
	 * key gets the same value.
	 */
	public static void saveToken(final Activity activity, final String token) {
		final SharedPreferences settings = 
				activity.getSharedPreferences("DiscoverCardPref",
						Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		editor.putString(activity.getResources().getString(R.string.mop_token_key_in_ps), token);
		editor.putString(activity.getResources().getString(R.string.mop_token_key_in_ps_old), token);
		editor.commit();
	}

	/**
	 * Prefers the current key and falls back to the old key. Returns null when neither is stored.
	 */
	public static String getToken(Context c) {
		final SharedPreferences settings = c.getSharedPreferences("DiscoverCardPref",
				Context.MODE_PRIVATE);
		
		String mopNewToken = settings.getString(
				c.getResources().getString(R.string.mop_token_key_in_ps), null);

		if (mopNewToken != null) {
			return mopNewToken;
		}
		
		// For Old Token
		String mopOldToken = settings.getString(
				c.getResources().getString(R.string.mop_token_key_in_ps_old), null);
		
		return mopOldToken;
	}

}
