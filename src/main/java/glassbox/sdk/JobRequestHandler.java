package glassbox.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.Config;
import app.config.MonitorConfig;
import app.crypto.EventDatabase;
import app.crypto.EventStoreFactory;
import dispatch.DispatchResult;
import app.event.info.EventData;
import app.event.info.ParcelableEvent;
import app.event.info.SendableEvent;
import app.event.info.SizePolicy;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.session.ServiceContract;
import app.session.ManifestServiceConfig;
import app.session.ServiceProvider;
import app.session.ServiceRequest;
import app.device.util.CollectionUtils;
import app.device.util.ConfigStore;
import app.device.util.ObjectUtils;

/**
 * Turns a data map describing a work request into a ServiceRequest, hands it to the
 * ServiceProvider and tries to answer through the map's ResultReceiver. The context is held weakly
 * so this handler never keeps it alive.
 */
public class JobRequestHandler {
    public static final Logger logger = LoggerFactory.getLogger(JobRequestHandler.class);
    public boolean initialized = false;
    public boolean configured = false;
    public Class contextClass;
    public WeakReference<Context> contextRef;
    public EventDatabase manager;
    public ServiceProvider eventSender;

    /**
     * A null context leaves contextRef, eventSender and contextClass null.
     */
    public JobRequestHandler(Context context) {
        if (null != context) {
            contextRef = new WeakReference<>(context);
            eventSender = new ServiceProvider(context);
            contextClass = context.getClass();
        }
    }
    /**
     * Accepts a SendableEvent or a ParcelableEvent wrapper; anything else, including null, yields
     * null.
     */
    public static SendableEvent toWorkEvent(Parcelable e) {
        if (e instanceof SendableEvent) {
            return (SendableEvent) e;
        } else if (e instanceof ParcelableEvent) {
            return (((ParcelableEvent) e).getEvent());
        }
        return null;
    }
    /**
     * Request codes: 2 returns a request with no event list; 1 loads events by id for one session
     * from the store; 0 converts the parcelables under "events"; 5 drains
     * ServiceRequest.lastEvents. A missing code becomes -1 and, like any other unlisted code,
     * gives a request with an empty list.
     */
    public ServiceRequest<SendableEvent> parseWorkRequest(Map<String, Object> dataMap) {
        // A non-Integer value throws ClassCastException here, which handleWorkRequest catches.
        Integer request = (Integer) dataMap.get("Request");
        List<Integer> eventIds;
        int requestId;
        if (request != null) {
            requestId = request;
        } else {
            requestId = -1;
        }
        if (requestId == 2) {
            return new ServiceRequest<>(2);
        }
        List pendingWork = new ArrayList<>();
        switch (requestId) {
            case 1:
                Object eventIdsObj = dataMap.get("event_ids");
                // Covers both a missing key and a value of another type.
                if (!(eventIdsObj instanceof List)) {
                    logger.log('w', "can't work with empty eventIds");
                    return null;
                }
                eventIds = (List) eventIdsObj;
                if (eventIds.isEmpty()) {
                    logger.log('w', "can't work with empty eventIds");
                    return null;
                }
                Object sessionIdObj = dataMap.get("session");
                if (!(sessionIdObj instanceof String)) {
                    logger.log('w', "can't work with empty sessionId");
                    return null;
                }
                String sessionId = (String) sessionIdObj;
                List<EventData> eventsBySession = getEventsBySession(sessionId, eventIds);
                // A null result, as when no store can be created, leaves the list empty rather
                // than failing the request.
                if (eventsBySession != null) {
                    pendingWork.addAll(eventsBySession);
                }
                break;
            case 0:
                Object eventsObj = dataMap.get("events");
                if (eventsObj instanceof List) {
                    // An item that is neither event type is added as null.
                    for (Parcelable item : (List<Parcelable>) eventsObj) {
                        SendableEvent workEvent = toWorkEvent(item);
                        pendingWork.add(workEvent);
                    }
                }
                break;
            case 5:
                // The finally block clears the shared static list even if addAll throws, so this
                // path hands those events out at most once.
                try {
                    if (ServiceRequest.lastEvents != null) {
                        pendingWork.addAll(ServiceRequest.lastEvents);
                    }
                } finally {
                    ServiceRequest.lastEvents = null;
                }
        }
        return new ServiceRequest<>(requestId, pendingWork);
    }
    public final boolean isInitialized() {
        return initialized;
    }
    public boolean isConfigured() {
        return configured;
    }
    /**
     * Applies the stored configuration string if one exists. Every failure is only logged, leaving
     * the default configuration in place.
     */
    public final void loadStoredConfiguration() {
        logger.log('i', "Creating user configuration from storage");
        try {
            Context context = contextRef.get();
            if (context != null) {
                String cfg = new ConfigStore(context).getStringWithDefault("soltefen_configuration", null);
                if (!TextUtils.isEmpty(cfg)) {
                    new MonitorConfig().updateConfiguration(cfg, 1);
                } else {
                    logger.log('w', "No Configuration on preference storage, using default.");
                }
            } else {
                logger.log('w', "context is null, using default config.");
            }
        } catch (Exception e) {
            logger.log('e', "Exception %s when building configuration, using default config", e.getMessage());
        }
    }
    /**
     * Creates the store lazily and keeps it; while the context is gone it stays null and creation
     * is retried on the next call.
     */
    public final EventDatabase getManager() {
        Context context = contextRef.get();
        if (null == manager && context != null) {
            EventStoreFactory qbFactory = new EventStoreFactory(context);
            manager = qbFactory.createEventStore();
        }
        return manager;
    }
    /**
     * The context is published to ContextHolder and stored configuration loaded only when running
     * in another process or when no context is registered yet. initialized becomes true even if
     * loading failed, since loadStoredConfiguration catches its own exceptions.
     */
    public void initialize() {
        try {
            Context context = contextRef.get();
            if (context != null) {
                logger.log('d', "%s Init", this.getClass().getSimpleName());
                ManifestServiceConfig config = new ManifestServiceConfig(context, contextClass, new HashMap<>(), null);
                // configured mirrors isOtherProcess(), not whether a configuration was loaded.
                configured = config.isOtherProcess();
                if (configured || ContextHolder.isContextUnavailable()) {
                    ContextHolder.setContext(context);
                    loadStoredConfiguration();
                }
                logger.log('d', "%s init successfully", this.getClass().getSimpleName());
                initialized = true;
            } else {
                logger.log('d', "Failed init %s, context is null", this.getClass().getSimpleName());
                initialized = false;
            }
        } catch (Exception e) {
            logger.log('e', "Failed init %s", e, this.getClass().getSimpleName());
            initialized = false;
        }
    }
    /**
     * Every exit path calls sendResult so the caller gets a reply; sendResult drops it when no
     * receiver was found.
     */
    public void handleWorkRequest(Map<String, Object> dataMap) {
        ResultReceiver resultReceiver = null;
        ServiceRequest<SendableEvent> request = null;
        DispatchResult result;
        try {
            // The receiver is read before parsing so a parse failure can still be reported to it.
            resultReceiver = CollectionUtils.getMapValue(dataMap, "receiver", null);
            request = parseWorkRequest(dataMap);
        } catch (Exception e) {
            logger.log('e', "Failed parsing work request using dataMap %s", e, ObjectUtils.mapToString(dataMap));
            result = DispatchResult.FAILURE;
            sendResult(resultReceiver, result, eventSender.getSessionTokens(), eventSender.getAdditionalTokens(), eventSender.getClseValue(),request.getHandlerId());
            return;
        }
        ServiceContract.ConfigSource metadata = null;
        try {
            metadata = CollectionUtils.getMapValue(dataMap, "agentMetadata", null);
        } catch (Exception e) {
            logger.log('e', "Exception when trying to parse dataMap %s", e, ObjectUtils.mapToString(dataMap));
        }
        // Both metadata and receiver are required to proceed.
        if (metadata == null || resultReceiver == null) {
            logger.log('e', "cant parse agent metadata and resultReceiver using dataMap %s", ObjectUtils.mapToString(dataMap));
            result = DispatchResult.FAILURE;
            sendResult(resultReceiver, result, eventSender.getSessionTokens(), eventSender.getAdditionalTokens(), eventSender.getClseValue(), request.getHandlerId());
            return;
        }
        try {
            if (!isInitialized()) {
                logger.log('w', "Vantix Job initialization process failed aborting service request...");
                sendResult(resultReceiver, DispatchResult.FAILURE, eventSender.getSessionTokens(), eventSender.getAdditionalTokens(), eventSender.getClseValue(),request.getHandlerId());
                return;
            }
            Config config = (Config) eventSender.getService(11);
            SizePolicy sizePolicy = SizePolicy.fromConfig(config);
            result = eventSender.processRequest(request, metadata, sizePolicy);
            sendResult(resultReceiver, result, eventSender.getSessionTokens(), eventSender.getAdditionalTokens(), eventSender.getClseValue(), request.getHandlerId());
        } catch (Exception e) {
            logger.log('e', "Exception when trying to perform action %s", e, request.getHandlerId());
            result = DispatchResult.FAILURE;
            sendResult(resultReceiver, result, eventSender.getSessionTokens(), eventSender.getAdditionalTokens(), eventSender.getClseValue(), request.getHandlerId());
        }
    }
    /**
     * Copies string pairs into a Bundle; an empty map gives an empty Bundle.
     */
    public static Bundle toBundle(Map<String, String> map) {
        Bundle res = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            res.putString(entry.getKey(), entry.getValue());
        }
        return res;
    }
    /**
     * Returns null when no event store can be created.
     */
    public final List<EventData> getEventsBySession(String sessionId, List<Integer> indices) {
        if (null != getManager()) {
            Iterable<EventData> found = getManager().getEventsByIndices(sessionId, indices);
            if (found == null) {
                return null;
            }
            List<EventData> events = new ArrayList<>();
            for (EventData event : found) {
                events.add(event);
            }
            return events;
        }
        return null;
    }
    /**
     * Reply layout: "result", "securityBreach" only when the result is marked, counts, duration,
     * size and the request code, plus the token bundles, "clse" and "customData" only when
     * non-empty. Sent under result code 85492.
     */
    public void sendResult(ResultReceiver resultReceiver, DispatchResult result, Map<String, String> tokens, Map<String, String> additionalTokens, String clse, int actionId) {
        if ((null == resultReceiver) || (null == result)) {
            logger.log('e', "Can't send result response resultReceiver is NULL ");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", result.isSuccess());
        if (result.isMarked()) {
            bundle.putBoolean("securityBreach", true);
        }
        int processedCount = result.getProcessedCount();
        bundle.putInt("completedEvents",processedCount);
        bundle.putInt("duration", result.getDuration());
        bundle.putInt("size", result.getSize());
        // Echoes the handler id under the same "Request" key the incoming map used for the request
        // code.
        bundle.putInt("Request", actionId);
        if (null != tokens && !tokens.isEmpty()) {
            bundle.putBundle("token", toBundle(tokens));
        }
        if (null != additionalTokens && !additionalTokens.isEmpty()) {
            bundle.putBundle("additionalToken", toBundle(additionalTokens));
        }
        if (!TextUtils.isEmpty(clse)) {
            bundle.putString("clse", clse);
        }
        String customData = result.getMessage();
        if (!TextUtils.isEmpty(customData)) {
            bundle.putString("customData", customData);
        }
        resultReceiver.send(85492, bundle);
    }
    public void setManager(EventDatabase manager) {
        this.manager = manager;
    }
}
