/*
 * Contract for running an OTP-based authentication for a user and transaction text through an
 * AuthenticationProcessor, reporting to the listener, and for giving the OTP lifetime.
 */
package ootp;

import uaf.client.auth.AuthenticationProcessor;
import callbacks.AbstractAuthenticationListener;
import callbacks.AuthenticationService;
public interface OtpRequestHandler {

	public abstract void handle(AuthenticationProcessor authenticationProcessor, String username, String transactionText, 
			AuthenticationService.RegistrationMode authenticatorFilter, AuthenticationService.AuthenticationMode authenticationMode, AbstractAuthenticationListener listener);

	public int getOOTPTimeToLive();

}
