package callback;

import android.os.Bundle;

import app.authenticator.ui.PagedUiAuthenticators;
import callbacks.AuthenticationFailureListener;
import callbacks.AuthenticatorChooser;
import callbacks.AuthenticatorChooserListener;
import callbacks.RegistrationListener;
import callbacks.ServerAuthenticateListener;
import callbacks.ServerDataListener;
import callbacks.UafError;
import callbacks.UserLockWarningListener;
import fido.protocol.Authenticator;

/**
 * The app's registration listener, whichever of the listener interfaces it implements. Events the
 * listener has no interface for are dropped.
 */
public class ListenerRelay {

    private final Object listener;

    public ListenerRelay(Object listener) {
        this.listener = listener;
    }

    public void onUafRegistrationComplete(String response) {
        ((RegistrationListener) listener).onUafRegistrationComplete(response);
    }

    public void onUafRegistrationFailed(UafError error) {
        ((RegistrationListener) listener).onUafRegistrationFailed(error);
    }

    public void chooseAuthenticator(Authenticator[][] authenticators, AuthenticatorChooser chooser) {
        ((AuthenticatorChooserListener) listener).chooseAuthenticator(authenticators, chooser);
    }

    public void onDorteNoAuthenticatorsReady(PagedUiAuthenticators authenticators) {
        ((AuthenticatorChooserListener) listener).onDorteNoAuthenticatorsReady(authenticators);
    }

    public void onServerData(String message, ServerAuthenticateListener callback) {
        if (listener instanceof ServerDataListener) {
            ((ServerDataListener) listener).onServerData(message, callback);
        }
    }

    public void onUserLockWarning() {
        if (listener instanceof UserLockWarningListener) {
            ((UserLockWarningListener) listener).onUserLockWarning();
        }
    }

    public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle extras) {
        if (listener instanceof AuthenticationFailureListener) {
            ((AuthenticationFailureListener) listener).onAuthenticationAttemptFailed(authenticator, extras);
        }
    }
}
