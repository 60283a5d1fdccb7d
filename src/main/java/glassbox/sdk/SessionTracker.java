/*
 * Session agent that wires touch, screen, window and orientation listeners into the application's
 * activity lifecycle, builds the event reporter and processor chain for a session, and reports
 * activity loads. createSessionManager creates the snapshot capture and sensitivity objects that
 * startRuntime and prepareRuntime later add or remove, so it must run first. onActivityAttached
 * stores the activity weakly. The timeout action that startRuntime posts to the UI executor later
 * consumes it in notifyActivityLoaded, and both steps run under the shared static lock.
 */
package glassbox.sdk;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.EnumSet;

import app.capture.ChainHeads;
import app.capture.ProcessorChainFactory;
import app.capture.SnapshotCapture;
import app.config.Sensitivity;
import app.analytics.sdk.device.info.DeviceInfo;
import app.event2.EventReporter;
import app.event2.SessionChannel;
import app.event.info.SendableEvent;
import app.event2.EventSink;
import app.event2.TrackingEvent;
import app.event.info.EventInfo;
import app.event.info.EventQueue3;
import app.session.ServiceProvider;
import agent.config.FeatureFlag;
import agent.config.Listeners;
import agent.config.WindowMonitor;
import app.device.util.ScreenOrientation;

public class SessionTracker extends SessionAgent {

    /**
     * Static, so one lock covers activityRef across every tracker instance.
     */
    public static final Object LOCK = new Object();
    /**
     * Weak, so a stored activity can still be garbage-collected; a cleared reference is treated
     * the same as having no activity.
     */
    public WeakReference<Activity> activityRef;

    public SnapshotCapture timer;
    public Sensitivity recorder;

    public SessionTracker() {
        super(1);
    }

    /**
     * Drops the attached activity and detaches the recorder from the touch tracker.
     */
    @Override
    public void prepareRuntime() {

        // Dropping the activity here means a later notifyActivityLoaded falls through to the
        // window monitor check.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        getTouchTracker().removeListener(recorder);
    }

    @Override
    public void startRuntime() {
        lifecycleCallbacks.add(activityTracker);

        getTouchTracker().addListener(recorder);

        lifecycleCallbacks.add((Listeners.ScreenRenderListener) screenTracker);
        lifecycleCallbacks.add(windowMonitor);
        lifecycleCallbacks.add(renderListener);

        // screenTracker is added once for each listener interface it serves, so the list holds it
        // twice.
        lifecycleCallbacks.add((Listeners.ActivityViewListener) screenTracker);
        lifecycleCallbacks.add((Listeners.ActivityViewListener) getViewTracker());

        //Register rotation indexed listener
        indexListeners.add(new Listeners.IndexedListener() {
            @Override
            public void onIndexed(Object src, int index) {
                // The index is taken as a screen orientation, and its name is stored on the device
                // info so that rotation updates the recorded orientation.
                String orientation = ScreenOrientation.orientationToName(index);
                DeviceInfo.create(getApplication()).setOrientation(orientation);
            }
        });

        // The snapshot capture also receives index changes; the field is still null unless
        // createSessionManager has run.
        indexListeners.add(timer);
        indexListeners.add((Listeners.IndexedListener) pageIndexListener);

        //Register the Application Lifecycle Callback
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

        //Register timeout handler main thread executor
        uiExecutor.execute(new SessionTimeoutAction(this));
    }

    @Override
    public SessionChannel createSessionComponent() {
        EventQueue3<SendableEvent> queue = new EventQueue3<SendableEvent>();
        // The same screenCapturer is shared by the snapshot task and the reporter.
        SnapshotTask snapshotTask = new SnapshotTask(DeviceInfo.create(getApplication()), getTouchTracker(), screenCapturer);

        return new EventReporter(getApplication(),
                eventStore,
                queue,
                sender,
                scheduler,
                batchSettings,
                screenCapturer,
                connectivity,
                getSessionInfo(),
                captureConfig,
                snapshotTask,
                new ServiceProvider(application),
                agentSettings, crashHandler);
    }

    @Override
    public ChainHeads createSessionManager() {

        // Kept in fields rather than only passed to the chain, because startRuntime and
        // prepareRuntime attach and detach them.
        timer = new SnapshotCapture(captureConfig);

        recorder = new Sensitivity(DeviceInfo.create(getApplication()));

        return ProcessorChainFactory.create(agentSettings,
                recorder,
                timer,
                reactNative, maskingConfig);
    }

    /**
     * Static entry point that SessionTimeoutAction calls when it runs on the main thread.
     */
    public static void onTimeout(SessionTracker tracker) {
        tracker.notifyActivityLoaded();
    }

    /**
     * Posts an ActivityLoaded event for the attached activity if it is still alive;
     * otherwise the window monitor is asked to verify with an empty root list.
     */
    public final void notifyActivityLoaded() {
        // Holding the lock keeps onActivityAttached from replacing the reference between the read
        // and the reset.
        synchronized (LOCK) {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    TrackingEvent event = new TrackingEvent("activity");
                    event.properties.put("ActivityLoaded", activity);
                    eventBus.post(EventSink.EventType.ActivityLoaded, event);
                    // Cleared after posting, so each attached activity is reported at most once;
                    // the next call without a new attach goes to the window monitor.
                    activityRef = null;
                    return;
                }
            }
            ((WindowMonitor) windowMonitor).verifyNewRoots(Collections.<Object[]>emptyList());
        }
    }

    /**
     * Nothing to do on a session tick for this agent.
     */
    @Override
    public void onSessionTick(EventInfo currentEvent, long startMillis) {

    }

    /**
     * Checks the session state. On user inactivity the session is restarted and the
     * event takes the current session id and page name.
     */
    @Override
    public void checkSessionValidity(EventInfo event) {

        // State 0 is valid and 1 means user inactivity; any other value is ignored. Example: with
        // state 1 and session id A, A is captured for the log before restartSession, then the
        // event takes the id and page name read after the restart.
        int state = sessionState.getState();
        if (state != 0) {
            if (state == 1) {
                Object[] params = {
                        session.getSessionId(),
                };
                restartSession(false);
                LOGGER.log('s', "Restarting session %s due to user inactivity", params);
                event.setEventName(session.getSessionId());
                event.setPageName(session.getPageName());
            }
        } else {
            LOGGER.log('d', "Session state is valid, continuing");
        }
    }

    @Override
    public void onActivityAttached(StartupSettings settings) {
        // A null activity context leaves any earlier reference in place.
        if (settings.getActivityContext() != null) {
            synchronized (LOCK) {
                this.activityRef = new WeakReference<Activity>(settings.getActivityContext());
            }
        }

    }

    @Override
    public EnumSet<FeatureFlag> getFeatures() {
        return EnumSet.allOf(FeatureFlag.class);
    }
}
