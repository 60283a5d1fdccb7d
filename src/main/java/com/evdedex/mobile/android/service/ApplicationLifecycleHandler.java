/*
 * Counts activity lifecycle callbacks to tell whether the app is in the foreground or has no live
 * activities, and keeps the last created, resumed and chat activities. Each callback adds to one
 * of six shared counters. Each pause also schedules a delayed check that clears activityResumed
 * and updates the tab overlay once pauses have caught up with resumes. All state but the tab flag
 * is static, so every instance writes the same fields and a new instance resets every counter. The
 * static queries return fixed defaults until a handler has been constructed.
 */
package com.evdedex.mobile.android.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.visit.VisitService;

/**
 * Tracks activity lifecycle events to determine whether the application is in the
 * foreground or has been destroyed.
 */
@TargetApi(14)
public class ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public static Activity foregroundActivity;
    private static boolean initialized = false;
    /**
     * Created when the class loads, so it posts to the looper of the thread that first loads this
     * class, and the delayed background check starts there.
     */
    private static Handler backgroundHandler = new Handler();
    static boolean activityResumed = false;
    private static activityState resumeState;
    private static activityState pauseState;

    //Activity created/destroyed
    private static activityState createState;
    private static activityState destroyState;

    //Activity started/stopped
    private static activityState startState;
    private static activityState stopState;

    private static Activity createdActivity = null;
    private static Activity resumedActivity;

    private boolean sawTabActivity = false;

    /**
     * Gives the next activity's onActivityResumed, which follows the previous activity's pause
     * during a switch, time to raise the resume count before the check runs.
     */
    private static long backgroundDelayMillis = 150;

    //recommend to pass context
    private static Context appContext;

    /**
     * Replaces all six counters with fresh zero counts, so a second handler discards the earlier
     * counts. With a non-null context it keeps the application context rather than the given one,
     * and loads saved preferences into VisitService.appSettings.
     */
    public ApplicationLifecycleHandler(Context ctx) {
        initialized = true;
        resumeState = new activityState(this);
        pauseState = new activityState(this);
        createState = new activityState(this);
        destroyState = new activityState(this);
        startState = new activityState(this);
        stopState = new activityState(this);

        //init app context
        if (ctx != null) {
            appContext = ctx.getApplicationContext();
            LPMobilePreferences.loadSettings(appContext, VisitService.appSettings);
        }
    }

    @Deprecated
    public ApplicationLifecycleHandler() {
        // Leaves appContext and the saved settings as they were, so getAppContext falls back to
        // the last created activity unless an earlier handler set the context.
        this(null);
        Log.w("EvdeDex", "ApplicationLifecycleHandler() is deprecate and may produce errors, please use ApplicationLifecycleHandler(context)");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        createState.recordEvent();

        createdActivity = activity;

        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("ApplicationLifecycleHandler - Created "
                    + activity.getComponentName().getShortClassName() + " created: " + createState + ", destroyed: " + destroyState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        destroyState.recordEvent();
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("ApplicationLifecycleHandler - Destroyed "
                    + activity.getComponentName().getShortClassName() + " created: " + createState + ", destroyed: " + destroyState);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumeState.recordEvent();

        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("ApplicationLifecycleHandler - Resume "
                    + activity.getComponentName().getShortClassName() + " resume: " + resumeState + ", paused: " + pauseState);
        }

        // Runs for every resumed activity, chat or not, before the tab-host check can return
        // early.
        markActivityResumed();
        ServiceHelper.handleCurrentActivity(activity);

        if (ServiceHelper.isChatMainActivity(activity)) {
            // Chat activities are tracked separately from the other resumed activities
            foregroundActivity = activity;

        } else {
            /* If the activity is a TabActivity then set a flag so we know to check if the
             * activity was launched from a tab host.
             */
            if (activity instanceof TabActivity) {
                sawTabActivity = true;
            } else if (sawTabActivity) {
                /* An activity hosted by the last resumed tab host doesn't count as a new
                 * resumed activity.
                 */
                Activity parent = activity.getParent();
                // Compares class names, not instances: a child whose parent has the same local
                // class name as the last resumed activity leaves resumedActivity pointing at the
                // host.
                if (parent != null && resumedActivity.getLocalClassName().equals(parent.getLocalClassName())) {
                    return;
                }
            }

            resumedActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pauseState.recordEvent();
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("ApplicationLifecycleHandler - Pause "
                    + activity.getComponentName().getShortClassName() + " resume: " + resumeState + ", paused: " + pauseState);
        }
        // Example: switching from A to B records A's pause (resume 1, pause 1) and then B's resume
        // (resume 2), so the check 150 ms later sees 2 > 1 and stays in the foreground; leaving
        // the app stops at 1 and 1 and marks it as background.
        scheduleBackgroundCheck();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        //Do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startState.recordEvent();
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("ApplicationLifecycleHandler - Start "
                    + activity.getComponentName().getShortClassName() + " started: " + startState + ", stopped: " + stopState);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stopState.recordEvent();
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("ApplicationLifecycleHandler - Stop "
                    + activity.getComponentName().getShortClassName() + " started: " + startState + ", stopped: " + stopState);
        }
    }

    static boolean isApplicationInForeground() {
        boolean retVal = true;
        long currTime = System.currentTimeMillis();

        // Before any handler is constructed the counters are null, so the initialized test must
        // come first and short-circuit; in that case, or if the time test fails, the answer
        // defaults to true.
        if (initialized && (resumeState.lastUpdate <= currTime + 1000 || pauseState.lastUpdate <= currTime + 1000)) {
            // Foreground means more resumes than pauses: 3 resumes and 2 pauses leave one activity
            // resumed, while 3 and 3 mean all have paused.
            retVal = (resumeState.count > pauseState.count);
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("ApplicationLifecycleHandler.isApplicationInForeground state is:" + retVal
                        + ", current time: " + currTime + ", resume: " + resumeState + ", paused: " + pauseState);
            }
        } else {
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("ApplicationLifecycleHandler.isApplicationInForeground - return default true - not init or didn't pass the threshold");
            }
        }

        return retVal;
    }

    public static boolean isApplicationDestroyed() {
        boolean retVal = false;
        long currTime = System.currentTimeMillis();

        if (initialized && (destroyState.lastUpdate <= System.currentTimeMillis() + 1000 || createState.lastUpdate <= System.currentTimeMillis() + 1000)) {
            // Uses >= so equal counts report destroyed, including 0 and 0 right after construction
            // before any activity is created; 2 created and 1 destroyed reports not destroyed.
            retVal = (destroyState.count >= createState.count);
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("ApplicationLifecycleHandler.isApplicationDestroyed state is: " + retVal
                        + ", current time: " + currTime + ", created: " + createState + ", destroyed: " + destroyState);
            }
        } else {
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("ApplicationLifecycleHandler.isApplicationDestroyed - return default false - not init or didn't pass the threshold");
            }
        }

        return retVal;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private static void scheduleBackgroundCheck() {
        // The delayed run happens on the handler's looper, then the check moves to a new thread
        // each time, so several pauses in a row start several independent checks.
        backgroundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //If not back to app mark as background
                        if (!isApplicationInForeground()) {
                            LPMobileLog.info("<setAppBackground> START Set app to background only if all activity in pause state ");
                            activityResumed = false;
                            if (VisitService.getTabOverlay() != null) {
                                VisitService.getTabOverlay().handleTabVisibility();
                            }
                        }
                    }
                }).start();
            }
        }, backgroundDelayMillis);
    }

    private void markActivityResumed() {
        activityResumed = true;
    }

    public static boolean isActivityResumed() {
        return activityResumed;
    }

    public static Activity getCreatedActivity() {
        return createdActivity;
    }

    public static Activity getResumedActivity() {
        return resumedActivity;
    }

    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }

        // Falls back to the last created activity, which is itself a Context; returns null if no
        // context was given and no activity has been created.
        return ApplicationLifecycleHandler.getCreatedActivity();
    }

    static class activityState {
        final ApplicationLifecycleHandler handler;
        int count;
        long lastUpdate;

        activityState(ApplicationLifecycleHandler p) {
            this.handler = p;
            this.count = 0;
            this.lastUpdate = System.currentTimeMillis();
        }

        final void recordEvent() {
            this.lastUpdate = System.currentTimeMillis();
            this.count += 1;
        }

        public String toString() {
            return "activityState{count=" + this.count + ", lastUpdate=" + this.lastUpdate + '}';
        }
    }
}
