package com.qualevik.fido.client.sdk.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import support.fido.common.internal.util.logging.Logger2;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AsmRequest;
import com.qualevik.fido.client.sdk.uaf.UafActivityBase;
import com.qualevik.fido.client.sdk.uaf.asm.AsmIntentBuilder;
import com.qualevik.fidosdklib.R;
import support.json.mapping.JsonMapper;

/**
 * The UafAsmGetRegistrationsActivity class is used to trigger the retrieval of a list of full
 * registrations from the ASM when required by the FIDO SDK.
 * It sends the request through sendUafAsmIntent within UafActivityBase.
 */
public class UafAsmGetRegistrationsActivity extends UafActivityBase {

    /* These strings are used as keys for the extras provided via intents */
    public static String EXTRA_GET_REGISTRATIONS_ASM_REQUEST = "GetRegistrationsAsmRequest";
    /**
     * The intent extra must hold the identifier of the ASM that receives the request.
     */
    public static String EXTRA_UAF_ASM_IDENTIFIER = "UafAsmIdentifier";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uaf_asm_get_registrations);
        // make it fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            // The extras carry the request JSON and the target ASM identifier under the keys
            // above.
            Bundle bundle = getIntent().getExtras();
            String asmRequest = bundle.getString(EXTRA_GET_REGISTRATIONS_ASM_REQUEST);
            String uafAsmIdentifier = bundle.getString(EXTRA_UAF_ASM_IDENTIFIER);
            // A plain AsmRequest is enough here, since the request carries no authentication
            // payload.
            AsmRequest asmRegistrationsAsmRequest = new JsonMapper().fromJson(asmRequest, AsmRequest.class);
            Intent intent = new AsmIntentBuilder(asmRegistrationsAsmRequest).build();
            sendUafAsmIntent(AsmRequest.Type.GetRegistrations, intent, uafAsmIdentifier);

        } catch (UafProcessingException e) {
            Logger2.logError("Failed to send UAF get registrations ASM intent");
            // The activity closes before the error is dispatched, so the caller gets its result
            // with nothing left on screen.
            finish();
            AuthenticateResultDispatcher.getInstance().dispatchError(e.getError());
        } catch (Throwable e) {
            Logger2.logError("Failed to send UAF get registrations ASM intent");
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

        finish();

        // No error: pass the response on
        if (error.getCode() == Error.NO_ERROR.getCode()) {
            // The registrations response string is passed on unparsed.
            GetRegistrationsResultDispatcher.getInstance().dispatchResponse((response));
        }
        else {
            GetRegistrationsResultDispatcher.getInstance().dispatchError(error);
        }
    }

}
