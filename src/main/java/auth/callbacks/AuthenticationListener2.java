package auth.callbacks;

import callbacks.UafError;
import fido.protocol.Authenticator;
import fido.protocol.UserInfo;

/**
 * Candidates arrive as a two-dimensional array. FidoService2 offers both
 * submitUserSelectedAuth(Authenticator[]) and submitUserSelectedAuths(Authenticator[][]) to return
 * a selection.
 */
public interface AuthenticationListener2 {
    /**
     * called when the list of matching authenticators can be shown to the user for the selection to be made.
     *
     * The selection is submitted with {@link FidoService2#submitUserSelectedAuth(Authenticator[])}
     *
     * @param candidates the candidate authenticators to select from for authentication
     */
    void onAuthListAvailable(final Authenticator[][] candidates);

    /**
     * called when the user account list is available for selection
     * @param users the accounts that can be selected
     */
    void onAccountListAvailable(final UserInfo[] users);

    /**
     * called when a failed attempt has been submitted.
     *
     * @param authenticator the authenticator that failed authentication.
     * @param lockMessage the message reporting the result
     */
    void onSubmitFailedAttemptComplete(final Authenticator authenticator, final String lockMessage);

    /**
     * called if submitting a failed attempt failed.
     *
     * @param code the error code.
     * @param lockMessage the message reporting the result
     */
    void onSubmitFailedAttemptFailed(final int code, final String lockMessage);


    /**
     * called when the authentication operation has completed
     */
    void onAuthenticationComplete();

    /**
     * called to inform the authentication operation has failed
     * @param uafError the error of the failed operation
     */
    void onAuthenticationFailed(UafError uafError);

    /**
     * Takes no arguments and matches FidoEventListener.onUserLockWarning, so it reports only that
     * a warning was raised.
     */
    void onUserLockWarning();
}
