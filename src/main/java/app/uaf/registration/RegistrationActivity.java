/*
 * Runs one UAF registration round trip. It reads the registration request and client identifier
 * from the launching intent's extras and sends them to a UAF client app as a Registration
 * operation intent. The outcome goes to ResponseRegistry. Each shown path calls finish() first and
 * then reports either completion or failure. Lifecycle callbacks are mirrored to ActivityTracker.
 */
package app.uaf.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import runtime.bootstrap.ActivityTracker;

import activity2.UafBaseActivity;
import fido.uaf.client.UafIntentType;
import fido.uaf.client.UafIntents;
import log.FidoLogger;
import com.quanenix.res.R;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import callbacks.UafError;

/**
 *  Activity to initiate registration and capture the registration responses from the UI
 */
public class RegistrationActivity extends UafBaseActivity {
    
    /**
     * Extra keys the launcher must use when filling the intent; onCreate reads both with
     * getString, which yields null for a missing key.
     */
    public static String EXTRA_REGISTRATION_REQUEST = "RegistrationRequest";
    public static String EXTRA_UAF_CLIENT_IDENTIFIER = "UafClientIdentifier";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ActivityTracker is told before the base class runs its own onCreate.
        ActivityTracker.onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uaf_client_register);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            // Start UAF registration
            Intent intent = getIntent();
            // If the intent carries no extras this is null, and the next line then throws into the
            // Throwable branch, which reports UNEXPECTED_ERROR.
            Bundle extras = intent.getExtras();

            String registrationRequest = extras.getString(EXTRA_REGISTRATION_REQUEST);
            String uafClientIdentifier = extras.getString(EXTRA_UAF_CLIENT_IDENTIFIER);
            
            // Send registration intent to the UAF client app
            sendUafClientIntent(
                    UafIntentType.Registration,
                    UafIntents.createOperationIntent(UafIntentType.Registration, registrationRequest),
                    uafClientIdentifier);
        } catch (UafException upe) {
            FidoLogger.error("Failed to send UAF registration client intent");

            // The activity is finished before the registry is notified, so listeners hear of the
            // failure while it is already closing.
            finish();

            // Forwards the specific error carried by the exception, whereas the catch-all below
            // can only report UNEXPECTED_ERROR.
            ResponseRegistry.getInstance().notifyRegistrationFailed(upe.getError());
        } catch (Throwable t) {
            FidoLogger.error("Failed to send UAF registration client intent");
            FidoLogger.error(FidoLogger.stackTraceOf(t));

            finish();

            ResponseRegistry.getInstance().notifyRegistrationFailed(UafError.UNEXPECTED_ERROR);
        }
    }

    @Override
    protected void onUafAppCommsComplete(int requestCode, String registrationResponse, UafError uafError) {
        finish();

        // Compares codes rather than objects; only the NO_ERROR code counts as success, and only
        // then is the response string forwarded.
        if (uafError.getCode() == UafError.NO_ERROR.getCode()) {
            ResponseRegistry.getInstance().notifyRegistrationComplete(registrationResponse);
        } else {
            ResponseRegistry.getInstance().notifyRegistrationFailed(uafError);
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
