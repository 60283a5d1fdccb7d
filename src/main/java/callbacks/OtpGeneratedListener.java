package callbacks;

import android.os.Bundle;

import fido.protocol.AuthenticatorMetadata2;

public interface OtpGeneratedListener {
	/**
	 * Receives the OTP, its expiration string, an authenticator array and an extras Bundle.
	 */
	public void onOtpGenerated(String otp, String expiration, AuthenticatorMetadata2[] validAuthenticators,
			Bundle crypoExtras);
}
