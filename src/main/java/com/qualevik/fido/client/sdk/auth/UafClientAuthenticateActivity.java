package com.qualevik.fido.client.sdk.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import support.fido.common.internal.util.logging.Logger2;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.uaf.UafActivityBase;
import com.qualevik.fido.client.sdk.uaf.client.ClientIntentFactory;
import com.qualevik.fido.client.sdk.uaf.client.ClientRequestType;
import com.qualevik.fidosdklib.R;

/**
 * The UafClientAuthenticateActivity class is used to trigger authentication from the client when required by the
 * FIDO SDK. It sends the request through sendUafClientIntent within UafActivityBase.
 */
public class UafClientAuthenticateActivity extends UafActivityBase {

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
            Intent intent = ClientIntentFactory.createIntent(ClientRequestType.Authentication, authenticationRequest);
            sendUafClientIntent(ClientRequestType.Authentication, intent, uafClientIdentifier);

        } catch (UafProcessingException e) {
            // The error code and message are logged before dispatch, so the failure reason shows
            // in the log.
            Logger2.logError("Failed to send UAF authentication client intent. "
                    + "Error Code: " + e.getError().getCode() + ", "
                    + "Message: " + e.getError().getMessage());
            // The activity closes before the error is dispatched, so the caller gets its result
            // with nothing left on screen.
            finish();
            AuthenticateResultDispatcher.getInstance().dispatchError(e.getError());
        } catch (Throwable e) {
            Logger2.logError("Failed to send UAF authentication client intent");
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
