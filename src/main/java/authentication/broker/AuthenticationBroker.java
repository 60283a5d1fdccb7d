/*
 * Routes the outcome of authentication and registration captures back to application callbacks,
 * keeping two bounded maps keyed by instance ID. In one path, external code stores a callback
 * under an ID and later calls the notify methods with that ID. In the other path, a
 * CaptureController is stored with a listener from onCreateCaptureControllerListener, and its
 * events reach a ControllerEntry. Both paths turn each event into an Android Message whose what
 * code (0 register, 1 authenticate, 2 failure, 3 failed attempt) CallbackMessageHandler maps to a
 * callback method, so callbacks run on the Looper thread where they were stored. The most recently
 * stored ID is kept so the overloads without an ID can act on it.
 */
package authentication.broker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Map;

import com.qualevik.sdk.authenticator.Authenticator;
import app.capture.controller.AuthResult;
import app.capture.controller.CaptureCallback2;
import app.capture.controller.CaptureController;
import app.capture.controller.CaptureListener;
import app.capture.controller.AttemptLimitedCaptureController;
import app.auth.ui.EventBroadcaster;

public class AuthenticationBroker {
    /**
     * Single shared broker; the constructor is private, so every caller sees the same maps and the
     * same legacy ID.
     */
    private static final AuthenticationBroker instance =
            new AuthenticationBroker();

    /**
     * Handler ID to Handler for callbacks stored through storeAuthenticatorCallback. It holds at
     * most 20 entries, and the least recently used one is dropped when a 21st is added.
     */
    private Map<String, Handler> callbackHandlers = createLruMap(20);
    /**
     * One broker-wide terminate handler for the handler-ID path. Each
     * terminateAuthenticatorInstance call on that path replaces it, and notifyTerminateComplete
     * posts to it.
     */
    private Handler terminateHandler;
    /**
     * Instance ID to ControllerEntry for controllers stored through storeControllerCallback,
     * bounded to 20 entries like callbackHandlers.
     */
    private Map<String, ControllerEntry> controllers = createLruMap(20);
    /**
     * ID from the latest store call of either kind, used by the overloads that take no ID.
     */
    private String legacyHandlerId;

    private AuthenticationBroker() {

    }

    public static AuthenticationBroker getInstance() {
        return instance;
    }

    /**
     * An ID found among the callback handlers is only unregistered. The controller map is checked
     * only when the ID is not there; in that case the controller is destroyed and its entry
     * removed.
     */
    public void destroyAuthenticationInstance(String instanceId) {
        if (callbackHandlers.get(instanceId) != null) {
            callbackHandlers.remove(instanceId);
        } else {
            ControllerEntry entry = controllers.get(instanceId);
            if (entry != null) {
                CaptureController controller = entry.getController();
                if (controller != null) {
                    try {
                        controller.destroy();
                    } catch (Exception e) {
                        // A failing destroy is logged with the controller's details and does not
                        // stop the entry from being removed below.
                        Log.e("AUTHKIT",
                                "Failed to destroy controller of class: " +
                                        controller.getClass().getName() +
                               " with authenticator ID: " +
                                        controller.getAuthenticatorId() +
                               ", instance ID: " +
                                        controller.getInstanceId() +
                               ", isRegistration: " +
                                        controller.isRegistration() +
                               ", auth mode: " +
                                        controller.getAuthenticationMode(),
                                e);
                    }
                }

                controllers.remove(instanceId);
            }
        }
    }

    /**
     * Returns null both for an unknown ID and for an entry holding no controller. The lookup
     * counts as a use, so it moves the entry to the newest position of the LRU order.
     */
    public CaptureController getActiveController(String instanceId) {
        ControllerEntry handler = controllers.get(instanceId);
        return handler != null ? handler.getController() : null;
    }

    public String getLegacyHandlerId() {
        return legacyHandlerId;
    }

    /**
     * Posts code 1 with the result values to the handler stored for the ID. A null or unknown ID
     * is ignored, and the bundle is not used.
     */
    public void notifyAuthenticateComplete(String handlerId, String[] values,
            Bundle bundle, long callbackDelay) {
        if (handlerId != null) {
                Handler callback = callbackHandlers.get(handlerId);
                if (callback != null) {
                    final Message msg = callback.obtainMessage(1, values);
                    // A delay of zero or less sends at once; otherwise the message is delivered
                    // after that many milliseconds.
                    if (callbackDelay < 1) {
                        msg.sendToTarget();
                    } else {
                        callback.sendMessageDelayed(msg, callbackDelay);
                    }
                }
        }
    }

