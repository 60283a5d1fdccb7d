/*
 * Delivery runs on the Looper of the thread that called setListener, because the Handler(Callback)
 * constructor binds to the current thread's Looper. Message what 0 carries the response String and
 * what 1 carries a UafError.
 */
package app.uaf.registration;

import android.os.Handler;
import android.os.Message;

import callbacks.RegistrationListener;
import callbacks.UafError;

/**
 * Forwards registration results to the listener set in {@link #setListener} through a Handler
 * created in that call.
 */
public class ResponseRegistry {

    private static ResponseRegistry instance = new ResponseRegistry();

    private Handler handler;

    private ResponseRegistry(){
    }

    public static ResponseRegistry getInstance(){
        return instance;
    }

    public void setListener(RegistrationListener url){
        // Each call makes a new Handler; messages already queued on the old one still reach the
        // old listener.
        handler = new Handler(new DispatchHandlerCallback(url));
    }

    public void notifyRegistrationComplete(String response){
        if (handler != null) {
            Message msg = handler.obtainMessage(0, response);
            msg.sendToTarget();
        }
    }

    public void notifyRegistrationFailed(UafError errorCode){
        if (handler != null) {
            Message msg = handler.obtainMessage(1, errorCode);
            msg.sendToTarget();
        }
    }

    class DispatchHandlerCallback implements Handler.Callback {
        RegistrationListener listener;

        public DispatchHandlerCallback(RegistrationListener url) {
            this.listener = url;
        }
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    String response = (String) msg.obj;
                    listener.onUafRegistrationComplete(response);
                    return true;
                case 1:
                    UafError code = (UafError) msg.obj;
                    listener.onUafRegistrationFailed(code);
                    return true;
                // Any other what returns false, so Handler falls back to its own handleMessage.
                default:
                    break;
            }
            return false;
        }
    }
}
