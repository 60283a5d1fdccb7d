/*
 * Extends the authentication UI callback with a register call that takes a delegate, matched
 * policy and registration callbacks.
 */
package app.uaf.registration;

import callbacks.AuthenticationUiCallback;
import callback.DelegateHolder;
import app.uaf.policy.PolicyMatches;

public interface AuthenticatorListener extends AuthenticationUiCallback {
	
	public void register(
			DelegateHolder delegate,
			PolicyMatches authenticatorPolicy, 
			RegistrationCallbacks callback);

}