    /**
     * Removing the handler does not cancel messages already queued on it, so a delayed result sent
     * earlier is still delivered.
     */
    public void notifyDestroy(String handlerId) {
        if (handlerId != null) {
            callbackHandlers.remove(handlerId);
        }
    }

    public void notifyFailed(String handlerId,
            int failureReason, String message, long callbackDelay) {
        if (handlerId != null) {
            Handler callback = callbackHandlers.get(handlerId);
            if (callback != null) {
                // The failure reason goes into both arg1 and arg2; CallbackMessageHandler reads
                // only arg1.
                final Message msg = callback.obtainMessage(2,
                        failureReason, failureReason, message);
                if (callbackDelay < 1) {
                    msg.sendToTarget();
                } else {
                    callback.sendMessageDelayed(msg, callbackDelay);
                }
            }
        }
    }

    /**
     * Works like notifyAuthenticateComplete, but with code 0 and a single string result.
     */
    public void notifyRegisterComplete(String handlerId, String s,
            Bundle bundle, long callbackDelay) {
        if (handlerId != null) {
                Handler callback = callbackHandlers.get(handlerId);
                if (callback != null) {
                    final Message msg = callback.obtainMessage(0, s);
                    if (callbackDelay < 1) {
                        msg.sendToTarget();
                    } else {
                        callback.sendMessageDelayed(msg, callbackDelay);
                    }
                }
        }
    }

    /**
     * Fires the listener given to the last handler-ID terminateAuthenticatorInstance call, and
     * relies on that call having created terminateHandler.
     */
    public void notifyTerminateComplete(long callbackDelay) {

        final Message msg = terminateHandler.obtainMessage(0, null);
        if (callbackDelay < 1) {
            msg.sendToTarget();
        } else {
            terminateHandler.sendMessageDelayed(msg, callbackDelay);
        }
    }

    /**
     * Code 3 carries the bundle; unlike the controller path, this path honours callbackDelay for
     * failed attempts.
     */
    public void notifyVerificationAttemptFailed(String handlerId, Bundle data,
            long callbackDelay) {
        if (handlerId != null) {
            Handler callback = callbackHandlers.get(handlerId);
            if (callback != null) {
                final Message msg = callback.obtainMessage(3, data);
                if (callbackDelay < 1) {
                    msg.sendToTarget();
                } else {
                    callback.sendMessageDelayed(msg, callbackDelay);
                }
            }
        }
    }

    /**
     * Each listener method looks up the entry by the controller's instance ID, and does nothing
     * for a null controller or for an ID no longer stored.
     */
    protected CaptureListener onCreateCaptureControllerListener() {
        return new CaptureListener() {
            @Override
            public void onAuthenticateComplete(CaptureController controller,
                    String[] values, boolean recycle) {
                if (controller != null) {
                    ControllerEntry handler =
                            controllers.get(controller.getInstanceId());
                    if (handler != null) {
                        handler.notifyAuthenticateComplete2(values);
                        // The message is already queued, so removing the entry when recycle is set
                        // does not stop its delivery.
                        if (recycle) {
                            controllers.remove(controller.getInstanceId());
                        }
                    }
                }
            }

            @Override
            public void onDestroyed(CaptureController controller) {
                if (controller != null) {
                    controllers.remove(controller.getInstanceId());
                }
            }

            @Override
            public void onFailed(CaptureController controller,
                    int failureReason, String message, boolean recycle) {
                Log.d("AUTHKIT", "Broker onFailed");
                if (controller != null) {
                    ControllerEntry handler =
                            controllers.get(controller.getInstanceId());
                    if (handler != null) {
                        handler.notifyAuthenticateFailed(
                                failureReason, message);
                        if (recycle) {
                            controllers.remove(controller.getInstanceId());
                        }
                    }
                }
            }

            @Override
            public void onRegisterComplete(CaptureController controller,
                    String s, boolean recycle) {
                Log.d("AUTHKIT", "Broker onRegisterComplete");
                if (controller != null) {
                    ControllerEntry handler =
                            controllers.get(controller.getInstanceId());
                    if (handler != null) {
                        handler.notifyRegisterComplete2(s);
                        if (recycle) {
                            controllers.remove(controller.getInstanceId());
                        }
                    }
                }
            }

            @Override
            public void onTerminateComplete(CaptureController controller,
                    boolean recycle) {
                if (controller != null) {
                    ControllerEntry handler =
                            controllers.get(controller.getInstanceId());
                    if (handler != null) {
                        // Reaches the application only if setTerminateListener was called on this
                        // entry, which terminateAuthenticatorInstance does for server controllers.
                        handler.sendTerminateMessage();
                        if (recycle) {
                            controllers.remove(controller.getInstanceId());
                        }
                    }
                }
            }

            @Override
            public void onVerificationAttemptFailed(
                    CaptureController controller, Bundle data) {
                Log.d("AUTHKIT", "Broker onVerificationAttemptFailed");
                if (controller != null) {
                    ControllerEntry handler =
                            controllers.get(controller.getInstanceId());
                    if (handler != null) {
                        // A failed attempt never removes the entry, whatever the controller
                        // reports.
                        handler.notifyVerificationAttemptFailed2(data);
                    }
                }
            }

        };
    }

