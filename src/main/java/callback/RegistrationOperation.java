package callback;

import android.os.Bundle;

import com.quanenix.fido.client.sdk.registration.RegistrationResponse;
import com.quanenix.fido.client.sdk.ui.RegistrationStatus;
import fido.protocol.Authenticator;
import app.uaf.facade.SdkError;
/**
 * Starts a registration; results come back through RegistrationCallback.
 */
public interface RegistrationOperation extends UafOperation {

    void startRegistration(AaidList request, AsmRequest asmRequest, RegistrationCallback callback);

    /**
     * The callback receives success, failure, the response, status events and metadata once an
     * authenticator is ready.
     */
    interface RegistrationCallback {
        void onSuccess();

        void onFailure(SdkError error);

        void onResponse(int resultCode, UafResponse<RegistrationResponse> response);

        void onStatusUpdate(int event, RegistrationStatus status);

        void onAuthenticatorReady(Authenticator metadataStatement, Bundle params);
    }
}
