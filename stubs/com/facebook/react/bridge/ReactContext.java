// Stand-in for React Native: the context modules run in. JavaScript modules are answered by a
// proxy that keeps each call (an event emitted, say) where the host's JavaScript side reads it.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final List<String> jsCalls = new CopyOnWriteArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public boolean hasActiveCatalystInstance() {
        return true;
    }

    /** Starts the activity from the current one; false when there is none. */
    public boolean startActivityForResult(Intent intent, int code, android.os.Bundle bundle) {
        Activity activity = getCurrentActivity();
        if (activity == null) return false;
        activity.startActivityForResult(intent, code, bundle);
        return true;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onNewIntent(intent);
        }
    }

    public void registerNativeModules(Map<String, NativeModule> modules) {
        nativeModules.putAll(modules);
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules.values()) {
            if (moduleInterface.isInstance(module)) return (T) module;
        }
        return null;
    }

    /** Each call on the JavaScript module is kept as "Module.method [args]". */
    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                    jsCalls.add(jsInterface.getSimpleName() + "." + method.getName() + " "
                            + Arrays.toString(args == null ? new Object[0] : args));
                    return null;
                });
    }

    /** The calls made on JavaScript modules so far, oldest first. */
    public List<String> getJSCalls() {
        return new ArrayList<>(jsCalls);
    }
}
