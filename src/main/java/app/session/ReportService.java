/*
 * Sends event batches or event-id requests through a RequestFactory transport and receives replies
 * on a ResultReceiver bound to its own HandlerThread looper. The constructor starts LooperThread,
 * which later calls onLooperReady to create the receiver, or onLooperError on timeout or a null
 * looper. Until the receiver exists, isReady is false and built requests carry a null receiver.
 * Each request key has at most one pending ResultCallback: registerCallback claims its slot in
 * pendingCallbacks, and either dispatchRequest's error path or ResultHandler empties it. onResult
 * swaps the transport and sets useRpc and the additional report URL from config, and onDestroy
 * quits the thread and drops all pending callbacks.
 */
package app.session;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import glassbox.sdk.SessionCallbackHolder;
import agent.config.ConfigLoader;
import agent.config.Listeners;
import app.config.Config;
import app.config.Policy;
import app.device.util.UrlUtils;
import app.event.info.EventImpl;
import app.event.info.ParcelableEvent;
import app.event.info.SendableEvent;
import brinoria.g51743671.se3c65e91.exception.TaskScheduleException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import latch.TaskScheduler;
import brinoria.g51743671.se3c65e91.reflection.ThrowingFunction;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

/**
 * Sends event data to the service host through a request transport,
 * tracks pending request callbacks and updates session tokens from the returned results.
 */
public class ReportService implements ServiceContract, ServiceContract.LooperListener, Listeners.ActivityEventListener2, Policy {
    public static final Logger LOG = LoggerFactory.getLogger(ReportService.class);
    public final Context context;
    public final ConfigSource sessionCallback;
    /**
     * One slot per request key, where null means free; the keys 0, 1 and 5 used here must be below
     * EVENT_NAMES.length.
     */
    public final AtomicReferenceArray<ResultCallback> pendingCallbacks;
    public final ViewStackManager sessionInfo;
    public final ConfigLoader configStore;
    public final SessionCallbackHolder failureListener;
    public final Action breachHandler;
    public final ServiceConfig provider;
    /**
     * Replaced in onResult, so requests sent after a config result go through a freshly created
     * provider.
     */
    public RequestFactory transport;
    /**
     * Chooses key 0, with the events parcelled into the request, or key 5, with the events left in
     * ServiceRequest.lastEvents.
     */
    public boolean useRpc = true;
    /**
     * Null until onLooperReady runs on the handler thread, and set back to null by onDestroy.
     */
    public ResultReceiver receiver;
    public LooperThread handlerThread;
    public ThrowingFunction<String, Void> clseCallback;


    /**
     * The transport exists as soon as the constructor returns, but the receiver is set
     * asynchronously on the looper thread, so requests built straight away carry a null receiver.
     */
    public ReportService(final Context context,
                         final ConfigSource callback,
                         ServiceConfig transportProvider,
                         final ConfigLoader configStore,
                         final ViewStackManager sessionInfo,
                         final TaskScheduler scheduler,
                         final SessionCallbackHolder sessionCallback,
                         final Action breachHandler) {
        this.context = context;
        this.sessionCallback = callback;
        this.pendingCallbacks = new AtomicReferenceArray<>(EVENT_NAMES.length);
        this.provider = transportProvider;
        this.transport = transportProvider.createProvider();
        this.configStore = configStore;
        this.sessionInfo = sessionInfo;
        this.failureListener = sessionCallback;
        this.breachHandler = breachHandler;
        handlerThread = new LooperThread(scheduler);
        handlerThread.startWithListener(this);
    }


    @Override
    public void onReset() {
        //do nothing
    }

    @Override
    public void onEvent(ServiceRegistry requestEvent) {
        // do nothing
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.POLICY_VALUES;
    }

    /**
     * Each request carries its key under "Request", which ResultHandler reads back to find the
     * pending slot. It also carries the receiver, and sessionCallback cast to Parcelable, so the
     * ConfigSource passed in must be Parcelable or this throws ClassCastException.
     */
    public final RequestBuilder<?> newRequestBuilder(int key) {
        RequestBuilder<?> builder = transport.createBuilder(context);
        builder.putInt("Request", key);
        builder.putParcelable("receiver", receiver);
        builder.putParcelable("agentMetadata", (Parcelable) sessionCallback);
        return builder;
    }

