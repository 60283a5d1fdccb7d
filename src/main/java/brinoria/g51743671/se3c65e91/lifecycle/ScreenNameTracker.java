/*
 * Keeps the user-set screen name and a timed history of visited screens. startScreen, called
 * directly or through scheduleStartScreen via the TaskScheduler, truncates the name, pushes the
 * outgoing user screen into screenHistory, stores the new name and time, then records a
 * StartScreenName event for the top activity. In automatic mode onScreenRender clears the user
 * name when a non-excluded native screen renders, and popPreviousScreen trims history back to the
 * newest span older than renderTimeDelayMs. onResult refreshes that delay and the exclusion list,
 * which ScreenNamesState snapshots are matched against.
 */
package brinoria.g51743671.se3c65e91.lifecycle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

import agent.config.Listeners;
import app.config.Config;
import app.config.Policy;
import app.event2.EventSink;
import app.event2.Span;
import app.event2.TrackingEvent;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.reflection.ThrowingFunction;
import app.report.payload.NamedIndex;
import app.session.ServiceConfig;
import latch.TaskScheduler;
import app.device.util.CollectionUtils;
import app.device.util.ObjectUtils;
import brinoria.g51743671.se3c65e91.view.ViewUtils;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;

public class ScreenNameTracker implements Listeners.ScreenRenderListener, Policy
{
    public static final Logger LOG = LoggerFactory.getLogger(ScreenNameTracker.class);

    /**
     * Names longer than this are cut to their first 250 characters in startScreen.
     */
    public static final int MAX_SCREEN_NAME_LENGTH = 250;
    /**
     * Added to the configured screenRenderTimeDelayMs in onResult; the default 700 plus 50 gives
     * 750, the field's initial value.
     */
    public static final long RENDER_TIME_BUFFER_MS = 50;
    /**
     * In manual mode, scheduleStartScreen drops a request for the current name made within this
     * many milliseconds of the last change.
     */
    public static final long START_SCREEN_DEBOUNCE_MS = 200;

    public final EventSink eventRecorder;
    public final ViewStackManager activityStateProvider;

    public final TaskScheduler taskScheduler;

    // synchronized
    public List<Span> screenHistory;    // will add history when startScreen called

    /**
     * Wall-clock time of the last startScreen, read only by the manual-mode debounce in
     * scheduleStartScreen.
     */
    public long lastScreenChangeTime;

    public final boolean manualMode;
    public String screenName;
    /**
     * Age limit used by hasTimedOut when popPreviousScreen looks for an older span.
     */
    public long renderTimeDelayMs = 750;

    /**
     * Starts from the startup setting and is replaced wholesale, not merged, when onResult
     * receives a non-empty list.
     */
    public Collection<String> excludedScreens;
    /**
     * When true, isExcluded and shouldExclude treat every screen as excluded regardless of the
     * list.
     */
    public final boolean discardAllNativeScreens;
    /**
     * Chooses whether exclusion checks look at every fragment name or only the last one.
     */
    public final boolean useMultipleFragmentsForExclusion;

    public ScreenNameTracker(EventSink recorder,
                             ViewStackManager activityStateProvider, TaskScheduler scheduler, boolean isManualMode, ServiceConfig startupConfig)
    {
        eventRecorder = recorder;
        this.activityStateProvider = activityStateProvider;
        taskScheduler = scheduler;
        // Wrapped so single list calls are synchronized; popPreviousScreen later swaps in its own
        // trimmed list.
        screenHistory = Collections.synchronizedList(new ArrayList<Span>());
        this.manualMode = isManualMode;
        Collection<String> excludes = startupConfig.getValueOrDefault("screensToExclude", Collections.<String>emptyList());
        // A null from the startup settings becomes an empty set, since the HashSet copy below
        // cannot take null.
        if (excludes == null)
        {
            excludes = Collections.emptySet();
        }
        this.excludedScreens = new HashSet<>(excludes);

        discardAllNativeScreens = startupConfig.getValueOrDefault("discardAllNativeScreens", false);
        useMultipleFragmentsForExclusion = startupConfig.getValueOrDefault("useMultipleFragmentsForExclusion", false);
    }

