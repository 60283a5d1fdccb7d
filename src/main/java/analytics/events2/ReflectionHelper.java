/*
 * Wraps ReflectUtils lookups so that an empty name, a null class or any thrown exception comes
 * back as null instead of propagating. Callers must null-check every result.
 */
package analytics.events2;

import android.content.Context;

import app.reflect2.ReflectUtils;

import java.lang.reflect.Method;

public class ReflectionHelper {

        // package specific classes
        public static Class loadClassWithPrefix(Context context, String className) {
            // An empty name returns null before any lookup.
            if(StringUtils.isEmpty(className)) {
                return null;
            }
            Class clazz = null;
            try {
                clazz = ReflectUtils.forName(className);
                // If the name as given does not resolve, it is retried with the app's package name
                // prefixed. For example, "ui.Foo" becomes "<package>.ui.Foo". A null from the
                // retry is returned as is.
                if (clazz == null) {
                    className = context.getPackageName() + "." + className;
                    clazz = ReflectUtils.forName(className);
                }
            } catch (Exception e) {
                return null;
            }

            return clazz;
        }

        public static Class loadClass(String className) {
            if(StringUtils.isEmpty(className)) {
                return null;
            }
            Class clazz;
            try {
                clazz = ReflectUtils.forName(className);
            } catch (Exception e) {
                return null;
            }
            return clazz;
        }

        /**
         * Only the class is null-checked. An empty or unknown method name is left to ReflectUtils,
         * and any exception it throws becomes null.
         */
        public static Method findMethod(Class classDef, String methodName) {
            if(classDef == null) {
                return null;
            }
            Method method = null;
            try {
                method = ReflectUtils.getMethod(classDef, methodName);
            } catch (Exception e) {
                return null;
            }
            return method;
        }
    }
