/*
 * Times activities, fragments and named screens through listener callbacks, giving each tracked
 * item a TimerPair: its primary timer is started first, then stopped as its secondary timer
 * starts, and the secondary is stopped later. Activities are keyed by hashCode, fragments by their
 * class-and-hash string and screens by name, each in its own map. When an activity's view is
 * destroyed, that activity's pair and every fragment pair gathered since the previous such call go
 * out together in one PageUnload event, while a screen's onResume sends its own PageUnload. Every
 * timing callback returns early once onReset has cleared the enabled flag.
 */
package brinoria.g51743671.se3c65e91.lifecycle;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import agent.config.Listeners;
import app.event2.EventSink;
import app.event2.TrackingEvent;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.ClassNames;
import app.device.util.CollectionUtils;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

public class ActivityTracker implements Listeners.ScreenRenderListener, Listeners.ActivityViewListener, Listeners.ActivityEventListener2, Listeners.FragmentEventListener, Listeners.ScreenListener {

    public static final Logger LOGGER = LoggerFactory.getLogger(ActivityTracker.class);
    /**
     * Keyed by activity.hashCode(); entries are added by startActivityTimer and removed only in
     * onViewDestroyed.
     */
    public final Map<Integer, TimerPair> activityTimers = new HashMap<>();
    /**
     * Not final because onViewDestroyed swaps in a fresh map and hands the old one, with every
     * fragment pair collected since the last swap, to the unload event.
     */
    public Map<String, TimerPair> fragmentTimers = new HashMap<>();
    public final Map<String, TimerPair> screenTimers = new HashMap<>();
    public final EventSink eventSink;
    /**
     * Volatile, so a reset made on another thread is seen by the callbacks; nothing in this class
     * sets it back to true.
     */
    public volatile boolean enabled = true;

    public ActivityTracker(EventSink eventSink) {
        this.eventSink = eventSink;
    }

    public final void startActivityTimer(Activity act) {
        TimerPair timerPair = new TimerPair();
        timerPair.getPrimaryTimer().start();
        // Replaces any pair already stored for this activity, and its timings are lost.
        activityTimers.put(act.hashCode(), timerPair);
    }

