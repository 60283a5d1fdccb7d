/*
 * Bridges to an external UAF client app. It is launched with the request JSON and the client's
 * package identifier as extras, wraps the request in an Authentication operation intent and sends
 * it to that package through the base activity. The reply arrives in onUafAppCommsComplete and,
 * like a launch failure, is posted to AuthCallbackNotifier after the activity finishes.
 */
package uaf.client.auth;

import android.os.Bundle;
import android.view.WindowManager;

import runtime.bootstrap.ActivityTracker;

import com.sdk.app.R;
import activity2.UafBaseActivity;
import fido.uaf.client.UafIntentType;
import fido.uaf.client.UafIntents;
import callbacks.UafError;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;

/**
 * Sends a message to the external UAF client for authentication.
 */
public class UafClientAuthenticateActivity extends UafBaseActivity {

    /**
     * ExternalUafAuthenticator.sendRequest uses these keys when it builds the launch intent, so
     * both sides must stay in step.
     */
    public static String EXTRA_AUTHENTICATION_REQUEST = "AuthenticationRequest";
    public static String EXTRA_UAF_CLIENT_IDENTIFIER = "UafClientIdentifier";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityTracker.onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uaf_client_authenticate);

        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            // Without extras the bundle is null, and the getString call throws into the Throwable
            // branch, which reports UNEXPECTED_ERROR.
            Bundle bundle = getIntent().getExtras();
            final String authenticationRequestJson = bundle.getString(EXTRA_AUTHENTICATION_REQUEST);

            String uafClientPackageName = bundle.getString(EXTRA_UAF_CLIENT_IDENTIFIER);
            sendUafClientIntent(UafIntentType.Authentication,
                    UafIntents.createOperationIntent(UafIntentType.Authentication, authenticationRequestJson),
                    uafClientPackageName);

        } catch (UafException e) {
            FidoLogger.error("Failed to send UAF authentication client intent. " +
                    "Error Code: " + e.getError().getCode() + ", Message: " + e.getError().getMessage());
            // Each failure path finishes the activity and then posts an error, so the waiting
            // authenticator still receives a result.
            finish();
            AuthCallbackNotifier.getInstance().postError(e.getError());
        } catch (Throwable t) {
            FidoLogger.error("Failed to send UAF authentication client intent");
            FidoLogger.error(FidoLogger.stackTraceOf(t));
            finish();
            AuthCallbackNotifier.getInstance().postError(UafError.UNEXPECTED_ERROR);
        }
    }

    @Override
    protected void onUafAppCommsComplete(int requestCode, String responseJson, UafError error) {
        finish();

        // Success is judged by matching the NO_ERROR code, and only then is the raw response JSON
        // posted.
        if (error.getCode() == UafError.NO_ERROR.getCode()) {
            AuthCallbackNotifier.getInstance().postSuccess(responseJson);
        } else {
            AuthCallbackNotifier.getInstance().postError(error);
        }
    }

    @Override
    public void onPause() {
        ActivityTracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityTracker.onResume(this);
        super.onResume();
    }
}
