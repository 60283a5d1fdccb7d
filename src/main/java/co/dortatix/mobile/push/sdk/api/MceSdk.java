/*
 * Static entry point that hands out SDK clients and drives session tracking from app lifecycle
 * calls. Shared clients are built once at class load, while the getAttributesClient and
 * getEventsClient overloads build a fresh client on every call. onResume and onPause queue their
 * work on one single-thread executor, so their tasks run one at a time in submission order and
 * never interleave while reading and writing the same session fields in AlarmStore. stopSdk
 * optionally wipes stored data, then marks the SDK stopped and halts activity tracking; restartSdk
 * chains a clearing stop with initializeSdk.
 */
package co.dortatix.mobile.push.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import co.evtavia.mobile.push.sdk.LogTags;
import co.evtavia.mobile.push.sdk.AlarmStore;
import co.evtavia.mobile.push.sdk.SharedPrefs;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;
import co.talrolor.mobile.push.sdk.plugin.PluginRegistry;
import co.talrolor.mobile.push.sdk.plugin.Plugin;
import co.dortatix.mobile.push.sdk.task.JobScheduler2;
import co.brivono.geofence.cache.LocationEventsQueueManager;
import co.dortatix.jobs.JobManager;
import co.dortatix.jobs.MceJobRegistry;
import co.quanenix.mobile.push.sdk.events.EventsClientImpl;
import co.quanenix.mobile.push.sdk.events.QueuedEventsClientImpl;
import co.dortatix.attributes.AttributesClient;
import co.dortatix.attributes.AttributeStore;
import co.dortatix.attributes.AttributesClient2;
import co.dortatix.attributes.AttributesQueueProvider;
import co.meltevo.mobile.push.sdk.referrer.InstallReferrerHandler;
import co.meltevo.mobile.push.sdk.referrer.InstallReferrerHandlerImpl;
import co.ralbevio.mobile.push.sdk.notification.NotificationUtils;
import co.ralbevio.mobile.push.sdk.notification.NotificationsClientImpl;
import co.dortatix.sdk.core.DirectExecutor;
import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.Logger;
import co.zenvenix.registration.RegistrationClient;
import co.zenvenix.registration.PendingRegistrationQueue;
import co.quanenix.mobile.sdk.core.api.event.EventSender;
import co.quanenix.mobile.sdk.core.api.event.CallbackEventSender;
import co.quanenix.mobile.push.sdk.api.notification.ActionHandler;
import co.quanenix.mobile.push.sdk.api.notification.ActionRegistry;
import co.quanenix.mobile.push.sdk.api.notification.NotificationSettings;
import co.quanenix.mobile.push.sdk.api.notification.ResettableActionHandler;
import co.fenvomex.push.client.sdk.api.main.Sdk;
import co.fenvomex.push.client.sdk.api.attribute.UserAttributeApi;
import co.fenvomex.push.client.sdk.api.attribute.UserAttributeCallbackApi;
import co.dortatix.mobile.push.sdk.session.SessionConfig;
import co.dortatix.mobile.push.sdk.session.SessionManager;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.QueueManager;
import co.dortatix.mobile.push.sdk.lifecycle.StopHelper;
import co.dallavan.BaseAlarmReceiver;
import co.dallavan.AlarmScheduler;

import app.broadcast.BroadcastDispatcher;
import app.strings.StringDecoder;

import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Contains methods for controlling and starting the lifecycle of the SDK. */
public final class MceSdk implements LogTags {

    /**
     * Returned unchanged by getSdkVerNumber.
     */
    private static final String SDK_VERSION_NAME = "3.9.31";

    private static final String TAG = "MCE";

    // Single threaded executor for lifecycle events (onResume and onPause).
    private static final Executor LIFECYCLE_EVENTS_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Built with the same single-thread executor that runs the onResume and onPause tasks.
     */
    private static final Sdk REGISTRATION_CLIENT =
            new RegistrationClient(LIFECYCLE_EVENTS_EXECUTOR);
    /**
     * This client and the three below are created once when the class loads, and their getters
     * return that same object to every caller.
     */
    private static final UserAttributeApi QUEUED_ATTRIBUTES_CLIENT = new AttributesClient2();
    private static final EventSender QUEUED_EVENTS_CLIENT = new QueuedEventsClientImpl();
    private static final NotificationSettings NOTIFICATIONS_CLIENT =
            new NotificationsClientImpl();
    private static final InstallReferrerHandler INSTALL_REFERRER_MCE_CLIENT =
            new InstallReferrerHandlerImpl();

