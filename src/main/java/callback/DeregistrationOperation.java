/*
 * Declares a deregistration step that takes an authenticator record and reports success, or a
 * UafError, through its callback.
 */
package callback;

import callbacks.UafError;
public interface DeregistrationOperation extends UafOperation {

    void startDeregistration(AuthenticatorRecord authenticatorRecord, DeregistrationCallback callback);

    interface DeregistrationCallback {
        void onSuccess();

        void onFailure(UafError error);
    }
}
