/*
 * Wraps a SecureKeyStore from CryptoFactory to create, check and use a named signing key pair.
 * Option bit flags are turned into a properties Bundle for the store. Unless
 * OPTION_ONLY_USE_EXISTING_KEYS is set, the constructor first runs key store diagnostics and then
 * creates the key pair if it is absent. Callers store a challenge and, if wanted, an initialized
 * Signature in the public fields, then call authenticate. authenticate checks that both keys
 * exist, signs, and reports a code or the signed bytes to the handler.
 */
package com.qualevik.sdk.device;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.security.keystore.UserNotAuthenticatedException;
import android.util.Log;

import androidx.annotation.RequiresApi;

import app.crypto.core.SecureKeyStore;
import app.crypto.core.CryptoFactory;
import com.qualevik.sdk.device.authenticator.Authenticator;
import com.qualevik.sdk.device.authenticator.AuthenticatorFactory;
import com.qualevik.sdk.device.security.SecurityChecks;
import com.qualevik.sdk.device.util.DeviceInfo;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.Enumeration;
import java.util.UUID;

public class IXAFactor implements IXAErrorCodes {

	public Context context;

	public SecureKeyStore keystore;

	public String keyName;

	/**
	 * authenticate fails with 1004 while this is null or empty, so it must be set first.
	 */
	public byte[] challenge;
	public int options;
	/**
	 * True only when this instance's constructor created the key pair because none existed under
	 * keyName.
	 */
	public boolean newKeys = false;

	/**
	 * When null, signing goes through the keystore by alias. Otherwise sign only calls update and
	 * sign on it, so it must already be initialized for signing with the intended private key.
	 */
	public Signature signature;

	/**
	 * The options are bit flags combined with OR. Example: 0x04 | 0x10 = 0x14 asks for an EC key
	 * that requires user authentication.
	 */
	public static final int OPTION_DEFAULT							= 0x0;

	public static final int OPTION_USER_AUTHENTICATION_REQUIRED		= 0x00000004;
	public static final int OPTION_USE_CRYPTO_OBJECT				= 0x00000008;
	public static final int OPTION_ALGORITHM_ECDSA					= 0x00000010;
	public static final int OPTION_PLATFORM_API_ONLY				= 0x00000020;

	public static final int OPTION_INVALIDATE_BY_ENROLLMENT			= 0x00000040 ;
	public static final int OPTION_ENABLE_ALT_AUTH					= 0x00000080 ;
	public static final int OPTION_ENABLE_BIOMETRICS_API			= 0x00000100 ;
	public static final int OPTION_NO_UI							= 0x00000200 ;

	public static final int OPTION_ONLY_USE_EXISTING_KEYS			= 0x00000002;

	public static final int OPTION_VENDOR_UI = 0x00000001;

	/*
	 * Create IXAFactor instance that only uses existing keys; no key pair is created.
	 */
	public IXAFactor(Context context, String masterPassword) throws Exception {
		// keyName stays null here, so callers of this instance use the methods that take an
		// explicit key name.
		this(context, null, masterPassword, IXAFactor.OPTION_ONLY_USE_EXISTING_KEYS);
	}

	public IXAFactor(Context context, String keyName, String masterPassword) throws Exception {
		this(context, keyName, masterPassword, IXAFactor.OPTION_DEFAULT);
	}

	public IXAFactor(Context context, String keyName, String masterPassword, int options) throws Exception {
		this(context, keyName, masterPassword, options, null);
	}


