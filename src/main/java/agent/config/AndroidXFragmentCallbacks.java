/*
 * Turns AndroidX fragment lifecycle callbacks into calls on a FragmentEventDispatcher. The created
 * and started callbacks forward only the fragment's display name. The paused and resumed callbacks
 * first build a TrackingEvent through fragmentEvent, which records the host activity's class and
 * name, the decor view, the fragment's own view and two extra properties. A static initializer
 * fixes the root package segment once at class load, and isAppClass compares fragment class names
 * against that segment.
 */
package agent.config;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import glassbox.sdk.FlutterViewProvider2;
import app.event2.TrackingEvent;
import app.device.util.ClassNames;

public class AndroidXFragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    /**
     * The one target for all four overridden lifecycle callbacks; it is set in the constructor and
     * never replaced.
     */
    public final FragmentEventDispatcher dispatcher;

    /**
     * Stays null if Fragment has no Package object, and then isAppClass returns false for every
     * class.
     */
    public static String packageName;

    static {
        // root package name (first segment) of the Fragment class's package
        Package pkg = Fragment.class.getPackage();
        if (pkg != null) {
            String name[] = pkg.getName().split("\\.");
            if (name.length > 0) {
                packageName = name[0];
            }
        }
    }

    /**
     * A plain prefix test on the fully qualified name. With packageName "androidx", a class named
     * androidx.foo.Bar gives true and com.example.Home gives false.
     */
    public static boolean isAppClass(Class<? extends Fragment> obj) {
        return packageName != null && obj.getName().startsWith(packageName);
    }

    public AndroidXFragmentCallbacks(FragmentEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static TrackingEvent fragmentEvent(Fragment fragment) {
        if (fragment == null) {
            return null;
        }

        FragmentActivity activity = null;
        if (fragment.getActivity() != null) {
            activity = fragment.getActivity();
        }
        Class activityType =null;
        if (activity != null) {
            activityType = activity.getClass();
        }
        View view = fragment.getView();
        View decorView = null;
        if(fragment.getActivity() != null && fragment.getActivity().getWindow()!=null) {
            decorView = fragment.getActivity().getWindow().getDecorView();
        }
        // -1 marks that there is no usable id. A provider that reports 0 or a negative id also
        // leaves -1, so only positive ids are stored.
        int flutterViewId = -1;
        if(fragment instanceof  FlutterViewProvider2) {
            FlutterViewProvider2 flutterViewProvider = (FlutterViewProvider2) fragment;
            if(flutterViewProvider.flutterViewId() > 0){
                flutterViewId = flutterViewProvider.flutterViewId();
            }
        }
        TrackingEvent te = new TrackingEvent(activityType, ClassNames.getDisplayName(fragment), ClassNames.getDisplayName((Object) activity), decorView, view);
        te.properties.put("flutterViewId", flutterViewId);
        // True when the fragment's class name starts with the root segment taken from Fragment's
        // own package.
        te.properties.put("isSystemComponent", isAppClass(fragment.getClass()));

        return te;
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment fragment, Bundle savedState) {
        if (fragment == null) {
            return;
        }

        String name = ClassNames.getDisplayName(fragment);
        dispatcher.notifyCreated(name);
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment fragment) {
        if (fragment == null) {
            return;
        }

        // fragmentEvent returns null only for a null fragment, which was already ruled out above.
        TrackingEvent event = fragmentEvent(fragment);
        if (event != null) {
            String name = ClassNames.getDisplayName(fragment);
            dispatcher.notifyPaused(name, event);
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
        if (fragment == null) {
            return;
        }

        TrackingEvent event = fragmentEvent(fragment);
        if (event != null) {
            dispatcher.notifyResumed(event);
        }
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment fragment) {
        if (fragment == null) {
            return;
        }

        String name = ClassNames.getDisplayName(fragment);
        dispatcher.notifyStarted(name);
    }

    @Override
    public String toString() {
        return "Brightline androidX Fragment Lifecycle Callbacks";
    }
}
