package com.qualevik.fido.client.sdk.dereg;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.uaf.UafActivityBase;
import com.qualevik.fido.client.sdk.uaf.client.ClientIntentFactory;
import com.qualevik.fido.client.sdk.uaf.client.ClientRequestType;

import support.fido.client.sdk.core.logging.SdkLogger;

import com.qualevik.fidosdklib.R;

/**
 * Sends the same deregistration request to each listed UAF client in turn and reports one result
 * after the last client replies.
 */
public class UafClientDeregisterActivity extends UafActivityBase {

	public static String EXTRA_DEREGISTRATION_REQUEST = "DeregistrationRequest";
	public static String EXTRA_UAF_CLIENT_IDENTIFIERS = "UafClientIdentifiers";

	public String deregistrationRequest;
	public String[] clientIdentifiers;
	public int currentIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_uaf_client_deregister);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		sendDeregistrationRequestToClient();
	}
	
	@Override
	public void onUafAppCommsComplete(int requestCode, String response, Error error) {

		// Finish once every client has been sent the request
		if (currentIndex == clientIdentifiers.length) {
			finish();
			// Only the last client's error decides the reported result; earlier replies are not
			// inspected.
			if (error.getCode() == Error.NO_ERROR.getCode()) {
				UafResultDispatcher.getInstance().notifySuccess();
			} else {
				UafResultDispatcher.getInstance().notifyFailure(error);
			}
		} else {
			sendDeregistrationRequestToClient();
		}
		
	}

	public void sendDeregistrationRequestToClient() {

		try {
			// Extras are re-read on every send. An empty identifier array fails on the index and
			// is reported as UNEXPECTED_ERROR.
			Bundle extras = this.getIntent().getExtras();
			deregistrationRequest = extras.getString(EXTRA_DEREGISTRATION_REQUEST);
			clientIdentifiers = extras.getStringArray(EXTRA_UAF_CLIENT_IDENTIFIERS);
			Intent ucIntent;
			SdkLogger.logInfo("Sending deregistration request to client with ID: " + clientIdentifiers[currentIndex].toString());
			ucIntent = ClientIntentFactory.createIntent(ClientRequestType.Deregistration, deregistrationRequest);
			// currentIndex advances only after a send starts, so in the reply callback it equals
			// the number of clients sent so far. With three clients it reaches 3 after the third
			// send, and the next reply finishes.
			sendUafClientIntent(ClientRequestType.Deregistration, ucIntent, clientIdentifiers[currentIndex++]);
		} catch (UafProcessingException e) {
			SdkLogger.logError("Failed to send UAF client intent. Error Code: " + e.getError().getCode() + ", Message: " + e.getError().getMessage());
			finish();
			UafResultDispatcher.getInstance().notifyFailure(e.getError());
		} catch (Throwable e) {
			SdkLogger.logError("Failed to send UAF client intent");
			SdkLogger.logError (SdkLogger.stackTraceOf(e));
			finish();
			UafResultDispatcher.getInstance().notifyFailure(Error.UNEXPECTED_ERROR);
		}
	}

}
