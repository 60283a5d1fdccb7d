package com.qualevik.fido.client.sdk.dereg;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AsmRequest;
import com.qualevik.fido.client.sdk.model.DeregisterAsmRequest;
import com.qualevik.fido.client.sdk.uaf.UafActivityBase;
import com.qualevik.fido.client.sdk.uaf.asm.AsmIntentBuilder;

import support.fido.client.sdk.core.logging.SdkLogger;

import e.p.c.e_2;

import com.qualevik.fidosdklib.R;

/**
 *  This activity creates an ASM deregistration intent and sends it to the ASM application.
 *
 *	args: DeregisterAsmRequest, UafAsmIdentifier.
 */

public class UafAsmDeregisterActivity extends UafActivityBase {

	public static String EXTRA_DEREGISTER_ASM_REQUEST = "DeregisterAsmRequest";
	public static String EXTRA_UAF_ASM_IDENTIFIER = "UafAsmIdentifier";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_uaf_asm_deregister);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// A missing extras bundle or an unparsable request ends in the Throwable branch and is
		// reported as UNEXPECTED_ERROR.
		try {
			Bundle extras = this.getIntent().getExtras();
			String deregisterAsmRequest = extras.getString(EXTRA_DEREGISTER_ASM_REQUEST);
			String uafAsmIdentifier = extras.getString(EXTRA_UAF_ASM_IDENTIFIER);

			// Convert to the DeregisterAsmRequest model
			e_2 gson = new e_2();
			DeregisterAsmRequest request = gson.a(deregisterAsmRequest, DeregisterAsmRequest.class);

			// Create the ASM request using the IntentBuilder
			AsmIntentBuilder intentBuilder = new AsmIntentBuilder(request);
			Intent asmIntent = intentBuilder.build();

			sendUafAsmIntent(AsmRequest.Type.Deregister, asmIntent, uafAsmIdentifier);
		} catch (UafProcessingException e) {
			// A processing failure keeps its own error; any other throwable is mapped to
			// UNEXPECTED_ERROR below.
			SdkLogger.logError("Failed to send UAF deregistration ASM intent");
			finish();
			UafResultDispatcher.getInstance().notifyFailure(e.getError());
		} catch (Throwable e) {
			SdkLogger.logError("Failed to send UAF deregistration ASM intent");
			SdkLogger.logError (SdkLogger.stackTraceOf(e));
			finish();
			UafResultDispatcher.getInstance().notifyFailure(Error.UNEXPECTED_ERROR);
		}
		
	}

	@Override
	public void onUafAppCommsComplete(int requestCode, String response, Error error) {
		finish();
		// Success is decided by comparing codes with NO_ERROR, so error must not be null. The
		// response text is not used.
		if (error.getCode() == Error.NO_ERROR.getCode()) {
			UafResultDispatcher.getInstance().notifySuccess();
		} else {
			UafResultDispatcher.getInstance().notifyFailure(error);
		}
	}
}
