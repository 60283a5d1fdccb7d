/*
 * Contract for the policy engine: executeRequest checks authenticators against a request policy
 * for a facet ID and registration mode and returns PolicyMatches, processResponse works on
 * existing matches for a given request, and the last two methods turn authenticator metadata into
 * registered-authenticator arrays.
 */
package app.uaf.policy;

import android.os.Bundle;

import callbacks.AuthenticationService;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import fido.protocol.Authenticator;
import fido.protocol.AuthenticatorFilter;
import fido.protocol.RegisteredAuthenticator;
import fido.protocol.UafRequest;

/**
 * Matches available authenticators to UAF policy requirements.
 *
 */
public interface MessageProcessor {
	
	/**
	 * The AuthenticatorFilter parameter is the fido.protocol type, not this package's filter
	 * interface.
	 */
	public PolicyMatches executeRequest(Authenticator[] authenticators, AuthenticatorFilter uafPolicy, String facetID, AuthenticationService.RegistrationMode policy, Bundle collaborator) throws UafException;
	
	public PolicyMatches processResponse(PolicyMatches authenticators, UafRequest request);
	
	public RegisteredAuthenticator[] toAuthenticatorInfos(Authenticator[] metadata);
	
	public RegisteredAuthenticator[][] filterAuthenticators(Authenticator[][] metadata, String username, String appId);


}
