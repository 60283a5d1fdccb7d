package agent.config;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import app.event2.EventAction;
import app.event2.EventSink;
import app.event2.TrackingEvent;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.window.AppState;
import brinoria.g51743671.se3c65e91.window.ElementFactory;
import brinoria.g51743671.se3c65e91.window.ViewStackManager;
import touch.BaseEventDispatcher;
import touch.EventCounter;
import touch.GestureHandler;
import touch.TouchEventInfo;
import touch.TouchEventSource;
import touch.TouchWindowCallback;
import window.hook.ViewDescriptor;
import window.hook.WindowRootViewFinder;

/**
 * Follows the app's windows: each resumed activity goes on top of the view stack and gets a touch
 * callback, and each new dialog window found among the app's root views is put on the stack,
 * hooked the same way and reported. The gestures of every hooked window go to the touch tracker's
 * listeners.
 */
public class WindowMonitor implements Listeners.ScreenRenderListener {

    public static final Logger LOG = LoggerFactory.getLogger(WindowMonitor.class);

    public final ViewStackManager viewStack;
    public final BaseEventDispatcher touchTracker;
    public final EventCounter counter;
    public final EventSink eventBus;
    public final WindowRootViewFinder rootFinder = new WindowRootViewFinder();
    public final Map<Window, Boolean> hookedWindows = new WeakHashMap<>();
    /** Told of the back and menu keys pressed in the hooked windows. */
    public Listeners.ObjectStateListener keyListener;

    public WindowMonitor(ViewStackManager viewStack, BaseEventDispatcher touchTracker, EventCounter counter, EventSink eventBus) {
        this.viewStack = viewStack;
        this.touchTracker = touchTracker;
        this.counter = counter;
        this.eventBus = eventBus;
    }

    @Override
    public void onScreenStart(Object eventSrc, Activity activity, String screenName) {
    }

    /** The activity was resumed: it is now the top window. */
    @Override
    public void onScreenStop(Object eventSrc, Activity activity, String screenName) {
        viewStack.pushElement(ElementFactory.forActivity(activity));
        hookWindow(activity.getWindow(), screenName);
        TrackingEvent event = new TrackingEvent("activity");
        event.properties.put("ActivityLoaded", activity);
        eventBus.dispatch(EventSink.EventType.ActivityLoaded, event);
        verifyNewRoots(Collections.<Object[]>emptyList());
    }

    @Override
    public void onScreenRender(Object eventSrc, Activity activity, String screenName) {
    }

    @Override
    public void onScreenReady(Object eventSrc, Activity activity, String screenName) {
    }

    /**
     * Looks through the app's root windows for dialogs that aren't followed yet: each is pushed
     * on the view stack, hooked, and reported as a popup. The given candidates are windows or
     * their root views that the caller already knows of.
     */
    public void verifyNewRoots(List<Object[]> candidates) {
        for (Object[] candidate : candidates) {
            for (Object root : candidate) {
                checkRoot(root);
            }
        }
        try {
            List<Object> roots = rootFinder.findRootViews(rootFinder.get2());
            if (roots != null) {
                for (Object root : roots) {
                    checkRoot(root);
                }
            }
        } catch (RuntimeException e) {
            LOG.log('w', "Could not list the app's windows: %s", e.getMessage());
        }
    }

    public final void checkRoot(Object root) {
        if (!(root instanceof Window)) {
            return;
        }
        Window window = (Window) root;
        Window.Callback callback = window.getCallback();
        if (callback instanceof TouchWindowCallback) {
            callback = ((TouchWindowCallback) callback).getDelegate();
        }
        if (!(callback instanceof Dialog) || hookedWindows.containsKey(window)) {
            return;
        }
        Dialog dialog = (Dialog) callback;
        String name = dialog.getClass().getSimpleName();
        View decorView = window.getDecorView();
        viewStack.pushElement(ElementFactory.forWindow(AppState.HookConfig.Dialog, name, dialog.getOwnerActivity(), decorView));
        hookWindow(window, name);
        eventBus.dispatch(EventSink.EventType.DialogPopup, TrackingEvent.forDialog(decorView));
    }

    /** Lets the window's touches reach the touch tracker's listeners, once per window. */
    public final void hookWindow(final Window window, String name) {
        if (window == null || window.getCallback() instanceof TouchWindowCallback) {
            return;
        }
        hookedWindows.put(window, Boolean.TRUE);
        GestureHandler gestures = new GestureHandler(window.getContext(), new ViewDescriptor() {
            @Override
            public String getLabel() {
                return name;
            }

            @Override
            public View getView() {
                return window.getDecorView();
            }
        });
        gestures.addListener(new TouchEventSource.Listener() {
            @Override
            public void onTouchStart(Object source, TouchEventInfo touch, EventAction action, View rootView) {
                touchTracker.notifyListeners(touch, action, rootView);
            }

            @Override
            public void onTouchEvent(Object source, TouchEventInfo start, TouchEventInfo end, EventAction action, View rootView) {
                touchTracker.notifyListenersWithPrevious(start, end, action, rootView);
            }
        });
        TouchWindowCallback callback = new TouchWindowCallback(window.getCallback(), gestures, name, window.hashCode(), counter);
        // a window that loses its focus has most likely been covered by a new dialog
        callback.addLifecycleListener(new Listeners.ObjectChangeListener() {
            @Override
            public void onAdded(Object object) {
                window.getDecorView().post(() -> verifyNewRoots(Collections.<Object[]>emptyList()));
            }

            @Override
            public void onRemoved(Object object) {
            }

            @Override
            public void onChanged(Object object) {
            }
        });
        if (keyListener != null) {
            callback.addKeyListener(keyListener);
        }
        window.setCallback(callback);
    }

    /** Gives each hooked window its own callback back, and forgets the last touch. */
    public void unhookWindows() {
        for (Window window : hookedWindows.keySet()) {
            if (window != null && window.getCallback() instanceof TouchWindowCallback) {
                window.setCallback(((TouchWindowCallback) window.getCallback()).getDelegate());
            }
        }
        hookedWindows.clear();
        TouchWindowCallback.resetState();
    }
}