    private MceSdk() {}

    /**
     * @return the shared {@link Sdk} registration client.
     */
    public static Sdk getRegistrationClient() {
        return REGISTRATION_CLIENT;
    }

    /**
     * @return the shared queued {@link UserAttributeApi} client.
     */
    public static UserAttributeApi getQueuedAttributesClient() {
        return QUEUED_ATTRIBUTES_CLIENT;
    }

    /**
     * @param callbackExecutor {@link Executor} passed to the new client.
     * @return a new {@link UserAttributeCallbackApi} client.
     */
    public static UserAttributeCallbackApi getAttributesClient(Executor callbackExecutor) {
        // Nothing is cached: each call builds a new client around the supplied executor.
        return new AttributesClient(callbackExecutor);
    }

    /**
     * @param shouldInvokeCallbackSynchronously {@code true} to create the client with a {@link
     *     DirectExecutor}, {@code false} to create it with its default constructor
     * @return a new {@link UserAttributeCallbackApi} client.
     */
    public static UserAttributeCallbackApi getAttributesClient(
            boolean shouldInvokeCallbackSynchronously) {
        if (shouldInvokeCallbackSynchronously) {
            return new AttributesClient(new DirectExecutor());
        } else {
            return new AttributesClient();
        }
    }

    /**
     * @return the shared queued {@link EventSender} client.
     */
    public static EventSender getQueuedEventsClient() {
        return QUEUED_EVENTS_CLIENT;
    }

    /**
     * @return a new {@link CallbackEventSender} client.
     */
    public static CallbackEventSender getEventsClient(Executor executor) {
        return new EventsClientImpl(executor);
    }

    /**
     * @param shouldInvokeCallbackSynchronously passed to the new client
     * @return a new {@link CallbackEventSender} client.
     */
    public static CallbackEventSender getEventsClient(
            boolean shouldInvokeCallbackSynchronously) {
        // Unlike getAttributesClient, the flag is passed straight to the client instead of being
        // turned into an executor here.
        return new EventsClientImpl(shouldInvokeCallbackSynchronously);
    }

    /**
     * @return the shared {@link NotificationSettings} client.
     */
    public static NotificationSettings getNotificationsClient() {
        return NOTIFICATIONS_CLIENT;
    }

    /**
     * @return the shared {@link InstallReferrerHandler}.
     */
    public static InstallReferrerHandler getInstallReferrerMceClient() {
        return INSTALL_REFERRER_MCE_CLIENT;
    }

