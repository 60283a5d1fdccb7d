package com.tortazo.threatmetrix.tmxprofiling;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.annotation.Nullable;

/**
 * Reflection over classes that may be missing from the app or the platform level: every lookup and
 * call gives null instead of throwing, and a null class or member passed in gives null too.
 */
public class BaseDetector {
    private static final String LOG_TAG = TmxLog.buildTag(BaseDetector.class);

    /** A class reached by name. */
    public interface ClassName {
        String className();
    }

    /** Google Play services classes. */
    public enum GoogleClass implements ClassName {
        GOOGLE_ADVERTISING_ID("com.google.android.gms.ads.identifier.AdvertisingIdClient"),
        GOOGLE_ADVERTISING_INFO("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info"),
        GOOGLE_API("com.google.android.gms.common.api.Api"),
        GOOGLE_API_BUILDER("com.google.android.gms.common.api.GoogleApiClient$Builder"),
        GOOGLE_API_CLIENT("com.google.android.gms.common.api.GoogleApiClient"),
        GOOGLE_AVAILABILITY("com.google.android.gms.common.GoogleApiAvailability"),
        GOOGLE_CONNECTION_CALL_BACK("com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks"),
        GOOGLE_FAILED_CALL_BACK("com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener"),
        GOOGLE_LOCATION_LISTENER("com.google.android.gms.location.LocationListener"),
        GOOGLE_LOCATION_REQUEST("com.google.android.gms.location.LocationRequest"),
        GOOGLE_LOCATION_SERVICES("com.google.android.gms.location.LocationServices"),
        GOOGLE_PENDING_RESULT("com.google.android.gms.common.api.PendingResult"),
        GOOGLE_PLAY_UTILS("com.google.android.gms.common.GooglePlayServicesUtil"),
        GOOGLE_RESULT_CALL_BACK("com.google.android.gms.common.api.ResultCallback"),
        GOOGLE_STATUS("com.google.android.gms.common.api.Status");

        private final String className;

        GoogleClass(String className) {
            this.className = className;
        }

        @Override
        public String className() {
            return className;
        }
    }

    /** Platform classes whose members vary with the API level. */
    public enum ReflectedClass implements ClassName {
        STAT_FS("android.os.StatFs");

        private final String className;

        ReflectedClass(String className) {
            this.className = className;
        }

        @Override
        public String className() {
            return className;
        }
    }

    /** Platform services reached through their classes. */
    public enum ServiceType implements ClassName {
        WINDOW_MANAGER("android.view.WindowManager");

        private final String className;

        ServiceType(String className) {
            this.className = className;
        }

        @Override
        public String className() {
            return className;
        }
    }

    @Nullable
    public static Class<?> loadClass(ClassName name) {
        return loadClass(name.className());
    }

    @Nullable
    public static Class<?> loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            TmxLog.logInfoPlain(LOG_TAG, "No class " + className);
            return null;
        }
    }

    @Nullable
    public static Method findMethod(@Nullable Class<?> clazz, String name, Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            return null;
        }
    }

    @Nullable
    public static Field findField(@Nullable Class<?> clazz, String name) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getField(name);
        } catch (NoSuchFieldException | SecurityException e) {
            return null;
        }
    }

    /** Calls the method on target (null for a static method); null when it cannot be called. */
    @Nullable
    public static Object invokeMethod(@Nullable Object target, @Nullable Method method, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            TmxLog.logInfoPlain(LOG_TAG, "Call failed: " + method.getName() + " " + e);
            return null;
        }
    }

    @Nullable
    public static Object getFieldValue(@Nullable Object target, @Nullable Field field) {
        if (field == null) {
            return null;
        }
        try {
            return field.get(target);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static Object createInstance(@Nullable Class<?> clazz, @Nullable Class<?>[] parameterTypes, @Nullable Object[] args) {
        if (clazz == null) {
            return null;
        }
        try {
            Constructor<?> constructor = clazz.getConstructor(parameterTypes == null ? new Class<?>[0] : parameterTypes);
            return constructor.newInstance(args == null ? new Object[0] : args);
        } catch (Exception e) {
            TmxLog.logInfoPlain(LOG_TAG, "Cannot create " + clazz.getName() + " " + e);
            return null;
        }
    }

    public static Object createProxy(ClassLoader loader, Class<?>[] interfaces, InvocationHandler handler) {
        return Proxy.newProxyInstance(loader, interfaces, handler);
    }
}
