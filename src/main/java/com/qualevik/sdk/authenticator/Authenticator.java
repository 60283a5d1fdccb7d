package com.qualevik.sdk.authenticator;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.capture.controller.CaptureController;
import authentication.broker.AuthenticationBroker;
/**
 * Public Interface for an Authenticator
 *
 */
public interface Authenticator {

	/**
	 * Declaration order matters. next() steps by ordinal, and AuthenticatorFactory lists supported
	 * factors in this order. OTP and UNSUPPORTED override next() to return null, so the base
	 * version never indexes past the end. For example, HAND.next() is OTP and OTP.next() is null.
	 */
	enum Factor {
		FACE,
		VOICE,
		PASSCODE,
		FINGERPRINT,
		PATTERN,
		SILENT,
		LOCATION,
		EYE,
		HAND,
		OTP() {
			public Factor next() {
				return null;
			}
		},
		UNSUPPORTED() {
			public Factor next() {
				return null;
			}
		};

		/**
		 * Returns the constant declared immediately after this one. For PASSCODE (ordinal 2) it
		 * returns values()[3], FINGERPRINT. Inserting or moving a constant changes the result for
		 * its neighbours.
		 */
		public Factor next() {
			return values()[ordinal() +1];
		}
	}
	
	enum Protection {
		HARDWARE,
		SOFTWARE,
		TEE
	}

	enum Type {
		STANDARD,
		ADOS
	}

	enum Lock {
		TEMPORARY,
		PERMANENT,
		UNLOCKED
	}

	/**
	 * Pairs a key ID with the type of keystore that holds it. The one-argument constructor leaves
	 * keyStoreType null. Both fields are public and mutable, so the getters do not guard them.
	 */
	class KeyInfo {

		public KeyInfo( String key ) {
			this.key = key;
		}

		public KeyInfo( String key, String keyStoreType ) {
			this.key = key;
			this.keyStoreType = keyStoreType;
		}

		public String key;
		public String keyStoreType;

		public String getKey() {
			return key;
		}

		public String getKeyStoreType() {
			return keyStoreType;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setKeyStoreType(String keyStoreType) {
			this.keyStoreType = keyStoreType;
		}
	}

	/**
	 * Static helpers that look up a running operation in AuthenticationBroker by the ID returned
	 * from register or authenticate. A null ID is ignored: destroy does nothing and
	 * getActiveController returns null.
	 */
	class Instance {
		public static void destroyAuthenticatorInstance(final String uniqueInstanceId) {
			if (uniqueInstanceId != null) {
				// The instance ID is written to the debug log.
				Log.d("sttt","destroyAuthenticatorInstance. Instance ID: " + uniqueInstanceId);
				AuthenticationBroker.getInstance().destroyAuthenticationInstance(uniqueInstanceId);
			}
		}

		public static CaptureController getActiveController(final String uniqueInstanceId) {
			CaptureController controller = null;
			if (uniqueInstanceId != null) {
				Log.d("sttt","getActiveController. Instance ID: " + uniqueInstanceId);
				// Stays null when the ID is null.
				controller = AuthenticationBroker.getInstance().getActiveController(uniqueInstanceId);
			}
			return controller;
		}
	}

	/**
	 * onFailed carries an integer reason code. The shown implementations use 7 for a locked
	 * authenticator and 2005 when no requested key exists in its keystore.
	 */
	interface AuthenticatorCallback {
		void onRegisterComplete(Authenticator authenticator, String keyID);
		void onAuthenticateComplete(Authenticator authenticator, String [] keyID);
		void onFailed(Authenticator authenticator, int reason, String message);
		void onVerificationAttemptFailed(final Authenticator authenticator, final Bundle errorPayload);
	}

	interface TerminateCallback {
		void onTerminateComplete();
	}

	/**
	 * Gets the name of this Authenticator module
	 * @return Module name
	 */
	String getName();

	/**
	 * Gets the unique identifier of this Authenticator module
	 * @return UUID
	 */
	String getID();

	/**
	 * Returns a description for the authenticator being implemented
	 * @return Description of the authenticator
	 */
	String getDescription();

