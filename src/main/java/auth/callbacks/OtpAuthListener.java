package auth.callbacks;

import callbacks.ExpiryWarningListener;
import callbacks.UafError;
import fido.protocol.Authenticator;
import fido.protocol.TransactionContent;
import fido.protocol.UserInfo;

/**
 * Events of a headless authentication: the authenticators ready to capture are handed over, and
 * the app drives their controllers itself.
 */
public interface OtpAuthListener {

    void onReadyToAuthenticate(AuthenticatorCollection authenticators);

    void onAuthenticationComplete();

    void onAuthenticationFailed(UafError error);

    void onSubmitFailedAttemptComplete(Authenticator authenticator, String response);

    void onSubmitFailedAttemptFailed(int errorCode, String message);

    void onAccountListAvailable(UserInfo[] accounts);

    void onAuthConfirmationOTP(String otp);

    void onAuthDisplayTransaction(TransactionContent transactionContent);

    void onAuthExpiryWarning(ExpiryWarningListener.ExpiringAuthenticator[] list);

    void onUserLockWarning();
}