    public final void startScreen(String name)
    {
        // Null or empty names are logged and ignored, leaving the current screen and history
        // unchanged.
        if (TextUtils.isEmpty(name))
        {
            LOG.log('s',"Empty screen name is not permitted");
            return;
        }
        if (name.length() > MAX_SCREEN_NAME_LENGTH)
        {
            name = name.substring(0, MAX_SCREEN_NAME_LENGTH);
        }

        // The outgoing user screen goes to history before being overwritten; on the first call it
        // is null and trackScreen adds nothing.
        trackScreen(this.screenName);

        this.screenName = name;
        lastScreenChangeTime = System.currentTimeMillis();

        // Runs after screenName and lastScreenChangeTime are updated, so the event belongs to the
        // new screen.
        reportStartScreen();

    }

    public synchronized void trackScreen(String name)
    {
        if (!TextUtils.isEmpty(name))
        {
            // Repeating the newest history name refreshes that span's stored time instead of
            // adding a duplicate, so A followed by A leaves one span for A.
            if (name.equals(getCurrentScreenName()))
            {
                screenHistory.get(screenHistory.size() - 1).setDuration(System.currentTimeMillis());
            }
            else
            {
                screenHistory.add(new Span(name, System.currentTimeMillis()));
            }
        }
    }

    public String getUserScreenName()
    {
        return screenName;
    }

    /**
     * Walks history from newest to oldest, collecting spans until one is older than
     * renderTimeDelayMs. Example with delay 750 at now 10000 and spans A at 8000, B at 9800: B
     * (200 ms old) is kept and passed, A (2000 ms old) stops the walk, history becomes [A, B] and
     * A is returned.
     */
    public String popPreviousScreen()
    {
        String prevName;
        synchronized (this)
        {
            long now = System.currentTimeMillis();

            Span prevSpan = null;
            boolean timedOut = false;
            List<Span> localHistory = Collections.synchronizedList(new ArrayList<Span>());

            // find if prev screen start time timed out
            ListIterator<Span> it = screenHistory.listIterator(screenHistory.size());
            while (it.hasPrevious())
            {
                prevSpan = it.previous();
                // Inserting at the front keeps the collected spans in their original
                // oldest-to-newest order.
                localHistory.add(0, prevSpan);

                if (hasTimedOut(now, prevSpan.getDuration()))
                {
                    timedOut = true;
                    break;
                }
            }

            // If no span is old enough, including an empty history, history stays as is and null
            // is returned.
            if (!timedOut)
            {
                prevName = null;
            }
            else
            {
                // History is cut to the timed-out span plus the newer spans passed on the way to
                // it.
                screenHistory = localHistory;
                LOG.log('d', "retrieving prevScreen %s", prevSpan.getName());
                prevName = prevSpan.getName();
            }
        }
        return prevName;
    }

    public final String getCurrentScreenName()
    {
        // Also read inside synchronized trackScreen; null when the history is empty.
        String currentName = null;
        if (!screenHistory.isEmpty())
        {
            currentName = screenHistory.get(screenHistory.size() - 1).getName();
        }
        return currentName;
    }

    public final int getScreenCount()
    {
        return screenHistory.size();
    }

    public boolean hasUserScreen()
    {
        return !TextUtils.isEmpty(screenName);
    }

    public boolean isManualMode()
    {
        return manualMode;
    }

    @Override
    public void onScreenStart(Object target, Activity context, String screenName)
    {
    }

    @Override
    public void onScreenRender(Object caller, Activity context, String screenName)
    {
        // Manual mode and a dismissing top activity both leave the user screen name alone.
        if (!isManualMode() && !activityStateProvider.isDismissing())
        {
            // A non-excluded native screen clears the user-set name; an excluded one keeps it, so
            // the user screen survives that activity.
            if (!isExcluded(screenName))
            {
                resetScreenName();
            }
            else
            {
                if (this.screenName != null)
                {
                    LOG.log('d', "Received activity load event for screen %s, avoid resetting user configured screen %s as activity discarded by exclusion configuration", screenName, this.screenName);
                }
            }
        }
    }

