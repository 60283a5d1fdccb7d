/*
 * Stores the services' persistent values in the private preferences file LPMobilePreferences, and
 * the localized strings in a serialized file. Every setter writes with commit, so the value is on
 * disk by the time it returns. The localized strings are split in two: their hash lives in
 * preferences under a key per SDK version, which ServiceHelper.populateEnvironment reads, while
 * the strings object is written to localizedStrings in the app's private data directory.
 */
package com.evdedex.mobile.android.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.LocalizedStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Manages shared prefrences data for the services
 * 
 */
public class ServicesSharedPreferences {
	
	public static String getVisitId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("LPMobilePreferences", Context.MODE_PRIVATE);
		// Null when no visit id has been stored.
		return prefs.getString("visit_id", null);
	}

	public static void setVisitId(Context context, String visitId) {
		// Print LOG
		if (LPMobileLog.isDebugEnabled()) {
			LPMobileLog.debug("<ServicesSharedPreferences> new visitId: " + visitId);
		}
		SharedPreferences prefs = context.getSharedPreferences("LPMobilePreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("visit_id", visitId);
		editor.commit();
	}

	public static String getStoredPackageName(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("LPMobilePreferences", Context.MODE_PRIVATE);
		// Return the stored packageName - or NULL if none is stored (NULL is default value)
		return prefs.getString("package_name", null);
	}

	public static boolean isSettingsChanged(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("LPMobilePreferences", Context.MODE_PRIVATE);
		// Defaults to false when never set.
		return prefs.getBoolean("is_settings_changed", false);
	}

	public static void setSettingsChanged(Context context, boolean isSettingsChanged) {
		// Print LOG
		if (LPMobileLog.isDebugEnabled()) {
			LPMobileLog.debug("<ServicesSharedPreferences> isSettingsChanged: " + isSettingsChanged);
		}
		SharedPreferences prefs = context.getSharedPreferences("LPMobilePreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("is_settings_changed", isSettingsChanged);
		edit.commit();
	}

	public static boolean isProductionEnv(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("LPMobilePreferences", Context.MODE_PRIVATE);
		// Defaults to true, so a device with no stored value counts as production.
		return prefs.getBoolean("is_production_env", true);
	}

	public static String getLocalizedHashString(Context context, final String sdkVersion) {
		SharedPreferences prefs = context.getSharedPreferences("LPMobilePreferences", Context.MODE_PRIVATE);
		// The key includes the SDK version: version 3.1 reads localizedHashStrings_3.1, so each
		// version keeps its own hash. Returns null when the key is absent.
		return prefs.getString(String.format("localizedHashStrings_%s", sdkVersion), null);
	}

	public static void setLocalizedHashString(Context context, String localizedHashString, String sdkVersion) {
		// Print LOG
		if (LPMobileLog.isDebugEnabled()) {
			LPMobileLog.debug("<ServicesSharedPreferences> new localizedHashString: " + localizedHashString);
		}
		SharedPreferences prefs = context.getSharedPreferences("LPMobilePreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(String.format("localizedHashStrings_%s", sdkVersion), localizedHashString);
		editor.commit();
	}

	/**
	 * Load the localized strings serialized to file
	 *
	 * @param context        - Current context
	 * @return loaded strings, or null on failure
	 */
	@SuppressWarnings("InstantiationOfUtilityClass")
	public static LocalizedStrings loadLocalizedStrings(final Context context) {

		// The empty instance is only a placeholder; it is replaced by the object read from the
		// file, or by null on failure.
		LocalizedStrings localizedStrings = new LocalizedStrings();
		final File file = new File(context.getDir("data", Context.MODE_PRIVATE), "localizedStrings");
		try {
			// Read From File
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				localizedStrings = (LocalizedStrings) in.readObject();
			} finally {
				in.close();
			}

		} catch (IOException e) {
			// A missing file raises FileNotFoundException, which is an IOException, so the first
			// run before any save returns null after an error log.
			LPMobileLog.error(e.toString());
			localizedStrings = null;
		} catch (ClassNotFoundException e) {
			LPMobileLog.error(e.toString());
			localizedStrings = null;
		}

		return localizedStrings;
	}

	/**
	 * If the given localized strings are not empty and have a hash, stores the hash
	 * in preferences for the given SDK version and serializes the strings to file.
	 */
	public static void saveLocalizedStrings(final Context context, final LocalizedStrings pLocalizedStrs, final String pSdkVersion) {

		// Saves only strings that are non-null, with a non-empty map and a hash; anything else
		// writes nothing and logs a debug message.
		if (pLocalizedStrs != null && !pLocalizedStrs.getStringsMap().isEmpty() && pLocalizedStrs.getStringHash() != null) {
			// The hash is committed before the file is written, so an IOException while writing is
			// only logged and the new hash stays stored.
			ServicesSharedPreferences.setLocalizedHashString(context, pLocalizedStrs.getStringHash(), pSdkVersion);

			// Serialize the Java object to file
			final File file = new File(context.getDir("data", Context.MODE_PRIVATE), "localizedStrings");

			try {
				// Each save replaces the previous file, and the stream is closed in finally even
				// if writing fails.
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
				try {
					out.writeObject(pLocalizedStrs);
					out.flush();
				} finally {
					out.close();
				}
			} catch (IOException e) {
				LPMobileLog.error(e.toString());
			}

		} else {

			if (LPMobileLog.isDebugEnabled()) {
				LPMobileLog.debug("<saveLocalizedStringToFile> Failed to serialized LocalizedString obj to file");
			}
		}
	}


	public static String getChatAlertParam(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("LPMobilePreferences", Context.MODE_PRIVATE);
		// Defaults to an empty string rather than null.
		return prefs.getString("chat_alert_param", "");
	}

	public static void setChatAlertParam(Context context, String chatAlertParam) {
		// Print LOG
		if (LPMobileLog.isDebugEnabled()) {
			LPMobileLog.debug("<ServicesSharedPreferences> new webview url: " + chatAlertParam);
		}
		SharedPreferences prefs = context.getSharedPreferences("LPMobilePreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("chat_alert_param", chatAlertParam);
		editor.commit();
	}
}
