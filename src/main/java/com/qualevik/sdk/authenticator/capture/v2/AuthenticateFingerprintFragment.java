/*
 * Runs fingerprint authentication for a capture screen. When getKey() returns a key, or a
 * fingerprint auth key is present, the work is left to the superclass. Otherwise the method builds
 * a flag word and a key attribute Bundle from extensions and settings. It then either sets up a
 * non-UI IXAFactor silently or creates an IXAFingerprintFactor and runs it with a handler whose
 * callbacks complete the capture, end it with a failure, or report remaining attempts. Key store
 * type, data store type and optional attestation data are written to the info extensions on both
 * paths.
 */
package com.qualevik.sdk.authenticator.capture.v2;

import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.authenticator.GlobalSettings;
import com.qualevik.sdk.authenticator.capture.CaptureFragment;
import com.qualevik.sdk.authenticator.util.SharedPreference;
import com.qualevik.sdk.device.IXAAuthenticationHandler;
import com.qualevik.sdk.device.IXAFactor;
import com.qualevik.sdk.device.IXAFingerprintFactor;
import com.qualevik.sdk.device.util.DeviceInfo;

import java.security.UnrecoverableKeyException;

public class AuthenticateFingerprintFragment extends RegisterFingerprintFragment {

    /**
     * Forwards the delay to captureComplete, so the anonymous handler can finish the capture
     * through this static helper.
     */
    public static void completeCaptureAfterDelay(AuthenticateFingerprintFragment fragment, CaptureFragment.Delay delay) {
        fragment.captureComplete(delay);
    }