    @Override
    public void onScreenReady(Object caller, Activity target, String screenName)
    {

    }

    @Override
    public void onScreenStop(Object caller, Activity target, String screenName)
    {

    }

    @Override
    public Collection<Integer> getPolicyValues()
    {
        return Config.LIFECYCLE_POLICY_VALUES;
    }

    public final boolean hasTimedOut(long now, long createdAt)
    {
        // Strict comparison: with renderTimeDelayMs 750, a span exactly 750 ms old has not timed
        // out.
        return now - createdAt > renderTimeDelayMs;
    }

    public final boolean isExcluded(final String screenName)
    {
        return discardAllNativeScreens || excludedScreens.contains(screenName);
    }

    public void scheduleStartScreen(final String screenName, int delay)
    {
        if (isManualMode())
        {
            // Example: in manual mode, scheduling "Home" 120 ms after startScreen("Home") is
            // dropped; after 200 ms, or for another name, it goes ahead.
            if ((screenName.equals(this.screenName)) && (System.currentTimeMillis() - lastScreenChangeTime < START_SCREEN_DEBOUNCE_MS))
            {
                return;
            }
        }
        // Checked after the debounce, so a dropped duplicate never reaches this check.
        if (delay < 0) throw new IllegalArgumentException("Start screen delay must be greater or equal to zero");
        // Scheduling failures are logged and swallowed; the screen switch itself happens only when
        // the scheduler runs the task.
        try
        {
            taskScheduler.schedule(new Runnable()
            {
                @Override
                public void run()
                {
                    startScreen(screenName);
                }
            }, TaskScheduler.TaskType.StartScreen, false, delay);
        }
        catch (Exception e)
        {
            LOG.log('e', "Could not schedule task %s due to exception", e, TaskScheduler.TaskType.Fragment);
        }
    }

    public final void reportStartScreen()
    {
        // Without a top activity the event carries a null view and a null activity class.
        Activity topActivity = activityStateProvider.getTopActivity();
        View rootView;
        Class activityClass;
        if (topActivity != null)
        {
            rootView = ViewUtils.getRootView(topActivity.getWindow());
            activityClass = topActivity.getClass();
        }
        else
        {
            rootView = null;
            activityClass = null;
        }
        TrackingEvent screenEvent = new TrackingEvent("View");
        screenEvent.view = rootView;
        screenEvent.activityClass = activityClass;
        eventRecorder.record(EventSink.EventType.StartScreenName, screenEvent);
    }

    public void endUserScreen()
    {
        LOG.log('d', "Setting user configured screen %s to null as user called endScreen api explicitly", screenName);
        // Same effect as resetScreenName, with a log line marking an explicit end-screen call.
        screenName = null;
    }

    public final void resetScreenName()
    {
        screenName = null;
    }

    @Override
    public void onResult(Config config)
    {
        // With no configured value this gives 700 + 50 = 750.
        renderTimeDelayMs = config.getValueOrDefault("screenRenderTimeDelayMs", 700L) + RENDER_TIME_BUFFER_MS;
        HashSet excludes = new HashSet<>(config.getValueOrDefault("screensToExclude", Collections.emptySet()));
        // An empty configured list keeps the startup exclusions.
        if (!excludes.isEmpty())
        {
            if (!excludedScreens.isEmpty())
            {
                LOG.log('w', "Excluded screens %s from configuration are overriding excluded screens from startup settings %s", excludes, excludedScreens);
            }
            excludedScreens = excludes;
        }

    }

    public ScreenNamesState createState()
    {
        // Combines the user-set name with the current fragment data and top activity name from the
        // ViewStackManager.
        return new ScreenNamesState(getUserScreenName(), activityStateProvider.getFragmentData(),
                activityStateProvider.getTopActivityName());
    }