    /**
     * Applies to the instance named by legacyHandlerId and can throw in the same cases as the
     * overload that takes an ID.
     */
    public void onServerAuthenticationFailed(final Context ctx,
            final Bundle data) throws Exception {
        onServerAuthenticationFailed(ctx, getLegacyHandlerId(), data);
    }

    /**
     * The Handler binds to the Looper of the calling thread, so this must run on a thread that has
     * one, and the callbacks will later run there. Storing under an existing ID replaces the old
     * handler.
     */
    public void storeAuthenticatorCallback(final String handlerId,
            final Authenticator authenticator,
            final Authenticator.AuthenticatorCallback callback) {
        final Handler handler = new Handler(new CallbackMessageHandler(
                authenticator, callback));
        Log.d("AUTHKIT", "AB storeAuthenticatorCallback. Instance ID: " +
                handlerId);
        callbackHandlers.put(handlerId, handler);
        legacyHandlerId = handlerId;
    }

    public void storeControllerCallback(final CaptureController controller,
            final Authenticator authenticator,
            final Authenticator.AuthenticatorCallback callback) {
        // Each controller gets a fresh listener, and all of these listeners share this broker's
        // maps.
        controller.setListener(onCreateCaptureControllerListener());
        final ControllerEntry entry = new ControllerEntry(controller,
                authenticator, callback);
        Log.d("AUTHKIT", "AB storeControllerCallback. Instance ID: " +
                controller.getInstanceId());
        // Replaces any entry already stored for the same instance ID.
        controllers.put(controller.getInstanceId(), entry);
        legacyHandlerId = controller.getInstanceId();
    }

    public void terminateAuthenticatorInstance(final Context ctx,
            final boolean successful, final Bundle data,
            final Authenticator.TerminateCallback listener) {
        Log.d("AUTHKIT", "AuthenticationBroker terminateAuthenticatorInstance");
        terminateAuthenticatorInstance(ctx, getLegacyHandlerId(),
                successful, data, listener);
    }

    /**
     * Turns the message codes posted by the broker and by ControllerEntry into calls on the stored
     * result listener, passing the stored Authenticator as the first argument.
     */
    class CallbackMessageHandler implements Handler.Callback {
        Authenticator callbacks;
        Authenticator.AuthenticatorCallback resultListener;

