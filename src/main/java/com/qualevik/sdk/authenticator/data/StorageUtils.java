/*
 * Builds encrypted enrolment storage objects and keeps small string maps in the app's default
 * SharedPreferences. createStorage turns a key store order into a Bundle for getInstance, which
 * wraps the CryptoFactory storage in an EnrollLockManager. getDefaultStorage caches one such
 * instance, and each entity's storage type is kept there under the entity id plus "-a006". The
 * bundle helpers store entries as name.key, so they see the same entries only when given the same
 * bundle name.
 */
package com.qualevik.sdk.authenticator.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;

import app.auth.lock.impl.EnrollLockManager;
import app.storage3.EnrolmentStorage;
import app.crypto.core.CryptoFactory;
import errors.EncryptionException;
import java.io.ByteArrayOutputStream;

/**
 * Contains useful static utility methods
 */

public class StorageUtils {

	/**
	 * Created lazily by getDefaultStorage and then shared by every later call; null until the
	 * first call.
	 */
	public static EnrolmentStorage defaultStorage = null;

	// Return a secure storage wrapper for the given key store order, software backed by default
	public static EnrolmentStorage createStorage(Context context, String keyStoreOrder, boolean useSpecifiedKeyStore) throws EncryptionException {
		// Determine how to store objects
		String type = "Software"; // Software backed secure storage
		// A null order means the "Software" default; any other string is passed on unchanged.
		if (keyStoreOrder != null)
			type = keyStoreOrder;
		Bundle bundle = new Bundle();
		bundle.putString("keyStoreOrder", type);
		// The flag is written only when true, so the false case leaves the key absent instead of
		// storing false.
		if (useSpecifiedKeyStore) {
			bundle.putBoolean("useSpecifiedKeyStore", true);
		}
		return getInstance(context, bundle);
	}

	public static void clearKeysFromBundle(Context context, String bundleName, String[] keys) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (keys != null) {
			for (String key : keys) {
				// Example: bundle "cfg" and key "mode" give the preference key "cfg.mode", the
				// same key setBundle writes.
				final String storageKey = bundleName + "." + key;
				editor.remove(storageKey);
			}
		}
		editor.apply();
	}

	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}

	public static String encode(byte[] b) {
		// NO_WRAP yields a single line with no newlines; decode with DEFAULT reads that form back.
		return Base64.encodeToString(b, Base64.NO_WRAP);
	}

	public static Bundle getBundle(Context context, String bundleName) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		Bundle bundle = new Bundle();
		for (String key : sharedPreferences.getAll().keySet()) {
			// The trailing dot keeps bundle "cfg" from matching keys of a bundle named "cfg2";
			// substring then strips "cfg.", turning "cfg.mode" into "mode".
			if (key.startsWith(bundleName + ".")) {
				final String bundleRelativeKey = key.substring(bundleName.length() + 1);
				// Values come back only as Strings, because setBundle stores every value through
				// String.valueOf.
				final String bundleRelativeValue = sharedPreferences.getString(key, "");
				bundle.putString(bundleRelativeKey, bundleRelativeValue);
			}
		}
		return bundle;
	}

	public static EnrolmentStorage getDefaultStorage(Context context) throws EncryptionException {
		if (defaultStorage == null) {
			defaultStorage = createStorage(context, null, true);
		}
		return defaultStorage;
	}

	public static EnrolmentStorage getEnrolmentStorage(Context context, String entityId) throws Exception {
		String type = getEnrolmentStorageType(context, entityId);
		// The type read from the default storage becomes the key store order; a null type falls
		// back to "Software" in createStorage.
		return createStorage(context, type, true);
	}

	public static String getEnrolmentStorageType(Context context, String entityId) throws Exception {
		String a006key = entityId + "-a006";
		return getDefaultStorage(context).read(a006key);
	}
	
	public static EnrolmentStorage getInstance(Context context, Bundle bundle) throws EncryptionException {
		return new EnrollLockManager(CryptoFactory.getStorageInstance(context, bundle));
	}

	public static void removeBundle(Context context, String bundleName) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		for (String key : sharedPreferences.getAll().keySet()) {
			if (key.startsWith(bundleName + ".")) {
				editor.remove(key);
			}
		}
		editor.apply();
	}
	public static void setBundle(Context context, String bundleName, Bundle b) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (b != null) {
			for (String key : b.keySet()) {
				final String storageKey = bundleName + "." + key;
				Object o = b.get(key);
				// Numbers, booleans and other objects are stored as their text form, and a null
				// value becomes the string "null".
				String v = String.valueOf(o);
				editor.putString(storageKey, v);
			}
		}
		editor.apply();
	}

	public static byte[] toPNG(Bitmap bitmap, int quality) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores quality for this format.
		bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
		return stream.toByteArray();
	}

	public static void updateEnrolmentStorage(Context context, String entityId, String type) throws Exception {
		// The storage is built only to learn its actual type, with useSpecifiedKeyStore unset;
		// that type, not the requested one, is recorded under "entityId-a006" for
		// getEnrolmentStorage to read back.
		String storageType = createStorage(context, type, false).getType();
		String a006key = entityId + "-a006";
		getDefaultStorage(context).write(a006key, storageType);
	}
}
