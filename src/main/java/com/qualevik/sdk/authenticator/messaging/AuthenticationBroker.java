/*
 * Routes registration, authentication, failure and termination results back to app callbacks
 * through Android Handlers. Instances are tracked by id in two maps: plain authenticators as
 * Handlers, fed by the notify methods, and capture controllers as ControllerCallbacks, fed by the
 * CaptureListener the broker installs on them. Each result becomes a Message whose what code (0
 * register, 1 authenticate, 2 failed, 3 verification attempt failed) AuthenticatorHandlerCallback
 * turns into the matching callback method. The id of the last stored instance serves the overloads
 * that take no id.
 */
package com.qualevik.sdk.authenticator.messaging;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import com.qualevik.sdk.authenticator.Authenticator;
import app.capture.controller.CaptureCallback2;
import app.capture.controller.CaptureListener;
import app.capture.controller.CaptureController;
import app.auth.ui.EventBroadcaster;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shared broker that routes authenticator and controller results to the registered callbacks.
 */
public class AuthenticationBroker {

    /**
     * Caps each map; past 20 entries the least recently used one is dropped, so a long idle
     * instance id can stop resolving.
     */
    private static final int MAX_INSTANCES = 20;
    /**
     * Shared instance returned by getInstance; the public constructor still allows separate
     * brokers with their own maps.
     */
    public static final AuthenticationBroker instance = new AuthenticationBroker();
    public Map<String, Handler> handlers;
    /**
     * Id from whichever of storeAuthenticatorCallback or storeControllerCallback ran last; used by
     * the overloads that take no instance id.
     */
    public String legacyHandlerId;
    public Map<String, ControllerCallbacks> controllers;
    /**
     * Set only on the handler path of terminateAuthenticatorInstance and read by
     * notifyTerminateComplete, which needs it set first.
     */
    public Handler terminateHandler;

    public AuthenticationBroker() {
        handlers = this.<String, Handler>createLruMap(MAX_INSTANCES);
        controllers = this.<String, ControllerCallbacks>createLruMap(MAX_INSTANCES);
    }

    private Bundle bundleWithHandleId(String handleId, @Nullable Bundle bundle) {
        // A given bundle is changed in place, and any HandleId it already held is overwritten.
        Bundle newBundle = bundle != null ? bundle : new Bundle();
        newBundle.putString("HandleId", handleId);
        return newBundle;
    }

    private Bundle bundleWithAuthResult(String handleId, boolean authSuccess, @Nullable Bundle bundle) {
        // A fresh bundle is filled first, then putAll copies the caller's entries over it, so a
        // caller bundle holding AuthSuccess or HandleId overrides these values.
        Bundle newBundle = new Bundle();
        newBundle.putBoolean("AuthSuccess", authSuccess);
        newBundle.putString("HandleId", handleId);
        if (bundle != null) {
            newBundle.putAll(bundle);
        }
        return newBundle;
    }

    private CaptureCallback2 getAdosController(String instanceId) {
        ControllerCallbacks controller = controllers.get(instanceId);
        if (controller == null) {
            // The ADOS-only operations require a registered, non-null controller that implements
            // CaptureCallback2. Otherwise they throw.
            throw new RuntimeException("Controller with instancedId: " + instanceId + " not found.");
        }
        // A registered entry can still hold a null protocol, so it is checked before the type
        // test.
        CaptureController protocol = controller.getProtocol();
        if (protocol == null) {
            throw new RuntimeException("Controller with instancedId: " + instanceId + " is null.");
        }
        if (!(protocol instanceof CaptureCallback2)) {
            throw new RuntimeException("Controller with instancedId: " + instanceId + " must implement AdosCaptureControllerProtocol.");
        }

        return (CaptureCallback2) protocol;
    }