	public IXAFactor(Context context, String keyName, String masterPassword, int options, Bundle extras) throws Exception {
		this.context = context;
		this.keyName = keyName;
		this.options = options;

		// RSA is the default, and EC is used only when the ECDSA bit is set.
		String algorithm = KeyProperties.KEY_ALGORITHM_RSA;
		if((options & OPTION_ALGORITHM_ECDSA) != 0) {
			algorithm = KeyProperties.KEY_ALGORITHM_EC;
		}

		boolean userAuthenticationRequired = false;
		if((options & OPTION_USER_AUTHENTICATION_REQUIRED) != 0) {
			userAuthenticationRequired = true;
		}

		boolean invalidateByBiometricEnrollment = false;
		if((options & OPTION_INVALIDATE_BY_ENROLLMENT) != 0) {
			invalidateByBiometricEnrollment = true;
		}

		boolean useCryptoObject = false;
		if((options & OPTION_USE_CRYPTO_OBJECT) != 0) {
			useCryptoObject = true;
		}

		Bundle properties = new Bundle();
		properties.putBoolean("key.property.authentication.required", userAuthenticationRequired);
		properties.putBoolean("key.property.biometric.enroll.invalidate", invalidateByBiometricEnrollment);
		properties.putBoolean("key.property.use.crypto.object", useCryptoObject);
		properties.putString("key.property.algorithm", algorithm);

		// Bundle.putAll replaces existing mappings, so extras override the four properties derived
		// from the options.
		if(extras != null) {
			properties.putAll(extras);
		}

		this.keystore = CryptoFactory.getKeyStoreInstance(context, masterPassword, properties);

		if((options & IXAFactor.OPTION_ONLY_USE_EXISTING_KEYS) == 0) {

			// Diagnostics run before hasKey because they may delete a damaged entry, and deleting
			// it lets the next step create a fresh key pair under the same name.
			checkAndPrintKeys();

			// Create the keys
			newKeys = !keystore.hasKey(keyName);
			if(newKeys) {
				// For one device maker, when both authentication and enrollment invalidation are
				// required, a throwaway key pair is created and used before the real one.
				if(DeviceInfo.getManufacturer().toLowerCase().contains("huawei") && userAuthenticationRequired && invalidateByBiometricEnrollment) {
					createKeyPairWithHuaweiPatch(this.keyName, properties);
				} else {
					keystore.createKeyPair(this.keyName, properties);
				}
			}
		}
	}

	/**
	 * Returns null for entries that do not hold a private key.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private KeyInfo getKeyInfo(KeyStore keyStore, String alias) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, InvalidKeySpecException {
		Key key = keyStore.getKey(alias, null);
		if (key instanceof PrivateKey) {
			return getKeyInfoFromPrivateKey((PrivateKey) key);
		} else {
			return null;
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private KeyInfo getKeyInfoFromPrivateKey(PrivateKey key) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException {
		// KeyInfo is only available through a KeyFactory of the AndroidKeyStore provider, matching
		// the key's own algorithm.
		KeyFactory factory = KeyFactory.getInstance(key.getAlgorithm(), "AndroidKeyStore");
		KeyInfo keyInfo = factory.getKeySpec(key, KeyInfo.class);
		return keyInfo;
	}

	/**
	 * Log-only scan that runs only when DeviceInfo.isAPIVersionN() holds. A failure on one alias
	 * is logged, and the loop moves on to the next alias.
	 */
	private void logKeyInfo() {
		if (DeviceInfo.isAPIVersionN()) {
			try {
				KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
				keyStore.load(null);
				Enumeration<String> aliases = keyStore.aliases();
				while (aliases.hasMoreElements()) {
					String alias = aliases.nextElement();
					try {
						KeyInfo keyInfo = getKeyInfo(keyStore, alias);
						if (keyInfo != null) {
							if (keyInfo.isUserAuthenticationRequired()) {
								DeviceInfo.log("Key pair: " + alias + ": User authentication required");
							}
							if (keyInfo.isInvalidatedByBiometricEnrollment()) {
								DeviceInfo.log("Key pair: " + alias + ": Biometrics");
							}
							if (keyInfo.isInsideSecureHardware()) {
								DeviceInfo.log("Key pair: " + alias + ": Hardware");
							} else {
								DeviceInfo.log("Key pair: " + alias + ": Software");
							}
						}
					} catch (Exception ex) {
						DeviceInfo.log("Key pair: " + alias + ": Exception: " + ex.getMessage());
					}
				}
			} catch (Exception ex) {
				DeviceInfo.log("Key pair validation failed: " + ex.getMessage());
			}
		}
	}

	/*
	 * Creates and authenticates a temporary key pair, removes it and then creates the requested key pair.
	 */
	private void createKeyPairWithHuaweiPatch(String origKeyName, Bundle properties) throws Exception {

		Log.i("DAON", "HUAWEI Patch.");

		// A random UUID keeps the throwaway alias apart from existing aliases.
		String dummyKeyName = UUID.randomUUID().toString();
		keystore.createKeyPair(dummyKeyName, properties);
		try {
			Signature dummySignature = null;
			if(DeviceInfo.isAPIVersionM()) {
				// The Signature is fetched only on API M and later with the crypto-object flag;
				// otherwise prepareSignature gets null.
				if((getOptions() & IXAFactor.OPTION_USE_CRYPTO_OBJECT) != 0) {
					dummySignature = keystore.getSignature(dummyKeyName);
				}
			}

			Authenticator auth = AuthenticatorFactory.createAuthenticator(context, getOptions());
			if(auth != null) {
				auth.prepareSignature(dummySignature);
			}

		} catch(Exception e) {
			// Failures while using the throwaway key are only logged, so the requested key pair is
			// still created.
			DeviceInfo.log("Patch Exception: " + e.getMessage());
		}

		// The throwaway entry is removed before the real pair is created, so only origKeyName
		// remains. An exception from createKeyPair still propagates.
		keystore.removeKey(dummyKeyName);
		keystore.createKeyPair(origKeyName, properties);
	}

