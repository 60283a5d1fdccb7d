/*
 * Implements the UAF client callbacks for a registration flow run by the AuthenticationProcessor.
 * Before each step it checks whether the process was cancelled at authentication; if so, it tears
 * the process down instead of continuing. The authenticator list goes to the STANDARD registration
 * listener, or a selection is submitted automatically in the other mode. The registration response
 * is passed back to the processor, and failures are routed by mode. Failed attempts are posted to
 * the service so that SubmitFailedAuthDataCallback can raise a one-time lock warning through the
 * processor's shared userLockWarningDone flag.
 */
package auth.callbacks;

import android.os.Bundle;
import android.util.Log;

import app.authenticator.ui.PagedUiAuthenticators;
import callbacks.UafError;
import callbacks.AuthenticatorChooser;
import callbacks.ServerAuthenticateListener;
import callbacks.UafCallbacks2;
import fido.protocol.Authenticator;

class AuthenticatorSelectionHandler implements UafCallbacks2 {
	final AuthenticationProcessor processor;

	AuthenticatorSelectionHandler(AuthenticationProcessor processor) {
		this.processor = processor;
	}

	@Override
	public void chooseAuthenticator(Authenticator[][] aaids, AuthenticatorChooser authenticatorChooserListener) {

		// When cancelled, any on-screen operation is dismissed before cancelRegistration runs, and
		// the chooser is never stored.
		if(processor.isProcessCancelAtAuthentication()) {
			if(processor.getCurrentOperation() != null) {
				processor.getCurrentOperation().cancelAuthenticationUI();
			}
			processor.cancelRegistration();
			return;
		} else {
			// The chooser is stored on the processor before the list is offered or a selection is
			// submitted.
			processor.setAuthenticatorChooser(authenticatorChooserListener);

			// In STANDARD mode the listener receives the list of choices; in the other mode a null
			// selection is submitted right away and no list is offered.
			if (processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
				processor.getStandardRegistrationListener().onAuthListAvailable(aaids);
			else
				processor.submitUserSelectedAuth(null);
		}
	}

	@Override
	public void onDorteNoAuthenticatorsReady(PagedUiAuthenticators dorteNoAuthenticators) {
		if(processor.isProcessCancelAtAuthentication()) {
			processor.cancelRegistration();
			return;
		} else {
			// Wraps the paged authenticators with their update index so they reach the alternate
			// registration listener as an AuthenticatorCollection.
			AuthenticatorCollection auth = new AuthenticatorCollection(dorteNoAuthenticators, dorteNoAuthenticators.getUpdateAuthenticatorIndex());
			processor.getAlternateRegistrationListener().onReadyToAuthenticate(auth);
		}
	}

	@Override
	public void onUafRegistrationComplete(String uafRegistrationResponse) {
		if(processor.isProcessCancelAtAuthentication()) {
			// Even when cancelled, the registration response is still reported to the UAF client
			// with status 1500, and RegistrationResultListener calls cancelRegistration once that
			// completes.
			processor.getUafClient().notifyUafResult(uafRegistrationResponse, (short)1500, new RegistrationResultListener(this));
			return;
		} else {
			// Clearing the current operation means a later cancellation in onServerData finds no
			// UI to dismiss and falls back to cancelRegistration.
			processor.setCurrentOperation(null);
			processor.processRegistrationResponse(uafRegistrationResponse);
		}
	}

	@Override
	public void onUafRegistrationFailed(UafError authError) {
		if(processor.isProcessCancelAtAuthentication()) {
			processor.cancelRegistration();
			return;
		} else {
			processor.setCurrentOperation(null);
			Log.d("DAON", "onUafRegistrationFailed :"+authError.getCode()+" message:"+authError.getMessage());
			//If we got Cancel Operation but we have pending registration error, then send back the pending registration error.
			if (authError.getCode() == (UafError.USER_CANCELLED.getCode()) && processor.getPendingRegistrationError() != null) {
				if (processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
					processor.getStandardRegistrationListener().onRegistrationFailed(new UafError(processor.getPendingRegistrationError().getCode(), processor.getPendingRegistrationError().getMessage()));
				else
					processor.getAlternateRegistrationListener().onRegistrationFailed(new UafError(processor.getPendingRegistrationError().getCode(), processor.getPendingRegistrationError().getMessage()));
				// The pending error is cleared after it is sent, so it is reported only once.
				processor.setPendingRegistrationError(null);
			} else {
				if (processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
					processor.getStandardRegistrationListener().onRegistrationFailed(authError);
				else
					processor.getAlternateRegistrationListener().onRegistrationFailed(authError);
			}
		}
	}

	@Override
	public void onServerData(String data, ServerAuthenticateListener surrogateListener) {
		if(processor.isProcessCancelAtAuthentication()) {
			// If an operation UI is active, only that UI is cancelled here; cancelRegistration
			// runs only when there is none.
			if(processor.getCurrentOperation() != null)
				processor.getCurrentOperation().cancelAuthenticationUI();
			else
				processor.cancelRegistration();
			return;
		} else {
			processor.processServerData(data, surrogateListener);
		}
	}

	@Override
	public void onAuthenticationAttemptFailed(Authenticator authenticatorMetadata, Bundle extras) {
		if(processor.isProcessCancelAtAuthentication()) {
			processor.cancelRegistration();
			return;
		} else {
			// The failed attempt's extras are posted to the service, and
			// SubmitFailedAuthDataCallback handles the reply, which may raise the lock warning.
			processor.getServiceClient().serviceSubmitFailedAuthData(extras, new SubmitFailedAuthDataCallback(this));
		}
	}

	@Override
	public void onUserLockWarning() {
		if(!processor.isProcessCancelAtAuthentication()) {
			if(processor.getMode() == AuthenticationProcessor.Mode.STANDARD)
				processor.getStandardRegistrationListener().onUserLockWarning();
			else
				processor.getAlternateRegistrationListener().onUserLockWarning();
			// Setting the shared flag stops the retry-count checks from raising the lock warning
			// again.
			processor.userLockWarningDone = true;
		}
	}
}
