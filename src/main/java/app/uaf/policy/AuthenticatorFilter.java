/*
 * Contract for one policy test: init reads setup from a Bundle, then matches accepts or rejects
 * each candidate authenticator.
 */
package app.uaf.policy;

import android.os.Bundle;

import fido.protocol.AuthenticatorMetadata;
import fido.protocol.Authenticator;

public interface AuthenticatorFilter {

	public void init(Bundle collaborator);
	
	public boolean matches(Authenticator candidate, AuthenticatorMetadata uafMetadata, Bundle collaborator);

}