	private boolean hasPrivateKey() {
		boolean result = false;
		try {
			// Any exception counts as no key, so authenticate reports 1003.
			result = keystore.hasKey(this.keyName);
		} catch(Exception e) {
			DeviceInfo.log("PrivateKey Exception: " + e.getMessage());
		}
		return result;
	}

	private boolean hasPublicKey() {
		boolean result = false;
		try {
			// The public key must be non-null; an exception is logged and counts as absent.
			PublicKey publicKey = keystore.getPublicKey(this.keyName);
			if (publicKey != null) {
				result = true;
			}
		} catch(Exception e) {
			DeviceInfo.log("PublicKey Exception: " + e.getMessage());
		}
		return result;
	}


	public static boolean hasKey(Context context, String keyName, String masterPassword) throws Exception {
		// Uses an instance that creates no keys, so checking never generates a key pair.
		return (new IXAFactor(context, masterPassword).hasKey(keyName));
	}

	public static void deleteKeys(Context context, String keyStart) throws Exception {
		// Builds an instance that creates no keys, then removes aliases by prefix.
		new IXAFactor(context, "").deleteKeys(keyStart);
	}

	public static boolean isLockScreenEnabled(Context context)
	{
		KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		// True only when the keyguard service exists and a secure lock (PIN, pattern or password)
		// is set.
		if(keyguardManager != null && keyguardManager.isKeyguardSecure())
		{
			return true;
		}
		return false;
	}

	/**
	 * Checks run in a fixed order: challenge, then public key, then private key. Each reports its
	 * own code and stops. Only then is signing tried. If signing returns null, neither callback is
	 * called.
	 */
	public void authenticate(IXAAuthenticationHandler delegate)
	{
		// Check if we have a challenge
		if (this.challenge == null || this.challenge.length == 0) {
			delegate.onAuthenticationFailed(1004);
			return;
		}

		// Check if we have keys
		if (!hasPublicKey()) {
			delegate.onAuthenticationFailed(1005);
			return;
		}

		if (!hasPrivateKey()) {
			delegate.onAuthenticationFailed(1003);
			return;
		}

		byte[] signedData = null;

		if(DeviceInfo.isAPIVersionM()) {

			try {

				// When this.signature is null, sign falls back to the keystore using keyName.
				signedData = sign(this.signature, this.challenge);

			} catch (Exception e) {

				// Typed exceptions are tested before the message match. An invalidated key gives
				// 1007, a missing authentication gives 1008, and a message containing "user not
				// authenticated" also gives 1007. Anything else gives 1006.
				if (e instanceof KeyPermanentlyInvalidatedException) {
					delegate.onAuthenticationFailed(1007);
					return;
				} else if (e instanceof UserNotAuthenticatedException) {
					delegate.onAuthenticationFailed(1008);
					return;
				} else if (e.getMessage() != null && e.getMessage().contains("user not authenticated")) {
					delegate.onAuthenticationFailed(1007);
					return;
				}
				delegate.onAuthenticationFailed(1006);
				return;
			}

		} else {

			// Pre API M
			try {

				// Before API M no Signature object is used, and every failure maps to 1006.
				signedData = this.keystore.sign(this.keyName, this.challenge);

			} catch (Exception e) {

				delegate.onAuthenticationFailed(1006);
				return;
			}
		}

		if(signedData != null) {
			delegate.onAuthenticationComplete(signedData);
		}
	}

