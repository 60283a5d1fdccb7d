package brinoria.g51743671.se3c65e91.window;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import window.hook.ViewHookTarget;

/**
 * Makes the elements of the view stack: one a window (activity, dialog, popup...), and the
 * empty element shown when the stack is empty.
 */
public final class ElementFactory {

    public static final String FLUTTER_VIEW_CLASS = "io.flutter.embedding.android.FlutterView";

    private ElementFactory() {
    }

    public static ViewHookTarget forActivity(Activity activity) {
        return new WindowElement(AppState.HookConfig.Activity, activity.getClass().getSimpleName(), activity,
                activity.getWindow().getDecorView());
    }

    public static ViewHookTarget forWindow(AppState.HookConfig type, String name, Activity activity, View rootView) {
        return new WindowElement(type, name, activity, rootView);
    }

    /** A window of the app, known by its root view. */
    public static class WindowElement implements ViewHookTarget {
        public final AppState.HookConfig type;
        public final String name;
        public final WeakReference<Activity> activity;
        public final WeakReference<View> rootView;
        public final List<View> hookedViews = new ArrayList<>();

        public WindowElement(AppState.HookConfig type, String name, Activity activity, View rootView) {
            this.type = type;
            this.name = name;
            this.activity = new WeakReference<>(activity);
            this.rootView = new WeakReference<>(rootView);
        }

        @Override
        public AppState.HookConfig getConfig() {
            return type;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getLabel() {
            return type + ":" + name;
        }

        @Override
        public View getView() {
            return rootView.get();
        }

        @Override
        public Activity getActivity() {
            return activity.get();
        }

        @Override
        public View getRootView() {
            return rootView.get();
        }

        @Override
        public boolean isEnabled() {
            View root = rootView.get();
            return root != null && root.getWindowToken() != null || type == AppState.HookConfig.Activity && root != null;
        }

        @Override
        public boolean isFragment() {
            return false;
        }

        @Override
        public boolean isLocked() {
            return false;
        }

        @Override
        public boolean isAttached() {
            return isEnabled();
        }

        @Override
        public boolean isRegistered() {
            return !hookedViews.isEmpty();
        }

        @Override
        public String getPluginType() {
            return null;
        }

        @Override
        public Rect getBounds() {
            Rect bounds = new Rect();
            View root = rootView.get();
            if (root != null) {
                root.getGlobalVisibleRect(bounds);
            }
            return bounds;
        }

        @Override
        public List<View> getChildViews() {
            return hookedViews;
        }

        @Override
        public void attachTouchHook(View view) {
            if (view != null && !hookedViews.contains(view)) {
                hookedViews.add(view);
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof WindowElement && ((WindowElement) o).rootView.get() == rootView.get()
                    && ((WindowElement) o).type == type;
        }

        @Override
        public int hashCode() {
            View root = rootView.get();
            return root != null ? root.hashCode() : 0;
        }

        @Override
        public String toString() {
            return getLabel();
        }
    }

    /** Stands for the top of an empty stack: no window, no name. */
    public static class NullElement implements ViewHookTarget {
        @Override
        public AppState.HookConfig getConfig() {
            return AppState.HookConfig.Unknown;
        }

        @Override
        public String getName() {
            return "";
        }

        @Override
        public String getLabel() {
            return "none";
        }

        @Override
        public View getView() {
            return null;
        }

        @Override
        public Activity getActivity() {
            return null;
        }

        @Override
        public View getRootView() {
            return null;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public boolean isFragment() {
            return false;
        }

        @Override
        public boolean isLocked() {
            return false;
        }

        @Override
        public boolean isAttached() {
            return false;
        }

        @Override
        public boolean isRegistered() {
            return false;
        }

        @Override
        public String getPluginType() {
            return null;
        }

        @Override
        public Rect getBounds() {
            return new Rect();
        }

        @Override
        public List<View> getChildViews() {
            return Collections.emptyList();
        }

        @Override
        public void attachTouchHook(View view) {
        }
    }
}
