// Stand-in for the performance-monitoring agent's runtime (an APM service that is not reached here):
// the lifecycle and touch callbacks it is told of go nowhere.
package lib.monitoring.agent.runtime;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

public class FragmentRegistrar {
    public static void onCreate(Activity activity, Bundle savedInstanceState) {}
    public static void onStart(Activity activity) {}
    public static void onRestart(Activity activity) {}
    public static void onResume(Activity activity) {}
    public static void onPause(Activity activity) {}
    public static void onStop(Activity activity) {}
    public static void onDestroy(Activity activity) {}
    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {}
    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {}
}
