package callback;

import android.os.Bundle;

import app.authenticator.ui.PagedUiAuthenticators;

import callbacks.AccountChooserListener;
import callbacks.AuthenticationFailureListener;
import callbacks.AuthenticationListener;
import callbacks.AuthenticatorChooser;
import callbacks.AuthenticatorChooserListener;
import callbacks.AuthenticatorHolder;
import callbacks.BackupAuthenticatorListener;
import callbacks.ChooseAccountListener;
import callbacks.ServerAuthenticateListener;
import callbacks.ServerDataListener;
import callbacks.TransactionDisplay;
import callbacks.TransactionListener;
import callbacks.UafError;
import callbacks.UserLockWarningListener;
import fido.protocol.Authenticator;
import fido.protocol.TransactionContent;
import fido.protocol.UserInfo;

/**
 * The app's authentication listener, whichever of the listener interfaces it implements. Events
 * the listener has no interface for are dropped.
 */
public class CallbackDelegate {

    private final Object listener;

    public CallbackDelegate(Object listener) {
        this.listener = listener;
    }

    public void onUafAuthenticationComplete(String response) {
        ((AuthenticationListener) listener).onUafAuthenticationComplete(response);
    }

    public void onUafAuthenticationFailed(UafError error) {
        ((AuthenticationListener) listener).onUafAuthenticationFailed(error);
    }

    public void chooseAuthenticator(Authenticator[][] authenticators, AuthenticatorChooser chooser) {
        ((AuthenticatorChooserListener) listener).chooseAuthenticator(authenticators, chooser);
    }

    public void onDorteNoAuthenticatorsReady(PagedUiAuthenticators authenticators) {
        ((AuthenticatorChooserListener) listener).onDorteNoAuthenticatorsReady(authenticators);
    }

    public void chooseAccount(UserInfo[] accounts, ChooseAccountListener chooser) {
        ((AccountChooserListener) listener).chooseAccount(accounts, chooser);
    }

    public void displayTransaction(TransactionContent transaction, TransactionListener transactionListener) {
        ((TransactionDisplay) listener).displayTransaction(transaction, transactionListener);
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

    public void onChooseBackupAuthenticator(AuthenticatorHolder authenticator) {
        if (listener instanceof BackupAuthenticatorListener) {
            ((BackupAuthenticatorListener) listener).onChooseBackupAuthenticator(authenticator);
        }
    }
}
