package app.uaf.policy;

import android.os.Bundle;

import callbacks.AuthenticationService;
import com.app.sdk.fido.uaf.errors.UafException;
import fido.protocol.AuthenticatorMetadata2;
import com.app.sdk.fido.uaf.protocol.Policy;
import fido.protocol.RegisteredAuthenticator;
import fido.protocol.UafRequest;

/**
 * Matches available authenticators to UAF policy requirements.
 *
 */
public interface MessageProcessor {
	
	/**
	 * UafPolicyChecker reports thrown errors through the listener. It treats a result with no
	 * matches as NO_SUITABLE_AUTHENTICATOR.
	 */
	public PolicyMatches executeRequest(AuthenticatorMetadata2[] authenticators, Policy uafPolicy, String facetID, AuthenticationService.RegistrationMode policy, Bundle collaborator) throws UafException;
	
	public PolicyMatches processResponse(PolicyMatches authenticators, UafRequest request);
	
	public RegisteredAuthenticator[] toAuthenticatorInfos(AuthenticatorMetadata2[] metadata);
	
	/**
	 * Takes groups of metadata and returns the filtered results as groups for the given user and
	 * app.
	 */
	public RegisteredAuthenticator[][] filterAuthenticators(AuthenticatorMetadata2[][] metadata, String username, String appId);


}
