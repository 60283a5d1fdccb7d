/*
 * Handles the server's reply to a registration submission and feeds a result back to the UAF
 * client. When the process was cancelled at authentication, or the server reply failed, the
 * original registration response is replayed with status 1500. A successful reply passes the
 * server's response and code on, with RegistrationUafResponseListener handling completion.
 */
package auth.callbacks;

class RegistrationCallback implements ResponseCallback {
	final AuthenticationProcessor processor;
	private final String regResponse;

	RegistrationCallback(AuthenticationProcessor processor, String regResponse) {
		this.processor = processor;
		this.regResponse = regResponse;
	}

	@Override
	public void onComplete(ServiceResponse sr) {
		if(processor.isProcessCancelAtAuthentication()) {
			processor.getUafClient().notifyUafResult(regResponse, (short) 1500, new RegistrationUafSuccessListener(this));
			return;
		} else {
			if (sr.isSuccessful()) {
				// A successful reply with no body throws rather than passing null to the UAF
				// client.
				if (sr.getResponse() == null)
					throw new NullPointerException("uafResponse is null");
				processor.getUafClient().notifyUafResult(sr.getResponse(), sr.getResponseCode(),
						new RegistrationUafResponseListener(this, sr));
			} else {
				processor.getUafClient().notifyUafResult(regResponse, (short) 1500,
						new RegistrationUafErrorListener(this, sr));
			}
		}
	}
}
