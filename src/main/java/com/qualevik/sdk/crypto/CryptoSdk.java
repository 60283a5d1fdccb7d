package com.qualevik.sdk.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.util.Log;

import com.qualevik.sdk.crypto.impl.CryptoEnvironment;
import com.qualevik.sdk.crypto.impl.DeviceCapabilities;
import com.qualevik.sdk.crypto.init.InitTask;
import com.qualevik.sdk.crypto.tee.TeeDetector;
import com.qualevik.sdk.crypto.tee.TeeFramework;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.spec.ECGenParameterSpec;
import java.util.UUID;

/**
 * The CryptoSdk singleton class provides the entry point to the Crypto SDK/framework. 
 * This provides a secure storage API.
 */
public class CryptoSdk
{
	public static String CIPHER_ALGORITHM_KEY = "cipherAlgorithm";
	public static String CIPHER_KEY_CACHED_KEY = "cipherKeyCached";
	public static String DEFAULT_CIPHER_ALGORITHM = "AES";
	
	/**
	 * Callback interface that gives an observer the ability to run code upon
	 * completion of the initialize operation on the initialize method
	 * of the CryptoSdk object.
	 */
	public static interface IInitializeCallback
	{
		/**
		 * Method will be called when the initialize operation has completed.
		 * 
		 * @param t the instance of Throwable that will be passed if an error occurred, else
		 * NULL
		 * @see CryptoSdk#initialize(Context, Bundle, IInitializeCallback)
		 */
		public void onInitializeComplete(Throwable t);
	}
	
	/**
	 * Eagerly created singleton. initialize resets every flag, so each call starts again from the
	 * defaults.
	 */
	public static CryptoSdk INSTANCE = new CryptoSdk();
	
	public boolean initialized = false;
	public boolean cipherKeyCached = true;
	public boolean hardwareOsKeysSupported = false;
	public boolean keyAttestationSupported = false;
	public boolean extCryptoSupported = false;
	
	public String cipherAlgorithm = DEFAULT_CIPHER_ALGORITHM;
	
	public static CryptoSdk getInstance()
	{
		return INSTANCE;
	}

	/**
	 * On success this probes hardware keys, marks the SDK initialized, then runs InitTask. If
	 * either step throws, the callback gets that error instead and returns early, so it is invoked
	 * exactly once. initialized is set before InitTask runs, so it stays true if InitTask throws.
	 * With a non-null t nothing is probed and initialized stays false.
	 */
	private void completeInitialize(Context context, IInitializeCallback callback, Throwable t)
	{
		if (t == null)
		{
			try
			{
				hardwareOsKeysSupported = checkHardwareOsKeys();
				initialized = true;
				
				InitTask.run(context);
			}
			catch (Throwable t1)
			{
				callback.onInitializeComplete(t1);
				return;
			}
		}
		
		callback.onInitializeComplete(t);
	}

