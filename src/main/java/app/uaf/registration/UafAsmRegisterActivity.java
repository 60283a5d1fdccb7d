package app.uaf.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.gson.Gson;

import runtime.bootstrap.ActivityTracker;

import com.mobile.app.R;
import activity2.UafBaseActivity;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import fido.protocol.AsmIntentKind;
import org.garletra.uaf.asm.client.AsmOperation;
import fido.protocol.RegisterOperation;
import callbacks.UafError;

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
        ActivityTracker.onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uaf_asm_register);

        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Get the register request and the ASM identifier from the Intent.
        String operationJson = null;
        String uafAsmIdentifier = null;

        // Any failure here ends the activity and reports a failed registration. That includes
        // missing extras, JSON that does not parse, and a builder or send error. An UafException
        // keeps its own error code; anything else is reported as UNEXPECTED_ERROR.
        try {
            Bundle bundle = getIntent().getExtras();
            operationJson = bundle.getString(UafAsmRegisterActivity.EXTRA_REGISTER_ASM_REQUEST);
            uafAsmIdentifier = bundle.getString(UafAsmRegisterActivity.EXTRA_UAF_ASM_IDENTIFIER);
            // Convert the request JSON to a RegisterOperation object
            RegisterOperation primaryOperation = new Gson().fromJson(operationJson, RegisterOperation.class);
            // Generate the intent for the Sender app from the RegisterOperation.
            Intent senderIntent = new AsmOperation(primaryOperation).buildIntent();
            sendUafAsmIntent(AsmIntentKind.AsmOperationType.Register, senderIntent, uafAsmIdentifier);
        } catch (UafException e) {
            FidoLogger.error("Failed to send UAF registration ASM intent");
            // In every exit path, finish() comes before the dispatcher is notified.
            finish();
            ResponseRegistry.getInstance().notifyRegistrationFailed(e.getError());
        } catch (Throwable e) {
            FidoLogger.error("Failed to send UAF registration ASM intent");
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            finish();
            ResponseRegistry.getInstance().notifyRegistrationFailed(UafError.UNEXPECTED_ERROR);
        }
    }

    @Override
    protected void onUafAppCommsComplete(int resultCode, String jsonData, UafError error) {
        finish();
        // Only NO_ERROR, compared by numeric code, counts as success. Only then is the returned
        // JSON handed on.
        if (error.getCode() == UafError.NO_ERROR.getCode()) {
            ResponseRegistry.getInstance().notifyRegistrationComplete(jsonData);
        } else {
            ResponseRegistry.getInstance().notifyRegistrationFailed(error);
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
