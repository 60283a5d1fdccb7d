/*
 * Chooses and builds secure key stores and storage by walking an ordered list of security-method
 * names, looking each up in a shared name-to-method map and taking the first method that yields a
 * non-null instance. The order comes from the "keyStoreOrder" option or falls back to the default
 * list, and "useSpecifiedKeyStore" makes every recognised method be tried without its availability
 * check. Overloads taking a non-null key skip the search and wrap a KeyedCryptography in an
 * encrypted store instead. CryptoSdk must have finished initialize first, or the search methods
 * throw EncryptionException.
 */
package com.qualevik.sdk.crypto;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.qualevik.sdk.crypto.algorithm.DefaultCryptography;
import com.qualevik.sdk.crypto.algorithm.KeyedCryptography;
import errors.EncryptionException;
import com.qualevik.sdk.crypto.impl.CipherKeyProvider;
import com.qualevik.sdk.crypto.impl.HardwareKeystoreAttestedMethod;
import com.qualevik.sdk.crypto.impl.HardwareKeystoreMethod;
import com.qualevik.sdk.crypto.impl.HardwareOsMethod;
import com.qualevik.sdk.crypto.impl.SecurityMethod;
import com.qualevik.sdk.crypto.impl.SoftwareKeystoreAttestedMethod;
import com.qualevik.sdk.crypto.impl.SoftwareKeystoreMethod;
import com.qualevik.sdk.crypto.impl.SoftwareMethod;
import com.qualevik.sdk.crypto.impl.SoftwareNoKeystoreMethod;
import com.qualevik.sdk.crypto.impl.TeeMethod;
import com.qualevik.sdk.crypto.keystore.EncryptedKeyStore;
import com.qualevik.sdk.crypto.storage.EncryptedStorage;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecureStorageFactory
{
	/**
	 * Search order used when options give none. The names match the keys of securityMethods, so
	 * earlier entries are preferred: attested keystores first, TEE last.
	 */
	public static List<String> DEFAULT_KEYSTORE_ORDER = null;

	static
	{
		DEFAULT_KEYSTORE_ORDER = new ArrayList<String>();
		DEFAULT_KEYSTORE_ORDER.add("HardwareKeystoreAttested");
		DEFAULT_KEYSTORE_ORDER.add("SoftwareKeystoreAttested");
		DEFAULT_KEYSTORE_ORDER.add("HardwareOS");
		DEFAULT_KEYSTORE_ORDER.add("HardwareKeystore");
		DEFAULT_KEYSTORE_ORDER.add("SoftwareKeystore");
		DEFAULT_KEYSTORE_ORDER.add("SoftwareNoKeystore");
		DEFAULT_KEYSTORE_ORDER.add("Software");
		DEFAULT_KEYSTORE_ORDER.add("TEE");
	}

	/**
	 * Maps each name to one shared SecurityMethod instance that is reused for every request.
	 */
	public static Map<String, SecurityMethod> securityMethods = null;

	static
	{
		securityMethods = new HashMap<String, SecurityMethod>();
		securityMethods.put("HardwareKeystoreAttested", new HardwareKeystoreAttestedMethod());
		securityMethods.put("SoftwareKeystoreAttested", new SoftwareKeystoreAttestedMethod());
		securityMethods.put("HardwareOS", new HardwareOsMethod());
		securityMethods.put("HardwareKeystore", new HardwareKeystoreMethod());
		securityMethods.put("SoftwareKeystore", new SoftwareKeystoreMethod());
		securityMethods.put("SoftwareNoKeystore", new SoftwareNoKeystoreMethod());
		securityMethods.put("Software", new SoftwareMethod());
		securityMethods.put("TEE", new TeeMethod());
	}

	/**
	 * Splits a comma-separated list and trims each name: "TEE, Software" gives [TEE, Software], ""
	 * gives an empty list and null gives null. String.split drops trailing empties, so "TEE,"
	 * gives [TEE], while "a,,b" keeps an empty name that the search later skips as unrecognised.
	 */
	public static List<String> parseKeyStoreOrder(String keyStoreOrderString)
	{
		if (keyStoreOrderString == null)
			return null;
		List<String> orderedSecurityMethods = new ArrayList<String>();
		if (keyStoreOrderString.length() > 0)
		{
			String[] securityMethodNames = keyStoreOrderString.split(",");
			for (String securityMethod : securityMethodNames)
			{
				orderedSecurityMethods.add(securityMethod.trim());
			}
		}
		return orderedSecurityMethods;
	}

	public static void checkInitialized() throws EncryptionException
	{
		if (!CryptoSdk.getInstance().isInitialized())
		{
			throw new EncryptionException(
					"The crypto SDK has not been initialized.");
		}
	}

	public static boolean isSpecifiedKeyStore(Bundle options)
	{
		boolean ret = false;
		if ((options != null) && 
			options.getBoolean("useSpecifiedKeyStore", false))
		{
			ret = true;
		}
		return ret;
	}

	/**
	 * Options without "keyStoreOrder", or with an empty string, fall back to the default; null
	 * options return it directly.
	 */
	public static List<String> getKeyStoreOrder(Bundle options)
	{
		List<String> ret = DEFAULT_KEYSTORE_ORDER;
		if (options != null)
		{
			String keyStoreOrder = options.getString("keyStoreOrder");
			ret = parseKeyStoreOrder(keyStoreOrder);
			if ((ret == null) || (ret.size() <= 0))
			{
				ret = DEFAULT_KEYSTORE_ORDER;
			}
		}
		return ret;
	}

	public static Cryptography getCryptographyInstance()
	{
		return new DefaultCryptography();
	}

	public static Cryptography getCryptographyInstance(String key)
	{
		return new KeyedCryptography(key);
	}

	public static SecureKeyStore getKeyStoreInstance(Context context, Bundle options) throws EncryptionException
	{
		checkInitialized();
		
	    for (String securityMethodDescription : getKeyStoreOrder(options))
	    {
	        SecureKeyStore secureStorage = null;
	        
	        SecurityMethod securityMethod = securityMethods.get(securityMethodDescription);
	        
	        if (securityMethod == null)
	        {
	            Log.w("DAON", "Ignoring unrecognized security method: " + securityMethodDescription);
				continue;
	        }
	        
			// The specified flag short-circuits, so isAvailable is not consulted and an
			// unavailable method is still attempted. A thrown exception is only logged, and the
			// loop continues with the next name.
			if (isSpecifiedKeyStore(options) || securityMethod.isAvailable())
			{
				try
				{
					secureStorage = securityMethod.createKeyStore(context, options);
				}
				catch (Exception e)
				{
					Log.e("DAON", "Failed to get secure storage implementation for security method: " + securityMethodDescription + ". Try next method if possible.", e);
				}
			}
	        else
	        {
				Log.w("DAON", "Ignoring unavailable security method: "
						+ securityMethodDescription);
	        }

			// A method that returns null without throwing is also passed over.
			if (secureStorage != null)
			{
				return secureStorage;
			}
		}
		
		// Reached when every name was unknown, unavailable, threw or returned null.
		throw new EncryptionException("No secure key store implementation could be created.");
	}

	public static SecureKeyStore getKeyStoreInstance(Context context, String key, Bundle options) throws EncryptionException, NoSuchAlgorithmException
	{
		checkInitialized();
		
		SecureKeyStore ret = null;

		// A null key defers to the ordered search with the same options. Otherwise the keystore is
		// encrypted with the given key and a cipher key obtained for
		// CryptoSdk.DEFAULT_CIPHER_ALGORITHM.
		if (key == null)
		{
			ret = getKeyStoreInstance(context, options);
		}
		else
		{
			Cryptography crypto = new KeyedCryptography(key);
			ret = new EncryptedKeyStore(context, crypto,
					CipherKeyProvider.get(context, CryptoSdk.DEFAULT_CIPHER_ALGORITHM), options);
		}

		return ret;
	}

	public static SecureStorage getStorageInstance(Context context)
			throws EncryptionException
	{
		// An empty Bundle gives the default order and the availability checks, the same as null
		// options.
		return getStorageInstance(context, new Bundle());
	}

	public static SecureStorage getStorageInstance(Context context, Bundle options) throws EncryptionException
	{
		checkInitialized();
		
	    for (String securityMethodDescription : getKeyStoreOrder(options))
	    {
	        SecureStorage secureStorage = null;
	        
	        SecurityMethod securityMethod = securityMethods.get(securityMethodDescription);
	        
	        if (securityMethod == null)
	        {
	            Log.w("DAON", "Ignoring unrecognized security method: " + securityMethodDescription);
				continue;
	        }
	        
			if (isSpecifiedKeyStore(options) || securityMethod.isAvailable())
			{
				try
				{
					secureStorage = securityMethod.createStorage(context, options);
				}
				catch (Exception e)
				{
					Log.e("DAON", "Failed to get secure storage implementation for security method: " + securityMethodDescription + ". Try next method if possible.", e);
				}
			}
	        else
	        {
				Log.w("DAON", "Ignoring unavailable security method: "
						+ securityMethodDescription);
	        }

			if (secureStorage != null)
			{
				return secureStorage;
			}
		}
		
		throw new EncryptionException("No secure storage implementation could be created.");
	}

	/**
	 * This overload does not call checkInitialized itself. A null key reaches the check through
	 * the Bundle overload, while a non-null key builds EncryptedStorage directly.
	 */
	public static SecureStorage getStorageInstance(Context context, String key)
			throws EncryptionException
	{
		SecureStorage ret = null;
		
		if (key == null)
		{
			ret = getStorageInstance(context, new Bundle());
		}
		else
		{
			Cryptography crypto = new KeyedCryptography(key);
			ret = new EncryptedStorage(context, crypto,
					CipherKeyProvider.get(context, CryptoSdk.DEFAULT_CIPHER_ALGORITHM));
		}
		
		return ret;
	}

	/**
	 * A null key uses the supplied options for the search, and checkInitialized runs up front for
	 * both branches.
	 */
	public static SecureStorage getStorageInstance(Context context,
			String key, Bundle options) throws EncryptionException
	{
		checkInitialized();
		
		SecureStorage ret = null;

		if (key == null)
		{
			ret = getStorageInstance(context, options);
		}
		else
		{
			Cryptography crypto = new KeyedCryptography(key);
			ret = new EncryptedStorage(context, crypto,
					CipherKeyProvider.get(context, CryptoSdk.DEFAULT_CIPHER_ALGORITHM));
		}
		
		return ret;
	}
}
