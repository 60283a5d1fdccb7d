package shared.monitoring.agent.lifecycle;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Stand-in for a monitoring agent's activity hooks (the agent is not in this tree nor served by
 * Maven): the instrumented activities report their lifecycle and touches here; with no agent to
 * record them, nothing is kept.
 */
public final class FragmentRegistrar {
    private FragmentRegistrar() {
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public static void dispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