    /**
     * Handles the app being resumed for session tracking. Runs on the lifecycle executor.
     *
     * <p>Application context.
     */
    public static void onResume(final Context context) {
        // The caller returns at once; the body runs later on the lifecycle thread, after any
        // earlier onPause or onResume task has finished.
        LIFECYCLE_EVENTS_EXECUTOR.execute(
                () -> {
                    String logTag = StringDecoder.decryptStringChecked("4034");
                    Logger.d(TAG, "SDK onResume", "SdLfck", logTag);

                    // The sync and job validation run on every resume, whether or not session
                    // tracking is enabled.
                    NotificationUtils.syncNotificationState(context);
                    JobManager.validateJobs(context);

                    // Disable the session tracking job
                    if (AlarmStore.isSessionServiceActivated(context)) {
                        Logger.d(
                                TAG,
                                "Deactivating session tracking service",
                                "SdLfck",
                                logTag);
                        JobScheduler2.cancelOneTimeJob(context, SessionConfig.getInstance());
                        AlarmStore.setSessionServiceActivated(context, false);
                    }

                    // Read once up front because both the tracking-enabled branch and the
                    // tracking-disabled branch decide on this interval.
                    SessionManager.SessionInterval activeSessionInterval =
                            SessionManager.getSessionState(context);

                    // If we are tracking sessions...
                    if (AlarmStore.isSessionTrackingEnabled(context)) {
                        // Get the session duration
                        long sessionDuration = AlarmStore.getSessionDuration(context);
                        // One timestamp serves every comparison and every stored value in this
                        // pass, so they all agree.
                        Date now = new Date();

                        Logger.d(
                                TAG,
                                "Session state on resume: ["
                                        + IsoDateUtils.toString(activeSessionInterval.getSessionStartDate())
                                        + StringDecoder.decryptStringChecked("4035")
                                        + IsoDateUtils.toString(activeSessionInterval.getSessionEndDate())
                                        + "]",
                                "SdLfck",
                                logTag);

                        // Three cases follow: no start date starts a new session; a start and an
                        // end date close the ended session at now; a start with no end date goes
                        // to the stale-resume check.
                        if (activeSessionInterval.getSessionStartDate() != null) {
                            if (activeSessionInterval.getSessionEndDate() != null) {
                                // This session has already ended, create a new session
                                Logger.d(
                                        TAG,
                                        "Ending the timed out session and starting a new one at "
                                                + IsoDateUtils.toString(now),
                                        "SdLfck",
                                        logTag);
                                SessionManager.endSession(context, activeSessionInterval, now);
                            } else {
                                // Get the last resume
                                Date lastResumeTime = AlarmStore.getLastResumeTime(context);
                                // the resume is stale, start a new session
                                if (lastResumeTime != null
                                        && now.getTime() - lastResumeTime.getTime()
                                        > sessionDuration) {
                                    // This path needs a stored resume time, which onPause clears.
                                    // A non-null value therefore means the last resume was never
                                    // followed by a recorded pause, and that gap has now run past
                                    // the session duration.
                                    Logger.d(
                                            TAG,
                                            "Application crash detected. Ending the timed out session and starting a new one at "
                                                    + IsoDateUtils.toString(now),
                                            "SdLfck",
                                            logTag);
                                    // End the current session at the last resume time plus the session duration
                                    activeSessionInterval =
                                            new SessionManager.SessionInterval(
                                                    activeSessionInterval.getSessionStartDate(),
                                                    new Date(lastResumeTime.getTime() + sessionDuration));
                                    // Example: last resume 1,000,000 ms, duration 300,000 ms, now
                                    // 1,500,000 ms. The elapsed 500,000 ms exceeds 300,000 ms, so
                                    // the session keeps its start and is closed at 1,300,000 rather
                                    // than stretched to now.
                                    SessionManager.endSession(context, activeSessionInterval, now);
                                } else {
                                    // Also reached when no resume time is stored, the normal state
                                    // after onPause. Because the check is strictly greater, a gap
                                    // equal to the duration keeps the session: duration 300,000 ms
                                    // with a 300,000 ms gap is kept.
                                    Logger.d(
                                            TAG,
                                            "Keeping current session. New on resume time is: "
                                                    + IsoDateUtils.toString(now),
                                            "SdLfck",
                                            logTag);
                                    // Mirrors onPause, which does the reverse: the resume time is
                                    // set and the pause time cleared while the app is in the
                                    // foreground.
                                    AlarmStore.setLastResumeTime(context, now);
                                    AlarmStore.setLastPauseTime(context, null);
                                }
                            }
                        } else {
                            // No session, start a new one
                            Logger.d(
                                    TAG,
                                    StringDecoder.decryptStringChecked("4036") + IsoDateUtils.toString(now),
                                    "SdLfck",
                                    logTag);
                            // Covers a first resume and any resume where no session start is
                            // recorded.
                            SessionManager.startSession(context, now);
                        }
                    } else {
                        // Session tracking is disabled so close a session that has an end date
                        if ((activeSessionInterval.getSessionStartDate() != null)
                                && (activeSessionInterval.getSessionEndDate() != null)) {
                            // With tracking off, only an interval that already has an end date is
                            // closed, and null is passed instead of a time; an open interval is
                            // left as it is.
                            SessionManager.endSession(context, activeSessionInterval, null);
                        }
                    }

                    Logger.d(TAG, "SDK onResume end", "SdLfck", logTag);
                });
    }

    /**
     * Handles the app being paused for session tracking. Runs on the lifecycle executor.
     *
     * <p>Application context.
     */
    public static void onPause(final Context context) {
        // Queued on the same executor as onResume, so a pause never overlaps a resume's session
        // updates.
        LIFECYCLE_EVENTS_EXECUTOR.execute(
                () -> {
                    String logTag = StringDecoder.decryptStringChecked("4055");
                    Logger.d(TAG, "SDK onPause", "SdLfck", logTag);

                    NotificationUtils.syncNotificationState(context);
                    JobManager.validateJobs(context);

                    if (AlarmStore.isSessionTrackingEnabled(context)) {
                        // The job starts only when the session service is enabled, and the
                        // activated flag tells the next onResume to cancel it.
                        if (AlarmStore.isSessionServiceEnabled(context)) {
                            // Start the session tracking job
                            Logger.d(TAG, "Activating session tracking service");
                            JobScheduler2.startOneTimeJob(
                                    context,
                                    SessionConfig.getInstance(),
                                    null,
                                    true);
                            AlarmStore.setSessionServiceActivated(context, true);
                        }
                        // If tracking is disabled, none of the resume or pause times are touched
                        // and only the sync and validation above take effect.
                        Date now = new Date();
                        Logger.d(
                                TAG,
                                "Recording parameters for session tracking on pause at: " + IsoDateUtils.toString(now),
                                "SdLfck",
                                logTag);

                        // Reset the last resume time and store the last pause time.
                        AlarmStore.setLastResumeTime(context, null);
                        // The cleared resume time is what the next onResume relies on; if this
                        // step is skipped, a stale resume time can make that resume end the
                        // session as though a pause had been missed.
                        AlarmStore.setLastPauseTime(context, now);
                    }

                    Logger.d(TAG, StringDecoder.decryptStringChecked("4056"), "SdLfck", logTag);
                });
    }

