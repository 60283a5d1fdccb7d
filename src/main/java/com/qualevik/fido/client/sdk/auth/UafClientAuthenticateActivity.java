package com.qualevik.fido.client.sdk.auth;

import log.FidoLogger;
import callbacks.UafError;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import activity2.UafBaseActivity;
import fido.uaf.client.UafIntents;
import fido.uaf.client.UafIntentType;
import uaf.client.auth.AuthCallbackNotifier;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;


import com.qualevik.fidosdklib.R;

/**
 * The UafClientAuthenticateActivity class is used to trigger authentication from the client when required by the
 * FIDO SDK. It sends the request through sendUafClientIntent within UafActivityBase.
 */
public class UafClientAuthenticateActivity extends UafBaseActivity {

    /* These strings are used as keys for the extras provided via intents */
    public static String EXTRA_AUTHENTICATION_REQUEST = "AuthenticationRequest";
    /**
     * The intent extra must hold the identifier of the UAF client that receives the request.
     */
    public static String EXTRA_UAF_CLIENT_IDENTIFIER = "UafClientIdentifier";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uaf_client_authenticate);
        // make it fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            // The extras carry the request string and the target client identifier under the keys
            // above.
            Bundle bundle = getIntent().getExtras();
            String authenticationRequest = bundle.getString(EXTRA_AUTHENTICATION_REQUEST);
            String uafClientIdentifier = bundle.getString(EXTRA_UAF_CLIENT_IDENTIFIER);
            // The request string goes to ClientIntentFactory as it is. No JSON mapping happens in
            // this activity.
            Intent intent = UafIntents.createOperationIntent(UafIntentType.Authentication, authenticationRequest);
            sendUafClientIntent(UafIntentType.Authentication, intent, uafClientIdentifier);

        } catch (UafException e) {
            // The error code and message are logged before dispatch, so the failure reason shows
            // in the log.
            FidoLogger.error("Failed to send UAF authentication client intent. "
                    + "UafError Code: " + e.getError().getCode() + ", "
                    + "Message: " + e.getError().getMessage());
            // The activity closes before the error is dispatched, so the caller gets its result
            // with nothing left on screen.
            finish();
            AuthCallbackNotifier.getInstance().postError(e.getError());
        } catch (Throwable e) {
            FidoLogger.error("Failed to send UAF authentication client intent");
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
