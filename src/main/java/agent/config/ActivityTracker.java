/*
 * Receives Android Activity lifecycle callbacks, lets the base class handle each one first, then
 * fans the event out to one of two listener lists. Created, started and resumed events go to the
 * ScreenRenderListener list, and paused, stopped and destroyed events go to the
 * ActivityViewListener list. The resumed event is forwarded only when the ViewStackManager's
 * onActivityChanged accepts the activity. Each listener call sits in its own try block, so a
 * listener that throws is logged and the remaining listeners are still notified.
 */
package agent.config;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.ClassNames;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;

/**
 * Tracks Android Activities and notifies listeners on Activity related events
 */
public class ActivityTracker extends ActivityLifecycleLogger {

    public static final Logger LOG = LoggerFactory.getLogger(ActivityTracker.class);

    public final ViewStackManager activityFilter;

    /**
     * Both lists are copy-on-write, so a listener can be added from another thread or from inside
     * a callback while a notify loop walks its own snapshot.
     */
    public final List<Listeners.ScreenRenderListener> loadedListeners = new CopyOnWriteArrayList<Listeners.ScreenRenderListener>();
    public final List<Listeners.ActivityViewListener> removedListeners = new CopyOnWriteArrayList<Listeners.ActivityViewListener>();

    public ActivityTracker(ViewStackManager filter)
    {
        activityFilter = filter;
    }

    @Override
    public Logger getLogger() {
        return LOG;
    }

    /**
     * Each notify method computes the activity's display name through ClassNames once per listener
     * and passes this tracker as the source; the destroyed event reaches listeners through
     * onViewCreated.
     */
    public final void notifyDestroyed(Activity activity) {
        for (Listeners.ActivityViewListener listener : removedListeners) {
            try {
                listener.onViewCreated(this, activity, ClassNames.getDisplayName((Object) activity));
            } catch (Exception e) {
                LOG.log('e', "Exception when notifying listener %s on activity destroyed event", e, listener);
            }
        }
    }

    public final void notifyPaused(Activity activity) {
        for (Listeners.ActivityViewListener listener : removedListeners) {
            try {
                // The paused event maps to onViewChanged on the removal-side listeners.
                listener.onViewChanged(this, activity, ClassNames.getDisplayName((Object) activity));
            } catch (Exception e) {
                LOG.log('e', "Exception when notifying listener %s on activity paused event", e, listener);
            }
        }
    }

    public final void notifyResumed(Activity activity) {
        for (Listeners.ScreenRenderListener listener : loadedListeners) {
            try {
                // The resumed event maps to onScreenStop on the load-side listeners.
                listener.onScreenStop(this, activity, ClassNames.getDisplayName((Object) activity));
            } catch (Exception e) {
                LOG.log('e', "Exception when notifying listener %s on activity resumed event", e, listener);
            }
        }
    }

    public final void notifyStarted(Activity activity) {
        for (Listeners.ScreenRenderListener listener : loadedListeners) {
            try {
                // The started event maps to onScreenReady.
                listener.onScreenReady(this, activity, ClassNames.getDisplayName((Object) activity));
            } catch (Exception e) {
                LOG.log('e', "Exception when notifying listener %s on activity started event", e, listener);
            }
        }
    }

    public final void notifyStopped(Activity activity) {
        for (Listeners.ActivityViewListener listener : removedListeners) {
            try {
                // The stopped event maps to onViewDestroyed.
                listener.onViewDestroyed(this, activity, ClassNames.getDisplayName((Object) activity));
            } catch (Exception e) {
                LOG.log('e', "Exception when notifying listener %s on activity stopped event", e, listener);
            }
        }
    }

    @Override
    public void	onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        // Calling super before notifying keeps the base class's handling ahead of any listener
        // work, here and in every callback below.
        super.onActivityCreated(activity, savedInstanceState);
        notifyCreated(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        super.onActivityDestroyed(activity);
        notifyDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        super.onActivityPaused(activity);
        notifyPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        super.onActivityResumed(activity);
        // When onActivityChanged returns false the resumed event is dropped entirely: no log line
        // is written and no listener sees it.
        if (activityFilter.onActivityChanged(activity)){
            LOG.log('i', "setting window callback for activity %s", activity.getLocalClassName());
            notifyResumed(activity);	
        }
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        super.onActivityStarted(activity);
        notifyStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        super.onActivityStopped(activity);
        notifyStopped(activity);
    }

    public final void notifyCreated(Activity activity) {
        for (Listeners.ScreenRenderListener listener : loadedListeners) {
            try {
                // The created event maps to onScreenRender.
                listener.onScreenRender(this, activity, ClassNames.getDisplayName((Object) activity));
            } catch (Exception e) {
                LOG.log('e', "Exception when notifying listener %s on activity created event", e, listener);
            }
        }
    }

    /**
     * A null listener is skipped without a log line; the same listener added twice is stored twice
     * and so is notified twice per event.
     */
    public void addLoadedListener(Listeners.ScreenRenderListener listener) {
        if (listener != null) {
            LOG.log('i', "New Activity loaded listener %s added", listener);
            loadedListeners.add(listener);
        }
    }

    public void addRemovedListener(Listeners.ActivityViewListener listener) {
        if (listener != null) {
            LOG.log('i', "New Activity removed listener %s added", listener);
            removedListeners.add(listener);
        }
    }

}