    @Override
    public void authenticate() {

        setMessagingEnabled(true);

        // If either check below throws, the method returns from a catch block, so the initial true
        // never reaches the branch.
        boolean fixedKey = true;

        // UnrecoverableKeyException ends the capture with 1007 and the keys-invalidated text, and
        // any other exception ends it with 2. The specific catch must stay before the general one,
        // or Java rejects it as unreachable.
        try {
            fixedKey = getKey() != null || isFingerprintAuthKeyPresent();
        } catch (UnrecoverableKeyException e) {
            endCaptureWithError(1007, getString(R.string.error_keys_invalidated));
            return;
        } catch (Exception e) {
            endCaptureWithError(2, "");
            return;
        }

        if (fixedKey) {

            Log.d("DAON", "noFLAM");

            // A key is already present, so authentication is handled by the superclass.
            super.authenticate();

        } else {

            Log.d("DAON", "FLAM");

            try {

                // With no enrolled finger, the capture ends with 1001 before any factor is
                // created.
                if(!IXAFingerprintFactor.hasRegisteredFinger(getContext())) {
                    endCaptureWithError(1001, getString(R.string.error_no_prints));
                    return;
                }

                // The base value depends on the SDK level, and the extensions and settings below
                // OR more bits into it. For example, on Lollipop or later with platformApiOnly set
                // and nothing else, flags is 0x10 | 0x20 = 0x30; on P with the fingerprint API not
                // forced, it becomes 0x130.
                int flags = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    flags |= 0x10;
                } else {
                    flags |= 0x11;
                }
                String keyId;
                // Falls back to a fixed default key id when no key is set.
                if (getKey() == null) {
                    keyId = "daon.fingerprint";
                } else {
                    keyId = getKey();
                }
                Bundle keyAttributes = new Bundle();

                String attestationChallenge = getExtension("key.attestation.challenge", null);
                if (attestationChallenge != null) {
                    // A malformed Base64 string makes decode throw IllegalArgumentException, which
                    // the general catch turns into error 2.
                    byte[] attestationChallengeData = Base64.decode(attestationChallenge, Base64.DEFAULT);
                    keyAttributes.putByteArray("key.property.attestation.challenge", attestationChallengeData);
                }

                String keyStoreOrder = getExtension("keyStoreOrder", null);
                if (keyStoreOrder != null) {
                    keyAttributes.putString("keyStoreOrder", keyStoreOrder);
                }

                boolean platformApiOverride = getBooleanExtension("platformApiOnly", false);
                boolean invalidateOnBiometricChange = getBooleanExtension("enrollment.invalidate", false);

                if (platformApiOverride) {
                    flags |= 0x20;
                }

                if (invalidateOnBiometricChange) {
                    flags |= 0x40 | 0x08;
                }

                if (isEnableBackupAuthenticator()) {
                    flags |= 0x80;
                }

                Boolean forceFingerprintAPI = GlobalSettings.getInstance().isForceFingerprintAPIUsage();
                if (DeviceInfo.isAPIVersionP() && !forceFingerprintAPI) {
                    flags |= 0x100;
                }

                // The silent path shows no prompt: it records the key info, completes at once with
                // zero delay, and returns before any handler is set up.
                if (isSilentRegistration()) {
                    authenticateSilently(keyId, flags, keyAttributes, attestationChallenge);
                    captureComplete(0L);
                    return;
                } else {
                    fp = new IXAFingerprintFactor(getActivity(), keyId, null, flags, keyAttributes);
                }
                // The factor becomes the custom capture fragment, and in managed mode it is placed
                // in the R.id.fragment container.
                setCustomCaptureFragment(fp);

                if (isManaged()) {
                    Log.d("DAON", "Set fragment container " + R.id.fragment);
                    fp.setFragmentContainerId(R.id.fragment);
                }

                if (keyId != null) {
                    getInfoExtensions().putString("keyStoreType", fp.getKeyStoreType());
                    getInfoExtensions().putString("dataStoreType", fp.getDataStorageType());

                    // When a challenge was given, key.attestation holds the factor's attestation
                    // data, or "p" when none is returned, the same as on the silent path.
                    if (attestationChallenge != null) {
                        String attestationKey = fp.getKeyAttestationData(keyId);
                        if (attestationKey != null) {
                            getInfoExtensions().putString("key.attestation", attestationKey);
                        } else {
                            getInfoExtensions().putString("key.attestation", "p");
                        }
                    }
                }

                String challenge = "challenge";
                // The bytes come from a fixed string in the platform default charset.
                fp.setChallenge(challenge.getBytes());
                fp.authenticate(new IXAAuthenticationHandler() {

                    @Override
                    public void onAuthenticationComplete(byte[] token) {
                        // On success, the counter preference is removed and the factor is
                        // cancelled if the extension asks for it. A code 0 result is then
                        // reported, and the capture finishes after getFragmentFinishDelay().
                        isAuthenticationComplete = true;
                        SharedPreference.remove(getContext(), "PREFS_DAON_FingerprintCounter");

                        if (getBooleanExtension("cancelFragmentOnAuthComplete", false)) {
                            fp.cancel(true);
                        }

                        onAuthenticationResult(new FingerprintResult(0));

                        completeCaptureAfterDelay(AuthenticateFingerprintFragment.this, getFragmentFinishDelay());
                    }

                    @Override
                    public void onAuthenticationFailed(int errCode) {
                        // On Lollipop and later every failure ends the capture; below Lollipop it
                        // ends only while the fragment is showing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || isShowing()) {
                            endCaptureWithAuthenticationFailure(errCode);
                        }
                    }

                    @Override
                    public void onAuthenticationAttempt(int remaining) {
                        // The remaining count is stored before the notification, so listeners read
                        // the updated value.
                        attempt = remaining;
                        notifyVerificationAttemptFailed();
                    }

                    @Override
                    public void onAuthenticationInfo(int infoCode, CharSequence helpString) {
                        // Informational callbacks are ignored.
                    }
                });

            } catch (IllegalStateException e) {
                // Must stay before the general catch. It maps an IllegalStateException from the
                // factor path to 1002 with the device-lock message.
                endCaptureWithError(1002, getString(R.string.error_device_lock_disabled));
            } catch (Exception e) {
                Log.e("DAON", "Finger authenticate exception: " + e.getMessage(), e);
                endCaptureWithError(2, "");
            }
        }
    }

    private void authenticateSilently(String keyId, int flags, Bundle keyAttributes, String attestationChallenge) throws Exception {

        // The caller's flags get bit 0x4 added. Exceptions propagate to the catch blocks in
        // authenticate.
        IXAFactor nonUIFactor = new IXAFactor(getActivity(), keyId, null, flags | 0x4, keyAttributes);
        getInfoExtensions().putString("keyStoreType", nonUIFactor.getKeyStoreType());
        getInfoExtensions().putString("dataStoreType", nonUIFactor.getDataStorageType());

        if (attestationChallenge != null) {
            // retrieve attestation data for key
            String attestationKey = nonUIFactor.getKeyAttestationData(keyId);
            if (attestationKey != null) {
                getInfoExtensions().putString("key.attestation", attestationKey);
            } else {
                getInfoExtensions().putString("key.attestation", "p");
            }
        }

    }

    @Override
    public void onAuthenticationResult(FingerprintResult result) {
        // A non-zero code triggers onAuthenticationError. It also shows the status message for
        // that code, except for code 5, which shows no message.
        if (result.getCode() == 0) {
            showMessage(R.string.fingerprint_verify_complete, false);
        } else {
            onAuthenticationError();
            if (result.getCode() != 5) {
                showMessage(getStatusMessage(result.getCode()), false);
            }
        }
    }
}
