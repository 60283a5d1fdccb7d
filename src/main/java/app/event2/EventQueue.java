/*
 * Turns incoming EventInfo records into subclass-built events, keeps them in an in-memory queue
 * with a disk backup store, and hands size-limited batches to an uploader. addEvent writes each
 * info to the backup first, and when the combined size passes maxQueueSizeBytes it moves pending
 * infos into the queue and spills or discards one chunk through checkQueueNotExceedMaxSize.
 * nextEventsBulk or nextEventsBulkWithIds fill currentCache, and each must be followed by
 * updateResultForDispatch, which requeues unhandled events and empties the cache; a new batch is
 * refused while the cache is non-empty. processEvents drains both the queue and stored events for
 * an immediate upload, and onResult reloads the size limits and policies from config.
 */
package app.event2;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import glassbox.sdk.SessionSdk;
import glassbox.sdk.ValueListener;
import agent.config.ActiveCheck;
import app.config.Config;
import app.config.UploadPolicy;
import app.device.util.CollectionUtils;
import dispatch.DispatchResult;
import app.error.AgentException;
import app.event.info.EventData;
import app.event.info.EventInfo;
import app.event.info.EventQueue2;
import app.event.info.SendableEvent;
import app.event.info.SizePolicy;
import app.event.info.ViewCounter;
import brinoria.g51743671.se3c65e91.exception.TaskScheduleException;
import latch.MainThreadChecker;
import latch.TaskScheduler;
import latch.UiExecutor.UiThreadChecker;
import brinoria.g51743671.se3c65e91.lifecycle.DeviceStateMonitor;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.session.ServiceContract;
import app.session.ServiceProvider;
import app.session.ServiceRequest;
import brinoria.g51743671.se3c65e91.window.AppState;

/**
 * Batches event infos into an in-memory queue backed by disk storage, and hands batches to the
 * uploader. Every lock use is a tryLock with LOCK_TIMEOUT, and a method that times out skips its
 * work instead of blocking, except that updateResultForDispatch then waits to end the batch.
 */