	/**
	 * Generates a throwaway EC secp256r1 key in AndroidKeyStore under a random alias, reads
	 * whether it lives in secure hardware, then deletes it. Below Marshmallow this returns false
	 * without trying. Any exception also yields false.
	 */
	private boolean checkHardwareOsKeys()
	{
		boolean isHardwareBacked = false;
		if (DeviceCapabilities.isMarshmallowOrAbove())
		{
			try
			{
				String alias = UUID.randomUUID().toString();

				KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC,"AndroidKeyStore");

				KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
						alias,
						KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN)
						.setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
						.setDigests(KeyProperties.DIGEST_SHA256)
						.setUserAuthenticationRequired(false);

				if (DeviceCapabilities.isNougatOrAbove())
				{
					// First try to generate key with attestation
					Log.d("DAON", "Android N and above: Try key attestation");
					// On Nougat and above the first attempt requests attestation. Only whether
					// generation succeeds is used; the attestation itself is not read here.
					builder.setAttestationChallenge(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
				}
				kpg.initialize(builder.build());

				KeyPair keyPair = null;
				try
				{
					keyPair = kpg.generateKeyPair();
					if (DeviceCapabilities.isNougatOrAbove())
					{
						Log.d("DAON", "Android N and above: Key with attestation generated successfully. Attestation supported.");
						keyAttestationSupported = true;
					}
				}
				catch (Exception e)
				{
					Log.e("DAON", "Generate key exception", e);
					if (DeviceCapabilities.isNougatOrAbove())
					{
						Log.d("DAON", "Android N and above: Generate key with key attestation failed. Try without key attestation");
						// Retries without a challenge on a fresh generator. If this also fails,
						// the outer catch returns false and keyAttestationSupported stays false.
						builder.setAttestationChallenge(null);
						try
						{
							kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC,"AndroidKeyStore");
							
							kpg.initialize(builder.build());
							
							keyPair = kpg.generateKeyPair();
						}
						catch (Exception e1)
						{
							Log.e("DAON", "Generate key without attestation exception", e1);
							throw e1;
						}
						Log.d("DAON", "Android N and above: Key without attestation generated successfully. Attestation not supported.");
					}
					else
					{
						Log.e("DAON", "Throw exception");
						throw e;
					}
				}

				// KeyInfo for an AndroidKeyStore key is obtained through that provider's
				// KeyFactory.
				KeyFactory factory = KeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
				KeyInfo keyInfo = factory.getKeySpec(keyPair.getPrivate(), KeyInfo.class);
				
				isHardwareBacked = keyInfo.isInsideSecureHardware();
				
				Log.d("DAON", "Asym key in hardware: " + isHardwareBacked);
	
				KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			    keyStore.load(null);
			    // The probe key is only needed for the check, so its entry is removed.
			    keyStore.deleteEntry(alias);
			} 
			catch (Exception e)
			{
				Log.e("DAON", "Failed to check for hardware OS key support.", e);
				isHardwareBacked = false;
			} 
		}

	    return isHardwareBacked;
	}
	
	public String getCipherAlgorithm()
    {
    	return cipherAlgorithm;
    }
	
	/**
	 * Performs initialization of the Crypto SDK.
	 * 
	 * @param context the context to acquire the current app context from
	 * @param settings a set of cryptographic settings to use by the SDK but can be NULL
	 * @param callback the callback to receive a result from the initialization process
	 */
	public void initialize(final Context context, Bundle settings, final IInitializeCallback callback)
	{
		// Reset first so a repeated call never reports results from a previous run.
		initialized = false;
		hardwareOsKeysSupported = false;
		keyAttestationSupported = false;
		extCryptoSupported = false;
		cipherKeyCached = true;
		cipherAlgorithm = DEFAULT_CIPHER_ALGORITHM;
		
		CryptoEnvironment.prepare();
		
		// Runs after the resets so values in the Bundle override the defaults.
		loadSettings(settings);
		
	    boolean tee = TeeDetector.isPresent();
	    Log.d("DAON", "Ext TEE? " + tee);

		// The external TEE path is used only on Marshmallow and above. Otherwise the callback
		// fires before initialize returns.
		if (tee && DeviceCapabilities.isMarshmallowOrAbove())
		{
			TeeFramework.getInstance().initialize(context, settings, new IInitializeCallback()
			{
				@Override
				public void onInitializeComplete(Throwable t)
				{
					if (t != null)
					{
						Log.e("DAON", "TEE crypto framework failed to initialize.", t);
					}
					// extCryptoSupported comes from the framework even when it reported an error.
					// That error is passed on, which skips the hardware probe and leaves
					// initialized false.
					setExtCryptoSupported(CryptoSdk.this, TeeFramework.getInstance().isSupported());
					finishInitialize(CryptoSdk.this, context, callback, t);
				}
			});
		}
		else
		{
			completeInitialize(context, callback, null);
		}
	}

	
	/**
     * Returns TRUE if the cipher key is cached, as set by the cipherKeyCached setting.
     * 
     * @return TRUE if the cipher key is cached
     */
    public boolean isCipherKeyCached(){
    	return cipherKeyCached;
    }

    
    /**
     * Returns TRUE if an extended crypto framework was initialized, such as TEE.
     * 
     * @return TRUE if TEE was initialized successfully
     */
    public boolean isExtCryptoSupported()
    {
    	return extCryptoSupported;
    }
    
    
	/**
	 * Returns TRUE if the devices supports operating system hardware keys.
	 * @return boolean
	 */
	public boolean isHardwareOsKeysSupported()
	{
		return hardwareOsKeysSupported;
	}
	
	
	/**
	 * Returns TRUE if initialize has been called and completed successfully.
	 * 
	 * <p>This method is useful to avoid an exception when calling {@link SecureStorageFactory#getStorageInstance(Context)}
	 * or {@link SecureStorageFactory#getKeyStoreInstance(Context, Bundle)}.</p>
	 * 
	 * @return TRUE if the SDK was initialized successfully
	 * @see #initialize(Context, Bundle, IInitializeCallback)
	 */
	public boolean isInitialized()
	{
		return initialized;
	}
	
	
	/**
	 * <p>Feature is an optional feature supported by Android N and higher on supported devices</p>
	 * <p>Returns true if the SDK supports generating a key attestation on the current device</p> 
	 * @return boolean
	 */
	public boolean isKeyAttestationSupported()
	{
		return keyAttestationSupported;
	}
	
	
    private void loadSettings(Bundle settings)
    {
    	if (settings != null)
    	{
    		// Missing keys fall back to AES with caching on. A null Bundle keeps the defaults set
    		// by initialize.
    		cipherAlgorithm = settings.getString(CIPHER_ALGORITHM_KEY, DEFAULT_CIPHER_ALGORITHM);
    		
    		cipherKeyCached = settings.getBoolean(CIPHER_KEY_CACHED_KEY, true);
    		
    	}
    }
    

    /**
     * Deletes the key files and crypto related shared preferences of the SDK.
     * 
     * @param context the context to acquire the current app context from
     * @see #initialize(Context, Bundle, IInitializeCallback)
     * @throws Exception if an error occurs clearing all crypto related data, such as keys and 
     * crypto shared preferences
     */
	public void reset(Context context) throws Exception
	{
		// Removes only files ending in .public or .private, plus three fixed names. Other app
		// files are kept. The in-memory flags are not touched, so isInitialized keeps its value.
		String[] files = context.fileList();
		for (String file : files)
		{
			if (file.endsWith(".public") || file.endsWith(".private"))
			{
				context.deleteFile(file);
			}
			
			if (file.equals("s1.dat") || file.equals("s2.dat") || file.equals("s3.dat"))
			{
				context.deleteFile(file);
			}
		}
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove("daon.cipher.2");
		editor.remove("revocation.check.time");
	    
	    // commit writes synchronously, so the two keys are gone when reset returns.
	    editor.commit();
	}
	
    /**
     * Entry point used by the TEE callback. It forwards to completeInitialize.
     */
    public static void finishInitialize(CryptoSdk instance, Context context, IInitializeCallback callback, Throwable t)
    {
        instance.completeInitialize(context, callback, t);
    }
    
    /**
     * Returns the value it stored.
     */
    public static boolean setExtCryptoSupported(CryptoSdk instance, boolean extCryptoSupported)
    {
    	instance.extCryptoSupported = extCryptoSupported;
    	return extCryptoSupported;
    }
}
