/*
 * Periodically pulls pending events from the session channel, hands them to the service contract,
 * and records the outcome back in the channel. onResult(Config) starts the whole cycle: it checks
 * the monitor-session flag, picks the dispatch mode from the uploadByIds feature, sets the period
 * from reportEventIntervalSec, and schedules this task. Each run stops early while the dispatcher
 * is not ready, while the configuration fetcher is running, or while canDispatch reports true for
 * the current mode. Otherwise dispatchEvents sends either full events or stored ids with their
 * token. The service answers through onResult(BundleReader) or onError, and these pass counts to
 * completeDispatch.
 */
package app.session;

import android.util.Pair;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.CapabilityManager;
import app.config.Config;
import app.config.Policy;
import app.event.info.SendableEvent;
import app.event2.SessionChannel;
import brinoria.g51743671.se3c65e91.exception.TaskScheduleException;
import agent.config.FeatureFlag;
import latch.TaskScheduler;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class EventDispatchTask implements Policy, Runnable, ServiceContract.ResultCallback {

    /**
     * Notified from run when a pass hands nothing to the service.
     */
    public interface Listener {
        void onReady();
    }

    public static final String DURATION_KEY = "duration";
    public static final String SIZE_KEY = "size";
    public static final Logger LOG = LoggerFactory.getLogger(EventDispatchTask.class);

    /**
     * CopyOnWriteArrayList lets addListener run on another thread while run iterates, without a
     * ConcurrentModificationException.
     */
    public final Collection<Listener> listeners = new CopyOnWriteArrayList<>();
    public final SessionChannel eventStore;
    public final ServiceContract dispatcher;
    public final ConfigFetcher configuration;
    public final CapabilityManager settings;
    public final TaskScheduler scheduler;

    /**
     * Initial delay in milliseconds before the first run; fixed at construction, 4000 by default.
     */
    public final long delayMs;
    /**
     * Repeat interval in milliseconds given to the scheduler; setPeriodSec overwrites it in
     * onResult(Config) before scheduleTask reads it.
     */
    public long periodMs;

    /**
     * Chooses the store query and dispatcher call in dispatchEvents: ZERO_CODE sends full event
     * objects, and any other value sends ids with a session token. Only onResult(Config) changes
     * it.
     */
    public int dispatchMode = ServiceContract.ZERO_CODE;

    /**
     * Wall-clock time of the previous run or of scheduling, used only to log the gap between runs.
     */
    public long lastRunTime;
    public int pendingCount;

    public EventDispatchTask(TaskScheduler scheduler, SessionChannel eventStore, ServiceContract dispatcher,
                             ConfigFetcher configuration, CapabilityManager settings) {
        this(scheduler, eventStore, dispatcher, configuration, settings, 4000, 10000);
    }

    public EventDispatchTask(TaskScheduler scheduler, SessionChannel eventStore, ServiceContract dispatcher,
                             ConfigFetcher configuration, CapabilityManager settings, long delayMs, long periodMs) {
        this.eventStore = eventStore;
        this.dispatcher = dispatcher;
        this.configuration = configuration;
        this.scheduler = scheduler;
        this.settings = settings;
        this.delayMs = delayMs;
        this.periodMs = periodMs;
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.POLICY_VALUES;
    }

    @Override
    public void run() {

        // Captured before the checks so that the finally block records this attempt even when an
        // early return is taken.
        final long start = System.currentTimeMillis();

        LOG.log('d', "Starting task, time since last time %d",
                (start - lastRunTime));

        try {

            if (!dispatcher.isReady()) {
                LOG.log('d', "task suspended as Service is still initializing!");
                return;
            }

            if (configuration.isRunning()) {
                LOG.log('d', "task suspended as service Configuration is processing");
                return;
            }

            // Events are sent only when canDispatch returns false for the current mode.
            if (!dispatcher.canDispatch(dispatchMode)) {
                // A result of 0 covers a null store result, an empty queue and an empty id list
                // alike, so listeners hear about all three.
                int size = dispatchEvents();
                if (size > 0) {
                    LOG.log('d', "starting service");

                } else {

                    // Nothing was handed to the service, let the listeners know.
                    if (!listeners.isEmpty()) {
                        for (Listener listener : listeners) {
                            listener.onReady();
                        }
                    }
                }
            } else {
                LOG.log('d', "task suspended as service processing another 1");
            }

        } catch (Exception e) {
            // Every exception is logged and swallowed here, so run never throws to the scheduler.
            LOG.log('e', "Dispatch Task failed with exception %s",
                    e.getMessage());
        } finally {
            lastRunTime = start;
        }
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    public final int dispatchEvents() {

        // Hands the pending events (or, in id mode, the stored event ids with their token)
        // to the service and returns how many were sent.
        List<? extends SendableEvent> eventArray = null;
        int size = 0;

        // Id mode: the store supplies a token together with the ids of stored events, not the
        // events themselves.
        if (dispatchMode != ServiceContract.ZERO_CODE) {

            Pair<String, List<Integer>> pair = eventStore.getPendingServiceEvents();

            // A null pair or an empty id list returns 0 without calling the dispatcher.
            if (pair == null || pair.second.isEmpty()) {
                LOG.log('w', "unexpected state : events to dispatch is null");
                return 0;
            }

            LOG.log('d', "starting service");

            List<Integer> events = pair.second;
            String token = pair.first;

            // Counted before the hand-off, so three ids return 3 and run logs that the service is
            // starting.
            size = events.size();

            dispatcher.dispatchEvents(events, token, this);

        } else {

            eventArray = eventStore.getPendingEvents();

            // A null list returns 0, the same as an empty one, but logs a warning.
            if (eventArray == null) {
                LOG.log('w', "unexpected state : events to dispatch is null ");
                return 0;
            }

            // An empty queue leaves size at 0 and does not call the dispatcher.
            if (eventArray.isEmpty()) {
                LOG.log('d', "No events in queue, aborting task.");
            } else {
                size = eventArray.size();
                dispatcher.dispatchEventList(eventArray, this);
            }
        }

        return size;
    }

    public final void scheduleTask() {
        LOG.log('d', "scheduling Event Dispatch Task [ delay %d; period %d ]",
                delayMs, periodMs);

        try {
            // Set before scheduling so that the first run logs the time elapsed since scheduling.
            lastRunTime = System.currentTimeMillis();
            scheduler.schedule(this, TaskScheduler.TaskType.Service, delayMs, periodMs);
        } catch (TaskScheduleException e) {
            // On failure the task is not scheduled and nothing here retries it.
            LOG.log('w', "Failed starting task for task token %s", e, e.getStatus());
        }
    }

    @Override
    public void onResult(Config config) {

        // An absent key counts as false, so the task is never scheduled for such a session.
        if (!config.getValue(ServiceContract.ConfigSource.MONITOR_SESSION_KEY, Boolean.FALSE)) {
            LOG.log('i', "Reporting thread won't start as session is excluded from monitoring");
            return;
        }

        if (settings.isEnabled(FeatureFlag.uploadByIds)) {
            dispatchMode = ServiceContract.ONE_CODE;
        } else {
            dispatchMode = ServiceContract.ZERO_CODE;
        }

        // Defaults to 10 seconds when the key is absent; a value of 30 gives a periodMs of 30000.
        int flushInterval = config.getValue("reportEventIntervalSec", 10);
        setPeriodSec(flushInterval);

        scheduleTask();
    }

    @Override
    public void onResult(ServiceContract.BundleReader reader) {
        try {
            boolean value = reader.hasKey(ServiceContract.RESULT_KEY);
            LOG.log('d', "Received response from service %b", value);

            int completedEvents = reader.getIntValue(ServiceContract.COMPLETED_EVENTS_KEY);
            int duration = reader.getIntValue(DURATION_KEY);
            int size = reader.getIntValue(SIZE_KEY);
            // Integer division: a size of 5000 over a duration of 4 gives 1250. A duration of 0 or
            // less yields 0 and avoids division by zero.
            int avgSize = (duration > 0 ? size / duration : 0);

            eventStore.completeDispatch(value, completedEvents, avgSize);
        } catch (Exception e) {
            // A read failure is only logged, and completeDispatch is not called for that result.
            LOG.log('e', "exception %s when reading bundle %s",
                    e.getMessage(), reader.toString());
        }
    }

    @Override
    public void onError(Throwable error) {
        LOG.log('e', "Could not start event dispatch task due to error %s",error.getMessage());
        // A failed start is recorded as unsuccessful, with zero completed events and zero average
        // size.
        eventStore.completeDispatch(false, 0, 0);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public final void setPeriodSec(int sec) {
        // sec * 1000 is computed in int before widening, so values above 2147483 overflow. The new
        // period takes effect only at the next scheduleTask.
        periodMs = sec * 1000;
    }

    public void cancelTask() {
        // Cancels by task type, not by this instance.
        scheduler.cancel(TaskScheduler.TaskType.Service);
    }
}
