/*
 * Manages a key pair in the Android keystore that signs challenges, and offers a few device
 * checks. The constructor turns option bits into a property Bundle and gets a SecureKeyStore from
 * CryptoFactory. Unless existing keys only are requested, it then audits all keystore entries with
 * checkAndPrintKeys and creates the named pair if it is absent. signAndNotify validates the
 * challenge and keys, signs through that store or through a caller-supplied Signature, and reports
 * the outcome to an AuthenticationCallback. Key work by name goes through the keystore field and
 * the keyName fixed at construction, while the audit, logging and prefix removal read the platform
 * AndroidKeyStore directly.
 */
package biometric;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;
import android.util.Log;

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

import app.crypto.core.CryptoFactory;
import app.crypto.core.SecureKeyStore;
import device.DeviceRegistry;
import auth.FingerprintAuthenticator;
import device.security.DeviceSecurityChecks;

public class KeyStoreManager implements BiometricErrorCodes {

    /**
     * Option bits are OR-ed into the options argument; for example 4 | 64 = 68 asks for an RSA key
     * that needs user authentication and is invalidated by new biometric enrollment, and the key
     * is created if missing because bit 2 is clear.
     */
    public static final int OPTION_ALGORITHM_ECDSA = 16;
    public static final int OPTION_AUTHENTICATION_PER_USE = 8;
    public static final int OPTION_DEFAULT = 0;
    public static final int OPTION_INVALIDATE_BY_ENROLLMENT = 64;
    public static final int OPTION_ONLY_USE_EXISTING_KEYS = 2;
    public static final int OPTION_USER_AUTHENTICATION_REQUIRED = 4;

    /**
     * Alias used by every method that takes no key name; it is null when built through the
     * package-private constructor, which the static helpers below use with their own names.
     */
    private String keyName;

    private int options;
    /**
     * Store built from the computed properties; signing, creation and lookups by keyName go
     * through it, while alias enumeration uses the platform keystore directly.
     */
    protected SecureKeyStore keystore;
    Context context;
    /**
     * True only when this instance found no key under keyName and created one; it stays false when
     * the key already existed or generation was skipped.
     */
    private boolean newKeys;

    /**
     * Opens the store for existing keys only, with a null keyName, so nothing is audited or
     * generated; callers pass a key name to each method instead.
     */
    KeyStoreManager(Context context) throws Exception {
        this(context, null, OPTION_ONLY_USE_EXISTING_KEYS, null);
    }

    /**
     * Throws whatever the store factory or key creation throws. Because checkAndPrintKeys runs
     * before the hasKey test, a key it deletes as broken is then found missing and recreated,
     * which sets newKeys to true.
     */
    public KeyStoreManager(Context context, String keyName, int options, Bundle params) throws Exception {
        this.newKeys = false;
        this.context = context;
        this.keyName = keyName;
        this.options = options;

        // Check flags
        String algorithm = (options & OPTION_ALGORITHM_ECDSA) != 0 ? "EC" : "RSA";
        boolean authenticationRequired = (options & OPTION_USER_AUTHENTICATION_REQUIRED) != 0;
        boolean invalidateByEnrollment = (options & OPTION_INVALIDATE_BY_ENROLLMENT) != 0;
        boolean useCryptoObject = (options & OPTION_AUTHENTICATION_PER_USE) != 0;

        // Configure properties
        Bundle properties = new Bundle();
        properties.putBoolean("key.property.authentication.required", authenticationRequired);
        properties.putBoolean("key.property.biometric.enroll.invalidate", invalidateByEnrollment);
        properties.putBoolean("key.property.use.crypto.object", useCryptoObject);
        properties.putString("key.property.algorithm", algorithm);

        // Caller supplied properties override the calculated ones
        if (null != params) {
            // putAll replaces same-named entries, so params holding "key.property.algorithm" =
            // "EC" yield EC keys even without OPTION_ALGORITHM_ECDSA, while the local booleans
            // used below to choose the creation path still come from options alone.
            properties.putAll(params);
        }

        // Create keystore
        keystore = CryptoFactory.getKeyStoreInstance(context, properties);

        // Should we auto-generate keys?
        if ((options & OPTION_ONLY_USE_EXISTING_KEYS) == 0) {

            // Check keys
            checkAndPrintKeys();

            // Do we have keys
            if (!(newKeys = !keystore.hasKey(keyName))) {

                // Nothing more to do
                return;
            }

            // Do we need to apply a patch for Huawei
            if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {

                // Do we need to apply the fix
                if (authenticationRequired && invalidateByEnrollment) {

                    // Only keys that need user authentication and are invalidated by enrollment
                    // take the probing path on that manufacturer's devices; every other key is
                    // created directly.
                    createKeyPairWithHuaweiPatch(keyName, properties);
                } else {

                    keystore.createKeyPair(keyName, properties);
                }
            } else {

                // Create keys
                keystore.createKeyPair(keyName, properties);
            }
        }
    }

