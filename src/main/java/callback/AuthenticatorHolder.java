/*
 * Holds one protocol Authenticator, set at construction; managers and entries are parameterized
 * over this type.
 */
package callback;

import fido.protocol.Authenticator;
public class AuthenticatorHolder {

	Authenticator authenticator;

	public AuthenticatorHolder(Authenticator authenticator) {
		this.authenticator = authenticator;
	}
	
	public Authenticator getAuthenticator() {
		return authenticator;
	}
}
