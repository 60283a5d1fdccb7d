package brinoria.g51743671.se3c65e91.window;

import app.event2.TrackingEvent;

/**
 * What the app shows: the kind of window on top, and the fragment and navigation events that
 * change it.
 */
public interface AppState {

    /** The kinds of windows the view stack holds. */
    enum HookConfig {
        Activity, Dialog, Popup, FloatingWindow, Background, Unknown
    }

    /** A navigation that has ended. */
    class NavigationEvent {
        public final String screenName;

        public NavigationEvent(String screenName) {
            this.screenName = screenName;
        }
    }

    HookConfig getTopType();

    default HookConfig getState() {
        return getTopType();
    }

    /** Ends a navigation without touching the dismissing flag. */
    void setDismissing2();

    void onEvent(NavigationEvent event);

    void onCreated(String fragmentName);

    void onStarted(String fragmentName);

    void onSaved(String fragmentName, TrackingEvent event);

    void onDestroy();
}
