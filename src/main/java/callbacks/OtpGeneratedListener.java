/*
 * Callback that receives a generated OTP, its expiration, the valid authenticators and crypto
 * extras.
 */
package callbacks;

import android.os.Bundle;

import fido.protocol.Authenticator;

public interface OtpGeneratedListener {
	public void onOtpGenerated(String otp, String expiration, Authenticator[] validAuthenticators,
			Bundle crypoExtras);
}
