/*
 * Handles the server's reply to an authentication submission and hands the UAF client a result so
 * it can finish the FIDO operation, choosing the success or error listener. On a failed reply it
 * replays the original FIDO authentication response with the fixed status 1500 instead of the
 * server's code.
 */
package auth.callbacks;

import android.util.Log;

class AuthenticateTransactionCallback implements ResponseCallback {
	final AuthenticationProcessor processor;
	private final String fidoAuthenticationResponse;

	AuthenticateTransactionCallback(AuthenticationProcessor processor, String fidoAuthenticationResponse) {
		this.processor = processor;
		this.fidoAuthenticationResponse = fidoAuthenticationResponse;
	}

	@Override
	public void onComplete(ServiceResponse sr) {
		// A cancellation takes precedence over the reply, and the UAF client is not notified at
		// all.
		if(processor.isProcessCancelAtAuthentication()){
			Log.d("FSDK-761", "authenticateTransaction onComplete processCancelAtAuthentication");
			processor.cancelAuthentication();
			return;
		}

		if (sr.isSuccessful()) {
			processor.getUafClient().notifyUafResult(sr.getResponse(), sr.getResponseCode(),
					new AuthenticateUafResultListener(this, sr));
		} else {
			//Attach the UAF Response
			sr.getErrorInfo().getMessage();
			sr.getErrorInfo().getCode();

			processor.getUafClient().notifyUafResult(fidoAuthenticationResponse, (short)1500,
					new AuthenticateErrorResultListener(this, sr));
		}
	}
}
