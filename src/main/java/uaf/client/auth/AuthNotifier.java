/*
 * Singleton that posts a success message (what 0 with a String) or an error message (what 1 with a
 * UafError) to a Handler, and does nothing while the handler is null.
 */
package uaf.client.auth;

import android.os.Handler;

import callbacks.UafError;

public class AuthNotifier {
    private static AuthNotifier instance = new AuthNotifier();
    private Handler handler;

    public static AuthNotifier getInstance() {
        return instance;
    }

    private AuthNotifier() {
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
}
