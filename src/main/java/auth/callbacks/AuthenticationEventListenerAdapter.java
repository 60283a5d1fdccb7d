/*
 * Gives default bodies for the authentication listener callbacks so subclasses override only what
 * they need: the two failed-attempt submission callbacks write debug lines under the tag
 * EASY_FIDO, and the account list, OTP, transaction, expiry and lock callbacks do nothing.
 */
package auth.callbacks;

import android.util.Log;

import fido.protocol.UserInfo;
import fido.protocol.TransactionContent;
import fido.protocol.Authenticator;
import callbacks.ExpiryWarningListener;

/*
An adapter class that acts as a listener for authentication operations
* */
public abstract class AuthenticationEventListenerAdapter implements AuthenticationListener {

    @Override
    public void onSubmitFailedAttemptComplete(Authenticator authenticatorMetadata, String sessionId) {
        // The title is read for the log line, so authenticatorMetadata must not be null here.
        Log.d("EASY_FIDO","AuthenticationEventListener onSubmitFailedAttemptComplete :" + authenticatorMetadata.getTitle());
    }

    @Override
    public void onSubmitFailedAttemptFailed(int errorCode, String message) {
        Log.d("EASY_FIDO","AuthenticationEventListener onSubmitFailedAttemptFailed");
    }

    @Override
    public void onAccountListAvailable(UserInfo[] accounts) {

    }

    @Override
    public void onAuthConfirmationOTP(String otp) {

    }

    @Override
    public void onAuthDisplayTransaction(TransactionContent txContent) {

    }

    @Override
    public void onAuthExpiryWarning(ExpiryWarningListener.ExpiringAuthenticator[] list) {

    }

    @Override
    public void onUserLockWarning() {

    }
}
