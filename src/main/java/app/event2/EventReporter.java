package app.event2;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import agent.config.ActiveCheck;
import agent.config.ConfigLoader;
import agent.config.CrashHandler;
import app.config.UploadPolicy;
import app.crypto.EventDatabase;
import app.crypto.EventStoreFactory;
import app.deviceid.DeviceIdManager;
import app.event.info.EventData;
import app.event.info.EventImpl;
import app.event.info.EventInfo;
import app.event.info.EventQueue2;
import app.event.info.SendableEvent;
import app.event3.EventJson;
import app.event3.JsonSupplier;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.report.payload.MapPayload;
import app.session.ServiceContract;
import app.session.ServiceProvider;
import brinoria.g51743671.se3c65e91.lifecycle.DeviceStateMonitor;
import brinoria.g51743671.se3c65e91.window.AppState;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;
import latch.TaskScheduler;

/**
 * The session's event queue: each processed event becomes a report of the session (its JSON with
 * the event's payload, and its screenshot), numbered in order, queued for upload in batches, and
 * kept in the event database when the queue overflows or an upload fails in the background.
 */
public class EventReporter extends EventQueue<SendableEvent> {
    public static final Logger LOG = LoggerFactory.getLogger(EventReporter.class);

    public final Context context;
    public final DeviceIdManager sessionIds;
    public final ConfigLoader terminationFlows;
    public final ServiceRegistry services;
    public final CrashHandler crashHandler;
    public EventDatabase database;

    public EventReporter(Context context, app.event.info.EventQueue storage, EventQueue2<SendableEvent> queue,
                         ServiceContract.ConfigSource configSource, TaskScheduler scheduler, UploadPolicy uploadPolicy,
                         ConfigLoader terminationFlows, AppState appState, DeviceIdManager sessionIds,
                         DeviceStateMonitor sessionStats, ActiveCheck lightModeSwitcher, ServiceProvider uploader,
                         ServiceRegistry services, CrashHandler crashHandler) {
        super(appState, queue, uploadPolicy, storage, uploader, scheduler, configSource, sessionStats, lightModeSwitcher);
        this.context = context;
        this.sessionIds = sessionIds;
        this.terminationFlows = terminationFlows;
        this.services = services;
        this.crashHandler = crashHandler;
    }

    @Override
    public SendableEvent buildEvent(EventInfo eventInfo) {
        SendableEvent actionInfo = eventInfo.getActionInfo();
        return actionInfo != null ? actionInfo : buildReport(eventInfo);
    }

    /** The event's report: its crash, view or payload description, with its device and metrics. */
    public final EventData buildReport(EventInfo eventInfo) {
        JsonSupplier content = eventInfo.crashReport != null ? eventInfo.crashReport
                : eventInfo.getClickInfo() != null ? eventInfo.getClickInfo() : eventInfo.getPayload();
        EventJson.EventBuilder builder = EventJson.builder()
                .setIdentifier(sessionIds.resolveDeviceId(context))
                .setDevice(eventInfo.getJson())
                .setMetrics(eventInfo.getTracker())
                .setEventType(eventInfo.getType())
                .setEventPayload(content)
                .setStruggle(eventInfo.getConfig())
                .setVisibleComponents(eventInfo.viewList)
                .setTimeStamp(eventInfo.getLatency());
        if (content != eventInfo.getPayload() && eventInfo.getPayload() instanceof MapPayload) {
            builder.setExtraInfo((MapPayload) eventInfo.getPayload());
        }
        return new EventImpl(sessionIds.getSessionId(), eventInfo.getType(), eventInfo.getSessionId(),
                builder.build(), eventInfo.getCallback(), null, null);
    }

    @Override
    public Pair<String, List<Integer>> buildDispatchIds(List<SendableEvent> events) {
        List<Integer> ids = new ArrayList<>();
        for (SendableEvent event : events) {
            if (event instanceof EventData) {
                ids.add(((EventData) event).getEventNumber());
            }
        }
        processBatch(events);
        return new Pair<>(sessionIds.getSessionId(), ids);
    }

    @Override
    public void saveCrashEvent(List<SendableEvent> events, EventInfo crashInfo, boolean hasMoreEvents) {
        List<EventData> batch = new ArrayList<>();
        for (SendableEvent event : events) {
            if (event instanceof EventData) {
                batch.add((EventData) event);
            }
        }
        batch.add(buildReport(crashInfo));
        terminationFlows.dispatch(batch, hasMoreEvents).execute();
    }

    @Override
    public int processBatch(Collection<SendableEvent> events) {
        List<EventData> stored = new ArrayList<>();
        for (SendableEvent event : events) {
            if (event instanceof EventData) {
                stored.add((EventData) event);
            }
        }
        return getDatabase().insertEvents(stored);
    }

    @Override
    public Collection<SendableEvent> collectEvents(String cacheKey, int count) {
        Collection<EventData> events = getDatabase().getEventsBatch(cacheKey, count);
        return events != null ? new ArrayList<SendableEvent>(events) : null;
    }

    /** Events are kept in memory until the database is needed. */
    @Override
    public Collection<SendableEvent> storeEvents(List<SendableEvent> events) {
        return events;
    }

    @Override
    public boolean supportsDbIntegration() {
        return false;
    }

    @Override
    public String getCacheKey() {
        return sessionIds.getSessionId();
    }

    @Override
    public void clearCurrentCache() {
    }

    public final EventDatabase getDatabase() {
        if (database == null) {
            database = new EventStoreFactory(context).createEventStore();
        }
        return database;
    }
}
