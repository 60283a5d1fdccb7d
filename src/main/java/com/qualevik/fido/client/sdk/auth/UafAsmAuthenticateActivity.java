package com.qualevik.fido.client.sdk.auth;

import log.FidoLogger;
import callbacks.UafError;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import activity2.UafBaseActivity;
import org.garletra.uaf.asm.client.AsmOperation;
import fido.protocol.AsmIntentKind;
import com.google.gson.Gson;
import fido.protocol.OperationWithArgs;
import uaf.client.auth.AuthCallbackNotifier;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;


import com.qualevik.fidosdklib.R;

/**
 * The UafAsmAuthenticateActivity class is used to trigger authentication from the ASM when required by the
 * FIDO SDK. It sends the request through sendUafAsmIntent within UafActivityBase.
 */
public class UafAsmAuthenticateActivity extends UafBaseActivity{

    /* These strings are used as keys for the extras provided via intents */
    public static String EXTRA_AUTHENTICATE_ASM_REQUEST = "OperationWithArgs";
    /**
     * The intent extra must hold the identifier of the ASM that receives the request.
     */
    public static String EXTRA_UAF_ASM_IDENTIFIER = "UafAsmIdentifier";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uaf_asm_authenticate);
        // make it fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            // The extras carry the request JSON and the target ASM identifier under the keys
            // above.
            Bundle bundle = getIntent().getExtras();
            String asmRequest = bundle.getString(EXTRA_AUTHENTICATE_ASM_REQUEST);
            String uafAsmIdentifier = bundle.getString(EXTRA_UAF_ASM_IDENTIFIER);
            // Mapped into OperationWithArgs so AsmIntentBuilder can build the ASM intent.
            OperationWithArgs authenticateAsmRequest = new Gson().fromJson(asmRequest, OperationWithArgs.class);
            Intent intent = new AsmOperation(authenticateAsmRequest).buildIntent();
            sendUafAsmIntent(AsmIntentKind.AsmOperationType.Authenticate, intent, uafAsmIdentifier);

        } catch (UafException e) {
            FidoLogger.error("Failed to send UAF authentication ASM intent");
            // The activity closes before the error is dispatched, so the caller gets its result
            // with nothing left on screen.
            finish();
            AuthCallbackNotifier.getInstance().postError(e.getError());
        } catch (Throwable e) {
            FidoLogger.error("Failed to send UAF authentication ASM intent");
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            finish();
            // Failures other than UafException carry no UafError of their own and are
            // reported as UNEXPECTED_ERROR.
            AuthCallbackNotifier.getInstance().postError(UafError.UNEXPECTED_ERROR);
        }
    }

    /**
     * Errors are matched by code, not by object identity. Any code other than NO_ERROR goes to
     * dispatchError.
     */
    @Override
    public void onUafAppCommsComplete(int requestCode, String response, UafError error) {

        // Finish the activity
        finish();

        // No error: pass the response on
        if (error.getCode() == UafError.NO_ERROR.getCode()) {
            AuthCallbackNotifier.getInstance().postSuccess(response);
        }
        else {
            AuthCallbackNotifier.getInstance().postError(error);
        }
    }
}