        public CallbackMessageHandler(Authenticator callbacks,
                Authenticator.AuthenticatorCallback resultListener) {
            this.callbacks = callbacks;
            this.resultListener = resultListener;
        }

        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            switch (msg.what) {
                case 0:
                    // succeeded registration
                    resultListener.onRegisterComplete(callbacks,
                            (String)msg.obj);
                    handled = true;
                    break;

                case 1:
                    // succeeded authentication
                    resultListener.onAuthenticateComplete(
                            callbacks,
                            (String[])msg.obj);
                    handled = true;
                    break;

                case 2:
                    // failed authentication
                    resultListener.onFailed(callbacks,
                            msg.arg1, (String)msg.obj);
                    handled = true;
                    break;

                case 3:
                    // failed authentication attempt
                    resultListener.onVerificationAttemptFailed(callbacks,
                            (Bundle) msg.obj);
                    handled = true;
                    break;
            }
            // An unknown code returns false, which leaves the message to the Handler's own
            // handleMessage.
            return handled;
        }

    }

    /**
     * Calls the terminate listener for code 0, the only code ever sent to a terminate handler.
     */
    class TerminateMessageHandler implements Handler.Callback {
        Authenticator.TerminateCallback terminateListener;

        public TerminateMessageHandler(
                Authenticator.TerminateCallback terminateListener) {
            this.terminateListener = terminateListener;
        }

        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            switch (msg.what) {
                case 0:
                    // termination complete
                    terminateListener.onTerminateComplete();
                    handled = true;
            }
            return handled;
        }

    }

    /**
     * Ties one controller to a Handler for its result callbacks and, once termination is
     * requested, to a Handler for its terminate listener.
     */
    class ControllerEntry {
        private final CaptureController controller;
        private final Handler callbackHandler;
        private Handler terminateHandler;

        public ControllerEntry(CaptureController controller,
                Authenticator callback,
                Authenticator.AuthenticatorCallback callbacks) {
            this.controller = controller;
            // Created on the thread that calls storeControllerCallback, which therefore must have
            // a Looper.
            this.callbackHandler = new Handler(
                    new CallbackMessageHandler(callback, callbacks));
        }

        /**
         * Replaces any earlier terminate listener for this entry.
         */
        void setTerminateListener(
                Authenticator.TerminateCallback terminateListener) {
            terminateHandler = new Handler(
                    new TerminateMessageHandler(terminateListener));
        }

        void sendTerminateMessage() {
            if (terminateHandler != null) {
                Message msg = terminateHandler.obtainMessage(0, null);
                postMessage(msg, terminateHandler);
            }
        }

        public CaptureController getController() {
            return controller;
        }

        void notifyVerificationAttemptFailed2(Bundle data) {
            Log.d("AUTHKIT", "Broker calling back onVerificationAttemptFailed");
            final Message msg =
                    callbackHandler.obtainMessage(3, data);
            // Always sent at once, ignoring the controller's termination delay.
            dispatchMessage(msg, callbackHandler, false);
        }

        void notifyRegisterComplete2(String value) {
            Log.d("AUTHKIT", "Broker calling back onRegisterComplete");
            final Message msg = callbackHandler.obtainMessage(0, value);
            postMessage(msg, callbackHandler);
        }

        void notifyAuthenticateComplete2(String[] values) {
            final Message msg = callbackHandler.obtainMessage(1, values);
            postMessage(msg, callbackHandler);
        }

        void notifyAuthenticateFailed(int failureReason, String message) {
            final Message msg = callbackHandler.obtainMessage(2,
                    failureReason, failureReason, message);
            postMessage(msg, callbackHandler);
        }

        private void postMessage(Message msg, Handler callbackHandler) {
            dispatchMessage(msg, callbackHandler, true);
        }

        private void dispatchMessage(Message msg, Handler callbackHandler,
                boolean applyDelay) {
            // For example, a termination delay of 0 or a negative value sends the message now,
            // while 2000 delays a posted message by two seconds.
            long delay = controller.getTerminationDelay();
            if (delay < 1 || !applyDelay) {
                // Send message immediately
                msg.sendToTarget();
            } else {
                callbackHandler.sendMessageDelayed(msg, delay);
            }
        }

    }

    /**
     * The initial capacity is maxSize*10/7 in integer arithmetic, which gives 28 for 20, sized
     * against the 0.7 load factor. Access order is on, so reads refresh an entry.
     */
    private <K, V> Map<K, V> createLruMap(int maxSize) {
        return new LruMap(this, maxSize * 10 / 7,
                (float) 0.7, true, maxSize);
    }

    /**
     * The success flag and handle ID go in first, and the caller's bundle is copied over them, so
     * a key of the same name in bundle wins. For example, successful true with a bundle holding
     * AuthSuccess false gives false.
     */
    private Bundle buildTerminateBundle(String handleId,
            boolean successful, Bundle bundle) {
        Bundle data = new Bundle();
        data.putBoolean("AuthSuccess", successful);
        data.putString("HandleId", handleId);
        if (bundle != null) {
            data.putAll(bundle);
        }
        return data;
    }

    /**
     * Handler-ID instances get an event broadcast with the handle ID added. Otherwise the instance
     * must be a stored CaptureCallback2 controller, or a RuntimeException is thrown.
     */
    public void onServerAuthenticationFailed(final Context ctx,
            final String handleId, final Bundle data) throws Exception {

        if (callbackHandlers.containsKey(handleId)) {
            EventBroadcaster.getInstance(ctx).send("AdosUserAuthFailed",
                    addHandleId(handleId, data));
        } else {
            requireServerController(handleId)
                    .onServerAuthenticationFailed(addHandleId(handleId, data));
        }
    }

    /**
     * Chooses by where the ID is stored. Handler-ID instances are told through a TerminateUI
     * broadcast and answer later via notifyTerminateComplete. Server controllers get the terminate
     * bundle and answer through the listener's onTerminateComplete. Other controllers and unknown
     * IDs have the listener called at once on this thread.
     */
    public void terminateAuthenticatorInstance(final Context ctx,
            final String handleId, final boolean successful, final Bundle data,
            final Authenticator.TerminateCallback listener) {

        if (callbackHandlers.containsKey(handleId)) {
            // Stored broker-wide, so a second termination before the first completes replaces the
            // earlier listener.
            terminateHandler =
                    new Handler(new TerminateMessageHandler(listener));
            Bundle d = buildTerminateBundle(handleId, successful, data);
            EventBroadcaster.getInstance(ctx).send("TerminateUI", d);
        } else if (controllers.containsKey(handleId)) {
            if (isServerController(handleId)) {
                CaptureCallback2 controller = requireServerController(handleId);
                // Set before asking the controller to terminate, so that its onTerminateComplete
                // finds a listener to post to.
                controllers.get(handleId).setTerminateListener(listener);
                Bundle d = buildTerminateBundle(handleId, successful, data);
                controller.terminateOnServerResponse(d);
            } else if (!successful) {
                // If the handle Id has an active controller which does not
                // respond to server callback, a termination failure is
                // posted back to the application; on success only the
                // terminate listener is called.
                 requireCaptureController(handleId)
                    .getCaptureCompleteListener()
                         .onCaptureComplete(new AuthResult("TerminateFailure"));
                // Reached only when the controller is an AttemptLimitedCaptureController, since
                // requireCaptureController throws otherwise; the listener then runs synchronously
                // after the failure result is delivered.
                listener.onTerminateComplete();
            } else {
                listener.onTerminateComplete();
            }
        } else {
            // An ID in neither map, for example one already destroyed or evicted from an LRU map,
            // still completes termination.
            Log.d("AUTHKIT", "instanceId already removed calling " +
                    "onTerminateComplete");
            listener.onTerminateComplete();
        }
    }

    /**
     * Writes into the caller's bundle when one is given, so the caller sees the added HandleId; a
     * null bundle yields a new one.
     */
    private Bundle addHandleId(final String handleId, Bundle data) {
        if (data == null) {
            data = new Bundle();
        }
        data.putString("HandleId", handleId);
        return data;
    }

    /**
     * Throws for an unknown ID or a null controller rather than returning false; a false result
     * means only that the controller is not a CaptureCallback2.
     */
    private boolean isServerController(String id) {
        ControllerEntry handler = controllers.get(id);
        if (handler == null) {
            throw new RuntimeException(
                    "Controller with instancedId: " + id + " not found.");
        }
        final CaptureController captureController =
                handler.getController();
        if (captureController == null) {
            throw new RuntimeException(
                    "Controller with instancedId: " + id + " is null.");
        }
        if (!(captureController instanceof CaptureCallback2)) {
            return false;
        }
        return true;
    }

    /**
     * Throws RuntimeException for an unknown ID, a null controller, or a controller that is not a
     * CaptureCallback2. The get also refreshes the entry's LRU position.
     */
    private CaptureCallback2 requireServerController(String handleId) {
        ControllerEntry handler = controllers.get(handleId);
        if (handler == null) {
            throw new RuntimeException(
                    "Controller with instancedId: " + handleId + " not found.");
        }
        final CaptureController captureController =
                handler.getController();
        if (captureController == null) {
            throw new RuntimeException(
                    "Controller with instancedId: " + handleId + " is null.");
        }
        if (!(captureController instanceof CaptureCallback2)) {
            throw new RuntimeException(
                    "Controller with instancedId: " +
                            handleId + " must implement " +
                           "AdosCaptureControllerProtocol.");
        }
        return (CaptureCallback2)captureController;
    }

    /**
     * Same checks as requireServerController, but the controller must be a
     * AttemptLimitedCaptureController.
     */
    private AttemptLimitedCaptureController requireCaptureController(
            String handleId) {
        ControllerEntry handler = controllers.get(handleId);
        if (handler == null) {
            throw new RuntimeException(
                    "Controller with instancedId: " + handleId + " not found.");
        }
        final CaptureController captureController = handler.getController();
        if (captureController == null) {
            throw new RuntimeException(
                    "Controller with instancedId: " + handleId + " is null.");
        }
        if (!(captureController instanceof AttemptLimitedCaptureController)) {
            throw new RuntimeException(
                    "Controller with instancedId: " +
                            handleId + " must implement " +
                            "AdosCaptureControllerProtocol.");
        }
        return (AttemptLimitedCaptureController)captureController;
    }

}