    /**
     * Creates a throwaway key with the same properties under a random UUID alias, runs a
     * fingerprint probe with it, deletes it, and then creates the real key. Probe failures,
     * including getSignature errors, are only logged, so the real key is still created. Failures
     * while creating or removing the test key propagate to the constructor.
     */
    private void createKeyPairWithHuaweiPatch(String keyName, Bundle params) throws Exception {

        Log.i("VENDOR", "HUAWEI Patch.");
        // Create an alias
        String testKeyName = UUID.randomUUID().toString();

        // Create the key
        keystore.createKeyPair(testKeyName, params);

        try {

            // Generate a signature matching the keys options
            Signature signature = (getOptions() & OPTION_AUTHENTICATION_PER_USE) != 0 ? keystore.getSignature(testKeyName) : null;

            // Probe fingerprint
            FingerprintAuthenticator.probeFingerprint(context, signature);
        } catch (Exception e) {

            DeviceRegistry.log("Patch Exception: " + e.getMessage());
        }

        // Remove the test key
        keystore.removeKey(testKeyName);

        // Create the requested key
        keystore.createKeyPair(keyName, params);
    }

    /**
     * Unlike hasKey(String), this turns any store exception into false, so signAndNotify reports
     * the missing-key code 1003 instead of throwing.
     */
    private boolean hasPrivateKey() {

        try {

            return keystore.hasKey(keyName);
        } catch (Exception e) {

            DeviceRegistry.log("PrivateKey Exception: " + e.getMessage());
            // Key doesn't exist, or an error occurred.
            return false;
        }
    }

    /**
     * Fetches the public half; a null result or any exception counts as absent, which gives error
     * 1005 in signAndNotify.
     */
    private boolean hasPublicKey() {

        try {

            return keystore.getPublicKey(keyName) != null;
        } catch (Exception e) {

            DeviceRegistry.log("PublicKey Exception: " + e.getMessage());
            // Key doesn't exist, or an error occurred.
            return false;
        }
    }

    /**
     * False when the keyguard service is unavailable or no secure lock such as a PIN, pattern or
     * password is set.
     */
    public static boolean isLockScreenEnabled(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return (km != null && km.isKeyguardSecure());
    }

    /**
     * Builds a short-lived manager for existing keys only, so this check neither audits nor
     * creates any key.
     */
    public static boolean hasKey(Context context, String keyName) throws Exception {
        return new KeyStoreManager(context).hasKey(keyName);
    }

    /**
     * Uses a manager for existing keys only; the prefix, not that manager's keyName, selects which
     * keys are removed.
     */
    public static void removeKeysWithPrefix(Context context, String keyName) throws Exception {
        new KeyStoreManager(context).removeKeysWithPrefix(keyName);
    }