	/*
	 * Logs every entry of the Android key store, test signs with each private key and
	 * removes entries that show more than one issue.
	 */
	public void checkAndPrintKeys() {

		DeviceInfo.logDeviceInfo();

		logKeyInfo();

		try {

			// Works on the raw AndroidKeyStore rather than the SecureKeyStore, so it sees every
			// alias the app owns.
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);

			int count = 0;
			Enumeration<String> aliases = keyStore.aliases();
			while (aliases.hasMoreElements()) {

				// issues counts problems for this alias. A missing certificate adds 1 and a
				// failing getKey adds 1. A failing hasKey sets issues to 2 outright. The entry is
				// deleted only when issues exceeds 1. Example: no certificate (1) plus a getKey
				// failure (1) gives 2, so the entry is deleted, while a missing certificate alone
				// keeps it.
				int issues = 0;
				count += 1;

				String alias = aliases.nextElement();
				try {

					String errorMessage = null;

					Certificate publicKeyCertificate = keyStore.getCertificate(alias);
					if (publicKeyCertificate != null) {
						PublicKey publicKey = publicKeyCertificate.getPublicKey();
						if (publicKey != null) {
							DeviceInfo.log("Key pair: " + alias + ": Has public key (" + publicKey.getAlgorithm() + ")");
						}
					} else {
						issues += 1;
						DeviceInfo.log("Key pair: " + alias + ": No public key certificate");
					}

					PrivateKey privateKey = null;

					try {
						DeviceInfo.log("Key pair: " + alias + ": HasKey: " + (this.keystore.hasKey(alias) ? "Yes" : "No"));
					} catch (Exception ex) {
						DeviceInfo.log("Key pair: " + alias + ": HasKey: Failed");
						issues = 2;
					}

					try {

						Key key = keyStore.getKey(alias, null);
						if (key instanceof PrivateKey) {
							privateKey = (PrivateKey) key;
						}

					} catch (Exception ex) {

						issues += 1;
						DeviceInfo.log("Key pair: " + alias + ": Exception: " + ex.getMessage());

					}

					if (privateKey != null) {

						errorMessage = "Key pair: " + alias + ": Has private key (" + privateKey.getAlgorithm() + ")";
						DeviceInfo.log(errorMessage);

						// Test Sign
						String algorithm = privateKey.getAlgorithm().equals(KeyProperties.KEY_ALGORITHM_EC) ? "SHA256withECDSA" : "SHA256withRSA";
						Signature signature = Signature.getInstance(algorithm);
						// Keys that require user authentication throw here or at sign. The catch
						// below logs that case with its own message and does not add to issues.
						signature.initSign(privateKey, new SecureRandom());
						signature.update("TEST".getBytes());
						byte[] signed = signature.sign();
						errorMessage = signed == null ? "Key pair: " + alias + ": Sign failed" : "Key pair: " + alias + ": Sign OK";
						DeviceInfo.log(errorMessage);
					}

				} catch (InvalidKeyException ex) {
					DeviceInfo.log("Key pair: " + alias + ": Exception: " + ex.getMessage());
				} catch (Exception ex) {
					String errorMessage = null;

					if (ex.getMessage() != null && ex.getMessage().contains("Key user not authenticated")) {
						errorMessage = "Key pair: " + alias + ": Sign: This key requires authentication.";
					} else {
						errorMessage = "Key pair: " + alias + ": Exception: " + ex.getMessage();
					}

					DeviceInfo.log(errorMessage);
				}

				// Runs after the catch blocks, so a failed test signature alone never causes
				// deletion. An exception from deleteEntry ends the scan of the remaining aliases
				// through the outer catch.
				if (issues > 1) {
					Log.i("DAON", "Key pair: " + alias + ": Attempt to remove key...");
					keyStore.deleteEntry(alias);
				}
			}
			// count is the number of aliases visited, including any deleted during this scan.
			DeviceInfo.log("Key count: " + count);

		} catch (Exception ex) {
			DeviceInfo.log("Key pair validation failed: " + ex.getMessage());
		}
	}

	/**
	 * getChallenge method.  This returns the byte array of the challenge.
	 *
	 * @return byte[] - The challenge in byte array format.
	 */
	public byte[] getChallenge() {                // accessor for challenge
		return challenge;
	}

	/**
	 * getContext method.  This returns the context associated with this class.
	 *
	 * @return Context - The context.
	 */
	public Context getContext() {                    // accessor for context
		return context;
	}

	public String getDataStorageType() {
		return "OS";
	}

	/**
	 * Uses a storage instance fetched from CryptoFactory on each call, independent of the signing
	 * key pair.
	 */
	public byte[] encrypt(byte[] data) throws Exception {
		return CryptoFactory.getStorageInstance(context).encrypt(data);
	}

	public byte[] decrypt(byte[] cipherData) throws Exception {
		return CryptoFactory.getStorageInstance(context).decrypt(cipherData);
	}

	/**
	 * getEncodedPublicKey method.  This returns the byte array of the public key.
	 *
	 * @return byte[] - The public key in byte array format.
	 */
	public byte[] getEncodedPublicKey() throws Exception {    // accessor for encoded public key

		// Returns null when no public key is stored under keyName.
		PublicKey publicKey = this.keystore.getPublicKey(keyName);
		if(publicKey != null) {
			return publicKey.getEncoded();
		}

		return null;
	}

	public String getKeyAttestationData() throws Exception {
		return getKeyAttestationData(this.keyName);
	}

	public String getKeyAttestationData(String keyName) throws Exception {
		return this.keystore.getKeyAttestationData(keyName);
	}

	public Date getKeyDate() throws Exception {
		return this.keystore.getDate(this.keyName);
	}

	public String getKeyName() {
		return keyName;
	}

	public String getKeyStoreType() {
		return this.keystore.getType();
	}

	/**
	 * getOptions method.  This returns options for this factor.
	 *
	 * @return int - The options in integer format.
	 */
	public int getOptions() {        // accessor for options
		return options;
	}

	public boolean hasKey(String name) throws Exception {
		return this.keystore.hasKey(name);
	}

	/**
	 * hasKeys method.  This checks to see if keys have been generated.
	 *
	 * @return boolean - True if keys have been generated.
	 */
	public boolean hasKeys() {
		boolean result = false;
		try {
			// Any exception is logged and reported as no keys.
			result = this.keystore.hasKey(this.keyName);
		} catch(Exception e) {
			DeviceInfo.log("HasKeys Exception: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns true on the first of three checks that holds: debuggable app, debug environment,
	 * then an attached debugger.
	 */
	public boolean isDebugging() {
		if(SecurityChecks.isDebuggable(context)) {
			return true;
		} else if(SecurityChecks.isDebugEnvironment(context)) {
			return true;
		}
		boolean isDebuggerConnected = Debug.isDebuggerConnected();
		if(isDebuggerConnected) {
			return true;
		}
		return false;
	}

	public boolean isNewKeys() {
		return this.newKeys;
	}

	public boolean isRooted() {
		return SecurityChecks.isRooted();
	}

	public boolean isSupported() {
		return true;
	}

	public boolean removeKeys() throws Exception {
		return this.keystore.removeKey(keyName);
	}

	/**
	 * setChallenge method.  This stores the challenge.
	 *
	 * @param challenge - The challenge to sign.
	 */
	public void setChallenge(byte[] challenge) {                // mutator for challenge
		this.challenge = challenge;
	}


	/**
	 * keyName is used only when signature is null. Otherwise the Signature's own initialized key
	 * decides, and per JCA, sign resets it for reuse with the same key.
	 */
	public byte[] sign(Signature signature, String keyName, byte[] data) throws Exception {

		if(signature == null) {
			return this.keystore.sign(keyName, data);
		} else {
			signature.update(data);
			return signature.sign();
		}
	}

	public byte[] sign(Signature signature, byte[] data) throws Exception {

		if(signature == null) {
			return this.keystore.sign(this.keyName, data);
		} else {
			signature.update(data);
			return signature.sign();
		}
	}

	public void deleteKeys(String deleteKeyStart) {

		// A null or empty prefix does nothing; with an empty prefix every alias would match
		// startsWith and be deleted.
		if(deleteKeyStart != null && deleteKeyStart.length() > 0) {

			try {

				KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
				keyStore.load(null);

				Enumeration<String> aliases = keyStore.aliases();
				while (aliases.hasMoreElements()) {

					String alias = aliases.nextElement();
					try {
						if(alias.startsWith(deleteKeyStart)) {
							DeviceInfo.log("Key: " + alias + ": Removing...");
							keyStore.deleteEntry(alias);
							// Removal is checked through the SecureKeyStore rather than the raw
							// KeyStore. A failure on one alias is logged, and the loop moves on to
							// the next alias.
							if(keystore.hasKey(alias)) {
								DeviceInfo.log("Key: " + alias + ": Remove failed");
							} else {
								DeviceInfo.log("Key: " + alias + ": Removed");
							}
						}
					} catch (Exception ex) {
						DeviceInfo.log("Key: " + alias + ": Exception: " + ex.getMessage());
					}
				}

			} catch (Exception ex) {
				DeviceInfo.log("Key remove failed: " + ex.getMessage());
			}

		}

	}
}
