package auth.callbacks;

import callbacks.ExpiryWarningListener;
import fido.protocol.Authenticator;
import fido.protocol.TransactionContent;
import fido.protocol.UserInfo;

/**
 * The callback for the main set of Fido operations.
 */
public interface FidoEventListener {

    /**
     * Called with the received OTP string that requires confirmation
     * @param message the OTP string
     */
    void onConfirmationOTP(String message);

    /**
     * Called with the authenticators whose registrations are about to expire.
     * @param expiringAuthenticators the expiring authenticators
     */
    void onExpiryWarning(ExpiryWarningListener.ExpiringAuthenticator[] expiringAuthenticators);


    /**
     * This available auth lists are passed to the app to allow one or more authenticators to be selected from the authenticator registrations held
     */
    void onAuthListAvailable(Authenticator[][] availableAuthenticators);

    /**
     * This provides the transaction content {@code TransactionContent} to display
     * @param transactionContent the transaction content
     */
    void onDisplayTransaction(TransactionContent transactionContent);

    /**
     * UserLockWarning is sent when the user lock warning is raised.
     */
    void onUserLockWarning();

    /**
     * Called when the authenticators are ready to authenticate
     * @param readyAuthenticators the ready authenticators
     */
    void onReadyToAuthenticate(AuthenticatorCollection readyAuthenticators);

    /**
     * This available account list is passed to the app to allow one account to be selected
     * @param list the candidate users to select from
     */
    void onAccountListAvailable(UserInfo[] list);
}
