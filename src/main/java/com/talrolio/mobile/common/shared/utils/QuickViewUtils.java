package com.talrolio.mobile.common.shared.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.GeneralSecurityException;

/**
 * The bank's quick view on this device: the token that the server gives when quick view is bound
 * (kept encrypted with this install's key, EncryptionUtil) and the device id that goes with it. The
 * settings screens, the onboarding step and the quick view widgets read it back. The static field
 * holds the token last read; a caller clears it before it reads the token afresh.
 */
public class QuickViewUtils {

	private static final String PREFS_NAME = "quickview_bank";

	private static final String TOKEN = "token";

	private static final String DEVICE_ID = "deviceId";

	public static String clearQuickToken;

	private final Context context;

	public QuickViewUtils(final Context context) {
		this.context = context;
	}

	private static SharedPreferences store(final Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Keeps the token that the server gave when quick view was bound; null forgets it. */
	public static void saveQuickViewToken(final Context context, final String token) {
		if (token == null) {
			store(context).edit().remove(TOKEN).apply();
		} else {
			try {
				store(context).edit().putString(TOKEN, EncryptionUtil.encrypt(context, token)).apply();
			} catch (final GeneralSecurityException e) {
				throw new IllegalStateException("The quick view token cannot be kept", e);
			}
		}
		clearQuickToken = token;
	}

	public static void createQuickviewToken(final Context context, final String token) {
		saveQuickViewToken(context, token);
	}

	/** @return the quick view token kept on this device, null when quick view is not bound */
	public static String getQuickViewToken(final Context context) {
		final String stored = store(context).getString(TOKEN, null);
		String token = null;
		if (stored != null) {
			try {
				token = EncryptionUtil.decrypt(context, stored);
			} catch (final GeneralSecurityException | IllegalArgumentException e) {
				// a token kept under another install's key can't be read: there is none
			}
		}
		clearQuickToken = token;
		return token;
	}

	public static String getClearQuickToken(final Context context) {
		return getQuickViewToken(context);
	}

	public static String getDeviceToken(final Context context) {
		return getQuickViewToken(context);
	}

	/** Keeps the device id that the server bound quick view to. */
	public static void saveDeviceId(final Context context, final String deviceId) {
		store(context).edit().putString(DEVICE_ID, deviceId).apply();
	}

	public static String getDeviceId(final Context context) {
		return store(context).getString(DEVICE_ID, null);
	}

	public boolean isQuickViewEnabled() {
		return getQuickViewToken(context) != null;
	}

	public boolean doesQuickViewDeviceTokenExist() {
		return isQuickViewEnabled();
	}

	/** Forgets the token: quick view is off on this device. */
	public void deleteQuickViewToken() {
		saveQuickViewToken(context, null);
	}

	public void clearDeviceId() {
		store(context).edit().remove(DEVICE_ID).apply();
	}
}
