/*
 * Keeps a per-manager map from AAID to authenticator entry and starts each operation with a fresh
 * handler from one of three subclass factory methods. The started handler is remembered in
 * currentHandler, so later cancelAuthenticationUI and submitFailedAttempt calls reach whichever
 * operation started most recently. An operation must therefore be started before those calls can
 * do anything.
 */
package callback;

import java.util.HashMap;
import java.util.Map;

import uaf.client.auth.ResponseCallback;
import callbacks.AuthenticationUiCallback;
public abstract class AbstractAuthenticatorManager<T extends AuthenticatorHolder> implements AuthenticatorKinds {
	
	/**
	 * Keyed by the entry's AAID; adding a second entry with the same AAID replaces the first.
	 */
	private Map<String, AuthenticatorEntry<T>> authenticators = new HashMap<>();
	/**
	 * Last handler started by any start method; null until the first start, and overwritten, not
	 * stacked, by each later one.
	 */
	private UafOperation currentHandler;

	@Override
	@SuppressWarnings("unchecked")
	public void addAuthenticator(AuthenticatorEntry authenticatorEntry) {
		authenticators.put(authenticatorEntry.getAuthenticator().getAuthenticator().getAaid(), authenticatorEntry);
	}

	/*
	 * (non-Javadoc)
	 * @see com.identity.fido.uaf.core.callback.AuthenticatorKinds#getAuthenticators()
	 */
	@Override
	@SuppressWarnings("unchecked")
	public AuthenticatorEntry<T>[] getAuthenticators() {
		// The array's order follows HashMap iteration, so callers can't rely on the order entries
		// were added.
		return authenticators.values().toArray(new AuthenticatorEntry[authenticators.size()]);
	}

	@Override
	@SuppressWarnings("unchecked")
	public AuthenticatorEntry<T> getAuthenticator(String aaid) {
		// Returns null when no entry was added for this AAID.
		return authenticators.get(aaid);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void startTransactionAuth(AaidList authenticatorManager, DelegateHolder policyDelegate, ProcessOperation.ProcessCallback callback) {
		final ProcessOperation operation = createTransactionHandler();
		// Set before startProcess, so calls made while the process runs already reach this
		// handler.
		currentHandler = operation;
		operation.startProcess(authenticatorManager, policyDelegate, callback);
	}

	@Override
	public void startAuth(AaidList authenticatorManager, final AsmRequest authenticationRequest, RegistrationOperation.RegistrationCallback callback) {
		RegistrationOperation operation = createAuthHandler();
		currentHandler = operation;
		operation.startRegistration(authenticatorManager, authenticationRequest, callback);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void startRegistration(AuthenticatorRecord authenticatorRecord, DeregistrationOperation.DeregistrationCallback callback) {
		DeregistrationOperation operation = createRegistrationHandler();
		// Recorded before the handler receives this manager through ResponseCallback.onResponse
		// and starts. Its class must implement ResponseCallback, or the cast throws
		// ClassCastException.
		currentHandler = operation;
		((ResponseCallback) operation).onResponse(this);
		operation.startDeregistration(authenticatorRecord, callback);
	}

	@Override
	public void cancelAuthenticationUI() {
		// Does nothing before any operation has started. The current handler must implement
		// AuthenticationUiCallback, or the cast throws.
		if (currentHandler != null)
		((AuthenticationUiCallback) currentHandler).cancelAuthenticationUI();
	}

	@Override
    public void submitFailedAttempt(int errorCode, String errorMessage, UafOperation.UafOperationCallback callback) {
	    // With no started operation, the callback is told of failure with a null argument rather
	    // than being dropped.
	    if (currentHandler!= null)
		currentHandler.handleResult(errorCode, errorMessage, callback);
	    else
	        callback.onFailure(null);
    }


	protected abstract RegistrationOperation createAuthHandler();

	protected abstract DeregistrationOperation createRegistrationHandler();

	/**
	 * Creates the transaction handler for the current authenticator type
	 * @return ProcessOperation instance
	 */
	protected abstract ProcessOperation createTransactionHandler();
}
