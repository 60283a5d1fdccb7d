package glassbox.sdk;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * A helper class to extract flags.
 */
public final class ScreenHelper {
    public static final Logger LOGGER = LoggerFactory.getLogger(ScreenHelper.class);

    public ScreenHelper() {
    }

    /**
     * Returns a screen event builder tagged with the fragment's class name.
     *
     * @param fragment The fragment.
     * @return A ScreenEvent builder instance tagged for the given fragment class
     */
    public ScreenEvent.ScreenEventBuilder getFlags(Fragment fragment) {
        // Simple class name only, so fragments with the same name in different packages produce
        // the same screen name.
        String screenName = fragment.getClass().getSimpleName();
        return ScreenEvent.builder().withScreenName(screenName);
    }

    public static void setScreenAsSensitive(Fragment fragment) {
        // A null fragment is only logged, and nothing is marked sensitive.
        if (fragment != null) {
            SessionSdk.setScreenAsSensitive(fragment.getClass().getSimpleName());
        } else {
            LOGGER.log('s', "setScreenAsSensitive with null fragment");
        }
    }

    public static void setViewAsSensitive(View view, ScreenEvent screenEvent) {
        // Any failure is swallowed and logged, so the caller never sees an exception.
        try {
            SessionSdk.setViewAsSensitive(view, screenEvent);
        } catch (Throwable th) {
            LOGGER.log('s', "Failed setViewAsSensitive", th);
        }
    }

}