	/**
	 * Gets the factor of authentication that this class is for
	 * @return AuthenticatorFactor
	 */
	Factor getFactor();

	/**
	 * Gets the type of this authenticator
	 * @return STANDARD or ADOS
	 */
	Type getType();

	/**
	 * Returns info on the security of the keys managed by this authenticator
	 * @return SOFTWARE = encrypted in software, HARDWARE = hardware isolated, TEE = in secure zone
	 */
	Protection getProtection();

	/**
	 * Returns the protection of the keys managed by this authenticator
	 * @return SOFTWARE = encrypted in software, HARDWARE = hardware isolated, TEE = in secure zone
	 */
	Protection getKeyProtection();

	/**
	 * Version Name
	 * @return Text string for version of the authenticator
	 */
	String getVersionName();

	/**
	 * Version Code
	 * @return Integer code for version of the authenticator
	 */
	int getVersionCode();

	/**
	 * Returns whether the hardware or software for using the authenticator on this device
	 * @return true if the device can use the authenticator and false otherwise
	 */
	boolean isSupported();

	/**
	 * Returns the Fragment that does user capture of the factor for registration
	 */
	Fragment getRegistrationFragment(final String uniqueInstanceId, @Nullable final Bundle extras, final AuthenticatorCallback callback) throws Exception;

	/**
	 * Returns the Fragment that does user capture of the factor for registration
	 */
	Fragment getRegistrationFragment(final String authenticatorId, final String action,
									 @Nullable final Bundle bundle,
									 final AuthenticatorCallback callback) throws Exception;

	/**
	 * Returns an instance of the default Controller class that controls the capture of the authentication
	 * factor from the user
	 * @return Instance of the class
	 */
	CaptureController getRegistrationController(final String uniqueInstanceId, @Nullable final Bundle extras, final AuthenticatorCallback callback) throws Exception;

	/**
	 * Returns the Fragment that does user capture of the factor for authentication
	 * @param keyInfos
	 * @param extras
	 * @param callback
	 */
	Fragment getAuthenticationFragment(final KeyInfo [] keyInfos, @Nullable final Bundle extras, final AuthenticatorCallback callback) throws Exception;

	/**
	 * Returns the Fragment that does user capture of the factor for authentication
	 * @param keyInfos
	 * @param extras
	 * @param callback
	 */
	Fragment getAuthenticationFragment(final String authenticatorId, final KeyInfo [] keyInfos, @Nullable final Bundle extras, final AuthenticatorCallback callback) throws Exception;

	/**
	 * Returns an instance of the default Controller class that controls the capture of the authentication
	 * factor from the user
	 * @param keyInfos
	 * @param extras
	 * @param callback
	 */
	CaptureController getAuthenticationController(final KeyInfo [] keyInfos, @Nullable final Bundle extras, final AuthenticatorCallback callback) throws Exception;

	/**
	 * Returns any extensions that this Authenticator exposes to client apps.
	 * @return Bundle of extensions
	 */
	Bundle getExtensions();

	/**
	 * Gets the public key (if there is one) to be sent to the server as part of the
	 * enrolment request.
	 * @param keyId
	 * @return Byte array with the public key in it.
	 */
	byte[] getPublicKey(String keyId) throws Exception;

	/**
	 * Gets the public key (if there is one) to be sent to the server as part of the
	 * enrolment request.
	 * @param keyId
	 * @return Byte array with the public key in it.
	 */
	byte[] getPublicKey(String keyId, String keyStoreName) throws Exception;

	/**
	 * Gets the public key format.
	 * @return Name of the public key format
	 */
	String getPublicKeyFormat();

	/**
	 * Gets the public key type.
	 * @return Name of the public key type
	 */
	String getPublicKeyType();

	/**
	 * Gets the Icon resource for this Authenticator
	 * @return Bitmap of the authenticator
	 */
	Bitmap getIcon();

	/**
	 * Gets the current lock state of the Authenticator
	 * @return TEMPORARY, PERMANENT or UNLOCKED
	 */
	Lock getLockState();

