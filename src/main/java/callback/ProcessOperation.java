package callback;

import android.os.Bundle;

import com.quanenix.fido.client.sdk.ui.ProcessStatus;
import fido.protocol.Authenticator;
import app.uaf.facade.SdkError;
import com.quanenix.fido.client.sdk.process.ProcessResponse;

/**
 * Runs a process request with the given options.
 */
public interface ProcessOperation extends UafOperation {

    void startProcess(AaidList request, DelegateHolder options, ProcessCallback callback);

    /**
     * Unlike registration, this callback has no onSuccess. Completion arrives via onResponse.
     */
    interface ProcessCallback {

        void onFailure(SdkError error);

        void onResponse(int resultCode, UafResponse<ProcessResponse> response);

        void onStatusUpdate(int event, ProcessStatus status);

        void onAuthenticatorReady(Authenticator metadataStatement, Bundle params);
    }
}
