/*
 * Base for authenticators whose mode and lock state come from a Bundle of options rather than from
 * local state. getAuthenticationState reads the mode through getAdosMode, then checks an explicit
 * lock value, then the retry count, and only then maps the mode string to an enrol, verify or
 * verify-and-reenrol state. getTemporaryLockWaitTime reads the wait time from the same options.
 * Failure reports are handed to the AuthenticationBroker singleton. Queries that would need local
 * lock or enrolment state throw UnsupportedOperationException.
 */
package app.auth.daon.fingerprint;


import com.qualevik.sdk.authenticator.authenticator.AbstractAuthenticator;
import android.os.Bundle;

import com.qualevik.sdk.authenticator.Authenticator;
import daon.authenticator.AdosAuthenticator;
import authentication.broker.AuthenticationBroker;
import app.otp.error.SdkException;
import app.otp.error.OtpLockoutException;

public abstract class AdosAuthenticatorBase extends AbstractAuthenticator implements AdosAuthenticator {

    /**
     * Requires either "ados.mode" or "ados.mode.hint", plus a "dek" byte array. The hint wins when
     * both are present, so mode "verify" with hint "enrol" yields "enrol".
     */
    protected String getAdosMode(Bundle options) throws Exception {
        String mode = options.getString("ados.mode", null);
        String hint = options.getString("ados.mode.hint", null);
        if ((mode == null) && (hint == null)) {
            throw new SdkException("Neither of ADoS mode extension nor capture mode hint was provided");
        }
        if (options.getByteArray("dek") == null) {
            throw new Exception("ADoS DEK not provided");
        }
        return hint != null ? hint : mode;
    }

    @Override
    public AuthenticationState getAuthenticationState(Bundle options, boolean unlock) throws Exception {
        String mode;
        try {
            mode = getAdosMode(options);
        }
        catch (Exception e) {
            // Any failure from getAdosMode, including the plain DEK exception, is rewrapped with
            // code 2008 and keeps the original message.
            throw new OtpLockoutException(2008, e.getLocalizedMessage());
        }

        // Check lock state
        String lock = options.getString("ados.lock", null);
        // An explicit lock is checked before the retry count, so a TEMPORARY lock reports
        // TEMP_LOCKED even when retries remain. Any other lock value is an error.
        if (lock != null) {
            if (lock.equals("PERMANENT")) {
                return AuthenticationState.PERM_LOCKED;
            }
            if (lock.equals("TEMPORARY")) {
                return AuthenticationState.TEMP_LOCKED;
            }
            throw new Exception("Unrecognized ADoS lock: " + lock);
        }
        // A missing retry count is treated as no retries left
        String retries = options.getString("retriesRemaining", null);
        // A non-numeric count throws NumberFormatException from here without being rewrapped. A
        // negative count is not zero, so it falls through to the mode switch. Example: "3" with
        // mode "verify" gives DO_VERIFY.
        int retriesRemaining = retries != null ? Integer.valueOf(retries).intValue() : 0;
        if (retriesRemaining == 0) {
            return AuthenticationState.PERM_LOCKED;
        }

        // Get the state from the mode
        switch (mode) {
            case "enrol":
                return AuthenticationState.DO_ENROL;
            case "verify":
                return AuthenticationState.DO_VERIFY;
            case "verifyAndReenrol":
                return AuthenticationState.DO_VERIFY_AND_REENROL;
            default:
                throw new Exception("Unrecognized ADoS mode: " + mode);
        }
    }

    @Override
    public Authenticator.Lock getLockState() {
        // Like isEnrolled, isLocked, isLockedUntil, reenroll and unlock below, this takes no
        // options to read state from and always throws.
        throw new UnsupportedOperationException("ADoS authenticators do not support this operation.");
    }

    @Override
    public int getTemporaryLockWaitTime(Bundle options) throws Exception {
        String wait = options.getString("ados.lock.wait", null);
        if (wait == null) {
            throw new Exception("ADoS temporary lock wait time not provided");
        }
        try {
            // The wait is returned exactly as given in the options. A value such as "abc" becomes
            // an exception that names the bad value.
            return Integer.parseInt(wait);
        }
        catch (Exception e) {
            throw new Exception("Invalid ADoS temporary lock wait time: " + wait);
        }
    }

    @Override
    public Authenticator.Type getType() {
        return Authenticator.Type.ADOS;
    }

    @Override
    public boolean isEnrolled() throws Exception {
        throw new UnsupportedOperationException("ADoS authenticators do not support this operation.");
    }

    @Override
    public boolean isLocked() {
        throw new UnsupportedOperationException("ADoS authenticators do not support this operation.");
    }

    @Override
    public long isLockedUntil() {
        throw new UnsupportedOperationException("ADoS authenticators do not support this operation.");
    }

    @Override
    public void onUserAuthenticationFailed(Bundle options) throws Exception {
        // Failure handling is delegated to the broker with this authenticator's context. The keyed
        // overload below does the same and also passes the key.
        AuthenticationBroker broker = AuthenticationBroker.getInstance();
        broker.onServerAuthenticationFailed(getContext(), options);
    }

    @Override
    public void processCommonExtensions(Bundle options) throws Exception {
        processSignTimeoutExtension(options);
    }

    @Override
    public boolean reenroll(String key) throws Exception {
        throw new UnsupportedOperationException("ADoS authenticators do not support this operation.");
    }

    @Override
    public boolean unlock(String key) throws Exception {
        throw new UnsupportedOperationException("ADoS authenticators do not support this operation.");
    }

    @Override
    public void onUserAuthenticationFailed(String key, Bundle options) throws Exception {
        AuthenticationBroker broker = AuthenticationBroker.getInstance();
        broker.onServerAuthenticationFailed(getContext(), key, options);
    }

    @Override
    public void performPreAuthChecks(Bundle options) throws Exception {
        // Do nothing
    }

    @Override
    protected void performPostAuthChecks(Bundle options) throws Exception {
        // Do nothing
    }
}
