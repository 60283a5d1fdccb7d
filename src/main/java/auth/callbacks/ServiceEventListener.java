package auth.callbacks;

import android.os.Bundle;

import fido.protocol.UserInfo;
import fido.protocol.TransactionContent;
import fido.protocol.Authenticator;
import callbacks.UafError;

/**
 * One listener for service-level events. OTP generation, failed-attempt submission and
 * authentication readiness each have their own callback.
 */
public interface ServiceEventListener {
    /**
     * A callback called when the account list is available
     */
    void onAccountListAvailable(UserInfo[] accounts);

    /**
     * A callback called when the auth-list data is available
     */
    void onAuthListAvailable(Authenticator[][] authenticators);

    /**
     * A callback called for a submit-failed-auth-data operation
     */
    void onSubmitFailedAttemptComplete(Authenticator authenticatorMetadata2, String message);

    /**
     * A callback called for a submit-failed-auth-data operation
     */
    void onSubmitFailedAttemptFailed(int errorCode, String message);

    /**
     * A callback called in case of OOTP generation success
     */
    void onOOTPGenerated(String otp, String aaid, Authenticator[] authenticators, Bundle extras);

    /**
     * A callback called in case of OOTP generation failure
     */
    void onOOTPGenerationFailed(UafError error);

    /**
     * A callback called once ready to authenticate with the supplied authenticator collection.
     */
    void onReadyToAuthenticate(AuthenticatorCollection authenticatorCollection);

    /**
     * A callback called with transaction content data
     */
    void onDisplayTransaction(TransactionContent transaction);
}
