package co.quanenix.mobile.push.sdk.events;

import android.content.Context;

import co.dortatix.mobile.push.sdk.api.OperationCallback;
import co.dortatix.mobile.push.sdk.api.RequestResult;
import co.dortatix.sdk.core.DirectExecutor;
import co.dortatix.sdk.core.Logger;
import co.quanenix.mobile.sdk.core.api.event.CallbackEventSender;
import co.quanenix.mobile.sdk.core.api.event.Event2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Sends an event now and tells the caller's callback the result. An event that can't be sent is
 * stored, and the callback hears of it when a later send of the stored events succeeds.
 */
public class EventsClientImpl implements CallbackEventSender {

    private static final Executor SENDER = Executors.newSingleThreadExecutor();
    private static final Map<String, Runnable> PENDING = new HashMap<>();

    private final Executor callbackExecutor;

    public EventsClientImpl(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    public EventsClientImpl(boolean shouldInvokeCallbackSynchronously) {
        this(shouldInvokeCallbackSynchronously ? new DirectExecutor() : Executors.newSingleThreadExecutor());
    }

    /** The stored event of this request went to the server: its caller is told. */
    static void completeRequest(String requestId) {
        Runnable callback;
        synchronized (PENDING) {
            callback = PENDING.remove(requestId);
        }
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void sendEvent(final Context context, final Event2 event, final OperationCallback<Event2> callback) {
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                RequestResult result;
                try {
                    result = EventManager.sendEvent(context, event);
                } catch (Exception e) {
                    result = new RequestResult(false, null, e);
                }
                final RequestResult sent = result;
                if (sent.isSuccess()) {
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(event, sent);
                        }
                    });
                    return;
                }
                final String requestId = UUID.randomUUID().toString();
                synchronized (PENDING) {
                    PENDING.put(requestId, new Runnable() {
                        @Override
                        public void run() {
                            callbackExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(event, new RequestResult(true, null, null));
                                }
                            });
                        }
                    });
                }
                try {
                    new EventStorage(context).store(event, requestId);
                } catch (IOException e) {
                    Logger.e("EventsClient", "Failed to store event " + event, e, "Evt");
                }
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(event, sent);
                    }
                });
            }
        });
    }
}
