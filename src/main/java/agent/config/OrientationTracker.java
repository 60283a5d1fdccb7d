/*
 * Keeps the last known screen orientation, calls registered listeners when a configuration change
 * brings a new defined value, and moves the view stack manager into background on certain
 * memory-trim levels. onConfigurationChanged passes the new orientation to updateOrientation,
 * which stores it and reports whether it changed. Only then does notifyOrientationListeners run.
 */
package agent.config;

import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import agent.config.Listeners.IndexedListener;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;

/**
 * Tracks orientation changes and notifies registered listeners; moves the application
 * controller to background when the system trims memory.
 */
public class OrientationTracker extends ComponentLogger {

    public static final Logger LOGGER = LoggerFactory.getLogger(OrientationTracker.class);

    /**
     * Copy-on-write, so a notification loop walks a snapshot and an add from a callback or another
     * thread never throws mid-loop; duplicates are kept.
     */
    public final List<IndexedListener> orientationListeners = new CopyOnWriteArrayList<>();
    public final ViewStackManager appController;

    /**
     * Starts undefined, so the first defined orientation seen always counts as a change.
     */
    public int orientation = Configuration.ORIENTATION_UNDEFINED;

    public OrientationTracker(ViewStackManager appController) {
        this.appController = appController;
    }

    @Override
    public Logger getLogger() {
        return LOGGER;
    }

    /**
     * Each listener gets this tracker and the current orientation; an exception from one is logged
     * and the loop goes on to the next.
     */
    public final void notifyOrientationListeners() {
        for (IndexedListener listener : orientationListeners) {
            try {
                listener.onIndexed(OrientationTracker.this, orientation);
            } catch (Exception e) {
                LOGGER.log('e', "Exception when calling OrientationChangedListener %s", e, listener);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The parent's handling runs first, even if the orientation handling below fails.
        super.onConfigurationChanged(configuration);

        try {
            if (updateOrientation(configuration.orientation)) {
                notifyOrientationListeners();
            }
        } catch (Exception e) {
            LOGGER.log('e', "Exception when processing onConfigurationChanged event", e);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only these four trim levels count as background; any other level is ignored.
        if (TRIM_MEMORY_UI_HIDDEN == level ||
                TRIM_MEMORY_BACKGROUND == level ||
                TRIM_MEMORY_MODERATE == level ||
                TRIM_MEMORY_COMPLETE == level) {
            try {
                LOGGER.log('i', "Application enter background");

                // Guard keeps enterBackground from running again when several trim events arrive,
                // though the log line above is written each time.
                if (!appController.isInBackground()) {
                    appController.enterBackground();
                }
            } catch (Exception e) {
                LOGGER.log('e', "Exception when processing onTrimMemory event", e);
            }
        }
    }

    /**
     * Example: stored UNDEFINED (0), input PORTRAIT (1) stores 1 and returns true; a later 1 or
     * UNDEFINED leaves 1 and returns false.
     */
    public final boolean updateOrientation(int orientation) {
        boolean orientationChanged = false;

        if (orientation != this.orientation &&
                orientation != Configuration.ORIENTATION_UNDEFINED) {

            LOGGER.log('d', "Orientation changed from %d to %d", this.orientation, orientation);

            orientationChanged = true;
            this.orientation = orientation;
        }

        return orientationChanged;
    }

    public void addOrientationListener(IndexedListener listener) {
        // Null is ignored without error; the same listener added twice is notified twice.
        if (null != listener) {
            LOGGER.log('i', "New Orientation changed listener %s added", listener);
            orientationListeners.add(listener);
        }
    }
}
