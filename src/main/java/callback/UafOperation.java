package callback;

import app.uaf.facade.SdkError;
import com.quanenix.fido.client.sdk.core.BaseOperation;

/**
 * Common base for UAF operations; handleResult delivers a result code and data.
 */
public interface UafOperation extends BaseOperation {

    void handleResult(int resultCode, String data, UafOperationCallback callback);

    interface UafOperationCallback {
        void onFailure(SdkError error);
    }
}
