/*
 * Forwards one deregistration request to a UAF ASM and reports the outcome through the
 * DeregNotifier singleton. onCreate reads a JSON request and an ASM identifier from the intent
 * extras, deserialises the request with Gson into an AuthenticateOperation, wraps it in an ASM
 * intent and sends it through the base class. The answer arrives later in onUafAppCommsComplete,
 * which finishes the activity and sends complete or failure. A failure to build or send the intent
 * also finishes the activity and sends a failure.
 */
package app.deregistration;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import activity2.UafBaseActivity;
import runtime.bootstrap.ActivityTracker;
import callbacks.UafError;
import com.google.gson.Gson;
import fido.protocol.AsmIntentKind;
import fido.protocol.AuthenticateOperation;
import log.FidoLogger;
import com.sdk.resources.R;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import org.garletra.uaf.asm.client.AsmOperation;

/**
 * Invokes deregistration operations using the UAF ASM.
 */
public class DeregisterAsmActivity extends UafBaseActivity
{
    /** The extra used to define the de-registration ASM request. */
    public static String EXTRA_DEREGISTER_ASM_REQUEST = "DeregisterAsmRequest";

    /** The extra used to define the identifier of the UAF ASM. */
    public static String EXTRA_UAF_ASM_IDENTIFIER = "UafAsmIdentifier";

    /**
     * Do initialisation operations on create.
     * @param savedInstanceState - See Android operating system docs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        ActivityTracker.onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uaf_asm_deregister);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try
        {
            // getExtras returns null when the intent carries no extras; the getString call below
            // then throws, and the Throwable branch reports UNEXPECTED_ERROR.
            Bundle bundle = getIntent().getExtras();

            String deregistrationAsmRequest = bundle.getString(EXTRA_DEREGISTER_ASM_REQUEST);
            String uafAsmIdentifier = bundle.getString(EXTRA_UAF_ASM_IDENTIFIER);
            // The JSON field names must match AuthenticateOperation's fields for Gson to fill
            // them.
            AuthenticateOperation authenticateOperation = new Gson().fromJson(deregistrationAsmRequest, AuthenticateOperation.class);

            Intent ti = new AsmOperation(authenticateOperation).buildIntent();

            // Nothing is reported here on success; the result comes back through
            // onUafAppCommsComplete.
            sendUafAsmIntent(AsmIntentKind.AsmOperationType.Deregister, ti, uafAsmIdentifier);
        }
        catch (UafException ex)
        {
            // A UafException already carries a specific UafError, which is passed on unchanged.
            FidoLogger.error("Failed to send UAF deregistration ASM intent");
            finish();
            DeregNotifier.getInstance().sendFailure(ex.getError());
        }
        catch (Throwable ex)
        {
            // Any other throwable is logged with its stack trace and collapsed to
            // UNEXPECTED_ERROR.
            FidoLogger.error("Failed to send UAF deregistration ASM intent");
            FidoLogger.error(FidoLogger.stackTraceOf(ex));
            finish();
            DeregNotifier.getInstance().sendFailure(UafError.UNEXPECTED_ERROR);
        }
    }

    /**
     * Dispatched when the ASM completes.
     * @param requestCode - The request code.
     * @param clientIdentifier - The client identifier.
     * @param uafResponse - The result.
     */
    @Override
    protected void onUafAppCommsComplete(int requestCode, String clientIdentifier, UafError uafResponse)
    {
        finish();
        // Success is decided by comparing error codes, not object identity, so any UafError
        // carrying NO_ERROR's code counts as success.
        if (uafResponse.getCode() == UafError.NO_ERROR.getCode()) {
            DeregNotifier.getInstance().sendComplete();
        } else {
            DeregNotifier.getInstance().sendFailure(uafResponse);
        }
    }


    /**
     * Lifecycle events are reported to ActivityTracker before the superclass handles them,
     * matching onCreate.
     */
    @Override
    public void onPause()     {         ActivityTracker.onPause(this);         super.onPause();    }


    @Override
    public void onResume()     {         ActivityTracker.onResume(this);         super.onResume();    }

}
