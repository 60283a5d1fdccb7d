package uaf.client.auth;

import callbacks.AuthenticationFailureListener;
import callbacks.AuthenticationListener;
import callbacks.UserLockWarningListener;

/**
 * Listener for external authentication transactions.
 *
 */
public interface ExternalAuthenticationListener extends AuthenticationListener, AuthenticationFailureListener, UserLockWarningListener {

    /**
     * Called when the external authentication process is complete.
     */
    void onComplete();
}
