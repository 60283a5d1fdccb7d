package app.uaf.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.gson.Gson;

import app.bootstrap.ActivityTracker;

import com.mobile.app.R;
import activity2.AsmIntentBuilder;
import activity2.UafBaseActivity;
import com.mobile.sdk.fido.uaf.errors.AsmException;
import log.FidoLogger;
import fido.protocol.AsmIntentKind;
import fido.protocol.RegisterOperation;
import com.mobile.sdk.fido.uaf.status.ErrorCode;

/**
 * UAF ASM Intent handler activity.
 */
public class UafAsmRegisterActivity extends UafBaseActivity {

    // ****************************************
    // Constants
    // ****************************************
    public static String EXTRA_REGISTER_ASM_REQUEST = "RegisterAsmRequest";
    /**
     * Keys of the extras a caller must put on the launching Intent. The identifier is passed
     * unchanged to sendUafAsmIntent with the built register intent.
     */
    public static String EXTRA_UAF_ASM_IDENTIFIER = "UafAsmIdentifier";

    // ****************************************
    // Activity Lifecycle
    // ****************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityTracker.trackCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uaf_asm_register);

        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Get the register request and the ASM identifier from the Intent.
        String operationJson = null;
        String uafAsmIdentifier = null;

        // Any failure here ends the activity and reports a failed registration. That includes
        // missing extras, JSON that does not parse, and a builder or send error. An AsmException
        // keeps its own error code; anything else is reported as UNEXPECTED_ERROR.
        try {
            Bundle bundle = getIntent().getExtras();
            operationJson = bundle.getString(UafAsmRegisterActivity.EXTRA_REGISTER_ASM_REQUEST);
            uafAsmIdentifier = bundle.getString(UafAsmRegisterActivity.EXTRA_UAF_ASM_IDENTIFIER);
            // Convert the request JSON to a RegisterOperation object
            RegisterOperation primaryOperation = new Gson().fromJson(operationJson, RegisterOperation.class);
            // Generate the intent for the Sender app from the RegisterOperation.
            Intent senderIntent = new AsmIntentBuilder.AsmOperation(primaryOperation).buildIntent();
            sendUafAsmIntent(AsmIntentKind.AsmOperationType.Register, senderIntent, uafAsmIdentifier);
        } catch (AsmException e) {
            FidoLogger.error("Failed to send UAF registration ASM intent");
            // In every exit path, finish() comes before the dispatcher is notified.
            finish();
            RegistrationDispatcher.getInstance().notifyRegistrationFailed(e.getError());
        } catch (Throwable e) {
            FidoLogger.error("Failed to send UAF registration ASM intent");
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            finish();
            RegistrationDispatcher.getInstance().notifyRegistrationFailed(ErrorCode.UNEXPECTED_ERROR);
        }
    }

    @Override
    protected void onUafAppCommsComplete(int resultCode, String jsonData, ErrorCode error) {
        finish();
        // Only NO_ERROR, compared by numeric code, counts as success. Only then is the returned
        // JSON handed on.
        if (error.getCode() == ErrorCode.NO_ERROR.getCode()) {
            RegistrationDispatcher.getInstance().notifyRegistrationComplete(jsonData);
        } else {
            RegistrationDispatcher.getInstance().notifyRegistrationFailed(error);
        }
    }

    @Override
    public void onPause() {
        ActivityTracker.trackPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityTracker.trackResume(this);
        super.onResume();
    }

}
