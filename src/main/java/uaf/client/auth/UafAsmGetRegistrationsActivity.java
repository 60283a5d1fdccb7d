/*
 * Full-screen activity that forwards a GetRegistrations request to an ASM and reports the outcome.
 * onCreate reads the JSON request and the ASM identifier from the intent extras, decodes the
 * request with Gson, then builds and sends the ASM intent. Any failure finishes the activity and
 * posts an error through AuthCallbackNotifier. The finished exchange arrives in
 * onUafAppCommsComplete, which reports through AuthNotifier instead.
 */
package uaf.client.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.gson.Gson;

import runtime.bootstrap.ActivityTracker;

import activity2.UafBaseActivity;
import log.FidoLogger;
import callbacks.UafError;
import fido.protocol.AsmIntentKind;
import mobile.sdk.ui.R;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import org.garletra.uaf.asm.client.AsmOperation;

public class UafAsmGetRegistrationsActivity extends UafBaseActivity {
    /**
     * Extra keys under which the caller supplies the ASM identifier and the JSON-encoded request.
     */
    public static String EXTRA_UAF_ASM_IDENTIFIER = "UafAsmIdentifier";
    public static String EXTRA_GET_REGISTRATIONS_ASM_REQUEST = "GetRegistrationsAsmRequest";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityTracker.onCreate(this, savedInstanceState);
        
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uaf_asm_get_registrations);
        
        //show the activity full screen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        try {
            Bundle securityTransactionBundle = getIntent().getExtras();
            String asmRequestString = securityTransactionBundle.getString(EXTRA_GET_REGISTRATIONS_ASM_REQUEST);
            String uafAsmID = securityTransactionBundle.getString(EXTRA_UAF_ASM_IDENTIFIER);
            AsmIntentKind decodedAsmRequest = new Gson().fromJson(asmRequestString, AsmIntentKind.class);

            AsmOperation asmOperation = new AsmOperation(decodedAsmRequest);
            Intent asmIntent = asmOperation.buildIntent();
            sendUafAsmIntent(AsmIntentKind.AsmOperationType.GetRegistrations, asmIntent,uafAsmID);
        } catch (UafException e) {
            FidoLogger.error("Failed to send UAF get registrations ASM intent");
            finish();
            AuthCallbackNotifier.getInstance().postError(e.getError());

        } catch (Throwable e) {
            FidoLogger.error("Failed to send UAF get registrations ASM intent");
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            finish();
            AuthCallbackNotifier.getInstance().postError(UafError.UNEXPECTED_ERROR);
        }
    }

    @Override
        protected void onUafAppCommsComplete(int resultCode, String message, UafError error) {
        // The activity finishes before the result is posted; only a code equal to NO_ERROR's code
        // counts as success.
        finish();
        
        if(error.getCode() == UafError.NO_ERROR.getCode()){
        	AuthNotifier.getInstance().postSuccess(message);
        } else {
            AuthNotifier.getInstance().postError(error);
        }
    }
    
    @Override
	 public void onPause() {
	     // The tracker is told before the superclass handles the pause, and likewise for resume
	     // below.
	     ActivityTracker.onPause(this);
	     super.onPause();
	 }
	 
	 @Override
	 public void onResume() {
	     ActivityTracker.onResume(this);
	     super.onResume();
	 }
}
