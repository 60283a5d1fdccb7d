package com.qualevik.fido.client.sdk.auth;

import log.FidoLogger;
import callbacks.UafError;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import activity2.UafBaseActivity;
import org.garletra.uaf.asm.client.AsmOperation;
import fido.protocol.AsmIntentKind;
import com.google.gson.Gson;
import uaf.client.auth.AuthCallbackNotifier;
import uaf.client.auth.AuthNotifier;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;


import com.qualevik.fidosdklib.R;

/**
 * The UafAsmGetRegistrationsActivity class is used to trigger the retrieval of a list of full
 * registrations from the ASM when required by the FIDO SDK.
 * It sends the request through sendUafAsmIntent within UafActivityBase.
 */
public class UafAsmGetRegistrationsActivity extends UafBaseActivity {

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
            AsmIntentKind asmRegistrationsAsmRequest = new Gson().fromJson(asmRequest, AsmIntentKind.class);
            Intent intent = new AsmOperation(asmRegistrationsAsmRequest).buildIntent();
            sendUafAsmIntent(AsmIntentKind.AsmOperationType.GetRegistrations, intent, uafAsmIdentifier);

        } catch (UafException e) {
            FidoLogger.error("Failed to send UAF get registrations ASM intent");
            // The activity closes before the error is dispatched, so the caller gets its result
            // with nothing left on screen.
            finish();
            AuthCallbackNotifier.getInstance().postError(e.getError());
        } catch (Throwable e) {
            FidoLogger.error("Failed to send UAF get registrations ASM intent");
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

        finish();

        // No error: pass the response on
        if (error.getCode() == UafError.NO_ERROR.getCode()) {
            // The registrations response string is passed on unparsed.
            AuthNotifier.getInstance().postSuccess((response));
        }
        else {
            AuthNotifier.getInstance().postError(error);
        }
    }

}