    public boolean shouldExclude(ScreenNamesState state)
    {
        // discardAllNativeScreens wins outright; otherwise a match on user name, fragment or
        // activity excludes the state.
        return discardAllNativeScreens || state.matchesExclusion(excludedScreens, useMultipleFragmentsForExclusion);
    }

    /**
     * Snapshot of the user screen name, fragment names and activity name, compared by all three in
     * equals and hashCode.
     */
    public static final class ScreenNamesState {
        public final String screenName;
        public final String activityName;
        public List<String> fragmentNames;

        public ScreenNamesState(String screenName, List<NamedIndex> fragmentsInfo, String activityName) {
            this.screenName = screenName;
            // fragmentNames stays null when no fragment info is given; null entries map to null
            // names.
            if (!CollectionUtils.isNullOrEmpty(fragmentsInfo))
            {
                fragmentNames = (List<String>) CollectionUtils.transform(fragmentsInfo, new ThrowingFunction<NamedIndex, String>()
                {
                    @Override
                    public String apply(NamedIndex input) throws Exception
                    {
                        return (input == null) ? null : input.getName();
                    }
                });
            }
            this.activityName = activityName;
        }

        public String getActivityName()
        {
            return activityName;
        }

        public List<String> getFragmentNames() {
            return fragmentNames;
        }

        public String resolveName() {
            // Priority: user screen name, then the last fragment name, then the activity name;
            // null when all are empty.
            if (!TextUtils.isEmpty(screenName))
            {
                return screenName;
            }
            else if (!CollectionUtils.isNullOrEmpty(fragmentNames))
            {
                return CollectionUtils.lastOrNull(fragmentNames);
            }
            else if (!TextUtils.isEmpty(activityName))
            {
                return activityName;
            }
            else
            {
                return null;
            }
        }

        public String getRawScreenName() {
            return screenName;
        }

        public String getFragmentName() {
            return CollectionUtils.lastOrNull(fragmentNames);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ScreenNamesState that = (ScreenNamesState) o;

            return ObjectUtils.equalsSafe(screenName, that.screenName) &&
                    CollectionUtils.areEqual(fragmentNames, that.fragmentNames) &&
                    ObjectUtils.equalsSafe(activityName, that.activityName);
        }

        @Override
        public int hashCode() {
            // Each of the three fields feeds the hash, with null counted as 0, matching the fields
            // compared in equals.
            int result = 31 + ((screenName != null) ? screenName.hashCode() : 0);
            result = 31 * result + ((fragmentNames == null) ? 0 : CollectionUtils.computeHash(fragmentNames));
            result = 31 * result + ((activityName != null) ? activityName.hashCode() : 0);
            return result;
        }

        @Override
        public String toString()
        {
            return "ScreenNamesState{" +
                    "screenName='" + screenName + '\'' +
                    ", fragmentName='" + CollectionUtils.toDisplayString(fragmentNames) + '\'' +
                    ", activityName='" + activityName + '\'' +
                    '}';
        }

        public boolean matchesExclusion(Collection<String> excludedScreens, boolean depth) {
            // A null or empty exclusion list never excludes.
            if (CollectionUtils.isNullOrEmpty(excludedScreens))
            {
                return false;
            }
            else
            {
                return excludedScreens.contains(screenName) || matchesFragment(excludedScreens, depth) || excludedScreens.contains(activityName);
            }
        }

        public final boolean matchesFragment(Collection<String> excludedScreens, boolean useMultipleFragmentsForExclusion) {
            // In multi-fragment mode any listed fragment name excludes; otherwise only the last
            // fragment name counts, and with no fragments that name is null.
            return useMultipleFragmentsForExclusion ? CollectionUtils.containsAnyOf(excludedScreens, fragmentNames) : excludedScreens.contains(CollectionUtils.lastOrNull(fragmentNames));
        }
    }

}