    /**
     * When the "_cls_cfgver" token differs from the current screen name, the token is removed from
     * the map and a config fetch starts. Removing it here keeps it out of the appendTokens call
     * that follows in ResultHandler. For example, {"_cls_cfgver":"7"} with screen name "3"
     * triggers a fetch, while "0" or "" leaves the map as it is.
     */
    public final void handleConfigVersion(Map<String, String> tokens) {
        if (isNewSession(tokens.get("_cls_cfgver"))) {
            tokens.remove("_cls_cfgver");
            configStore.getConfigFetcher().fetch();
        }
    }

    @Override
    public void onDestroy() {
        if (handlerThread != null) {
            handlerThread.quit();
        }
        // The slots are emptied without notifying their callbacks, so those callbacks never get
        // onResult or onError, and registerCallback can claim the slots again.
        for (int i = 0; i < pendingCallbacks.length(); i++) {
            pendingCallbacks.set(i, null);
        }
        receiver = null;
    }

    /**
     * Uses the event itself if it is already Parcelable and wraps an EventImpl in ParcelableEvent;
     * any other type gives null.
     */
    public static Parcelable toParcelable(SendableEvent event) {
        return event instanceof Parcelable ? (Parcelable) event
                : event instanceof EventImpl ? new ParcelableEvent((EventImpl) event) : null;
    }

    /**
     * Events that convert to null are logged and skipped, so the list can be shorter than the
     * input; the order is kept.
     */
    public static ArrayList<Parcelable> toParcelableList(List<? extends SendableEvent> events) {
        ArrayList<Parcelable> parcelables = new ArrayList<>(events.size());
        for (SendableEvent event : events) {
            Parcelable parcelable = toParcelable(event);
            if (parcelable != null) {
                parcelables.add(parcelable);
                continue;
            }
            LOG.log('e', "Converting Data from Model returned NULL!!");
        }
        return parcelables;
    }

    /**
     * Worked through: with state 1 and useRpc, or with an invalid reportUrl, it returns and the
     * URL stays unchanged. With state 1, no useRpc and a valid reportUrl, that URL is set, joined
     * with cuid as a path when present. With state 1 and no "reportUrl" it falls through and
     * clears the URL. With any other state, the URL is cleared only when
     * disableAdditionalReportUrl is true.
     */
    @Override
    public void onResult(Config config) {
        transport = provider.createProvider();
        // Forced true when the provider runs in another process, whatever the config says.
        useRpc = config.getValue("useRpc", true) || provider.isOtherProcess();
        String url;
        if (config.getState() == 1) {
            if (useRpc) {
                LOG.log('w', "additional host reporting is not permitted when useRpc is set to true");
                return;
            }
            Config exec = config.getConfig("additionalReportUrl");
            if (exec.hasKey("reportUrl")) {
                url = (String) exec.get("reportUrl");
                if (!UrlUtils.isValidUrl(url)) {
                    LOG.log('w', "Received invalid url %s for additionalReportUrl config. ignoring...", url);
                    return;
                }
                String cuid = (String) exec.get("cuid");
                if (cuid != null) {
                    url = UrlUtils.joinPath(url, cuid);
                }
                sessionCallback.setUrl(url);
                return;
            }
        } else if (!config.getValue("disableAdditionalReportUrl", false)) {
            return;
        }
        sessionCallback.setUrl(null);
    }

    @Override
    public void dispatchEventList(final List<? extends SendableEvent> data, final ResultCallback callback) {
        // useRpc only becomes false after onResult finds provider.isOtherProcess() false, so key 5
        // is used only in that case.
        int key = useRpc ? 0 : 5;
        // The slot is claimed before anything is built, so a second overlapping call with a
        // callback throws RejectedExecutionException and sends nothing.
        registerCallback(key, callback);
        final RequestBuilder<?> builder = newRequestBuilder(key);
        final boolean offlineMode = sessionCallback.getOfflineMode() != null;
        for (final SendableEvent event : data) {
            // Every event gets batch mode set whenever any offline mode object is present.
            event.setBatchMode(offlineMode);
        }
        if (key == 0) {
            builder.putParcelableList("events", toParcelableList(data));
        } else {
            // A static field overwritten by each key-5 dispatch; the request itself carries no
            // events.
            ServiceRequest.lastEvents = data;
        }
        dispatchRequest(key, builder);
    }

