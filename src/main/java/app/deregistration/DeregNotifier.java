/*
 * Delivers deregistration outcomes to a DeregistrationListener through an Android Handler, using
 * one shared instance built in the static block. A caller registers the listener with setCallback.
 * Then sendComplete or sendFailure posts message 0 or 1, and CallbackHandler turns that message
 * into the matching listener call. Until setCallback runs, both send methods drop the outcome
 * silently.
 */
package app.deregistration;

import android.os.Handler;
import android.os.Message;

import callbacks.DeregistrationListener;
import callbacks.UafError;

public class DeregNotifier {

    private Handler handler;
    static private DeregNotifier instance;

    class CallbackHandler implements Handler.Callback {
        DeregistrationListener callback;

        public CallbackHandler(DeregistrationListener callback) {
            this.callback = callback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Code 0 means completion and code 1 carries a UafError in msg.obj; any other code
            // returns false so the Handler's own handling applies.
            switch (msg.what) {
            case 0:
                callback.onUafDeregistrationComplete();
                return true;

            case 1:
                callback.onUafDeregistrationFailed(((UafError)msg.obj).getCode(), ((UafError)msg.obj).getMessage());
                return true;
            }

            return false;
        }

    }

    private DeregNotifier() {
    }

    static public DeregNotifier getInstance() {
        return instance;
    }

    public void setCallback(DeregistrationListener callback) {
        // Each call replaces the Handler, so later messages reach only the newest listener;
        // Handler(Callback) binds to the calling thread's Looper.
        handler = new Handler(new CallbackHandler(callback));
    }

    public void sendComplete() {
        if (handler != null) {
            Message message = handler.obtainMessage(0);
            message.sendToTarget();
        }
    }

    public void sendFailure(UafError error) {
        if (handler != null) {
            Message message = handler.obtainMessage(1, error);
            message.sendToTarget();
        }
    }

    static {
        instance = new DeregNotifier();
    }
}
