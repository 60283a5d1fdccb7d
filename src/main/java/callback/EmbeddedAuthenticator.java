/*
 * Narrows the wrapper to ADoS SDK authenticators. The constructor accepts only an
 * AdosAuthenticator, so the cast in getSdkAuthenticator never fails.
 */
package callback;

import daon.authenticator.AdosAuthenticator;
import fido.protocol.Authenticator;
public class EmbeddedAuthenticator extends AuthenticatorWrapper {
	
	public EmbeddedAuthenticator(Authenticator authenticator, AdosAuthenticator sdkAuthenticator) {
		super(authenticator, sdkAuthenticator);
	}
	
	@Override
	public AdosAuthenticator getSdkAuthenticator() {
		return (AdosAuthenticator) super.getSdkAuthenticator();
	}
}
