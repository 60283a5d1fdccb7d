/*
 * Runs an application termination flow for pending events. isActive schedules this object as a
 * task on the TaskScheduler, and if scheduling throws, it hands over to a BackgroundWorker
 * fallback instead. When run, it checks connectivity. If the connection is treated as down, the
 * events are written to an EventDatabase when disk backup is enabled. Otherwise, either all events
 * are sent through series 0 of the IndexedAccessor, or only the last one is sent and the rest are
 * saved. The events list belongs to the caller: it is held by reference and shrunk by
 * takeLastEvent.
 */
package agent.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.Config;
import app.event.info.EventData;
import brinoria.g51743671.se3c65e91.exception.TaskScheduleException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import latch.BackgroundWorker;
import latch.TaskScheduler;
import app.session.IndexedAccessor;
import app.crypto.EventDatabase;
import app.crypto.EventStoreFactory;
import app.device.util.ClassLookup;
import app.device.util.Network2;
import app.device.util.Network2.ConnectionType;

public class TerminationFlow implements ActiveCheck, Runnable {
    public static final Logger LOGGER = LoggerFactory.getLogger(TerminationFlow.class);
    public final Config config;

    public final TaskScheduler scheduler;
    public final IndexedAccessor eventSender;
    public final Context context;

    public final List<EventData> events;
    public BackgroundWorker fallbackHandler;
    public boolean requireConnection;
    /**
     * Supplied by the second constructor, or created lazily by an EventStoreFactory on the first
     * saveEvents call.
     */
    public EventDatabase database;

    public TerminationFlow(TaskScheduler scheduler, Config config, IndexedAccessor eventSender,
                           List<EventData> pendingEvents,
                           boolean requireConnection, Context context)  {
        this.scheduler = scheduler;
        this.config = config;
        this.eventSender = eventSender;
        this.events = pendingEvents;
        this.requireConnection = requireConnection;
        this.context = context;
    }

    /**
     * Constructor which accepts custom instance of {@link EventDatabase}.
     *
     * @param scheduler        {@link TaskScheduler} instance
     * @param config           {@link Config} instance
     * @param eventSender      {@link IndexedAccessor} used to send events
     * @param database         EventDatabase instance
     * @param pendingEvents    list of {@link EventData} instances that have not yet been transmitted
     * @param requireConnection connection flag; when false, the connection is treated as unavailable
     * @param context          {@link Context} instance {@link Context}
     */
    public TerminationFlow(TaskScheduler scheduler, Config config,
                           IndexedAccessor eventSender, EventDatabase database,
                           List<EventData> pendingEvents,
                           boolean requireConnection, Context context)    {
        this(scheduler, config, eventSender, pendingEvents, requireConnection, context);
        this.database = database;
    }

    public void setFallbackHandler(BackgroundWorker fallbackHandler) {
        this.fallbackHandler = fallbackHandler;
    }

    /**
     * Removes the final element of the shared list and returns it wrapped in a new one-element
     * list, so the list must not be empty. With events [a, b, c], this returns [c] and leaves [a,
     * b].
     */
    public final List<EventData> takeLastEvent() {
        EventData lastItem = events.remove(events.size() - 1);
        List<EventData> ret = new ArrayList<EventData>();
        ret.add(lastItem);
        return ret;
    }

    public final int saveEvents(Collection<EventData> pendingEvents) {
        if(database == null) {
          database = new EventStoreFactory(context).createEventStore();
        }

        // Returns the count reported by insertEvents, which run writes into its log message.
        return database.insertEvents(pendingEvents);
    }

    @Override
    public boolean isActive() {
        try {
            scheduler.schedule(this,
                    TaskScheduler.TaskType.Custom,
                    true, 0,
                    true, TimeUnit.MILLISECONDS, 3);
            return true;
        } catch (TaskScheduleException exception) {
            LOGGER.log('e', "Could not schedule application termination flow due to exception", exception);
            // The fallback is resolved only once: a worker set through setFallbackHandler, or one
            // found on an earlier failure, is reused.
            if (fallbackHandler == null) {
                fallbackHandler = ClassLookup.resolveHelper(context);
            }

            if (fallbackHandler != null) {
                fallbackHandler.enqueue();
            }
            // false tells the caller the flow was not scheduled, even when the fallback was
            // enqueued.
            return false;
        }
    }

    public final boolean isConnectionDown() {
        boolean rc = false;
        ConnectionType connectionType = Network2.getConnectionType(context);

        // An Unknown connection type returns false, so run attempts to send as if the connection
        // were up.
        if (ConnectionType.Unknown==connectionType) {
            LOGGER.log('w', "Can't evaluate connection state due to lack of permissions, assuming connection is up.");
        } else {
            // With requireConnection true, only NotConnected counts as down. With it false, every
            // known connection type is treated as down, which sends run straight to the disk path.
            if (requireConnection) {
                rc = connectionType.equals(ConnectionType.NotConnected);
            } else {
                rc = true;
            }
        }

        return rc;
    }

    @Override
    public void run() {
        if (isConnectionDown()) {
            LOGGER.log('w', "connection is unavailable, can't send events... ");
            // diskBackup defaults to true when the key is absent. If it is false, the events are
            // neither sent nor saved here.
            if (config.getBoolean("diskBackup", true)) {
                LOGGER.log('d', "saving events to disk (including crash event");
                LOGGER.log('i', "%d events were written to the database as part of the app termination flow", saveEvents(events));
            }
        } else {
            // send all events if "reportAllEventsOnCrash" is true (send normally)
            if (config.getSection("crashRecording").getBoolean("reportAllEventsOnCrash", false)) {
                LOGGER.log('d', "sending all events before terminating application");
                eventSender.getIndexedSeries(0).send(events);
            } else {
                // send crash event only (termination scenario event)
                LOGGER.log('d', "sending crash event only...");
                // takeLastEvent runs before the size check below, so the list already excludes the
                // sent event. With three events, one is sent and two are saved.
                eventSender.getIndexedSeries(0).send(takeLastEvent());
                // save the rest to disk (if any)
                if (events.size() > 0) {
                    if (config.getBoolean("diskBackup", true)) {
                        LOGGER.log('d', "saving remaining of the events to disk");
                        LOGGER.log('i', "%d events were written to the database as part of the app termination flow", saveEvents(events));
                    }
                }
            }
        }
    }

}
