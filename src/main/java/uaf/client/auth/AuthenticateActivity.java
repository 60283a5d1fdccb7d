/*
 * Turns an authentication request handed over in the launching intent into an ASM intent, sends it
 * and relays the outcome to the AuthCallbackNotifier singleton. onCreate parses the request JSON
 * into an OperationWithArgs, wraps it in an AsmOperation and sends it through the base class's
 * sendUafAsmIntent. The answer comes back through onUafAppCommsComplete. On every path, success or
 * failure, the activity finishes itself and posts exactly one success or error.
 */
package uaf.client.auth;

import android.os.Bundle;
import android.view.WindowManager;

import com.google.gson.Gson;

import runtime.bootstrap.ActivityTracker;

import com.example.app.R;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import org.garletra.uaf.asm.client.AsmOperation;
import fido.protocol.AsmIntentKind;
import fido.protocol.OperationWithArgs;
import callbacks.UafError;
import activity2.UafBaseActivity;
import log.FidoLogger;

public class AuthenticateActivity extends UafBaseActivity {

    /**
     * Intent extra keys that the launcher must set. These fields are mutable statics, so any
     * reassignment changes the keys read by every later onCreate.
     */
    public static String EXTRA_AUTHENTICATE_ASM_REQUEST = "AuthenticateAsmRequest";
    public static String EXTRA_UAF_ASM_IDENTIFIER = "UafAsmIdentifier";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityTracker.onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uaf_asm_authenticate);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            // If the intent carries no extras, getExtras() returns null. The resulting
            // NullPointerException falls into the Throwable branch and is reported as
            // UNEXPECTED_ERROR.
            String reqStr = getIntent().getExtras().getString(EXTRA_AUTHENTICATE_ASM_REQUEST);
            String asmIdentifier = getIntent().getExtras().getString(EXTRA_UAF_ASM_IDENTIFIER);

            OperationWithArgs operationRequest = new Gson().fromJson(reqStr, OperationWithArgs.class);

            AsmOperation asmOperation = new AsmOperation(operationRequest);
            sendUafAsmIntent(AsmIntentKind.AsmOperationType.Authenticate, asmOperation.buildIntent(), asmIdentifier);

        } catch(UafException e) {
            FidoLogger.error("Failed to send UAF authentication ASM intent");
            finish();
            // An UafException keeps its own error code; only other failures are reported as
            // UNEXPECTED_ERROR.
            AuthCallbackNotifier.getInstance().postError(e.getError());

        } catch(Throwable t) {
            FidoLogger.error("Failed to send UAF authentication ASM intent");
            FidoLogger.error(FidoLogger.stackTraceOf(t));
            finish();
            AuthCallbackNotifier.getInstance().postError(UafError.UNEXPECTED_ERROR);
        }
    }

    @Override
    protected void onUafAppCommsComplete(int resultCode, String response, UafError statusCode) {
        // here we know request finished
        finish();

        // Codes are compared numerically, so any UafError carrying NO_ERROR's code counts as
        // success.
        if(statusCode.getCode() == UafError.NO_ERROR.getCode()) {
            AuthCallbackNotifier.getInstance().postSuccess(response);
        } else {
            AuthCallbackNotifier.getInstance().postError(statusCode);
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
