/*
 * Tracks screen renders by keeping at most one pending layout listener of each kind: activity,
 * fragment and window callback. Each load event dismisses the active listener of its kind before
 * attaching a new one to the relevant view's ViewTreeObserver. Activity and fragment listeners
 * fire once: on their first global layout they dismiss themselves and then notify every registered
 * callback of their kind. The window listener stays attached and notifies tag listeners on every
 * layout until a later resume or resetWindowListener dismisses it. The policy config supplies the
 * less significant screen tags, which may not replace an active fragment listener.
 */
package window.hook;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import agent.config.Listeners;
import app.config.Config;
import app.config.Policy;
import app.event2.TrackingEvent;
import brinoria.g51743671.se3c65e91.exception.BooleanFlagException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.ClassNames;

public class ScreenMonitor implements Policy {

    public static final String LESS_SIGNIFICANT_SCREENS = "lessSignificantScreens";

    public static final Logger LOG = LoggerFactory.getLogger(LayoutListener.class);

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.policyValues;
    }

    /**
     * Dismisses the current window listener if it is active but leaves the field pointing at it,
     * so isCallbackActive on it then returns false.
     */
    public void resetWindowListener(){
        onResult(windowListener);
    }


    public static Logger getLogger() {
        return LOG;
    }

    public ActivityLayoutListener activityListener;
    public FragmentLayoutListener fragmentListener;
    public WindowCallbackListener windowListener;

    /**
     * Stays empty until a config arrives through onResult(Config); tags listed here cannot
     * displace an active fragment listener.
     */
    public Collection<String> lessSignificantScreens = Collections.emptySet();

    /**
     * Copy-on-write lists let callbacks be added while a layout listener is iterating them; each
     * loop walks a snapshot taken when it starts.
     */
    public final List<Listeners.ScreenRenderListener> activityCallbacks = new CopyOnWriteArrayList<>();
    public void addActivityCallback(Listeners.ScreenRenderListener callback){
        activityCallbacks.add(callback);
    }

    public boolean isCallbackActive(LayoutListener callback){
        return callback != null && callback.isActive();
    }

    public final List<Listeners.FragmentEventListener> fragmentCallbacks = new CopyOnWriteArrayList<>();
    public void addFragmentCallback(Listeners.FragmentEventListener callback){
        fragmentCallbacks.add(callback);
    }

    public final List<Listeners.TagListener> windowCallbacks = new CopyOnWriteArrayList<>();
    public void addWindowCallback(Listeners.TagListener callback){
        // Null callbacks are dropped here, unlike the other add methods, which store whatever they
        // receive.
        if(callback != null){
            windowCallbacks.add(callback);
        }
    }

    // Dismisses the given listener if it is still active; returns whether it was dismissed.
    public final boolean onResult(LayoutListener callback){
        // A null or already dismissed listener returns false and is left untouched.
        boolean result = false;
        if(isCallbackActive(callback)){
            callback.dismiss();
            result = true;
        }
        return result;
    }

    public void onActivityLoaded(Activity activity){
        final String tag = ClassNames.getDisplayName(activity);
        //an active listener is dismissed before a new one is created.
        {
            if(onResult(this.activityListener)){
                // tag is final, so the old listener still reports its name after dismiss has
                // cleared its other fields.
                getLogger().log('w', "Dismissing previous activity loaded event %s in favour of %s", this.activityListener.tag, tag);
            }
        }

        // The listener attaches to the root of the activity window's decor view and registers
        // itself immediately.
        this.activityListener = new ActivityLayoutListener(activity.getWindow().getDecorView(), activity);
    }

    public void onFragmentLoaded(String tag, TrackingEvent fragmentRecord) {
        //an active listener is dismissed before a new one is created, unless the new screen is less significant.
        {
            if(isCallbackActive(this.fragmentListener)){
                // Example: with lessSignificantScreens {Dialog} and an active Home listener,
                // loading Dialog throws BooleanFlagException and keeps Home; loading Details
                // dismisses Home and sets dismissedScreen=Home on the new record. With no active
                // listener, a less significant tag is accepted normally.
                if(this.lessSignificantScreens.contains(tag)){
                    getLogger().log('w', "Discarding fragment load event for fragment %s as it's configured as less significant screen and there is already an active fragment: %s", tag, this.fragmentListener.tag);
                    // The exception tells the caller that the event was discarded; no new listener
                    // is created.
                    throw new BooleanFlagException(String.format("Discarding fragment %s Monitor as it tries to override a more significant screen", tag), true);
                }
                if(onResult(this.fragmentListener)){
                    getLogger().log('w', "Dismissing previous fragment resumed event %s in favour of %s", this.fragmentListener.tag, tag);
                    // Records on the incoming record which screen this event replaced, before that
                    // record is tracked.
                    fragmentRecord.putProperty("dismissedScreen", this.fragmentListener.tag);
                }
            }
        }

        this.fragmentListener = new FragmentLayoutListener(tag, fragmentRecord);
    }

    public void onWindowCallbackResumed(View anchor, String tag) {
        if(onResult(this.windowListener)){
            getLogger().log('w', "Dismissing previous window callback resumed event %s in favour of %s", this.windowListener.tag, tag);
        }
        this.windowListener = new WindowCallbackListener(anchor, tag);
    }

    @Override
    public void onResult(Config config) {
        // Replaces the whole set each time, passing an empty set as the config's default.
        this.lessSignificantScreens = config.getCollection("lessSignificantScreens", Collections.<String>emptySet());
    }

    /**
     * Base for the three listener kinds. Construction registers the listener on rootView's
     * observer and marks it active, so rootView must be non-null. Subclasses undo both in dismiss.
     */
    public abstract static class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        public View rootView;
        public boolean active;
        public final String tag;
        public LayoutListener(View rootView, String tag) {

            this.rootView = rootView;
            this.tag = tag;
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            active = true;
        }

        /**
         * Checked before removal so that an already cleared rootView is skipped; repeated dismiss
         * calls then only reset fields.
         */
        public boolean isViewAttached(){
            return rootView != null && rootView.getViewTreeObserver() != null;
        }

        public boolean isActive() {
            return active;
        }

        public abstract void dismiss();
    }

    /**
     * Inner rather than static, so onGlobalLayout can reach the monitor's activityCallbacks.
     */
    public class ActivityLayoutListener extends LayoutListener {
        public Activity activity;

        public ActivityLayoutListener(View rootView, Activity activity) {
            super(rootView.getRootView(), ClassNames.getDisplayName(activity));
            this.activity = activity;
        }

        @Override
        public void dismiss() {
            try {
                getLogger().log('d', "removing listener from window of activity %s", this.tag);
                if (isViewAttached()) {
                    LOG.log('d',"dismissing GlobalLayoutListener from window of activity %s", this.tag);
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Dropping the view and activity references keeps a dismissed listener from
                // retaining them.
                rootView = null;
                active = false;
                activity = null;
            } catch (Throwable th) {
                getLogger().log('e', "Unexpected error", th, new Object[0]);
            }
        }

        @Override
        public void onGlobalLayout() {
            // Copied first because dismiss clears activity, yet callbacks still receive it. A
            // throwing callback is logged and the remaining ones still run.
            Activity act = activity;
            dismiss();
            for(Listeners.ScreenRenderListener callback:activityCallbacks){
                try{
                    callback.onScreenStart(this, act, tag);
                } catch (Throwable t){
                    LOG.log('s', "Unexpected error for activity %s to be processed by %s ", t, new Object[]{tag, callback});
                }
            }
        }
    }

        /**
         * Unlike the other listeners, this one never dismisses itself, so its callbacks run on
         * every global layout while it stays attached.
         */
        public class WindowCallbackListener extends LayoutListener {
            public WindowCallbackListener(View rootView, String tag) {
                super(rootView, tag);
            }

            @Override
            public void dismiss() {
                try {
                    getLogger().log('d', "removing listener from WindowCallbackHookChecker %s", this.tag);
                    if (isViewAttached()) {
                        LOG.log('d',"dismissing GlobalLayoutListener from WindowCallbackHookChecker %s", this.tag);
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    rootView = null;
                    active = false;
                } catch (Throwable th) {
                    getLogger().log('e', "Unexpected error", th, new Object[0]);
                }
            }

            @Override
            public void onGlobalLayout() {
                getLogger().log('d', "Window layout is visible for window %s", this.tag);
                for(Listeners.TagListener callback:windowCallbacks){
                    try{
                        // Only the tag is passed on, and one failing listener does not stop the
                        // loop.
                        callback.onTag(this.tag);
                        LOG.log('d',"on rootview changes detected and transmited for check if window is hooked");
                    } catch (Throwable t){
                        LOG.log('s', "Unexpected error for window listener %s to be processed by %s ", t, new Object[]{tag, callback});
                    }
                }
            }
        }

        /**
         * Attaches to the record's target view rather than a window root; the record is kept until
         * the first layout.
         */
        public class FragmentLayoutListener  extends  LayoutListener {
            public FragmentLayoutListener(String tag, TrackingEvent fragmentRecord) {

                super(fragmentRecord.getTargetView(), tag);
                this.fragmentRecord = fragmentRecord;
                getLogger().log('d',  "Added FragmentLayoutMonitor for Fragment %s", this.tag);
            }

            public TrackingEvent fragmentRecord;

            @Override
            public void dismiss() {
                try {
                    getLogger().log('d', "removing listener from fragment %s", this.tag);
                    if (isViewAttached()) {
                        LOG.log('d',"dismissing GlobalLayoutListener from fragment %s", this.tag);
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    rootView = null;
                    active = false;
                    fragmentRecord = null;
                } catch (Throwable th) {
                    getLogger().log('e', "Unexpected error", th, new Object[0]);
                }
            }

            @Override
            public void onGlobalLayout() {
                getLogger().log('d', "Window layout is visible for window %s", this.tag);

                // Captured before dismiss nulls fragmentRecord, so callbacks still receive the
                // record along with the tag.
                TrackingEvent record = fragmentRecord;
                dismiss();

                for(Listeners.FragmentEventListener callback:fragmentCallbacks){
                    try{
                        callback.onSaved(tag, record);
                        LOG.log('d',"report activity loaded task for activity %s to be processed by %s", tag, callback);
                    } catch (Throwable t){
                        LOG.log('s', "Unexpected error for activity %s to be processed by %s ", t, new Object[]{tag, callback});
                    }
                }
            }
        }


        /**
         * Replaces the field without dismissing any listener it held, unlike
         * onWindowCallbackResumed.
         */
        public void setWindowListener(WindowCallbackListener windowListener) {
            this.windowListener = windowListener;
        }
}
