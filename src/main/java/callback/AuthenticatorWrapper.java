/*
 * Extends the holder by pairing the protocol Authenticator with the SDK Authenticator object
 * behind it; both are fixed at construction.
 */
package callback;

import com.qualevik.sdk.authenticator.Authenticator;
public class AuthenticatorWrapper extends AuthenticatorHolder {
	
	private Authenticator sdkAuthenticator;

	public AuthenticatorWrapper(fido.protocol.Authenticator authenticator, Authenticator sdkAuthenticator) {
		super(authenticator);
		this.sdkAuthenticator = sdkAuthenticator;
	}
	
	public Authenticator getSdkAuthenticator() {
		return sdkAuthenticator;
	}
}
