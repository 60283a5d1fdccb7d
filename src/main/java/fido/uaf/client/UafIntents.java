package fido.uaf.client;

import android.content.Intent;

import com.google.gson.Gson;

import callbacks.UafError;
import app.uaf.facade.SdkManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import fido.protocol.DiscoveryData;
import fido.protocol.UafMessageEnvelope;
import fido.protocol.UafVersion;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;

/**
 * Builds the intents sent to the UAF Client and reads its responses back into UAF protocol
 * messages.
 */
public class UafIntents {
    /** Create an intent to start an operation on the Client. */
    public static Intent createOperationIntent(UafIntentType operationType, String uafMessage) {
        Intent intent;
        switch (operationType) {
            case Authentication:
            case Registration:
            case Deregistration:
                intent = createDefaultRequest(uafMessage).toIntent();
                // Stamps the operation type on the intent so the matching response can be checked
                // with verifyIntentType in parseClientResponse.
                ClientDiscoveryNotifier.setIntentType(intent, operationType);
                break;
            default:
                // Only Authentication, Registration and Deregistration can be started here; any
                // other type is rejected before an intent is built.
                throw new RuntimeException("Invalid FIDO operation type specified: "+operationType.toString());
        }
        return intent;
    }

    /**
     * Create an intent reporting the completion status of an operation to the Client.
     *
     * @param uafMessage the UAF message of the operation
     * @param errorCode the completion status code
     * @param serverEndPoint the server end point
     */
    public static Intent createCompletionIntent(String uafMessage, int errorCode, String serverEndPoint) {
        // The int status is narrowed to a short, so codes outside the short range wrap; for
        // example 70000 becomes 4464.
        return createStatusRequest(uafMessage, errorCode, serverEndPoint).toIntent();
    }

    /**
     * Reads the UAF strict UPV setting, which defaults to false.
     */
    public static boolean isStrictUpv() {
        // parseBoolean gives true only for "true" in any letter case; a missing or other value
        // gives false.
        return Boolean.parseBoolean(AuthenticatorStoreHolder.getStore().getString2("com.qualevik.sdk.fido.strictUPV", "false"));
    }

    private static UafRequest discoverRequest() {
        return RequestFactory.discover();
    }

    public static Intent createDiscoverIntent() {
        return discoverRequest().toIntent();
    }

    /**
     * Given an intent from the UAF Client, parse the intent to extract a UAF message.
     *
     * @param operationType The expected operation type for this intent
     * @param intent the intent of the operation completion, which should be returned from the UAF Client
     */
    public static String parseClientResponse(UafIntentType operationType, Intent intent) throws UafException {
        FidoLogger.debug("getUafClientResponse called.");

        ClientDiscoveryNotifier.verifyIntentType(intent, operationType);

        String clientMessage = null;
        // A missing errorCode extra reads as -1 and is compared like any other code.
        short errorCode = intent.getShortExtra("errorCode", (short) -1);
        if (errorCode != UafError.NO_ERROR.getCode()) {
            String moreInfo = BundleUtils.errorFor(errorCode).getMessage();
            throw new UafException(new UafError(errorCode, moreInfo));
        }

        String uafIntentType = intent.getStringExtra("UAFIntentType");
        if (uafIntentType == null) {
            throw new RuntimeException("UAF client response intent is missing the UAFIntentType extra.");
        }

        // A UAF_OPERATION_RESULT without a message, and every CHECK_POLICY_RESULT, return null
        // rather than failing.
        if (uafIntentType.equals("UAF_OPERATION_RESULT")) {
            clientMessage = intent.getStringExtra("message");
            if (clientMessage != null) {
                // The client wraps the protocol message in a JSON envelope; only the inner UAF
                // protocol message is returned.
                UafMessageEnvelope envelope = new Gson().fromJson(clientMessage, UafMessageEnvelope.class);
                clientMessage = envelope.getUafProtocolMessage();
            }
        } else if (uafIntentType.equals("DISCOVER_RESULT")) {
            clientMessage = intent.getStringExtra("discoveryData");
        } else if (!uafIntentType.equals("CHECK_POLICY_RESULT")) {
            throw new RuntimeException("Unrecognised UAF client response intent type: "+uafIntentType);
        }

        return clientMessage;
    }

    public static void checkCancelError(Intent intent) throws UafException {
        FidoLogger.debug("checkSamsungFingerCancel called.");

        short errorCode = intent.getShortExtra("errorCode", (short)-1);
        String componentName = intent.getStringExtra("componentName");

        // An UNEXPECTED_ERROR from either of these two client activities is reported as a user
        // cancellation; any other code or component returns normally.
        if (errorCode == UafError.UNEXPECTED_ERROR.getCode()
                && ("ComponentInfo{com.sec.android.fido.uaf.client/com.sec.android.fido.uaf.client.OxygenActivity}".equals(componentName)
                    || "ComponentInfo{com.samsung.android.authfw/com.samsung.android.authfw.client.OxygenActivity}".equals(componentName))) {

            throw new UafException(UafError.USER_CANCELLED);

        }
    }

    /** Create a UAF operation request for the specified message. */
    private static UafRequest createDefaultRequest(String uafProtocolMessage) {
        // Operation requests carry no user name, and their channel binding JSON lists every field
        // as null.
        return RequestFactory.operation(new UafMessageEnvelope(uafProtocolMessage, null), null,
                         "{\"serverEndPoint\":null,\"tlsServerCertificate\":null,\"tlsUnique\":null,\"cid_pubkey\":null}");
    }

    private static UafRequest createStatusRequest(String uafProtocolMessage, int status, String serverendPoint) {
        return RequestFactory.completionStatus( new UafMessageEnvelope(uafProtocolMessage, null), (short) status, serverendPoint);
    }

    /**
     * Select the most appropriate UAF version that exists within the SDK and is supported by the discovered UAF Client.
     *
     * @param discoveryData detailing the Clients available and their supported UAF versions.
     */
    public static UafVersion selectUafVersion(DiscoveryData discoveryData) {

       // The first entry returned by getSessions is taken as the SDK's version.
       UafVersion sdkVersion = SdkManager.getInstance().getSessions()[0];
       UafVersion bestVersion = null;

       // Keeps the highest client version not newer than the SDK's. With SDK 1.1 and client
       // versions 1.0, 1.1 and 1.2 this selects 1.1; if every version is newer, null is returned.
       for (UafVersion clientVersion : discoveryData.getSupportedUAFVersions()) {
          if (clientVersion.compareTo(sdkVersion) < 1 &&
              (bestVersion == null || clientVersion.compareTo(bestVersion) > 0))
             bestVersion = clientVersion;
       }

       return bestVersion;
    }
}
