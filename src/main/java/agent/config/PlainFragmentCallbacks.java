/*
 * The framework (android.app) counterpart of the AndroidX callbacks: each lifecycle callback is
 * forwarded to a FragmentEventDispatcher, and paused and resumed carry a TrackingEvent built by
 * fragmentEvent. Unlike the AndroidX version, it can skip the fragments of one class, held in
 * fragmentClass. That class is either passed in directly or resolved by reflection at
 * construction, and isIgnored is checked before every dispatch. System components are marked by
 * the "android." name prefix rather than by a package computed at load time.
 */
package agent.config;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import glassbox.sdk.FlutterViewProvider2;
import brinoria.g51743671.se3c65e91.reflection.Reflection;
import app.event2.TrackingEvent;
import app.device.util.ClassNames;
import app.device.util.ClassRefs;

public class PlainFragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    public final FragmentEventDispatcher dispatcher;
    /**
     * When null, no fragment is ignored. Otherwise, any instance of this class or a subclass is
     * filtered out of all four callbacks.
     */
    public Class<?> fragmentClass = null;

    public static TrackingEvent fragmentEvent(Fragment fragment) {
        if (fragment == null) {
            return null;
        }

        Activity activity = null;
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
        int flutterViewId = -1;
        if(fragment instanceof  FlutterViewProvider2) {
            FlutterViewProvider2 flutterViewProvider = (FlutterViewProvider2) fragment;
            if(flutterViewProvider.flutterViewId() > 0){
                flutterViewId = flutterViewProvider.flutterViewId();
            }
        }

        TrackingEvent te = new TrackingEvent(activityType, ClassNames.getDisplayName(fragment), ClassNames.getDisplayName((Object) activity), decorView, view);
        te.properties.put("flutterViewId", flutterViewId);
        // Example: a fragment class android.app.DialogFragment gives true, and com.example.Home
        // gives false.
        te.properties.put("isSystemComponent", fragment.getClass().getName().startsWith("android."));

        return te;
    }

    /**
     * isInstance also matches subclasses. Any throwable during the test is swallowed and counts as
     * not ignored, so a failing check lets the event through.
     */
    public final boolean isIgnored(Fragment fragment) {
        boolean result = false;
        try {
            result = (fragmentClass != null) && fragmentClass.isInstance(fragment);
        } catch (Throwable e) {
            // ignore all errors
        }
        return result;
    }

    public PlainFragmentCallbacks(FragmentEventDispatcher dispatcher, Class<?> fragmentClass) {
        this.dispatcher = dispatcher;
        this.fragmentClass = fragmentClass;
    }

    /**
     * With resolveClass false, the reflective lookup is skipped and fragmentClass stays null.
     */
    public PlainFragmentCallbacks(FragmentEventDispatcher dispatcher, boolean resolveClass) {
        this.dispatcher = dispatcher;

        Class<?> clz = null;
        try {
            if (resolveClass) {
                // The result of the reflective call is cast to a Class. A failure, including a
                // failed cast, lands in the catch and leaves fragmentClass null.
                clz = (Class<?>) Reflection.invokeMethodByArgCount(ClassRefs.class);
            }
        } catch (Throwable ignore) {
            clz = null;
        }
        fragmentClass = clz;
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment fragment, Bundle savedState) {
        // Both the null check and the ignore test must pass before the name is computed and
        // dispatched.
        if (fragment != null && !isIgnored(fragment)) {
            String name = ClassNames.getDisplayName(fragment);
            dispatcher.notifyCreated(name);
        }
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment fragment) {
        if (fragment != null && !isIgnored(fragment)) {
            TrackingEvent event = fragmentEvent(fragment);
            if (event != null) {
                String name = ClassNames.getDisplayName(fragment);
                dispatcher.notifyPaused(name, event);
            }
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
        if (fragment != null && !isIgnored(fragment)) {
            TrackingEvent event = fragmentEvent(fragment);
            if (event != null) {
                dispatcher.notifyResumed(event);
            }
        }
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment fragment) {
        if (fragment != null && !isIgnored(fragment)) {
            String name = ClassNames.getDisplayName(fragment);
            dispatcher.notifyStarted(name);
        }
    }

    @Override
    public String toString() {
        return "Brightline Plain Fragment Lifecycle Callbacks";
    }
}
