/*
 * Adapts the event queue base class to events that are never stored locally. Each EventInfo
 * becomes a SendableEvent, either by reusing its attached action info or by building an EventImpl
 * from its fields. The storage hooks answer with a no-op, null, -1, the input list or an
 * exception. Crash events skip the queue and go straight to the ConfigLoader dispatcher as a
 * one-item batch. Device and session ids for built events come from the shared DeviceIdManager.
 */
package app.event2;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.session.ServiceContract;
import app.session.ServiceProvider;
import app.config.UploadPolicy;
import app.config.Config;
import app.deviceid.DeviceIdManager;
import brinoria.g51743671.se3c65e91.window.AppState;
import app.event.info.EventQueue2;
import app.event.info.EventInfo;
import app.event.info.SendableEvent;
import app.event.info.EventData;
import app.event.info.EventImpl;
import app.event3.EventJson;
import latch.TaskScheduler;
import agent.config.ConfigLoader;
import agent.config.ActiveCheck;
import brinoria.g51743671.se3c65e91.lifecycle.DeviceStateMonitor;

public final class DomCoordinator  extends EventQueue<SendableEvent> {
    public static final Logger logger = LoggerFactory.getLogger(EventQueue.class);
    public final Context context;
    public final DeviceIdManager storage2;
    public final ConfigLoader dispatcher;

    /**
     * Only context, storage2 and dispatcher are kept here; every other dependency is passed to the
     * superclass unchanged.
     */
    public DomCoordinator(Context context, DeviceIdManager storage2, AppState appState,
                          EventQueue2<SendableEvent> eventQueue2, UploadPolicy uploadPolicy, app.event.info.EventQueue eventQueue, ServiceProvider serviceProvider, TaskScheduler taskScheduler, ServiceContract.ConfigSource configSource, ConfigLoader dispatcher, DeviceStateMonitor deviceStateMonitor, ActiveCheck activeCheck) {
        super(appState, eventQueue2, uploadPolicy, eventQueue, serviceProvider, taskScheduler, configSource, deviceStateMonitor, activeCheck);
        this.context = context;
        this.storage2 = storage2;
        this.dispatcher = dispatcher;
    }

    @Override
    public SendableEvent buildEvent(EventInfo eventInfo) {
        SendableEvent actionInfo = eventInfo.getActionInfo();
        return actionInfo == null ? buildEvent2(eventInfo) : actionInfo;
    }

    @Override
    public Pair<String, List<Integer>> buildDispatchIds(List<SendableEvent> list) {
        throw new UnsupportedOperationException("Dom Blob events does not support db integration");
    }

    public final EventData buildEvent2(EventInfo eventInfo) {
        // The JSON body takes the device id resolved with the stored context, then the info's
        // device data, metrics, type, payload, and its latency as the time stamp, built with an
        // empty map and an empty set.
        EventJson.EventBuilder builder = EventJson.builder()
                .setIdentifier(storage2.resolveDeviceId(context))
                .setDevice(eventInfo.getJson())
                .setMetrics(eventInfo.getTracker())
                .setEventType(eventInfo.getType())
                .setEventPayload(eventInfo.getClickInfo())
                .setTimeStamp(eventInfo.getLatency());
        // The first id comes from storage2 while the info's own session id is passed separately;
        // the sixth argument is left null.
        return new EventImpl(storage2.getSessionId(), eventInfo.getType(), eventInfo.getSessionId(),
                builder.build(Collections.emptyMap(), Collections.emptySet()), eventInfo.getCallback(), null, eventInfo.getPageName());
    }

    @Override
    public void onResult(Config config) {
        logger.log('i', "onConfig");
        super.onResult(config);
    }

    @Override
    public void saveCrashEvent(List<SendableEvent> list, EventInfo eventInfo, boolean immediate) {
        // The incoming list is not used: the batch holds exactly one event built from eventInfo,
        // and execute runs the dispatch task at once, with immediate passed through.
        ArrayList<EventData> batch = new ArrayList<>();
        batch.add(buildEvent2(eventInfo));
        dispatcher.dispatch(batch, immediate).execute();
    }

    @Override
    public int processBatch(Collection<SendableEvent> collection) {
        logger.log('i', "Dom coordinator onStoreEventsSync, not supported at the moment");
        return -1;
    }

    @Override
    public Collection<SendableEvent> collectEvents(String key, int count) {
        return null;
    }

    @Override
    public Collection<SendableEvent> storeEvents(List<SendableEvent> list) {
        return list;
    }

    @Override
    public boolean supportsDbIntegration() {
        return false;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public void clearCurrentCache() { }
}