    public final void startFragmentTimer(String classAndHashCode) {
        TimerPair timerPair = new TimerPair();
        timerPair.getPrimaryTimer().start();
        fragmentTimers.put(classAndHashCode, timerPair);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreated(String classAndHashCode) {
        if (!enabled) {
            return;
        }
        startFragmentTimer(classAndHashCode);
    }

    @Override
    public void onStarted(String classAndHashCode) {
        if (!enabled) {
            return;
        }
        // Starts a timer only if onCreated did not, so a fragment first seen here is still
        // tracked, while one already timed keeps its earlier start.
        TimerPair timerPair = fragmentTimers.get(classAndHashCode);
        if (timerPair == null) {
            startFragmentTimer(classAndHashCode);
        }
    }

    @Override
    public void onResumed(String classAndHashCode, TrackingEvent event) {

    }

    @Override
    public void onSaved(String classAndHashCode, TrackingEvent event) {
        if (!enabled) {
            return;
        }
        TimerPair timerPair = fragmentTimers.get(classAndHashCode);
        if (timerPair != null) {
            // Ends the primary span and opens the secondary one, which onPaused closes.
            timerPair.getPrimaryTimer().stop();
            timerPair.getSecondaryTimer().start();
        } else {
            LOGGER.log('w', "onFragmentAppear: Fragment '%s' not found", classAndHashCode);
        }
    }

    @Override
    public void onPaused(String classAndHashCode, TrackingEvent event) {
        if (!enabled) {
            return;
        }
        TimerPair timerPair = fragmentTimers.get(classAndHashCode);
        if (timerPair != null) {
            timerPair.getSecondaryTimer().stop();
        } else {
            LOGGER.log('w', "onFragmentPaused: Fragment '%s' not found", classAndHashCode);
        }
    }

    @Override
    public void onReset() {
        // The constructor's true is never restored, so this disables every callback guarded by
        // enabled for good.
        enabled = false;
    }

    @Override
    public void onEvent(ServiceRegistry registry) {

    }

    @Override
    public void onViewChanged(Object window, Activity activity, String windowDescriptor) {
        if (!enabled) {
            return;
        }
        TimerPair timerPair = activityTimers.get(activity.hashCode());
        if (timerPair != null) {
            // Only closes the secondary span; the pair stays mapped until onViewDestroyed removes
            // it.
            timerPair.getSecondaryTimer().stop();
        } else {
            LOGGER.log('w', "onActivityPaused: Activity '%s' not found", activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onViewDestroyed(Object window, Activity activity, String windowDescriptor) {
        if (!enabled) {
            return;
        }
        TimerPair timerPair = activityTimers.remove(activity.hashCode());
        // Takes the whole fragment map, not only this activity's fragments, so fragments seen
        // afterwards go with the next unload.
        Map<String, TimerPair> lastFragmentTimers = fragmentTimers;
        fragmentTimers = new HashMap<>();
        // Warns only when there is neither an activity pair nor any fragment pair; if either
        // exists, an event is sent with whatever is present.
        if (timerPair == null && CollectionUtils.isNullOrEmpty(lastFragmentTimers)) {
            LOGGER.log('w', "onActivityStopped: Activity '%s' not found", activity.getClass().getSimpleName());
        } else {
            TrackingEvent event = new TrackingEvent("PageUnload");
            event.activityClass = activity.getClass();
            event.pageName = ClassNames.getDisplayName((Object) activity);
            if (timerPair != null) {
                // Stops the secondary timer before attaching the pair, whether or not
                // onViewChanged already stopped it.
                timerPair.getSecondaryTimer().stop();
                event.properties.put("PageUnloadMetrics", timerPair);
            }
            if (!CollectionUtils.isNullOrEmpty(lastFragmentTimers)) {
                event.properties.put("PageUnloadFragmentsMetrics", lastFragmentTimers);
            }
            eventSink.dispatch(EventSink.EventType.PageUnload, event);
        }
    }

    @Override
    public void onViewCreated(Object window, Activity activity, String windowDescriptor) {

    }

    @Override
    public void onScreenRender(Object window, Activity activity, String windowDescriptor) {
        if (!enabled) {
            return;
        }
        // Always stores a fresh pair and replaces any earlier one, unlike onScreenReady, which
        // keeps an existing pair.
        startActivityTimer(activity);
    }

    @Override
    public void onScreenStop(Object window, Activity activity, String windowDescriptor) {
        if (!enabled) {
            return;
        }
        TimerPair timerPair = activityTimers.get(activity.hashCode());
        if (timerPair != null) {
            timerPair.getPrimaryTimer().stop();
            timerPair.getSecondaryTimer().start();
        } else {
            LOGGER.log('w', "onActivityResumed: Activity '%s' not found", activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onScreenStart(Object window, Activity activity, String windowDescriptor) {
        // Only logs, and is not guarded by enabled.
        LOGGER.log('d', "onActivityAppear:'%s'", windowDescriptor);
    }

    @Override
    public void onScreenReady(Object window, Activity activity, String windowDescriptor) {
        if (!enabled) {
            return;
        }
        TimerPair timerPair = activityTimers.get(activity.hashCode());
        if (timerPair == null) {
            startActivityTimer(activity);
        }
    }

    @Override
    public void onStart(String screenName) {
        if (!enabled) {
            return;
        }
        TimerPair timerPair = new TimerPair();
        timerPair.getPrimaryTimer().start();
        // A second onStart for the same name replaces the pair and its timings.
        screenTimers.put(screenName, timerPair);
        LOGGER.log('i', "onScreenLoadBegin: Screen '%s'", screenName);
    }

    @Override
    public void onStop(String screenName) {
        if (!enabled) {
            return;
        }
        TimerPair timerPair = screenTimers.get(screenName);
        if (timerPair != null) {
            timerPair.getPrimaryTimer().stop();
            timerPair.getSecondaryTimer().start();
            LOGGER.log('i', "onScreenLoaded: Screen '%s'", screenName);
        } else {
            // With no pair from onStart, this stores a new one whose primary timer is never
            // started, so onResume can still close the secondary span and send the unload.
            timerPair = new TimerPair();
            timerPair.getSecondaryTimer().start();
            screenTimers.put(screenName, timerPair);
            LOGGER.log('w', "onScreenLoaded: Screen '%s' not found", screenName);
        }
    }

    @Override
    public void onResume(String screenName) {
        if (!enabled) {
            return;
        }
        TimerPair timer = screenTimers.get(screenName);
        if (timer != null) {
            timer.getSecondaryTimer().stop();
            TrackingEvent event = TrackingEvent.forPageUnload(screenName, timer);
            eventSink.dispatch(EventSink.EventType.PageUnload, event);
            // Because the pair is removed after dispatch, a later onResume for the same name only
            // warns until onStart or onStop adds the name again.
            screenTimers.remove(screenName);
            LOGGER.log('i', "onScreenUnload: Screen '%s'", screenName);
        } else {
            LOGGER.log('w', "onScreenUnload: Screen '%s' not found", screenName);
        }
    }
}
