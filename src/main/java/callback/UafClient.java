/*
 * Runs the client against an activity with an error callback, sends request strings, and exposes a
 * version code.
 */
package callback;

import activity2.UafBaseActivity;
import callbacks.UafError;
public interface UafClient {

    interface ErrorCallback {
        void onError(int errorCode, String message, Throwable cause);
    }

    void execute2(UafBaseActivity activity, ErrorCallback callback);

    void sendRequest(String request, UafError callback);

    int getVersionCode();

}