    @Override
    public void dispatchEvents(final List<Integer> eventIds, final String session, final ResultCallback callback) {
        registerCallback(1, callback);
        final RequestBuilder<?> builder = newRequestBuilder(1);
        builder.putIntegerList("event_ids", new ArrayList<>(eventIds));
        builder.putString("session", session);
        dispatchRequest(1, builder);
    }

    @Override
    public void onLooperReady(Looper looper) {
        // The Handler is bound to the thread's looper, so onReceiveResult runs on that thread
        // rather than on the sender's.
        receiver = new ResultHandler(new Handler(looper));
    }

    @Override
    public void onLooperError(Throwable error) {
        String msg = error.getMessage();
        LOG.log('s', msg);
        failureListener.onSessionFailed(error);
    }

    @Override
    public boolean isReady() {
        return receiver != null;
    }

    @Override
    public boolean canDispatch(int requestId) {
        return pendingCallbacks.get(requestId) != null;
    }

    /**
     * On a send failure, getAndSet takes the callback out atomically, so it is notified once with
     * onError and its slot is freed. If no callback is registered, the exception is swallowed.
     */
    public final void dispatchRequest(int key, final RequestBuilder<?> builder) {
        try {
            transport.sendRequest(context, builder);
        } catch (Exception ex) {
            ResultCallback cb = this.pendingCallbacks.getAndSet(key, null);
            if (cb != null) {
                cb.onError(ex);
            }
        }
    }

    /**
     * A null callback claims no slot, so that request's result notifies nobody. Otherwise the CAS
     * succeeds only on an empty slot.
     */
    public final void registerCallback(int key, ResultCallback value) {
        if (value == null) {
            return;
        }
        if (!ArrayCas.compareAndSetAt(pendingCallbacks, key, null, value)) {
            throw new RejectedExecutionException(String.format("Service already processing task %s with registered service callback", key));
        }
    }

    public void setClseCallback(ThrowingFunction<String, Void> callback) {
        clseCallback = callback;
    }

    /**
     * True for a non-empty token other than "0" when there is no screen name or it differs; "5"
     * against a current "5" gives false.
     */
    public final boolean isNewSession(final String tokenFromServer) {
        return !TextUtils.isEmpty(tokenFromServer) && !tokenFromServer.equals("0") &&
                (sessionInfo.hasNoScreenName() || !sessionInfo.getScreenName().equals(tokenFromServer));
    }

    /**
     * Schedules a timeout task before the thread starts and cancels it once the looper is
     * prepared; exactly one of onLooperReady or onLooperError is expected per start.
     */
    public static class LooperThread extends HandlerThread {
        public static final Logger LOG = LoggerFactory.getLogger(ReportService.LooperThread.class);
        public static final long TIMEOUT_MS = 10000L;
        public static final String THREAD_NAME = "SoltefenService.Handler";
        public final TaskScheduler scheduler;
        public LooperListener listener;
        /**
         * Used only to log how long looper preparation took.
         */
        public long startTime;

        public LooperThread(final TaskScheduler scheduler) {
            super(THREAD_NAME);
            this.scheduler = scheduler;
        }

        /**
         * The listener is stored before the timeout is scheduled and the thread started, so both
         * paths that call it see a non-null listener.
         */
        public void startWithListener(LooperListener listener) {
            this.listener = listener;
            startTime = System.currentTimeMillis();
            startTimeoutRunnable();
            super.start();
        }

        public final Throwable createError(String errorMsg) {
            return new Throwable(errorMsg);
        }

        @Override
        public void onLooperPrepared() {
            // Cancelled first so the timeout task cannot report an error after a successful
            // preparation.
            scheduler.cancel(TaskScheduler.TaskType.LooperTimer);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            LOG.log('d', "Looper preparation duration: %s ms", duration);
            Looper serviceLooper = getLooper();
            if (serviceLooper == null) {
                listener.onLooperError(createError("Initializing ServiceReceiver failed, Looper returned as NULL!"));
            } else {
                listener.onLooperReady(serviceLooper);
            }
        }