    public static boolean isSdkStopped(Context context) {
        // Reads the stored flag that stopSdk sets to true.
        return RegistrationClient.isSdkStopped(context);
    }

    /**
     * Clears the queues and stores.
     */
    private static void clearData(Context context) {
        // Wipes shared preferences, the pending registration, attribute and location event queues,
        // and the attribute store, then records when the clear happened.
        SharedPrefs.clear(context);
        new PendingRegistrationQueue(context).clearQueue();
        new AttributesQueueProvider(context).clearQueue();
        AttributeStore.clear(context);
        new LocationEventsQueueManager(context).clearQueue();
        // The clear time uses the wall clock in milliseconds.
        QueueManager.setLastClearTime(context, System.currentTimeMillis());
        // Only handlers implementing ResettableActionHandler are asked to clear their data; other
        // registered handlers keep theirs.
        for (ActionHandler action : ActionRegistry.getAllActions()) {
            if (action instanceof ResettableActionHandler) {
                ResettableActionHandler resettableActionHandler =
                        (ResettableActionHandler) action;
                resettableActionHandler.clearData(context);
            }
        }
        // Alarm receiver, alarm scheduler and job registry state are cleared after the queues.
        BaseAlarmReceiver.clear(context);
        AlarmScheduler.clear(context);
        MceJobRegistry.getInstance(context).clear(context);
        Plugin geofencingPlugin = PluginRegistry.getRegisteredPlugin(StringDecoder.decryptStringChecked("4104"));
        // The plugin is cleared only when one is registered under that key; a null lookup is
        // skipped.
        if (geofencingPlugin != null) {
            geofencingPlugin.clearData(context);
        }
    }

    /**
     * Stops the SDK, optionally clearing its data first and broadcasting the registration change.
     */
    static void stopSdk(Context context, boolean isDataNeedToBeCleared) {
        // Runs first, before any data is cleared or any stop flag is set.
        StopHelper.beforeStop(context);

        if (isDataNeedToBeCleared) {
            // Clear data
            clearData(context);
            // The registration-changed broadcast goes out only when data was cleared; a stop
            // without clearing keeps stored data and sends nothing.
            MessagingManager.broadcastFeedback(
                    context,
                    EventTypes.EventGroup.BroadcastAction.SDK_REGISTRATION_CHANGED,
                    null,
                    null);
        }
        // Set on both paths, after any clearing, so isSdkStopped reports true once this method
        // returns.
        RegistrationClient.setSdkStopped(context, true);
        RegistrationClient.setSdkState(context, SdkState.STOPPED);
        // Tracking stops last, after the stopped state is recorded.
        ActivityTracker.stopTracking();
    }

    /** Follows the application's activities for session tracking and starts the tracker. */
    public static void startTracking(android.app.Application application) {
        // Only sets up verification with the application; the tracker itself is started by
        // initializeSdk.
        ActivityTracker.initVerification(application);
    }

    /** Starts the activity tracker. */
    static void initializeSdk(Context context) {

        // Restarts the activity tracking that stopSdk halted.
        ActivityTracker.startTracking();
    }

    /**
     * Stops the SDK with its data cleared and initializes it again.
     */
    static void restartSdk(Context context) {
        Logger.d(StringDecoder.decryptStringChecked("4105"), "Restarting SDK", "SdLfck", "SdInit");
        // Passing true means every restart wipes the queues and stores and broadcasts a
        // registration change before tracking starts again.
        stopSdk(context, true);
        initializeSdk(context);
    }

    public static void closeSystemDialogs(Context context) {
        // On API level 31 (S) and above, no broadcast is sent and the method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            BroadcastDispatcher.sendBroadcast(context, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public static String getSdkVerNumber() {
        // Returns the constant version string set at the top of the class.
        return SDK_VERSION_NAME;
    }
}
