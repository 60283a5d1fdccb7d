/*
 * Registers or authenticates without user interaction, unless the options set "ui" to true, in
 * which case the parent's flow is used. Each call first resets the shared options, callback and
 * result bundle, and clears any stored "extensions" bundle. Registration then creates an EC key
 * pair on a background thread, while authentication checks which of the offered keys exist in
 * their key stores. Both paths end in finish, which stamps the result bundle, stores it under
 * "extensions" and posts the callback to the main thread. register and authenticate return an
 * instance id at once, before the callback fires.
 */
package app.auth.daon.fingerprint;


import com.qualevik.sdk.authenticator.authenticator.AbstractAuthenticator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.crypto.core.CryptoFactory;
import app.crypto.core.SecureKeyStore;
import daon.authenticator.R;
import daon.authenticator.CaptureFragmentFactory;
import com.qualevik.sdk.authenticator.Authenticator;
import app.otp.error.OtpLockoutException;
import app.auth.ui.BundleUtils;
import app.auth.ui.ElapsedTimer;
import app.fingerprint.auth.OotpBaseController;
import app.storage3.StorageHelper;

public class SilentAuthenticator extends AbstractAuthenticator {

    private static final String LOG_TAG = "ACME";
    private ElapsedTimer timer = new ElapsedTimer("info.time");
    /**
     * Per-call state set by startRegistration or startAuthentication and read later by finish and
     * generateKeyPair. A new call therefore replaces the previous call's values.
     */
    private Bundle options, resultBundle;
    private String keyName;
    /**
     * Null until findMatchingKeys succeeds. authenticate uses it to tell whether the success path
     * should call finish.
     */
    protected String[] matchedKeys;

    public SilentAuthenticator(Context context, CaptureFragmentFactory modeResolver) {
        super(context, modeResolver);
    }

    private String getStorageType() throws Exception {
        String storageType = StorageHelper.getEnrolmentStorageType(getContext(), getID());
        // A null storage type is reported as "None" in the result bundle.
        return storageType == null ? "None" : storageType;
    }

    @Override
    public String authenticate(Authenticator.KeyInfo[] keys, Bundle options, Authenticator.AuthenticatorCallback callback) throws Exception {
        if (isUiRequested(options)) {
            return super.authenticate(keys, options, callback);
        }
        startAuthentication(keys, options, callback);
        // On failure, startAuthentication has already called finish with an error and left
        // matchedKeys null, so this check keeps finish from running a second time.
        if (matchedKeys != null) {
            finish(false, 0, null);
        }
        return getUniqueInstanceId();
    }

    protected Bundle getResultBundle() {
        return resultBundle;
    }

    @Override
    public void cancel() {
        // Silent flows run to completion; only the parent's UI flow can be cancelled.
        if (isUiRequested(options)) {
            super.cancel();
        }
    }

    protected void registerSilently() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Increment the count in DataStore
                    StorageHelper.getDefaultStorage(getContext()).updateEnrollCount(getID());

