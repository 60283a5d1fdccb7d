/*
 * Receives a JSON deregistration request and an ASM identifier through intent extras, parses the
 * JSON with Gson, wraps it in an AsmOperation to build the ASM intent and sends it through the
 * base activity. The outcome arrives later in onUafAppCommsComplete. On every path the activity
 * finishes before DeregNotifier is told of completion or failure.
 */
package com.qualevik.fido.client.sdk.dereg;

import org.garletra.uaf.asm.client.AsmOperation;
import fido.protocol.AsmIntentKind;
import log.FidoLogger;
import callbacks.UafError;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import activity2.UafBaseActivity;
import com.google.gson.Gson;
import fido.protocol.AuthenticateOperation;
import app.deregistration.DeregNotifier;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;




import com.qualevik.fidosdklib.R;

/**
 *  This activity creates an ASM deregistration intent and sends it to the ASM application.
 *
 *	args: DeregisterAsmRequest, UafAsmIdentifier.
 */

public class UafAsmDeregisterActivity extends UafBaseActivity {

	/**
	 * Keys the launcher must use: the request value is a JSON string, and the identifier is passed
	 * as-is to sendUafAsmIntent.
	 */
	public static String EXTRA_DEREGISTER_ASM_REQUEST = "DeregisterAsmRequest";
	public static String EXTRA_UAF_ASM_IDENTIFIER = "UafAsmIdentifier";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_uaf_asm_deregister);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		try {
			// A launch without extras gives a null bundle, so the next line throws and the
			// Throwable branch reports UNEXPECTED_ERROR.
			Bundle extras = this.getIntent().getExtras();
			String deregisterAsmRequest = extras.getString(EXTRA_DEREGISTER_ASM_REQUEST);
			String uafAsmIdentifier = extras.getString(EXTRA_UAF_ASM_IDENTIFIER);

			// Convert to the DeregisterAsmRequest model
			Gson gson = new Gson();
			AuthenticateOperation request = gson.fromJson(deregisterAsmRequest, AuthenticateOperation.class);

			// Create the ASM request using the IntentBuilder
			AsmOperation intentBuilder = new AsmOperation(request);
			Intent asmIntent = intentBuilder.buildIntent();

			sendUafAsmIntent(AsmIntentKind.AsmOperationType.Deregister, asmIntent, uafAsmIdentifier);
		} catch (UafException e) {
			FidoLogger.error("Failed to send UAF deregistration ASM intent");
			finish();
			DeregNotifier.getInstance().sendFailure(e.getError());
		} catch (Throwable e) {
			FidoLogger.error("Failed to send UAF deregistration ASM intent");
			FidoLogger.error(FidoLogger.stackTraceOf(e));
			finish();
			DeregNotifier.getInstance().sendFailure(UafError.UNEXPECTED_ERROR);
		}
		
	}

	@Override
	public void onUafAppCommsComplete(int requestCode, String response, UafError error) {
		finish();
		// Errors are compared by code rather than identity, so any UafError with the NO_ERROR code
		// counts as success.
		if (error.getCode() == UafError.NO_ERROR.getCode()) {
			DeregNotifier.getInstance().sendComplete();
		} else {
			DeregNotifier.getInstance().sendFailure(error);
		}
	}
}