	/**
	 * Checks if the Authenticator is currently locked.
	 * @return true for locked and false for unlocked
	 */
	boolean isLocked();

	/**
	 * Returns the time till the Authenticator is locked for.
	 * @return timestamp till which the Authenticator is locked for
	 */
	long isLockedUntil();

	/**
	 * Unlocks the Authenticator if it is locked
	 * @param template Template data associated with the keypair
	 */
	boolean unlock(String template) throws Exception;

	/**
	 * Removes any keypairs that this Authenticator knows about.
	 */
	void reset() throws Exception;

	/**
	 * Cancels the current operation of the authenticator.
	 */
	void cancel();

	/**
	 * Gets the keys algorithm used by authenticator
	 * @return A String representation of the algorithm name
	 */
	String getAlgorithm();

	/**
	 * Register the passed in template data against this Authenticator.
	 * @param template Template data
	 * @return Unique instance ID of the registration
	 */
	String register(String template, @Nullable Bundle extras, AuthenticatorCallback callback) throws Exception;

	/**
	 * Attempt to authenticate against the registered keys.
	 * @param keyInfos The keys to authenticate against
	 * @return Unique instance ID of the authentication
	 */
	String authenticate(final KeyInfo [] keyInfos, final @Nullable Bundle extras, final AuthenticatorCallback callback) throws Exception;

	/**
	 * Returns true if an enrolled record exists against this authenticator with the given service id
	 * @param serviceId The Service ID of the authentication request
	 * @return true if an enrolled record exists and false otherwise
	 */
	boolean isRegistered(final String serviceId);

	/**
	 * Returns true if an enrolled record exists for the given service id and key id
	 * @param serviceId The Service ID of the authentication request
	 * @param keyID The key id to check for
	 * @return true if an enrolled record exists and false otherwise
	 */
	boolean isRegistered(final String serviceId, final String keyID);

	/**
	 * De-registers the passed in service id from the authenticator
	 * @param serviceId The Service ID of the authentication request
	 * @param fromServerState Flag to say whether de-register from the server side memory
	 */
	boolean deregister(String serviceId, boolean fromServerState) throws Exception;

	/**
	 * De-registers the passed in key id from the authenticator
	 * @param serviceId The service ID of the registration request
	 * @param keyId Key to de-register for
	 * @param fromServerState Flag to say whether de-register from the server side memory
	 */
	boolean deregister(String serviceId, String keyId, boolean fromServerState) throws Exception;

	/**
	 * Signs the given data using the signing key for the service ID
	 * @param serviceId The Service ID of the authentication request
	 * @param toSign The data to be signed
	 * @return The signed data
	 */
	byte[] sign(String serviceId, byte[] toSign) throws Exception;

	/**
	 * Returns the attestation data, if available, else null
	 */
	String getAttestationData();

	/**
	 * Returns the attestation type.
	 */
	String getAttestationType();

	/**
	 * Re-enroll the passed in service id into the authenticator
	 * @param serviceId The Service ID of the authentication request
	 * @return true if enrolled and false otherwise
	 */
	boolean reenroll(String serviceId) throws Exception;

	/**
	 * Signs the given data using the given key for the service ID
	 * @param serviceId The Service ID of the authentication request
	 * @param keyId The key Id to do signing
	 * @param toSign The data to be signed
	 * @return The signed data
	 */
	byte[] sign(String serviceId, String keyId, byte[] toSign) throws Exception;

	/**
	 * Signs the given data with the key held in the named key store and hands the signature, or
	 * the error, to the listener.
	 */
	void sign(String keyId, String keyStore, byte[] toSign, biometric.AuthenticationCallback listener) throws Exception;

	/**
	 * The second overload also receives the terminating package's name. Implementations may ignore
	 * it, as the silent SRP path does.
	 */
	void terminate(final boolean clear, final @Nullable Bundle parameters, final TerminateCallback callback);
	void terminate(final String terminatorPackage, final boolean clear, final @Nullable Bundle parameters, final TerminateCallback callback);
}
