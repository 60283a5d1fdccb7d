package callback;

import com.quanenix.fido.client.sdk.activity.ClientActivity;
import app.uaf.facade.SdkError;
/**
 * Client entry point: execution, sending requests and the version code.
 */
public interface UafClient {

    interface ErrorCallback {
        void onError(int errorCode, String message, Throwable cause);
    }

    void execute2(ClientActivity activity, ErrorCallback callback);

    void sendRequest(String request, SdkError callback);

    int getVersionCode();

}