    /**
     * Deletes each AndroidKeyStore alias that starts with prefix through the platform store, then
     * confirms the deletion through the wrapper store. A null or empty prefix returns at once,
     * since startsWith("") would match every alias. For example, prefix "auth_" removes "auth_1"
     * but not "x_auth". An error on one alias is logged and the loop moves on, while an error
     * loading the store ends the call.
     */
    public void removeKeysWithPrefix(String prefix) {

        // Check parameters
        if (null == prefix || prefix.length() <= 0)
            return;

        try {
            // Get keystore
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded before use, and load(null) takes no stream or
            // password.
            keyStore.load(null);

            // Get the aliases
            Enumeration<String> aliases = keyStore.aliases();

            // Iterate
            while (aliases.hasMoreElements()) {

                String alias = aliases.nextElement();

                try {
                    // Does alias type match?
                    if (alias.startsWith(prefix)) {

                        DeviceRegistry.log("Key: " + alias + ": Removing...");

                        // Remove the key
                        keyStore.deleteEntry(alias);

                        // Check removal
                        if (keystore.hasKey(alias)) {

                            DeviceRegistry.log("Key: " + alias + ": Remove failed");
                        } else {

                            DeviceRegistry.log("Key: " + alias + ": Removed");
                        }
                    }
                } catch (Exception ex) {

                    DeviceRegistry.log("Key: " + alias + ": Exception: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {

            DeviceRegistry.log("Key remove failed: " + ex.getMessage());
        }
    }

    /**
     * Fixed value, independent of the store actually created.
     */
    public String getDataStorageType() {

        return "OS";
    }

    public boolean isSupported() {

        return true;
    }

    /**
     * Signs with the key under keyName through the store, since no Signature is passed; the
     * callback has already run when this returns.
     */
    public void authenticate(byte[] challenge, AuthenticationCallback callback) {

        // Sign and notify
        signAndNotify(challenge, null, callback);
    }

    /**
     * Does the same as authenticate, and the call is synchronous, so the callback has already run
     * when it returns.
     */
    public void authenticateAndWait(byte[] challenge, AuthenticationCallback callback) throws InterruptedException {

        // Authenticate
        authenticate(challenge, callback);
    }

    /**
     * Reports at most one outcome per call, and callback must not be null. The checks run in
     * order: a null or empty challenge gives 1004, a missing public key 1005 and a missing private
     * key 1003, so a store without the pair reports 1005 first. If sign returns null without
     * throwing, no callback is invoked.
     */
    void signAndNotify(byte[] challenge, Signature signature, AuthenticationCallback callback) {

        if (challenge == null || challenge.length == 0) {

            // Notify
            callback.onAuthenticationFailed(1004, getString(R.string.error_no_challenge));
        } else if (!hasPublicKey()) {

            // Notify
            callback.onAuthenticationFailed(1005, getString(R.string.error_no_keys));
        } else if (!hasPrivateKey()) {

            // Notify
            callback.onAuthenticationFailed(1003, getString(R.string.error_no_private_key));
        } else {

            // Sign challenge
            byte[] response = null;

            try {

                response = sign(signature, challenge);
            } catch (Exception e) {

                // Map the exception
                if (e instanceof KeyPermanentlyInvalidatedException) {

                    // The typed checks come first. A plain exception whose message contains "user
                    // not authenticated" is reported as 1007, so only a typed
                    // UserNotAuthenticatedException yields 1008, and any other failure gives 1006.
                    callback.onAuthenticationFailed(1007, getString(R.string.error_keys_invalidated));
                } else if (e instanceof UserNotAuthenticatedException) {

                    callback.onAuthenticationFailed(1008, getString(R.string.error_user_not_authenticated));
                } else if (e.getMessage() != null && e.getMessage().contains("user not authenticated")) {

                    // Reported as invalidated keys
                    callback.onAuthenticationFailed(1007, getString(R.string.error_keys_invalidated));
                } else {

                    callback.onAuthenticationFailed(1006, getString(R.string.error_sign));
                }
            }

            // Notify
            if (null != response) {

                callback.onAuthenticationComplete(response);
            }
        }
    }

    /**
     * With no Signature the store signs with keyName; otherwise the caller's Signature must
     * already be set up through initSign, or update throws SignatureException.
     */
    public byte[] sign(Signature signature, byte[] challenge) throws Exception {

        // Sign challenge
        if (signature == null) {
            return keystore.sign(keyName, challenge);
        }
        signature.update(challenge);
        return signature.sign();
    }

    /**
     * Works like the two-argument form but picks the key by the given name; when a Signature is
     * supplied the name is not used, because that Signature already holds its key.
     */
    public byte[] sign(Signature signature, String keyName, byte[] challenge) throws Exception {

        // Sign challenge
        if (signature == null) {
            return keystore.sign(keyName, challenge);
        }
        signature.update(challenge);
        return signature.sign();
    }

    /**
     * Encryption goes through a storage instance that CryptoFactory returns on each call, not
     * through the signing key pair.
     */
    public byte[] encrypt(byte[] value) throws Exception {

        return CryptoFactory.getStorageInstance(context).encrypt(value);
    }

    public byte[] decrypt(byte[] value) throws Exception {

        return CryptoFactory.getStorageInstance(context).decrypt(value);
    }

    /**
     * Returns the public key in its standard encoded form, or null when the store has no key under
     * keyName.
     */
    public byte[] getEncodedPublicKey() throws Exception {

        PublicKey publicKey = keystore.getPublicKey(keyName);

        return publicKey != null ? publicKey.getEncoded() : null;
    }

    public String getKeyStoreType() {

        return keystore.getType();
    }

    public String getKeyAttestationData() throws Exception {

        return getKeyAttestationData(keyName);
    }

    public String getKeyAttestationData(String keyName) throws Exception {

        return keystore.getKeyAttestationData(keyName);
    }

    /**
     * Propagates store exceptions, whereas hasKeys logs them and returns false.
     */
    public boolean hasKey(String keyName) throws Exception {

        return keystore.hasKey(keyName);
    }

    public boolean hasKeys() {

        try {

            return keystore.hasKey(keyName);
        } catch (Exception e) {

            DeviceRegistry.log("HasKeys Exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * Removes only the key under keyName and returns whatever the store reports.
     */
    public boolean removeKeys() throws Exception {

        return keystore.removeKey(keyName);
    }

    public Date getKeyDate() throws Exception {

        return keystore.getDate(keyName);
    }

    public String getKeyName() {

        return keyName;
    }

    /**
     * True if any of three checks passes, tested in short-circuit order: debug signing
     * certificate, ADB enabled, then an attached debugger.
     */
    public boolean isDebugging() {

        // Is the app signed by a debug certificate
        if (DeviceSecurityChecks.isDebugSigned(context)) {

            return true;
        }

        // Is ADB enabled or a debugger connected?
        return DeviceSecurityChecks.isAdbEnabled(context) ||
                Debug.isDebuggerConnected();
    }

    public boolean isRooted() {

        return DeviceSecurityChecks.isRooted();
    }

    public boolean isNewKeys() {

        return newKeys;
    }

    /**
     * Resolves the localized error messages passed to the callback, through the Context's
     * resources.
     */
    protected String getString(int resourceId) {

        return context.getResources().getString(resourceId);
    }

    public Context getContext() {

        return context;
    }

    /**
     * For each alias in the platform keystore, logs whether its key needs user authentication, is
     * invalidated by biometric enrollment, and sits in secure hardware. Aliases without a private
     * key yield no KeyInfo and are skipped, and a failure on one alias is logged while the loop
     * continues.
     */
    private void logKeyInfo() {

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            Enumeration<String> aliases = keyStore.aliases();

            // Iterate through key entries
            while (aliases.hasMoreElements()) {

                String alias = aliases.nextElement();

                try {
                    // Get the key info
                    KeyInfo keyInfo = getKeyInfo(keyStore, alias);

                    // Did we get the key info
                    if (null != keyInfo) {

                        if (keyInfo.isUserAuthenticationRequired()) {

                            DeviceRegistry.log("Key info: " + alias + ": User authentication required");
                        }

                        if (keyInfo.isInvalidatedByBiometricEnrollment()) {

                            DeviceRegistry.log("Key info: " + alias + ": Biometrics");
                        }

                        if (keyInfo.isInsideSecureHardware()) {

                            DeviceRegistry.log("Key info: " + alias + ": Hardware");
                        } else {

                            DeviceRegistry.log("Key info: " + alias + ": Software");
                        }
                    }
                } catch (Exception ex) {

                    DeviceRegistry.log("Key info: " + alias + ": Exception: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {

            DeviceRegistry.log("Key pair validation failed: " + ex.getMessage());
        }
    }

    /**
     * AndroidKeyStore takes no key password, so null is passed; secret keys and missing entries
     * give null.
     */
    private KeyInfo getKeyInfo(KeyStore keyStore, String alias) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, InvalidKeySpecException {

        // Get the key
        Key key = keyStore.getKey(alias, null);

        // Is it a private key
        if (key instanceof PrivateKey) {

            return getKeyInfoFromKey((PrivateKey) key);
        }

        return null;
    }

    /**
     * KeyInfo is read through a KeyFactory for the key's own algorithm, such as "EC" or "RSA",
     * from the AndroidKeyStore provider.
     */
    private KeyInfo getKeyInfoFromKey(PrivateKey privateKey) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException {

        return KeyFactory.getInstance(privateKey.getAlgorithm(), "AndroidKeyStore").getKeySpec(privateKey, KeyInfo.class);
    }

    /**
     * Audits every alias in the app's AndroidKeyStore, not only keyName. For each alias it logs
     * the public key, the HasKey result, the private key and a test signature of "TEST", and it
     * deletes aliases judged broken. keyState gains 1 for a missing certificate and 1 for an
     * exception while reading the private key, and is set to 2 when hasKey throws.
     */
    public void checkAndPrintKeys() {

        // Log device info
        DeviceRegistry.logDeviceInfo();

        // Log key info
        logKeyInfo();

        try {

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            Enumeration<String> aliases = keyStore.aliases();

            int keys = 0;
            while (aliases.hasMoreElements()) {

                keys++;

                String alias = aliases.nextElement();
                int keyState = 0;

                try {

                    // Have public key
                    Certificate certificate = keyStore.getCertificate(alias);

                    // Do we have a certificate
                    if (certificate != null) {

                        // Get the public key
                        PublicKey publicKey = certificate.getPublicKey();

                        // Do we have a public key
                        if (publicKey != null) {

                            DeviceRegistry.log("Key pair: " + alias + ": Has public key (" + publicKey.getAlgorithm() + ")");
                        }
                    } else {

                        DeviceRegistry.log("Key pair: " + alias + ": No public key certificate");
                        keyState += 1;
                    }

                    try {

                        // Test HasKey works
                        DeviceRegistry.log("Key pair: " + alias + ": HasKey: " + (keystore.hasKey(alias) ? "Yes" : "No"));
                    } catch (Exception e) {

                        DeviceRegistry.log("Key pair: " + alias + ": HasKey: Failed");
                        // Assigned rather than added, so this failure alone marks the key for
                        // removal, overriding a prior missing-certificate point; a later getKey
                        // failure raises it to 3.
                        keyState = 2;
                    }

                    // Get the private key
                    Key key;
                    PrivateKey privateKey = null;

                    try {

                        key = keyStore.getKey(alias, null);

                        if (key instanceof PrivateKey) {

                            privateKey = (PrivateKey) key;
                        }
                    } catch (Exception e) {

                        DeviceRegistry.log("Key pair: " + alias + ": Exception: " + e.getMessage());
                        keyState += 1;
                    }

                    // Did we get the private key
                    if (privateKey != null) {

                        // The test uses SHA256withECDSA for EC keys and SHA256withRSA for any
                        // other algorithm. A signing exception, such as one from a key that needs
                        // authentication, is logged and does not change keyState.
                        DeviceRegistry.log("Key pair: " + alias + ": Has private key (" + privateKey.getAlgorithm() + ")");

                        // Create the signature
                        Signature signature = Signature.getInstance(privateKey.getAlgorithm().equals("EC") ? "SHA256withECDSA" : "SHA256withRSA");

                        // Initialize the signature
                        signature.initSign(privateKey, new SecureRandom());

                        // Sign the test string
                        signature.update("TEST".getBytes());

                        if (signature.sign() != null) {

                            DeviceRegistry.log("Key pair: " + alias + ": Sign OK");
                        } else {

                            DeviceRegistry.log("Key pair: " + alias + ": Sign failed");
                        }
                    }
                } catch (InvalidKeyException ik) {

                    // Either catch ends this alias's checks early, but the removal test below
                    // still runs with the score reached so far.
                    DeviceRegistry.log("Key pair: " + alias + ": Exception: " + ik.getMessage());
                } catch (Exception ex) {

                    // Does the key require user authentication before signing?
                    if (ex.getMessage() != null && ex.getMessage().contains("Key user not authenticated")) {

                        DeviceRegistry.log("Key pair: " + alias + ": Sign: This key requires authentication.");
                    } else {

                        DeviceRegistry.log("Key pair: " + alias + ": Exception: " + ex.getMessage());
                    }
                }

                // Remove keys that failed more than one check
                if (keyState > 1) {

                    // Removal needs a score above 1. A missing certificate alone (1) keeps the
                    // key, while a missing certificate plus a failed getKey (2) or a hasKey
                    // failure alone (2) removes it. A deleteEntry error jumps to the outer catch
                    // and stops the scan of the remaining aliases.
                    Log.i("VENDOR", "Key pair: " + alias + ": Attempt to remove key...");

                    keyStore.deleteEntry(alias);
                }
            }

            // Counts every alias visited, including any deleted during this scan.
            DeviceRegistry.log("Key count: " + keys);
        } catch (Exception ex) {

            DeviceRegistry.log("Key pair validation failed: " + ex.getMessage());
        }
    }

    /**
     * Raw option bits from the constructor; the probing path reads bit 8 through this to decide
     * whether to build a Signature.
     */
    public int getOptions() {
        return options;
    }
}
