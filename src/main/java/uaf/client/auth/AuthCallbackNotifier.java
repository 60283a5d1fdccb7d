/*
 * Singleton that delivers authentication results to an AuthenticationListener through an Android
 * Handler. Messages use what 0 with a String for success and what 1 with a UafError for failure.
 * Posts made before setListener are dropped.
 */
package uaf.client.auth;

import android.os.Handler;
import android.os.Message;

import callbacks.AuthenticationListener;
import callbacks.UafError;

public class AuthCallbackNotifier {
    private static AuthCallbackNotifier instance = new AuthCallbackNotifier();
    private Handler handler;

    public static AuthCallbackNotifier getInstance() {
        return instance;
    }

    private AuthCallbackNotifier() {
    }

    public void setListener(AuthenticationListener listener) {
        // The Handler binds to the Looper of the calling thread, so listener callbacks run there;
        // a second call replaces the earlier listener.
        this.handler = new Handler(new ResultMessageHandler(listener));
    }

    public void postSuccess(String message) {
        if (handler != null) {
            handler.obtainMessage(0, message).sendToTarget();
        }
    }

    public void postError(UafError error) {
        if (handler != null) {
            handler.obtainMessage(1, error).sendToTarget();
        }
    }

    class ResultMessageHandler implements Handler.Callback {

        AuthenticationListener listener;

        public ResultMessageHandler(AuthenticationListener listener) {
            this.listener = listener;
        }


        @Override
        public boolean handleMessage(Message msg) {
            // The codes match those used by postSuccess and postError.
            switch (msg.what) {
                case 0:
                    listener.onUafAuthenticationComplete((String) msg.obj);
                    return true;
                case 1:
                    listener.onUafAuthenticationFailed((UafError) msg.obj);
                    return true;
                default:
                    // Returning false lets the Handler fall back to its own message handling.
                    return false;
            }
        }
    }
}
