/*
 * Base for the operations: it adds the authentication UI callbacks and handles a result code with
 * data, reporting failures as UafError.
 */
package callback;

import callbacks.UafError;
import callbacks.AuthenticationUiCallback;

public interface UafOperation extends AuthenticationUiCallback {

    void handleResult(int resultCode, String data, UafOperationCallback callback);

    interface UafOperationCallback {
        void onFailure(UafError error);
    }
}
