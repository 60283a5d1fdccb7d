package com.talrolio.mobile.card.mop1d.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.shared.utils.EncryptionUtil;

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

	/**
	 * Keeps the offers' token once the offers service has taken it: it is stored encrypted, as
	 * getToken's callers expect.
	 */
	public static void requestKeys(final Activity activity, final String token) {
		try {
			saveToken(activity, EncryptionUtil.encrypt(activity, token));
		} catch (final Exception e) {
			saveToken(activity, null);
		}
	}

	/** @return the offers' token in clear, or null when none is stored or it can't be read */
	public static String getDeviceToken(final Context context) {
		final String token = getToken(context);
		if (token == null) {
			return null;
		}
		try {
			return EncryptionUtil.decrypt(context, token);
		} catch (final Exception e) {
			return null;
		}
	}

}
