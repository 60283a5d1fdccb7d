/*
 * Sends one deregistration request to several UAF clients in turn, one per identifier in the
 * intent extras, and waits for each reply before sending the next. currentIndex is shared by the
 * send method and the reply callback and points at the next client to contact. When it reaches the
 * array length, the activity finishes and reports through DeregNotifier.
 */
package com.qualevik.fido.client.sdk.dereg;

import log.FidoLogger;
import callbacks.UafError;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import activity2.UafBaseActivity;
import fido.uaf.client.UafIntents;
import fido.uaf.client.UafIntentType;
import app.deregistration.DeregNotifier;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;



import com.qualevik.fidosdklib.R;

public class UafClientDeregisterActivity extends UafBaseActivity {

	public static String EXTRA_DEREGISTRATION_REQUEST = "DeregistrationRequest";
	public static String EXTRA_UAF_CLIENT_IDENTIFIERS = "UafClientIdentifiers";

	public String deregistrationRequest;
	public String[] clientIdentifiers;
	/**
	 * Index of the next client to send to; it is advanced right after each send, so it equals the
	 * number of clients already contacted.
	 */
	public int currentIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_uaf_client_deregister);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		sendDeregistrationRequestToClient();
	}
	
	@Override
	public void onUafAppCommsComplete(int requestCode, String response, UafError error) {

		// Finish once every client has been sent the request
		if (currentIndex == clientIdentifiers.length) {
			finish();
			if (error.getCode() == UafError.NO_ERROR.getCode()) {
				DeregNotifier.getInstance().sendComplete();
			} else {
				DeregNotifier.getInstance().sendFailure(error);
			}
		} else {
			sendDeregistrationRequestToClient();
		}
		
	}

	public void sendDeregistrationRequestToClient() {

		try {
			// Extras are re-read on each send, so both fields always hold the launch values. An
			// empty identifier array makes the index below throw, which ends as UNEXPECTED_ERROR.
			Bundle extras = this.getIntent().getExtras();
			deregistrationRequest = extras.getString(EXTRA_DEREGISTRATION_REQUEST);
			clientIdentifiers = extras.getStringArray(EXTRA_UAF_CLIENT_IDENTIFIERS);
			Intent ucIntent;
			FidoLogger.debug("Sending deregistration request to client with ID: " + clientIdentifiers[currentIndex].toString());
			ucIntent = UafIntents.createOperationIntent(UafIntentType.Deregistration, deregistrationRequest);
			// Post-increment: the current identifier is used, then the index moves on, so the
			// reply handler sees how many clients have been contacted.
			sendUafClientIntent(UafIntentType.Deregistration, ucIntent, clientIdentifiers[currentIndex++]);
		} catch (UafException e) {
			FidoLogger.error("Failed to send UAF client intent. UafError Code: " + e.getError().getCode() + ", Message: " + e.getError().getMessage());
			finish();
			DeregNotifier.getInstance().sendFailure(e.getError());
		} catch (Throwable e) {
			FidoLogger.error("Failed to send UAF client intent");
			FidoLogger.error(FidoLogger.stackTraceOf(e));
			finish();
			DeregNotifier.getInstance().sendFailure(UafError.UNEXPECTED_ERROR);
		}
	}

}
