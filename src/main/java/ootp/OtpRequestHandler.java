package ootp;

import uaf.client.auth.AuthenticationProcessor;
import callbacks.AbstractAuthenticationListener;
import com.quanenix.identity.client.sdk.model.AuthenticatorTypes;

/**
 * handle returns nothing, so results can only reach the caller through the supplied listener.
 */
public interface OtpRequestHandler {

	public abstract void handle(AuthenticationProcessor authenticationProcessor, String username, String transactionText, 
			AuthenticatorTypes.AuthenticatorFilter authenticatorFilter, AuthenticatorTypes.AuthenticationMode authenticationMode, AbstractAuthenticationListener listener);

	public int getOOTPTimeToLive();

}