                    // Create a key pair
                    generateKeyPair();
                }
                catch (Exception e) {
                    Log.e(LOG_TAG, "Silent registration exception: " + e.getMessage(), e);
                    finish(true, 2002, e.getLocalizedMessage());
                    return;
                }
                finish(true, 0, null);
            }
        }).start();
    }

    @Override
    public Class<?> getDefaultController() {
        return OotpBaseController.class;
    }

    @Override
    public Authenticator.Factor getFactor() {
        return Authenticator.Factor.SILENT;
    }

    @Override
    public Bitmap getIcon() {
        return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_authenticator_silent);
    }

    @Override
    public Authenticator.Protection getProtection() {
        return Authenticator.Protection.SOFTWARE;
    }

    @Override
    public boolean isEnrolled() throws Exception {
        return true;
    }

    @Override
    public String register(String keyName, Bundle options, Authenticator.AuthenticatorCallback callback) throws Exception {
        if (isUiRequested(options)) {
            return super.register(keyName, options, callback);
        }
        startRegistration(keyName, options, callback);
        // State must be set before the thread starts, because generateKeyPair and finish read
        // options, keyName and resultBundle from fields.
        registerSilently();
        return getUniqueInstanceId();
    }

    protected boolean isUiRequested(Bundle options) {
        return BundleUtils.getBoolean(options, "ui", false);
    }

    protected void startRegistration(String keyName, Bundle options, Authenticator.AuthenticatorCallback callback) {
        this.keyName = keyName;
        this.options = options;
        this.callback = callback;
        this.resultBundle = new Bundle();
        timer.start();
        // Clearing the stored bundle means a reader sees no result from an earlier call until
        // finish stores the new one.
        StorageHelper.removeBundle(getContext(), "extensions");
    }

    protected void startAuthentication(Authenticator.KeyInfo[] keys, Bundle options, Authenticator.AuthenticatorCallback callback) {
        this.options = options;
        this.callback = callback;
        this.resultBundle = new Bundle();
        timer.start();
        StorageHelper.removeBundle(getContext(), "extensions");
        matchedKeys = null;
        try {
            // Only an OtpLockoutException keeps its own code, such as 2005 for no matching keys.
            // Every other throwable, including one from a null keys array, becomes 2001.
            matchedKeys = findMatchingKeys(keys);
        }
        catch (OtpLockoutException onlye) {
            Log.e(LOG_TAG, "Silent authentication exception: " + onlye.getMessage(), onlye);
            finish(false, onlye.getCode(), onlye.getLocalizedMessage());
        }
        catch (Throwable t) {
            Log.e(LOG_TAG, "Silent authentication exception: " + t.getMessage(), t);
            finish(false, 2001, t.getLocalizedMessage());
        }
    }

    private void generateKeyPair() throws Exception {

        // Determine any key store parameters
        Bundle keyStoreProperties = new Bundle();
        // This bundle is used first to choose the key store, then reused with the challenge added
        // as the key creation parameters.
        keyStoreProperties.putString("key.property.algorithm", "EC");
        String keyStoreOrder = BundleUtils.getString(options, "keyStoreOrder", null);
        if (keyStoreOrder != null) {
            keyStoreProperties.putString("keyStoreOrder", keyStoreOrder);
        }

        // Get a key store instance
        SecureKeyStore keyStore = CryptoFactory.getKeyStoreInstance(getContext(), keyStoreProperties);

        // Create a key
        String attestationChallenge = BundleUtils.getString(options, "key.attestation.challenge", null);
        if (attestationChallenge != null) {
            // The challenge arrives Base64-encoded in the options and is passed to the store as
            // raw bytes.
            byte[] challengeBytes =  Base64.decode(attestationChallenge, Base64.DEFAULT);
            keyStoreProperties.putByteArray("key.property.attestation.challenge", challengeBytes);
        }
        keyStore.createKeyPair(keyName, keyStoreProperties);

        // Get the key attestation data
        if (attestationChallenge != null) {
            String attestationData = keyStore.getKeyAttestationData(keyName);
            // When a challenge was given, the result always has a "key.attestation" entry, holding
            // a fixed value if the store returns no attestation data.
            if (attestationData != null) {
                resultBundle.putString("key.attestation", attestationData);
            }
            else {
                resultBundle.putString("key.attestation", "p");
            }
        }

        // Get the key store type
        resultBundle.putString("keyStoreType", keyStore.getType());

        // Get the storage type
        resultBundle.putString("dataStoreType", getStorageType());
    }

    private String[] findMatchingKeys(Authenticator.KeyInfo[] keys) throws Exception {
        List<String> matchedKeys = new ArrayList<String>();
        for (Authenticator.KeyInfo key : keys) {
            // Each key is looked up in the store named by its own key store type. Example: three
            // offered keys of which one exists give a one-element array.
            if (getKeyStore(key.getKeyStoreType()).hasKey(key.getKey())) {
                matchedKeys.add(key.getKey());
            }
        }
        if (matchedKeys.isEmpty()) {
            // An empty match is thrown with code 2005 rather than returned as an empty array.
            throw new OtpLockoutException(2005, "No keys");
        }
        return matchedKeys.toArray(new String[matchedKeys.size()]);
    }

    protected void finish(final boolean register, final int errorCode, final String errorMessage) {
        try {
            // Add a time-stamp and populate the bundle with the result
            resultBundle.putString("token", String.valueOf(System.currentTimeMillis()));
            timer.stop(resultBundle);
            // Error details are added only for a nonzero code, so a successful result has no error
            // entries.
            if (errorCode != 0) {
                resultBundle.putInt("info.error.code", errorCode);
                resultBundle.putString("info.error.message", errorMessage);
            }

            // Store the result bundle
            StorageHelper.setBundle(getContext(), "extensions", resultBundle);

            // Callback on the main thread
            Handler handler = new Handler(Looper.getMainLooper());
            // The callback runs on the main looper whatever thread called finish, including the
            // registration thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SilentAuthenticator.this.notifyCallback(errorCode, errorMessage, register);
                }
            });
        }
        catch (Exception fe) {
            // If building or storing the result fails, the callback is called directly on the
            // current thread with 2002 for registration or 2001 for authentication, in place of
            // the original code.
            int failureCode = register ? 2002 : 2001;
            Log.e(LOG_TAG, "Unexpected " + (register ? "registration" : "authentication") + " error: " + fe.getMessage(), fe);
            callback.onFailed(this, failureCode, fe.getLocalizedMessage());
        }
    }

    private void notifyCallback(int errorCode, String errorMessage, boolean register) {
        if (errorCode == 0) {
            if (register) {
                callback.onRegisterComplete(this, keyName);
            }
            else {
                // Authentication success reports every matched key name; registration success
                // reports the single key name given to register.
                callback.onAuthenticateComplete(this, matchedKeys);
            }
        }
        else {
            callback.onFailed(this, errorCode, errorMessage);
        }
    }

    @Override
    public String getDescription() {
        return "Acme Silent Authenticator";
    }

    @Override
    public String[] getEncryptedFilenames() {
        return new String[0];
    }

    @Override
    public String getID() {
        return "c4d5cf90-d912-4c17-a80a-3a595ccea0ff";
    }

    @Override
    public String getName() {
        return "Acme Silent";
    }

    @Override
    public int getVersionCode() {
        return 2;
    }

    @Override
    public String getVersionName() {
        return "1.1.0.0";
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
