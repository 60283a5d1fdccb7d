package app.event.info;

import android.app.Activity;

/**
 * Receives what the agent's detectors see, and names the trigger that starts an event's
 * processing.
 */
public interface TrackerListener {

    enum TriggerType {
        Activity, AppBackground, Crash, Custom, Debug, Dialog, Fragment, Key, Metrics, NetworkConnected,
        NetworkLost, PageUnload, PayLoad, StartScreenName, Tilt, Touch, View, Web
    }

    void onDetectorConnected(Object detector);

    void onConnectivityChanged(boolean networkConnected);

    void trackActivityEvent(Activity activity, long activityStartTime);
}
