package app.deregistration;

import android.os.Bundle;
import android.view.WindowManager;

import activity2.UafBaseActivity;
import runtime.bootstrap.ActivityTracker;
import callbacks.UafError;
import fido.uaf.client.UafIntentType;
import fido.uaf.client.UafIntents;
import log.FidoLogger;
import com.sdk.resources.R;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
/**
 * Communicates with a UAF Client App to perform deregistration operations.
 */
public class DeregisterClientActivity extends UafBaseActivity
{
    /** Intent extra used to define the deregistration request. */
    public static String EXTRA_DEREGISTRATION_REQUEST = "DeregistrationRequest";
    /** Intent extra used to list the UAF client identifiers. */
    public static String EXTRA_UAF_CLIENT_IDENTIFIERS= "UafClientIdentifiers";

    /**
     * currentIndex is the next client to send to. Each send advances it.
     */
    private String deregistrationRequest;
    private String[] clientIdentifiers;
    private int currentIndex = 0;

    /**
     * Do initialisation operations on create.
     * @param savedInstanceState - See Android operating system docs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        ActivityTracker.onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uaf_client_deregister);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sends to the first client. Every later send is triggered from onUafAppCommsComplete.
        sendDeregistrationRequestToClient();
    }

    /**
     * Dispatched when communication with a UAF client completes; sends the request to the next client,
     * or reports the result once every client has been contacted.
     * @param requestCode - The request code.
     * @param clientIdentifier - The client identifier.
     * @param uafResponse - The result.
     */
    @Override
    protected void onUafAppCommsComplete(int requestCode, String clientIdentifier, UafError uafResponse)
    {
        // The index already points past the last client sent to, so equality means every client
        // has been contacted. Only the last client's response decides success or failure. Earlier
        // responses only trigger the next send.
        if (currentIndex == clientIdentifiers.length) {
            // Every exit finishes the activity before notifying, here and in the catch branches.
            finish();
            if (uafResponse.getCode() == UafError.NO_ERROR.getCode()) {
                DeregNotifier.getInstance().sendComplete();
            } else {
                DeregNotifier.getInstance().sendFailure(uafResponse);
            }
        } else {
            sendDeregistrationRequestToClient();
        }
    }

    /**
     * Sends the de-registration request to the client.
     */
    protected void sendDeregistrationRequestToClient()
    {
        try
        {
            // Extras are read again on each send. Missing extras, or an empty identifier array,
            // throw and are reported as UNEXPECTED_ERROR.
            Bundle bundle = getIntent().getExtras();
            deregistrationRequest = bundle.getString(EXTRA_DEREGISTRATION_REQUEST);
            clientIdentifiers = bundle.getStringArray(EXTRA_UAF_CLIENT_IDENTIFIERS);
            FidoLogger.debug("Sending deregistration request to client with ID: " + clientIdentifiers[currentIndex].toString());
            // Post-increment: sends to the current client, then advances the index for the next
            // completion.
            sendUafClientIntent(UafIntentType.Deregistration, UafIntents.createOperationIntent(UafIntentType.Deregistration, deregistrationRequest), clientIdentifiers[currentIndex++]);
        }
        catch (UafException uafException)
        {
            // A UafException keeps its own error code. Every other failure becomes
            // UNEXPECTED_ERROR.
            FidoLogger.error("Failed to send UAF client intent. Error Code: " + uafException.getError().getCode() + ", Message: " + uafException.getError().getMessage());
            finish();
            DeregNotifier.getInstance().sendFailure(uafException.getError());
        }
        catch (Throwable ex)
        {
            FidoLogger.error("Failed to send UAF client intent");
            FidoLogger.error(FidoLogger.stackTraceOf(ex));
            finish();
            DeregNotifier.getInstance().sendFailure(UafError.UNEXPECTED_ERROR);
        }
    }


    @Override
    public void onPause()     {         ActivityTracker.onPause(this);         super.onPause();    }


    @Override
    public void onResume()     {         ActivityTracker.onResume(this);         super.onResume();    }

}
