// Stand-in for React Native's host: makes each registered package's modules in one context,
// keeps them by name, and calls a module's @ReactMethod by module and method name with its
// arguments, the part that JavaScript plays. No JavaScript runs here.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final List<ReactInstanceEventListener> listeners = new ArrayList<>();
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    private ReactApplicationContext currentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = packages;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    /** Makes the context and every package's modules; two modules of one name are refused. */
    public void createReactContextInBackground() {
        if (currentReactContext != null) return;
        ReactApplicationContext context = new ReactApplicationContext(application);
        modules.put("UIManager", new com.facebook.react.uimanager.UIManagerModule(context));
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                if (modules.containsKey(module.getName())) {
                    throw new IllegalStateException("Native module " + module.getName() + " is registered twice");
                }
                modules.put(module.getName(), module);
            }
            for (ViewManager viewManager : reactPackage.createViewManagers(context)) {
                viewManagers.put(viewManager.getName(), viewManager);
            }
        }
        context.registerNativeModules(modules);
        currentReactContext = context;
        for (ReactInstanceEventListener listener : new ArrayList<>(listeners)) {
            listener.onReactContextInitialized(context);
        }
    }

    public List<String> getModuleNames() {
        return new ArrayList<>(modules.keySet());
    }

    public List<String> getViewManagerNames() {
        return new ArrayList<>(viewManagers.keySet());
    }

    public NativeModule getModule(String name) {
        return modules.get(name);
    }

    /** The names of the module's @ReactMethod methods, sorted. */
    public List<String> getMethodNames(String moduleName) {
        TreeSet<String> names = new TreeSet<>();
        for (Method method : reactMethods(module(moduleName))) names.add(method.getName());
        return new ArrayList<>(names);
    }

    /**
     * Calls moduleName.methodName as JavaScript would: args are JavaScript values (strings,
     * numbers, booleans, null, Java maps and lists for objects and arrays), and the method's
     * Promise and Callback parameters are filled by the reply.
     */
    public JSReply callMethod(String moduleName, String methodName, Object... args) {
        NativeModule module = module(moduleName);
        JSReply reply = new JSReply();
        for (Method method : reactMethods(module)) {
            if (!method.getName().equals(methodName)) continue;
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            int next = 0;
            int callbacks = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == Promise.class) values[i] = reply;
                else if (types[i] == Callback.class) values[i] = reply.callback(callbacks++);
                else values[i] = convert(next < args.length ? args[next] : null, types[i]);
                if (types[i] != Promise.class && types[i] != Callback.class) next++;
            }
            if (next != args.length) {
                throw new IllegalArgumentException(moduleName + "." + methodName + " takes " + next + " arguments, got " + args.length);
            }
            try {
                Object result = method.invoke(module, values);
                if (method.getReturnType() != void.class) reply.resolve(result);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return reply;
        }
        throw new IllegalArgumentException("No @ReactMethod " + methodName + " in " + moduleName);
    }

    /** The module's @ReactMethod methods, of any visibility, as React Native finds them. */
    private static List<Method> reactMethods(NativeModule module) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> type = module.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(ReactMethod.class)) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        return methods;
    }

    private NativeModule module(String name) {
        NativeModule module = modules.get(name);
        if (module == null) throw new IllegalArgumentException("No native module " + name);
        return module;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) return type == boolean.class ? false : type.isPrimitive() ? convert(0, type) : null;
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) value).floatValue();
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        if ((type == ReadableMap.class || type == ReadableArray.class) && !type.isInstance(value)) {
            return Arguments.fromJavaValue(value);
        }
        return value;
    }

    public void onHostResume(Activity activity) {
        if (currentReactContext != null) currentReactContext.setCurrentActivity(activity);
    }

    public void onHostPause() {
    }

    public void onHostDestroy(Activity activity) {
        if (currentReactContext != null && currentReactContext.getCurrentActivity() == activity) {
            currentReactContext.setCurrentActivity(null);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (currentReactContext != null) currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        if (currentReactContext != null) currentReactContext.onNewIntent(intent);
    }
}
