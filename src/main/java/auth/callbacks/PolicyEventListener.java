package auth.callbacks;

import fido.protocol.Authenticator;
import callbacks.UafError;
import callbacks.ExpiryWarningListener;

/**
 *  An interface for receiving events from a registration/policy operation.
 *
 */
public interface PolicyEventListener {


    /**
     * A callback called in case of authentication policy requiring all authenticator expiry warning
     */
    void onExpiryWarning(ExpiryWarningListener.ExpiringAuthenticator[] list);

    /**
     * A callback called when a policy fetch operation has completed.
     */
    void onAuthListAvailable(Authenticator[][] authList);

    /**
     * A callback called for a successful registration operation.
     */
    void onRegistrationComplete();

    /**
     * A callback called on a failed registration operation.
     */
    void onRegistrationFailed(UafError error);

    /**
     * A callback called in case of authentication policy requiring user lock warning
     */
    void onUserLockWarning();
}