    private <K, V> Map<K, V> createLruMap(final int maxCapacity) {
        // Initial capacity 20*10/7 = 28 with load factor 0.7 leaves room for 20 entries; the true
        // flag orders by access, so get as well as put marks an entry as recent.
        return new LinkedHashMap<K, V>(maxCapacity * 10 / 7, 0.7f, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Checked after each put: once a 21st entry goes in, the least recently accessed
                // one is evicted.
                return size() > maxCapacity;
            }
        };
    }

    public static AuthenticationBroker getInstance() {
        return instance;
    }

    /**
     * Destroy all information associated with an instance id.
     *
     * @param instanceId Instance id of the authenticator.
     */
    public void destroyAuthenticationInstance(String instanceId) {
        // A handler id is only removed from handlers; otherwise the controller is destroyed before
        // its entry is removed, and an id found in neither map is ignored.
        if (handlers.get(instanceId) != null) {
            handlers.remove(instanceId);
        } else {
            ControllerCallbacks controller = controllers.get(instanceId);
            if (controller == null) {
                return;
            }
            CaptureController protocol = controller.getProtocol();
            if (protocol != null) {
                try {
                    // A failing destroy is logged with the controller's details, and the entry is
                    // still removed below.
                    protocol.destroy();
                } catch (Exception e) {
                    Log.e("DAON", "Failed to destroy controller of class: " + protocol.getClass().getName() + " with authenticator ID: " + protocol.getAuthenticatorId() + ", instance ID: " + protocol.getInstanceId() + ", isRegistration: " + protocol.isRegistration() + ", auth mode: " + protocol.getAuthenticationMode(), e);
                }
            }
            controllers.remove(instanceId);
        }
    }

    public CaptureController getActiveController(String instanceId) {
        ControllerCallbacks controller = controllers.get(instanceId);
        return controller != null ? controller.getProtocol() : null;
    }

    public String getLegacyHandlerId() {
        return legacyHandlerId;
    }

    public void notifyAuthenticateComplete(final String handleId, final String[] result, Bundle serverResponse, final long delay) {
        // A null id or an id with no stored handler drops the result without notice. A delay under
        // 1 sends at once; otherwise sendMessageDelayed waits that many milliseconds.
        if (handleId != null) {
            Handler handler =
                    handlers.get(handleId);
            if (handler != null) {
                // what 1 maps to onAuthenticateComplete in AuthenticatorHandlerCallback.
                Message message = handler.obtainMessage(1, result);
                if (delay < 1L) {
                    message.sendToTarget();
                } else {
                    handler.sendMessageDelayed(message, delay);
                }
            }
        }
    }

    public void notifyDestroy(String handleId) {
        if (handleId != null) {
            // Only the handler map is cleared; controllers are removed by the listener or by
            // destroyAuthenticationInstance.
            handlers.remove(handleId);
        }
    }

    public void notifyFailed(final String handleId, final int code, final String reason, final long delay) {
        if (handleId != null) {
            Handler handler = handlers.get(handleId);
            if (handler != null) {
                // The code fills both arg1 and arg2; the receiving callback reads arg1 and takes
                // the reason from obj.
                Message message = handler.obtainMessage(2, code, code, reason);
                if (delay < 1L) {
                    message.sendToTarget();
                } else {
                    handler.sendMessageDelayed(message, delay);
                }
            }
        }
    }

    public void notifyRegisterComplete(final String handleId, final String registrationId, Bundle serverResponse, final long delay) {
        if (handleId != null) {
            Handler handler = handlers.get(handleId);
            if (handler != null) {
                // what 0 carries the registration id as obj for onRegisterComplete.
                Message message = handler.obtainMessage(0, registrationId);
                if (delay < 1L) {
                    message.sendToTarget();
                } else {
                    handler.sendMessageDelayed(message, delay);
                }
            }
        }
    }

    public void notifyTerminateComplete(long delay) {
        // terminateHandler must already have been set by terminateAuthenticatorInstance on the
        // handler path.
        Message message = terminateHandler.obtainMessage(0, null);
        if (delay < 1L) {
            message.sendToTarget();
        } else {
            terminateHandler.sendMessageDelayed(message, delay);
        }
    }

    public void notifyVerificationAttemptFailed(String handleId, Bundle response, final long delay) {
        if (handleId != null) {
            Handler handler =
                    handlers.get(handleId);
            if (handler != null) {
                // what 3 passes the response bundle on for onVerificationAttemptFailed.
                Message message = handler.obtainMessage(3, response);
                if (delay < 1L) {
                    message.sendToTarget();
                } else {
                    handler.sendMessageDelayed(message, delay);
                }
            }
        }
    }

    public CaptureListener onCreateCaptureListener() {
        // The listener looks callbacks up by the controller's instance id when each event arrives,
        // so events for a removed or evicted id are dropped.
        return new CaptureListener() {
            @Override
            public void onAuthenticateComplete(CaptureController controller, final String[] result, boolean terminate) {
                if (controller != null) {
                    ControllerCallbacks callbacks = controllers.get(controller.getInstanceId());
                    if (callbacks != null) {
                        callbacks.notifyAuthenticateComplete2(result);
                        // terminate true ends the instance: the entry is removed after the message
                        // is posted, so later events for that id are dropped.
                        if (terminate) {
                            controllers.remove(controller.getInstanceId());
                        }
                    }
                }
            }

            @Override
            public void onDestroyed(CaptureController controller) {
                if (controller != null) {
                    // The controller's own destroyed event only removes the entry, without calling
                    // destroy on it again.
                    controllers.remove(controller.getInstanceId());
                }
            }

            @Override
            public void onFailed(CaptureController controller, final int code, final String reason,
                                 boolean terminate) {
                Log.d("DAON", "Broker onFailed");
                if (controller != null) {
                    ControllerCallbacks callbacks = controllers.get(controller.getInstanceId());
                    if (callbacks != null) {
                        callbacks.notifyFailed2(code, reason);
                        if (terminate) {
                            controllers.remove(controller.getInstanceId());
                        }
                    }
                }
            }

            @Override
            public void onRegisterComplete(CaptureController controller, final String registrationId, boolean terminate) {
                Log.d("DAON", "Broker onRegisterComplete");
                if (controller != null) {
                    ControllerCallbacks callbacks = controllers.get(controller.getInstanceId());
                    if (callbacks != null) {
                        callbacks.notifyRegisterComplete2(registrationId);
                        if (terminate) {
                            controllers.remove(controller.getInstanceId());
                        }
                    }
                }
            }

            @Override
            public void onTerminateComplete(CaptureController controller, boolean terminate) {
                if (controller != null) {
                    ControllerCallbacks callbacks = controllers.get(controller.getInstanceId());
                    if (callbacks != null) {
                        callbacks.notifyTerminateComplete2();
                        if (terminate) {
                            controllers.remove(controller.getInstanceId());
                        }
                    }
                }
            }

            @Override
            public void onVerificationAttemptFailed(CaptureController controller,
                                                    Bundle response) {
                Log.d("DAON", "Broker onVerificationAttemptFailed");
                if (controller != null) {
                    ControllerCallbacks callbacks = controllers.get(controller.getInstanceId());
                    if (callbacks != null) {
                        // Verification failures never remove the entry, so the instance stays
                        // registered for further events.
                        callbacks.notifyVerificationAttemptFailed2(response);
                    }
                }
            }
        };
    }

    /**
     * Report a failed server authentication for the last stored instance.
     *
     * @param context        context
     * @param serverResponse server response
     */
    public void onServerAuthenticationFailed(Context context, @Nullable Bundle serverResponse) throws Exception {
        onServerAuthenticationFailed(context, getLegacyHandlerId(), serverResponse);
    }

    public void onServerAuthenticationFailed(Context context, String instanceId,
                                             @Nullable Bundle serverResponse) throws Exception {
        // Handler-based instances are signalled through EventBroadcaster. Any other id must belong to
        // an ADOS controller.
        if (handlers.containsKey(instanceId)) {
            // Handler instances are told through the "AdosUserAuthFailed" broadcast, with HandleId
            // added to the server response.
            EventBroadcaster.getInstance(context).send("AdosUserAuthFailed", bundleWithHandleId(instanceId, serverResponse));
        } else {
            // Throws RuntimeException if the id is unknown or its controller does not implement
            // CaptureCallback2.
            CaptureCallback2 protocol = getAdosController(instanceId);
            protocol.onServerAuthenticationFailed(bundleWithHandleId(instanceId, serverResponse));
        }
    }

    public void storeAuthenticatorCallback(String instanceId, Authenticator authenticator, Authenticator.AuthenticatorCallback callback) {
        // The Handler binds to the calling thread's Looper, so callbacks run on that thread, and a
        // thread without a Looper cannot make this call.
        Handler handler = new Handler(new
                AuthenticatorHandlerCallback(authenticator, callback));
        Log.d("sttt", "AB storeAuthenticatorCallback. Instance ID: " + instanceId);
        // Storing an existing id replaces its handler.
        handlers.put(instanceId, handler);
        // Remember the ID used to store the handler
        legacyHandlerId = instanceId;
    }

    public void storeControllerCallback(CaptureController controllerProtocol, Authenticator authenticator, Authenticator.AuthenticatorCallback callback) {
        // Installs the broker's listener so the controller's events reach the ControllerCallbacks
        // stored below under the same instance id.
        controllerProtocol.setListener(onCreateCaptureListener());
        ControllerCallbacks controllerCallbacks = new ControllerCallbacks(controllerProtocol, authenticator, callback);
        Log.d("sttt", "AB storeControllerCallback. Instance ID: " + controllerProtocol.getInstanceId());
        controllers.put(controllerProtocol.getInstanceId(), controllerCallbacks);
        // Remember the ID used to store the controller
        legacyHandlerId = controllerProtocol.getInstanceId();
    }

    /**
     * Force completion of the authentication for an instance.
     *
     * @param context    Context
     * @param instanceId Instance id of the authenticator
     * @param success    If authentication was successful
     * @param response   Server response
     * @param callback   Callback
     */
    public void terminateAuthenticatorInstance(Context context, String instanceId, boolean success,
                                               @Nullable Bundle response, Authenticator.TerminateCallback callback) {
        if (handlers.containsKey(instanceId)) {
            // Replaces any earlier terminateHandler; the UI side is told to finish through the
            // "TerminateUI" broadcast, and notifyTerminateComplete later posts to this handler.
            terminateHandler = new Handler(new TerminateHandlerCallback(callback));
            EventBroadcaster.getInstance(context).send("TerminateUI", bundleWithAuthResult(instanceId, success, response));
        } else {
            //Simply tell the controller to terminate
            CaptureCallback2 protocol = getAdosController(instanceId);
            ControllerCallbacks controllerCallback = controllers.get(instanceId);
            // The terminate callback is attached before terminateOnServerResponse, so the
            // controller's onTerminateComplete finds it set; the entry exists because
            // getAdosController just succeeded.
            controllerCallback.setTerminateCallback(callback);
            protocol.terminateOnServerResponse(bundleWithAuthResult(instanceId, success, response));
        }
    }

    /**
     * Force completion of the authentication for the last stored instance.
     *
     * @param context  Context
     * @param success  If authentication was successful
     * @param response Server response
     * @param callback Callback
     */
    public void terminateAuthenticatorInstance(Context context, boolean success, @Nullable Bundle response,
                                               Authenticator.TerminateCallback callback) {
        // Uses the last stored instance id; with nothing stored, that null id reaches
        // getAdosController and throws.
        terminateAuthenticatorInstance(context, getLegacyHandlerId(), success, response, callback);
    }

    /**
     * Turns a Message's what code into the matching AuthenticatorCallback method, passing the
     * stored authenticator; other codes return false so the Handler treats the message as
     * unhandled.
     */
    public class AuthenticatorHandlerCallback implements Handler.Callback {

        public Authenticator authenticator;
        public Authenticator.AuthenticatorCallback callback;

        public AuthenticatorHandlerCallback(Authenticator authenticator, Authenticator.AuthenticatorCallback callback) {
            super();
            this.authenticator = authenticator;
            this.callback = callback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            boolean ret = false;

            switch (msg.what) {
                case 0: {
                    callback.onRegisterComplete(authenticator, (String) msg.obj);
                    ret = true;
                    break;
                }

                case 1: {
                    callback.onAuthenticateComplete(authenticator, (String[]) msg.obj);
                    ret = true;
                    break;
                }

                case 2: {
                    // arg1 holds the error code and obj the reason text, as posted by notifyFailed
                    // and notifyFailed2.
                    callback.onFailed(authenticator, msg.arg1, (String) msg.obj);
                    ret = true;
                    break;
                }

                case 3: {
                    callback.onVerificationAttemptFailed(authenticator, (Bundle) msg.obj);
                    ret = true;
                    break;
                }
            }
            return ret;
        }
    }


    /**
     * Pairs a capture controller with a Handler built from the app's callback, so listener events
     * are posted there; the terminate handler is added later by setTerminateCallback.
     */
    public class ControllerCallbacks {

        public final Handler handler;
        public final CaptureController protocol;
        public Handler terminateHandler;

        public ControllerCallbacks(CaptureController protocol, Authenticator authenticator, Authenticator.AuthenticatorCallback callback) {
            super();
            this.protocol = protocol;
            // Created on the constructing thread, whose Looper then runs these callbacks.
            this.handler = new Handler(new AuthenticatorHandlerCallback(authenticator, callback));
        }

        private void postMessage(final Message message, final Handler handler) {
            postMessageOptionalDelay(message, handler, true);
        }

        private void postMessageOptionalDelay(final Message message, final Handler handler, boolean applyDelay) {
            // The delay is read from the controller at send time, in milliseconds; a value under
            // 1, or applyDelay false, sends at once. Example: 500 posts half a second later.
            int delay = protocol.getTerminationDelay();
            if (delay < 1 || !applyDelay) {
                message.sendToTarget();
            } else {
                handler.sendMessageDelayed(message, delay);
            }
        }

        public CaptureController getProtocol() {
            return protocol;
        }

        public void notifyFailed2(final int code, final String reason) {
            final Message message = handler.obtainMessage(2, code, code, reason);
            postMessage(message, handler);
        }

        public void notifyVerificationAttemptFailed2(Bundle response) {
            Log.d("DAON", "Broker calling back onVerificationAttemptFailed");
            final Message message = handler.obtainMessage(3, response);
            // Passing false makes verification failures always go out at once, whatever the
            // termination delay.
            postMessageOptionalDelay(message, handler, false);
        }

        public void setTerminateCallback(Authenticator.TerminateCallback callback) {
            terminateHandler = new Handler(new TerminateHandlerCallback(callback));
        }

        public void notifyRegisterComplete2(final String registrationUri) {
            Log.d("DAON", "Broker calling back onRegisterComplete");
            final Message message = handler.obtainMessage(0, registrationUri);
            postMessage(message, handler);
        }

        public void notifyAuthenticateComplete2(final String[] actualData) {
            final Message message = handler.obtainMessage(1, actualData);
            postMessage(message, handler);
        }

        public void notifyTerminateComplete2() {
            // Without a prior setTerminateCallback, the completion is dropped.
            if (terminateHandler != null) {
                final Message message = terminateHandler.obtainMessage(0, null);
                postMessage(message, terminateHandler);
            }
        }
    }

    /**
     * Runs the stored TerminateCallback for what 0, the only code the terminate paths post.
     */
    public class TerminateHandlerCallback implements Handler.Callback {

        public Authenticator.TerminateCallback terminateCallback;

        public TerminateHandlerCallback(Authenticator.TerminateCallback terminateCallback) {
            super();
            this.terminateCallback = terminateCallback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            boolean ret = false;

            switch (msg.what) {
                case 0: {
                    terminateCallback.onTerminateComplete();
                    ret = true;
                    break;
                }
            }
            return ret;
        }
    }
}
