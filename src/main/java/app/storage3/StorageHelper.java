/*
 * Builds enrolment storage instances and wraps preference and Base64 helpers. A lazily created
 * default software store holds, for each user, the store type under "<username>-a006".
 * saveStorageType writes that type, and getEnrolmentStorage reads it back to build a matching
 * store. Every store is an EnrollLockManager around CryptoFactory storage, set up through a Bundle
 * carrying "keyStoreOrder" and optionally "useSpecifiedKeyStore".
 */
package app.storage3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import app.auth.lock.impl.EnrollLockManager;
import app.auth.ui.AuthPreferences;
import app.crypto.core.CryptoFactory;
import errors.EncryptionException;

public class StorageHelper {

	/**
	 * Set on the first getDefaultStorage call and reused afterwards, so every caller shares one
	 * default instance.
	 */
	private static EnrolmentStorage defaultStorage;
	
	/**
	 * Despite its name, this deletes the given keys for the user through
	 * AuthPreferences.removeKeys and stores nothing.
	 */
	public static void saveStrings(Context appContext, String username, String[] keys)
	{
		AuthPreferences authPrefs = AuthPreferences.instance();
		
		authPrefs.removeKeys(appContext, username, keys);
	}
	
	public static byte[] decode(String data)
	{
		return Base64.decode(data, Base64.DEFAULT);
	}
	
	public static String encode(byte[] data)
	{
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
	
	public static Bundle getBundle(Context appContext, String key)
	{
		AuthPreferences authPrefs = AuthPreferences.instance();
		
		return authPrefs.getBundle(appContext, key);
	}
	
	public static EnrolmentStorage getDefaultStorage(Context appContext) throws EncryptionException
	{
		if (defaultStorage == null)
		{
			defaultStorage = createStorage(appContext, null, true);
		}
	
		return defaultStorage;
	}
	
	public static EnrolmentStorage getEnrolmentStorage(Context context, String username) throws Exception
	{
		// The stored type name becomes the key store order, and a null result falls back to
		// "Software" inside createStorage.
		String keyStoreOrder = getEnrolmentStorageType(context, username);
		
		return createStorage(context, keyStoreOrder, true);
	}
	
	public static String getEnrolmentStorageType(Context context, String username) throws Exception
	{
		String keyStoreOrder = username + "-a006";
		return getDefaultStorage(context).read(keyStoreOrder);
	}
	
	public static EnrolmentStorage getInstance(Context appContext, Bundle parameters) throws EncryptionException
	{
		return new EnrollLockManager(CryptoFactory.getStorageInstance(appContext, parameters));
	}
	
	public static byte[] bitmapToPng(Bitmap bitmap, int quality)
	{
		byte[] result = null;
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Android's PNG encoder is lossless and ignores quality, so the argument has no effect
		// here.
		bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
		result = bos.toByteArray();
		
		return result;
	}
	
	public static void removeBundle(Context appContext, String key)
	{
		AuthPreferences authPrefs = AuthPreferences.instance();
		
		authPrefs.clearBundle(appContext, key);
	}
	
	/**
	 * Each entry is flattened to a string preference named key.entry, so key "enrol" with entry
	 * "pin" = 4 stores "enrol.pin" = "4". A null value is stored as the text "null". A null bundle
	 * writes nothing.
	 */
	public static void setBundle(Context appContext, String key, Bundle outputBundle)
	{

		if (outputBundle != null)
		{
			for (String securityKey : outputBundle.keySet())
			{
				AuthPreferences authPrefs = AuthPreferences.instance();
				
				String value = String.valueOf(outputBundle.get(securityKey));
				
				authPrefs.putString(appContext, key + "." + securityKey, value);
			}
			
		}
		
	}
	
	public static void saveStorageType(Context appContext, String username, String keyStoreOrder) throws Exception
	{
		// The store is built without the useSpecifiedKeyStore flag, so the type it reports can
		// differ from the requested order.
		EnrolmentStorage de = createStorage(appContext, keyStoreOrder, false);
		
		String type = de.getType();
		
		keyStoreOrder = username + "-a006";
		getDefaultStorage(appContext).write(keyStoreOrder, type);
	}
	
	private static EnrolmentStorage createStorage(Context appContext, String keyStoreOrder, boolean useSpecifiedKeyStore) throws EncryptionException
	{
		if (keyStoreOrder == null){
			keyStoreOrder = "Software";
		}
		
		Bundle b = new Bundle();
		b.putString("keyStoreOrder", keyStoreOrder);

		if (useSpecifiedKeyStore == true)
		{
			b.putBoolean("useSpecifiedKeyStore", true);
		}
		
		return StorageHelper.getInstance(appContext, b);
	}
	
}