public abstract class EventQueue<Event extends SendableEvent>
        implements SessionChannel, ValueListener {

    /**
     * updateResultForDispatch requeues failed events only in STATE_PENDING, which nextEventsBulk
     * sets; nextEventsBulkWithIds sets STATE_DISPATCHED, so its failures are not requeued here.
     * STATE_IDLE is the starting value.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_DISPATCHED = 2;
    /**
     * Limit passed to collectEvents when refilling the queue from storage after a successful
     * dispatch.
     */
    public static final int MAX_EVENTS_PER_BATCH = 15;
    /**
     * Multiplied by 1024, so the default store action is 204800 bytes.
     */
    public static final int DEFAULT_STORE_ACTION_SIZE_KB = 200;
    /**
     * Read by onResult as a raw byte count; when absent the batch limit stays 424288 bytes.
     */
    public static final String EVENTS_BATCH_SIZE_LIMIT_BYTES_KEY = "eventsBatchSizeLimitBytes";

    /**
     * onResult multiplies this value by 1000, not 1024, so its default of 1500 gives 1500000
     * bytes.
     */
    public static final String MAX_DATA_SIZE_KB_KEY = "maxDataSizeKBInEventsQueue";
    public static final String MAX_STORE_ACTION_SIZE_KB_KEY = "maxStoreActionSizeKB";

    public static final Logger LOGGER = LoggerFactory.getLogger(EventQueue.class);

    /**
     * Seconds to wait in every tryLock; a timeout makes most methods skip their work or return
     * null.
     */
    public static final int LOCK_TIMEOUT = 5;
    public final TimeUnit lockTimeUnit = TimeUnit.SECONDS;

    public final UploadPolicy uploadPolicy;
    public final EventQueue2<Event> eventsQueue;
    /**
     * Backup store of raw EventInfo records; its size() is added to the in-memory byte count by
     * getQueueSize.
     */
    public final app.event.info.EventQueue storage;
    public final ServiceProvider uploader;

    /**
     * Infos waiting to become events; each user converts them with buildAndSubmitEvents and then
     * clears the list while holding lock.
     */
    public final List<EventInfo> pendingEventInfos = new ArrayList<>();
    public final ActiveCheck lightModeSwitcher;
    public final TaskScheduler taskExecutor;
    public ServiceContract.ConfigSource configSource;
    /**
     * The batch handed to the uploader and awaiting a result; non-empty means a dispatch is
     * pending. nextEventsBulk returns this same list, so the caller sees it emptied by
     * updateResultForDispatch.
     */
    public final List<Event> currentCache;
    public final AppState appState;
    public final Lock lock;
    /**
     * checkQueueNotExceedMaxSize consults this and does nothing on the UI thread.
     */
    public UiThreadChecker threadChecker;

    public final DeviceStateMonitor sessionStats;

    /**
     * Set to false on the first successful dispatch with extra2 above zero, so the device-health
     * check and light-mode call happen at most once per instance.
     */
    public boolean fullModeEnabled = true;
    /**
     * Set from the "diskBackup" config value; shouldSaveToDb requires it.
     */
    public Boolean diskBackupEnabled = true;
    public int dispatchState = STATE_IDLE;

    /**
     * 1536000 is 1500 times 1024, but onResult recomputes with 1000, so the default becomes
     * 1500000 after a config result.
     */
    public int maxQueueSizeBytes = 1536000;
    public int maxStoreActionSizeBytes = DEFAULT_STORE_ACTION_SIZE_KB * 1024;

    /**
     * Caps how much one drain moves; starts at 424288 bytes and is replaced by onResult or
     * setBatchPolicy.
     */
    public ViewCounter<Event> batchPolicy;
    public final Map<String, Object> extraData = new ConcurrentHashMap<>();

    /**
     * Reports the number of events as the count; getAllEvents drains the in-memory queue with it.
     */
    public final ViewCounter<Event> unlimitedBatchPolicy = new ViewCounter<Event>() {
        @Override
        public int countViews(Collection<Event> viewables) {
            return viewables.size();
        }
    };
    /**
     * Field initializers run in order, so this is built from the default 204800 bytes; onResult
     * rebuilds it from the configured value.
     */
    public ViewCounter<Event> maxQueueSizePolicy = SizePolicy.forMaxBytes(maxStoreActionSizeBytes);

    /**
     * @param appState the app state to listen to
     * @param eventsQueue the events queue implementation that holds the batched to be dispatched data
     * @param uploadPolicy the upload policy of this queue
     * @param storage the disk backup storage
     * @param uploader the actual worker
     * @param taskExecutor the executor used to process tasks
     * @param configSource the config source
     * @param sessionStats the session stats
     * @param lightModeSwitcher the LightMode switcher
     */
    public EventQueue(AppState appState, EventQueue2<Event> eventsQueue, UploadPolicy uploadPolicy,
                      app.event.info.EventQueue storage, ServiceProvider uploader, TaskScheduler taskExecutor,
                      ServiceContract.ConfigSource configSource, DeviceStateMonitor sessionStats, ActiveCheck lightModeSwitcher) {

        // Supplies a new ReentrantLock and a MainThreadChecker, then delegates to the full
        // constructor.
        this(appState, eventsQueue, uploadPolicy, storage, new ReentrantLock(), new MainThreadChecker(),
                uploader, taskExecutor, configSource, sessionStats, lightModeSwitcher);
    }

    /**
     * Takes the lock and thread checker explicitly, so both can be chosen by the caller.
     */
    public EventQueue(AppState appState, EventQueue2<Event> eventsQueue, UploadPolicy uploadPolicy,
                      app.event.info.EventQueue storage, Lock lock, UiThreadChecker threadChecker, ServiceProvider uploader, TaskScheduler taskExecutor,
                      ServiceContract.ConfigSource configSource, DeviceStateMonitor sessionStats, ActiveCheck lightModeSwitcher) {
        this.eventsQueue = eventsQueue;
        this.uploadPolicy = uploadPolicy;
        this.storage = storage;
        this.appState = appState;
        this.lock = lock;
        this.threadChecker = threadChecker;
        this.uploader = uploader;
        this.taskExecutor = taskExecutor;
        this.configSource = configSource;
        this.currentCache = new ArrayList<>();
        this.sessionStats = sessionStats;
        this.lightModeSwitcher = lightModeSwitcher;
        // Same 424288-byte fallback that onResult uses when the config lacks the batch-size key.
        batchPolicy = SizePolicy.forMaxBytes(424288);
    }

    @Override
    public void put(String key, Object value) {
        extraData.put(key, value);
    }

    @Override
    public void addEvent(EventInfo eventInfo) {
        // always update the snapshot counter
        sessionStats.onSnapshot(eventInfo.getDuration());

        // The info is stripped and given its extras before storage.add, so the stored copy already
        // carries them.
        EventInfo.clearReferences(eventInfo);
        attachExtraData(eventInfo);

        // update the backup storage first
        storage.add(eventInfo);
        // getQueueSize adds the in-memory bytes to storage.size(); the locked sync below runs only
        // once that sum passes the limit.
        if (getQueueSize() > maxQueueSizeBytes) {
            boolean locked = false;
            try {
                // On a timeout the method returns with no size check; on interruption it still
                // falls through to the size check below.
                locked = lock.tryLock(LOCK_TIMEOUT, lockTimeUnit);
                if (locked) {
                    // Pending infos go both into backup storage and, as built events, into the
                    // in-memory queue before the list is cleared.
                    storage.addAll(pendingEventInfos);
                    buildAndSubmitEvents(pendingEventInfos);
                    pendingEventInfos.clear();
                }
                else {
                    return;
                }
            } catch (InterruptedException e) {
                LOGGER.log('w', "failed acquiring for method addEvent - queue exceed max size, operation skipped");
            } finally {
                if (locked) {
                    lock.unlock();
                }
            }
            // This second check looks only at the in-memory bytes; if they are under the limit no
            // spill is needed.
            if (eventsQueue.getSizeBytes() < maxQueueSizeBytes) {
                LOGGER.log('i', "events queue size is back to %d permitted size after sync operation no need to perform data backup at this point", eventsQueue.size());
                return;
            }
            // Otherwise one chunk of up to maxStoreActionSizeBytes is moved to the database or
            // discarded.
            checkQueueNotExceedMaxSize(maxQueueSizePolicy);
        }
    }

    /**
     * Saves the queued events, the current cache and the crash event when the application terminates.
     *
     * @param crashEventInfo the crash event to save
     */
    @Override
    public void onAppTerminate(EventInfo crashEventInfo) {
        boolean locked = false;
        try {
            locked = lock.tryLock(LOCK_TIMEOUT, lockTimeUnit);
            if (locked) {
                // Pending infos are converted first so the drain below includes them.
                flushPendingInfos();

                LOGGER.log('d', "On onApplicationTerminate crashEventInfo=%s eventsQueue=%s, currentCache=%s", crashEventInfo, eventsQueue, currentCache);
                // Captured before draining, so hasMoreEvents tells saveCrashEvent whether the
                // queue held events at termination.
                boolean noEvents = eventsQueue.hasNoEvents();
                List<Event> listToSave = eventsQueue.drainAll(batchPolicy);
                // The undelivered batch in currentCache is saved with the queued events, so an
                // unfinished dispatch is not lost.
                listToSave.addAll(currentCache);
                saveCrashEvent(listToSave, crashEventInfo, !noEvents);
            } else {
                LOGGER.log('d', "Stop onApplicationTerminate for crash event info=%s", crashEventInfo);
            }
        } catch (InterruptedException e) {
            LOGGER.log('w',
                    "failed acquiring for method updateResultForDispatch, operation skipped, currentCache will be cleaned");
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
    }

    public final void attachExtraData(EventInfo eventInfo) {
        try {
            // Extras are attached only for 1 to 9 entries; with 10 or more the finally block
            // clears them without attaching any.
            if (!extraData.isEmpty() && extraData.size() < 10) {
                eventInfo.addExtras(extraData);
            }
        } finally {
            extraData.clear();
        }
    }

    public abstract void saveCrashEvent(List<Event> viewImages, EventInfo crashInfo, boolean hasMoreEvents);

    @Override
    public List<? extends Event> nextEventsBulk() throws IllegalStateException {
        // Set before locking, so the state changes even when the call times out and returns null.
        dispatchState = STATE_PENDING;

        boolean locked = false;
        try {
            locked = lock.tryLock(LOCK_TIMEOUT, lockTimeUnit);
            if (!locked) {
                return null;
            }

            // Callers must report the previous batch through updateResultForDispatch before asking
            // again, or this throws.
            if (hasPendingDispatch()) {
                throw new IllegalStateException(String.format("Can't provide new events as the following sequence of events is pending dispatch results. sequence: %s", eventsToString()));
            }

            if (!uploadPolicy.canUpload()) {
                LOGGER.log('d', "Uploading data is not allowed at this point, Wifi upload restrictions");
                return null;
            }

            // Pending infos become events so this batch can include them.
            flushPendingInfos();

            eventsQueue.drainTo(currentCache, batchPolicy);

            // With database integration the cache holds whatever storeEvents returns in place of
            // the drained events.
            if (shouldStoreEvents()) {
                Collection<Event> events = storeEvents(currentCache);
                currentCache.clear();
                currentCache.addAll(events);
            }

            return currentCache;
        } catch (InterruptedException e) {
            LOGGER.log('w', "failed acquiring for method nextEventsBulk, operation skipped");
            return null;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
    }

    @Override
    public Pair<String, List<Integer>> nextEventsBulkWithIds() throws IllegalStateException {
        // A batch fetched this way is marked dispatched, so a failed result does not requeue its
        // events.
        dispatchState = STATE_DISPATCHED;

        boolean locked = false;
        try {
            locked = lock.tryLock(LOCK_TIMEOUT, lockTimeUnit);
            if (!locked) {
                return null;
            }

            if (hasPendingDispatch()) {
                throw new IllegalStateException(String.format("Can't provide new events as %s still pending dispatch results", currentCache));
            }

            if (!uploadPolicy.canUpload()) {
                LOGGER.log('d', "Uploading data is not allowed at this point, Wifi upload restrictions");
                return null;
            }

            flushPendingInfos();

            eventsQueue.drainTo(currentCache, batchPolicy);

            // The events stay in currentCache until updateResultForDispatch; only the ids are
            // returned.
            return buildDispatchIds(currentCache);
        } catch (InterruptedException e) {
            LOGGER.log('w', "failed acquiring for method nextEventsBulk, operation skipped");
            return null;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
    }

    /**
     * Builds the space-separated ids of the pending batch for the exception message in
     * nextEventsBulk.
     */
    public final String eventsToString() {
        StringBuilder sb = new StringBuilder();
        for (Event event : currentCache) {
            sb.append(event.getId()).append(" ");
        }
        return sb.toString();
    }

    public abstract Collection<Event> storeEvents(List<Event> events);

    public abstract Pair<String, List<Integer>> buildDispatchIds(List<Event> events);

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.POLICY_VALUES;
    }

    /**
     * Handles the result of dispatching the current cache. On failure the events that were not handled are marked as
     * failures for a next retry. The current cache is cleaned in any case.
     *
     * @param dispatched whether the dispatch succeeded
     * @param extra1 the number of events that were handled successfully
     * @param extra2 the value reported to the session stats after a successful dispatch
     */
    @Override
    public void updateResultForDispatch(boolean dispatched, int extra1, int extra2) {
        boolean locked = false;
        try {
            locked = lock.tryLock(LOCK_TIMEOUT, lockTimeUnit);
            if (locked) {
                // Returning here still runs the finally block, which clears the empty cache and
                // unlocks.
                if (currentCache.size() == 0) {
                    LOGGER.log('w', "updateResultForDispatch for this time isn't expected as currentCache is null");
                    return;
                }

                int cacheSize = currentCache.size();
                if (dispatched) {
                    // extra2 is reported before the mode check, so every successful dispatch is
                    // counted.
                    sessionStats.onNetworkBits(extra2);
                    if (fullModeEnabled && extra2 > 0) {
                        fullModeEnabled = false;
                        if (!sessionStats.isDeviceHealthy()) {
                            LOGGER.log('d', "switch into light mode");
                            lightModeSwitcher.isActive();
                        }
                    }
                    // Refills from storage only when room remains for a store action; with
                    // defaults the sum must be under 1500000 - 204800 = 1295200.
                    if (getQueueSize() < (maxQueueSizeBytes - maxStoreActionSizeBytes)) {
                        // Brings back at most 15 stored events for this subclass's cache key.
                        Collection<Event> eventsBulk = collectEvents(getCacheKey(), MAX_EVENTS_PER_BATCH);
                        if (!CollectionUtils.isNullOrEmpty(eventsBulk)) {
                            submitEvents(eventsBulk);
                        }
                    }
                }
                // by default mark all events as passed successfully. in case of failure mark the rest as failures for a next retry

                if (!dispatched && dispatchState == STATE_PENDING) {
                    LOGGER.log('w', "only %d events out of %d where handled successfully, marking events as failures", extra1, cacheSize);
                    // Events from index extra1 onward are requeued; with 10 cached and extra1 = 4,
                    // six go back. extra1 must lie in 0..cacheSize, or subList throws, though the
                    // finally block still clears the cache.
                    if (!eventsQueue.addAll(currentCache.subList(extra1, cacheSize))) {
                        LOGGER.log('w', "Failed setting event as failures");
                    }
                    // shouldSaveToDb requires an empty backup store; in the background the
                    // requeued events are drained and persisted through processBatch.
                    if (shouldSaveToDb() && AppState.HookConfig.Background == appState.getState()) {
                        LOGGER.log('d', "Application is on background, this is a good time to save events to database");
                        List<Event> failedEvents = eventsQueue.drainAll(batchPolicy);
                        Collection<Event> events;
                        if (shouldStoreEvents()) {
                            events = storeEvents(failedEvents);
                        }
                        else {
                            events = failedEvents;
                        }
                        processBatch(events);
                    }
                }
            }
        } catch (InterruptedException e) {
            LOGGER.log('w', "failed acquiring for method updateResultForDispatch, operation skipped, currentCache will be cleaned");
        } finally {
            // Runs whether or not the lock was acquired in time, so a timed-out call still ends
            // the pending batch. It then waits for the lock, so the cache is never cleared while
            // another thread uses it.
            if (!locked) {
                lock.lock();
            }
            // Emptying the cache here is what allows the next nextEventsBulk call to succeed.
            currentCache.clear();
            if (dispatched) {
                // Subclass hook runs only after a successful dispatch.
                clearCurrentCache();
            }
            // Balanced against either the successful tryLock or the blocking lock above.
            lock.unlock();
        }
    }

    /**
     * Called only from updateResultForDispatch after a successful dispatch, while the lock is
     * held.
     */
    public abstract void clearCurrentCache();

    /** True when the events are stored before they are dispatched. */
    public abstract boolean supportsDbIntegration();

    /**
     * Events pass through storeEvents exactly when the subclass supports database integration.
     */
    public final boolean shouldStoreEvents() {
        return supportsDbIntegration();
    }

    /**
     * Exposes the in-memory queue itself, not a copy.
     */
    public Iterable<Event> getEventsIterable() {
        return eventsQueue;
    }

    public final boolean hasPendingDispatch() {
        return currentCache.size() > 0;
    }

    public abstract String getCacheKey();

    /**
     * True only when disk backup is enabled and the backup store is empty.
     */
    public final boolean shouldSaveToDb() {
        return diskBackupEnabled && storage.isEmpty();
    }

    /**
     * Callers hold lock. Converted infos are removed from backup storage, and the list is cleared
     * even if conversion throws.
     */
    public void flushPendingInfos() {
        try {
            storage.removeAll(pendingEventInfos);
            buildAndSubmitEvents(pendingEventInfos);
        } finally {
            pendingEventInfos.clear();
        }
    }

    /**
     * The limits compare this sum against maxQueueSizeBytes.
     */
    public final int getQueueSize() {
        int inMemQueueSize = eventsQueue.getSizeBytes();
        int unsubmittedStorageSize = storage.size();
        return inMemQueueSize + unsubmittedStorageSize;
    }

    @Override
    public boolean processEvents(String cacheKey, SessionSdk.ResultCallback callback) {
        boolean success = false;
        try {
            List<Event> eventsBulk = getAllEvents(cacheKey);
            // getAllEvents returns null on a lock timeout or any exception, and the caller is told
            // other events are being processed.
            if (eventsBulk == null) {
                AgentException msgExc = new AgentException("Processing other events..");
                if (callback != null) {
                    callback.onFailure(msgExc);
                }
                return false;
            }

            // Nothing to send counts as success.
            if (eventsBulk.isEmpty()){
                if (callback != null) {
                    callback.onSuccess();
                }
                return true;
            }

            logFlushEvents(eventsBulk);

            // All drained events go in one request with id 0, split by batchPolicy.
            DispatchResult result = uploader.processRequest(new ServiceRequest(0, eventsBulk), configSource, batchPolicy);

            if (!result.isSuccess()) {
                LOGGER.log('e', "Flush event failed, about to resubmit events to queue");
                // On failure the events return to the in-memory queue, and one chunk is spilled if
                // it is now over the limit.
                submitEvents(eventsBulk);
                if (eventsQueue.getSizeBytes() > maxQueueSizeBytes) {
                    LOGGER.log('w', "After failed flush events events queue size is %d which is greater then %d. about to handle queue size capacity restrictions", eventsQueue.getSizeBytes(), maxQueueSizeBytes);
                    checkQueueNotExceedMaxSize(maxQueueSizePolicy);
                }
            }

            success = result.isSuccess();

            if (success) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
            else {
                if (callback != null) {
                    callback.onFailure(new AgentException(result.getMessage()));
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        }
        return success;
    }

    @Override
    public void flushEvents(String cacheKey, SessionSdk.ResultCallback callback) {
        try {
            // Runs processEvents as a FlushEvents task; the callback receives the result from
            // there, or here if scheduling throws.
            taskExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    processEvents(cacheKey, callback);
                }
            }, TaskScheduler.TaskType.FlushEvents, false, 0L);
        } catch (TaskScheduleException e) {
            callback.onFailure(e);
        }
    }

    /**
     * Persists a batch; the returned count is not used in this class.
     */
    public abstract int processBatch(Collection<Event> events);

    public final List<Event> getAllEvents(String cacheKey) {
        List<Event> allEvents = new ArrayList<>();

        boolean locked = false;

        try {
            locked = lock.tryLock(LOCK_TIMEOUT, lockTimeUnit);
            if (!locked) {
                return null;
            }

            // Pending infos go into storage and into the queue as events, as in addEvent.
            storage.addAll(pendingEventInfos);
            buildAndSubmitEvents(pendingEventInfos);
            pendingEventInfos.clear();

            List<Event> sendableViews = eventsQueue.drainAll(unlimitedBatchPolicy);

            allEvents.addAll(sendableViews);

            // Stored events for the key are collected with no count limit.
            Collection<Event> backupViews = collectEvents(cacheKey, Integer.MAX_VALUE);

            if (backupViews != null) {
                allEvents.addAll(backupViews);
            }

        } catch (Exception e) {
            LOGGER.log('w', "failed acquiring for method getAllEvents - queue exceed max size, operation skipped");
            return null;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
        return allEvents;
    }

    public final void logFlushEvents(List<Event> events) {
        // Counts are computed only when debug logging is on.
        if (LOGGER.isDebugEnabled()) {
            int imageViewsNum = 0;
            int preBatchEventsNum = 0;
            int batchedEvents = 0;
            int encryptedNum = 0;

            for (Event event : events) {
                // The view total is divided by 1000 with integer division, so 2500 logs as 2 Kb.
                imageViewsNum += event.getViewCount();
                if (event instanceof EventData) {
                    EventData eventData = (EventData) event;
                    encryptedNum += eventData.isEncrypted() ? 1 : 0;

                    // A batched EventData adds its batch size to the pre-batch total, any other
                    // EventData adds one; events of other types add nothing.
                    int batchSize = eventData.getBatchSize();
                    if (batchSize > 0) {
                        preBatchEventsNum = preBatchEventsNum + batchSize;
                        batchedEvents++;
                    }
                    else {
                        preBatchEventsNum++;
                    }
                }

            }
            LOGGER.log('d', "FLUSH_EVENTS events total num: " + events.size()
                    + ", size: " + imageViewsNum / 1000 + " Kb"
                    + ", preBatchEventsNum: " + preBatchEventsNum
                    + ", batchedEvents: " + batchedEvents
                    + ", singularEvents: " + (events.size() - batchedEvents)
                    + ", encryptedEvents: " + encryptedNum);
        }
    }

    public final void buildAndSubmitEvents(Collection<EventInfo> eventInfos) {
        for (EventInfo eventInfo : eventInfos) {

            // A build or add exception is logged and treated like a rejected add, and the loop
            // moves on to the next info.
            boolean bRes = false;
            try {
                bRes = eventsQueue.add(buildEvent(eventInfo));
            } catch (Exception e) {
                LOGGER.log('e', "Exception when build and submitting event from info %s into queue.", e, new Object[]{eventInfo});
            }

            if (!bRes) {
                LOGGER.log('w', "Failed inserting event to queue, it might be due to capacity restrictions");
            }
        }
    }

    public abstract Event buildEvent(EventInfo eventInfo);

    public abstract Collection<Event> collectEvents(String cacheKey, int eventsLimit);

    /**
     * Removes events from the in-memory queue when it exceeds its max size. The removed events are saved to the
     * database when disk backup is allowed, otherwise they are deleted.
     *
     * @param maxSizePolicy the size policy to preform cleanup actions
     */
    public final void checkQueueNotExceedMaxSize(ViewCounter<Event> maxSizePolicy) {
        if (threadChecker.isOnUiThread()) {
            LOGGER.log('w', "Decreasing queue size is delayed as the current operation runs on UI thread");
            return;
        }

        boolean locked = false;
        try {
            locked = lock.tryLock(LOCK_TIMEOUT, lockTimeUnit);

            if (locked) {

                LOGGER.log('w', "Current event queue size is higher then the max %d size allowed, removing several events", maxQueueSizeBytes);
                // With backup allowed the chunk is persisted, through storeEvents when database
                // integration is on; otherwise it is dropped.
                if (shouldSaveToDb()) {
                    List<Event> events = eventsQueue.drainAll(maxSizePolicy);
                    LOGGER.log('d', "Saving %d events to database as an attempt to decrease queue size", events.size());
                    processBatch(shouldStoreEvents() ? storeEvents(events) : events);
                }
                else {
                    LOGGER.log('w', "Events are not allowed to be stored in db, events will be deleted");
                    eventsQueue.discard(maxSizePolicy);
                }
            }
        } catch (InterruptedException e) {
            LOGGER.log('w', "failed acquiring for method checkQueueNotExceedMaxSize, operation skipped");
        } finally {
            if (locked) {
                lock.unlock();
            }
        }

    }

    /**
     * A later onResult replaces this policy.
     */
    public void setBatchPolicy(ViewCounter<Event> batchPolicy) {
        this.batchPolicy = batchPolicy;
    }

    @Override
    public void onResult(Config result) {
        diskBackupEnabled = result.getBoolean("diskBackup", Boolean.TRUE);

        // Config values are cast to Integer, so a value of another type throws ClassCastException.
        maxQueueSizeBytes = ((Integer) result.getValue(MAX_DATA_SIZE_KB_KEY, (Object) Integer.valueOf(1500))).intValue() * 1000;
        maxStoreActionSizeBytes = ((Integer) result.getValue(MAX_STORE_ACTION_SIZE_KB_KEY, (Object) Integer.valueOf(DEFAULT_STORE_ACTION_SIZE_KB))).intValue() * 1024;

        int eventsPerBatchSizeLimitBytes;

        if (result.containsKey(EVENTS_BATCH_SIZE_LIMIT_BYTES_KEY)) {
            eventsPerBatchSizeLimitBytes = ((Integer) result.getValue(EVENTS_BATCH_SIZE_LIMIT_BYTES_KEY, (Object) Integer.valueOf(424288))).intValue();
        }
        else {
            eventsPerBatchSizeLimitBytes = 424288;
        }
        // Both policies are rebuilt, so maxQueueSizePolicy follows the new
        // maxStoreActionSizeBytes.
        batchPolicy = SizePolicy.forMaxBytes(eventsPerBatchSizeLimitBytes);
        maxQueueSizePolicy = SizePolicy.forMaxBytes(maxStoreActionSizeBytes);
    }

    public void setMaxQueueSize(int maxQueueSize) {
        // Takes bytes directly, and the next onResult overwrites it.
        this.maxQueueSizeBytes = maxQueueSize;
    }

    public boolean submitEvents(Iterable<Event> events) {
        // Returns whatever the in-memory queue's addAll reports; callers in this class ignore it.
        return eventsQueue.addAll(events);
    }

}
