package auth.callbacks;

import callbacks.UafError;
import callbacks.ExpiryWarningListener;

/**
 * Events for a registration operation. onReadyToAuthenticate hands over the collection that
 * ControllerAccessor reads controllers from.
 */
public interface RegistrationEventListener {

    /*
    A callback called in case of authentication policy requiring all authenticator expiry warning
    */
    void onExpiryWarning(ExpiryWarningListener.ExpiringAuthenticator[] list);

    /*
    A callback called when the supplied authenticator collection is ready to authenticate.
    */
    void onReadyToAuthenticate(AuthenticatorCollection authenticators);

    /*
    A callback called when an ongoing registration operation has succesfully completed.
    */
    void onRegistrationComplete();

    /*
    A callback called when an ongoing registration operation has failed with an error.
    */
    void onRegistrationFailed(UafError error);

    /*
    A callback called in case of authentication policy requiring user lock warning
    */
    void onUserLockWarning();
}