        /**
         * If scheduling fails, the error is reported at once, yet startWithListener still starts
         * the thread afterwards.
         */
        public final void startTimeoutRunnable() {
            try {
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLooperError(createError("Initializing ServiceReceiver failed, Looper preparation timed out!"));
                    }
                }, TaskScheduler.TaskType.LooperTimer, true, TIMEOUT_MS);
            } catch (TaskScheduleException ex) {
                LOG.log('e', "Exception when attempting to register Task HandlerThread preparation timeout", ex);
                listener.onLooperError(createError("Initializing ServiceReceiver failed, Looper preparation timed out!"));
            }
        }
    }

    /**
     * Non-static so it can reach the outer service's slots, handlers and session callback.
     */
    public class ResultHandler extends ResultReceiver {
        public ResultHandler(final Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, final Bundle result) {
            // Only this result code is handled; any other code returns early and leaves the
            // pending slot occupied.
            if (85492 != resultCode) {
                return;
            }

            // Returns -1 when "Request" is absent.
            int requestId = result.getInt("Request", -1);

            //breach
            if (result.getBoolean("securityBreach", false)) {
                if (ReportService.this.breachHandler != null) {
                    ReportService.this.breachHandler.execute();
                }
                // The callback is dropped without being notified, so the lookup at the end of this
                // method finds nothing for this request.
                ReportService.this.pendingCallbacks.getAndSet(requestId, null);
            }

            //session tokens
            Bundle tplk = result.getBundle("token");
            // Tokens are appended even when the bundle is empty, but the config-version check runs
            // only for a non-empty map. sessionCallback must be an AgentSession for the cast.
            if (tplk != null) {
                Map<String, String> tokens = new HashMap<>();
                for (String key : tplk.keySet()) {
                    tokens.put(key, tplk.getString(key));
                }
                if (!tokens.isEmpty()) {
                    handleConfigVersion(tokens);
                }
                ((AgentSession) ReportService.this.sessionCallback).appendTokens(tokens, true);
            }

            //additional report tokens
            Bundle additionalTokens = result.getBundle("additionalToken");
            // Additional tokens skip the config-version check and are appended with the flag
            // false.
            if (additionalTokens != null) {
                Map<String, String> tokens = new HashMap<>();
                for (String key : additionalTokens.keySet()) {
                    tokens.put(key, additionalTokens.getString(key));
                }
                ((AgentSession) ReportService.this.sessionCallback).appendTokens(tokens, false);
            }

            //clse value
            String clse = result.getString("clse");
            // The app id and the optional callback are updated first. A failing clseCallback is
            // only logged, so the pending callback below still receives its result.
            if (!TextUtils.isEmpty(clse)) {
                sessionCallback.setAppId(clse);
                if (clseCallback != null) {
                    try {
                        clseCallback.apply(clse);
                    } catch (Exception ex) {
                        LOG.log('e', "error calling clseCallback ", ex);
                    }
                }
            }

            // getAndSet ensures the result is delivered at most once, even if the error path in
            // dispatchRequest empties the same slot.
            ResultCallback callback = ReportService.this.pendingCallbacks.getAndSet(requestId, null);
            if (callback != null) {
                callback.onResult(new BundleResult(result));
            }


        }
    }


    /**
     * Reads the result Bundle with Bundle defaults: null for a missing string and 0 for a missing
     * int.
     */
    public static class BundleResult implements BundleReader {
        public final Bundle bundle;

        public BundleResult(final Bundle resultData) {
            this.bundle = resultData;
        }

        @Override
        public boolean hasKey(String key) {
            // Reads a boolean value stored under the key rather than testing presence, so a
            // missing key and a false value both give false.
            return bundle.getBoolean(key);
        }

        @Override
        public String getStringValue(String key) {
            return bundle.getString(key);
        }

        @Override
        public int getIntValue(String key) {
            return bundle.getInt(key);
        }
    }

    /**
     * The request container filled by newRequestBuilder and dispatch methods; getTransport exposes
     * the underlying TRANSPORT object.
     */
    public interface RequestBuilder<TRANSPORT> {
        void putString(String key, String value);

        void putParcelable(String key, Parcelable value);

        void putInt(String key, int value);

        TRANSPORT getTransport();

        Object getValue(String key);

        void putParcelableList(final String key, final ArrayList<? extends Parcelable> data);

        void putIntegerList(final String key, final ArrayList<Integer> ids);

    }

    /**
     * createBuilder is called before sendRequest; any exception from sendRequest is turned into
     * onError by dispatchRequest.
     */
    public interface RequestFactory<T> {
        RequestBuilder<T> createBuilder(Context context);

        void sendRequest(Context context, RequestBuilder<T> builder);
    }


}
