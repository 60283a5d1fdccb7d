package com.qualevik.fido.client.sdk.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import support.fido.common.internal.util.logging.Logger2;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AsmRequest;
import com.qualevik.fido.client.sdk.model.AuthenticateAsmRequest;
import com.qualevik.fido.client.sdk.uaf.UafActivityBase;
import com.qualevik.fido.client.sdk.uaf.asm.AsmIntentBuilder;
import com.qualevik.fidosdklib.R;
import support.json.mapping.JsonMapper;

/**
 * The UafAsmAuthenticateActivity class is used to trigger authentication from the ASM when required by the
 * FIDO SDK. It sends the request through sendUafAsmIntent within UafActivityBase.
 */
public class UafAsmAuthenticateActivity extends UafActivityBase{

    /* These strings are used as keys for the extras provided via intents */
    public static String EXTRA_AUTHENTICATE_ASM_REQUEST = "AuthenticateAsmRequest";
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
            // Mapped into AuthenticateAsmRequest so AsmIntentBuilder can build the ASM intent.
            AuthenticateAsmRequest authenticateAsmRequest = new JsonMapper().fromJson(asmRequest, AuthenticateAsmRequest.class);
            Intent intent = new AsmIntentBuilder(authenticateAsmRequest).build();
            sendUafAsmIntent(AsmRequest.Type.Authenticate, intent, uafAsmIdentifier);

        } catch (UafProcessingException e) {
            Logger2.logError("Failed to send UAF authentication ASM intent");
            // The activity closes before the error is dispatched, so the caller gets its result
            // with nothing left on screen.
            finish();
            AuthenticateResultDispatcher.getInstance().dispatchError(e.getError());
        } catch (Throwable e) {
            Logger2.logError("Failed to send UAF authentication ASM intent");
            Logger2.logError(Logger2.stackTraceToString(e));
            finish();
            // Failures other than UafProcessingException carry no Error of their own and are
            // reported as UNEXPECTED_ERROR.
            AuthenticateResultDispatcher.getInstance().dispatchError(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
        }
    }

    /**
     * Errors are matched by code, not by object identity. Any code other than NO_ERROR goes to
     * dispatchError.
     */
    @Override
    public void onUafAppCommsComplete(int requestCode, String response, Error error) {

        // Finish the activity
        finish();

        // No error: pass the response on
        if (error.getCode() == Error.NO_ERROR.getCode()) {
            AuthenticateResultDispatcher.getInstance().dispatchResponse(response);
        }
        else {
            AuthenticateResultDispatcher.getInstance().dispatchError(error);
        }
    }
}
