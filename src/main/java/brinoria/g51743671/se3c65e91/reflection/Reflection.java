package brinoria.g51743671.se3c65e91.reflection;

import android.text.TextUtils;

import app.reflect2.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * Looks up classes, fields and methods by name and caches each hit in shared static maps. Lookup
 * and invocation failures give null or false instead of an exception.
 */
public class Reflection {

    public static final String R_CLASS_NAME = "com.soltefen.mobile.R";
    public static final String WINDOW_MANAGER_GLOBAL_CLASS = "android.view.WindowManagerGlobal";
    public static final String WINDOW_MANAGER_IMPL_CLASS = "android.view.WindowManagerImpl";
    public static final String GET_INSTANCE_METHOD = "getInstance";
    public static final String GET_DEFAULT_METHOD = "getDefault";
    public static final String PHONE_WINDOW_IMPL_CLASS = "com.android.internal.policy.impl.PhoneWindow";
    public static final String PHONE_WINDOW_CLASS = "com.android.internal.policy.PhoneWindow";
    public static final String DECOR_VIEW_IMPL_CLASS = "com.android.internal.policy.impl.PhoneWindow$DecorView";
    public static final String DECOR_VIEW_CLASS = "com.android.internal.policy.PhoneWindow$DecorView";
    public static final String DECOR_VIEW_NEW_CLASS = "com.android.internal.policy.DecorView";
    public static final String OUTER_THIS_FIELD = "this$0";
    public static final String WINDOW_FIELD = "mWindow";
    public static final String STREAM_HANDLERS_FIELD = "streamHandlers";
    public static final String HANDLERS_FIELD = "handlers";
    public static final String FIREBASE_PERFORMANCE_CLASS = "com.google.firebase.perf.FirebasePerformance";
    public static final Logger LOGGER = LoggerFactory.getLogger(Reflection.class);
    public static String windowManagerGlobalClass = WINDOW_MANAGER_GLOBAL_CLASS;
    public static String getInstanceMethodName = GET_INSTANCE_METHOD;
    public static String phoneWindowClass = PHONE_WINDOW_IMPL_CLASS;
    public static String decorViewClass = DECOR_VIEW_IMPL_CLASS;
    public static String outerFieldName = OUTER_THIS_FIELD;
    public static String popupDecorViewClass = "android.widget.PopupWindow$PopupDecorView";
    public static String handlersFieldName = STREAM_HANDLERS_FIELD;
    public static Reflection INSTANCE = new Reflection();
    public static final boolean RESOURCE_AVAILABLE;
    public static final boolean FIREBASE_AVAILABLE;

    /**
     * Entries leave these maps only through clearCaches. Failed lookups are never stored, so a
     * missing member is searched again on every call.
     */
    public static Map<String, Field> fieldCache = new HashMap<>();
    public static Map<String, Method> methodCache = new HashMap<>();
    public static Map<String, Class> classCache = new HashMap<>();

    static {
        // newer platform class and field names replace the defaults
        phoneWindowClass = PHONE_WINDOW_CLASS;
        // Static initializers run after the field initializers above, so after class load these
        // four fields hold the newer names rather than the impl-package defaults.
        decorViewClass = DECOR_VIEW_NEW_CLASS;
        outerFieldName = WINDOW_FIELD;
        handlersFieldName = HANDLERS_FIELD;
        // Both flags are computed once when the class loads, and a class added later is not seen.
        RESOURCE_AVAILABLE = isClassExist(R_CLASS_NAME);
        FIREBASE_AVAILABLE = isClassExist(FIREBASE_PERFORMANCE_CLASS);
    }

    public static void clearCaches() {
        fieldCache.clear();
        methodCache.clear();
        classCache.clear();
    }

    /**
     * Gives one runtime class name per argument and leaves null where the argument is null. A null
     * array gives an empty array. For ("x", 5) the result is ["java.lang.String",
     * "java.lang.Integer"].
     */
    public final String[] argTypeNames(Object[] args) {
        String[] res = new String[0];
        if (args != null) {
            res = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (arg != null) {
                    res[i] = arg.getClass().getName();
                }
            }
        }
        return res;
    }

    /**
     * Invokes the last declared static method of the class whose parameter count matches the arguments.
     *
     * @param fullyQualifiedClass class which contains the method
     * @param methodArgs          array of arguments to be passed to the method invocation
     * @return not null value if found, otherwise null
     */
    public static Object invokeMethodByArgCount(Class<?> fullyQualifiedClass, Object... methodArgs) {
        Object ret = null;
        // A null argument array returns null without searching.
        if (methodArgs != null) {
            try {
                Method m = null;
                Method[] methods = fullyQualifiedClass.getDeclaredMethods();
                // getDeclaredMethods has no guaranteed order, so when several methods share the
                // count, which one runs is not fixed.
                for (Method method : methods) {
                    // Only the parameter count is compared; names and types are ignored.
                    if (methodArgs.length == method.getParameterTypes().length) {
                        m = method;
                    }
                }
                if (m == null) {
                    throw new NoSuchMethodException("method from class : " + fullyQualifiedClass.getName()+ " - Not Found!");
                }
                m.setAccessible(true);
                // With a null receiver, a matched instance method throws, and the catch turns that
                // into a null result.
                ret = m.invoke(null, methodArgs);
            } catch (Throwable ignored) {

            }
        }
        return ret;
    }

    public static Reflection getInstance() {
        return INSTANCE;
    }

    public static boolean isClassExist(String className) {
        boolean ret = false;
        try {
            // Only ClassNotFoundException is caught here. Any other throwable from loading reaches
            // the caller, including the static initializer above.
            ReflectUtils.forName(className);
            ret = true;
        } catch (ClassNotFoundException ignored) {
        }
        return ret;
    }

    /**
     * Is the resource class available.
     *
     * @return true if available, otherwise return false
     */
    public static boolean isResourceAvailable() {
        return RESOURCE_AVAILABLE;
    }

    /**
     * Search for the first field that matching the request type on the provided object.
     *
     * @param object              instance of class which contains the field.
     * @param className           name of the class which contains the field.
     * @param fieldTypeFullyQualifiedName full type name of the field to search
     * @return not null value if found, otherwise null
     */
    public Object findFirstFieldFromObjectByType(Object object, String className, String fieldTypeFullyQualifiedName) {
        Object result = null;
        if (object != null && className != null && fieldTypeFullyQualifiedName != null) {
            Field field;
            // The key is "<class>_<field type>". Only declared fields of that exact class are
            // scanned, not inherited ones, and the first match wins.
            String key = className + "_" + fieldTypeFullyQualifiedName;
            field = fieldCache.get(key);
            try {
                if (field == null) {
                    Class<?> objectClass = ReflectUtils.forName(className);
                    for (Field f : objectClass.getDeclaredFields()) {
                        if (f.getType().getName().equals(fieldTypeFullyQualifiedName)) {
                            f.setAccessible(true);
                            field = f;
                            fieldCache.put(key, field);
                            break;
                        }
                    }
                }
                if (field != null) {
                    // object must be an instance of className, or get throws; that is logged and
                    // null is returned.
                    result = field.get(object);
                }
            } catch (Throwable t) {
                LOGGER.log('e', "failed to find " + fieldTypeFullyQualifiedName + " in " + className, t);
            }
        }
        return result;
    }

    /**
     * Search for field on the provided object.
     *
     * @param object              instance of class which contains the field.
     * @param fullyQualifiedClass full class name of the instance which contains the field
     * @param fieldName           name of the field to search
     * @return not null value if found, otherwise null
     */
    public Object getFieldFromObject(Object object, String fullyQualifiedClass, String fieldName) {
        Object result = null;
        if (object != null && fieldName != null) {
            Field field;
            // Key example: "a.B_mName". Inherited fields are not found, and a miss is retried on
            // every call.
            String key = fullyQualifiedClass + "_" + fieldName;
            field = fieldCache.get(key);
            try {
                if (field == null) {
                    Class<?> objectClass = ReflectUtils.forName(fullyQualifiedClass);
                    field = objectClass.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    fieldCache.put(key, field);
                }
                result = field.get(object);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Search for field on the provided object.
     *
     * @param object              instance of class which contains the field.
     * @param fullyQualifiedClass full name of the class which contains the field.
     * @param fieldIndex          index of the field to search
     * @return not null value if found, otherwise null
     */
    public Object getFieldFromObjectByIndex(Object object, String fullyQualifiedClass, int fieldIndex) {
        Object result = null;
        if (object != null) {
            // getDeclaredFields has no specified order, so an index only matches the field layout
            // of one build. An index out of range is caught and gives null. Key example: "a.B_2".
            String key = fullyQualifiedClass + "_" + fieldIndex;
            Field field = fieldCache.get(key);
            try {
                if (field == null) {
                    Class<?> objectClass = ReflectUtils.forName(fullyQualifiedClass);
                    Field[] fields = objectClass.getDeclaredFields();
                    field = fields[fieldIndex];
                    field.setAccessible(true);
                    fieldCache.put(key, field);
                }
                result = field.get(object);
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    /**
     * Return true if object is instance of class with full name of fullyQualifiedClass
     *
     * @param fullyQualifiedClass full name of the class which will check if object is instance of this full name
     * @param object              instance of class to be checked if instance of the fullyQualifiedClass
     * @return true if object is instance of class with full name of fullyQualifiedClass
     */
    public boolean instanceOf(String fullyQualifiedClass, Object object) {
        if (TextUtils.isEmpty(fullyQualifiedClass) || object == null) {
            return false;
        }
        try {
            Class<?> objectClass = classCache.get(fullyQualifiedClass);
            // Only resolved classes are cached, so an unknown name is looked up again on each
            // call.
            if (objectClass == null) {
                objectClass = ReflectUtils.forName(fullyQualifiedClass);
                classCache.put(fullyQualifiedClass, objectClass);
            }
            return objectClass.isInstance(object);
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Invokes the method on the provided object.
     *
     * @param instance            instance of class which contains the method.
     * @param fullyQualifiedClass full class name of the instance which contains the method
     * @param methodName          name of the method to invoke
     * @param methodArgs          array of arguments to be passed to the method invocation
     * @return not null value if found, otherwise null
     */
    public Object invokeMethodFromObject(Object instance, String fullyQualifiedClass, String methodName, Object... methodArgs) throws NoSuchMethodException {
        Object ret = null;
        // The NoSuchMethodException thrown below is caught in this method, so callers get null,
        // not the declared exception.
        if (instance != null && methodName != null) {
            Method m;
            // The key includes runtime argument types, e.g.
            // "a.B_show-java.lang.String_java.lang.Integer" for ("x", 5). The same name with other
            // argument types is resolved and cached separately.
            String key = fullyQualifiedClass + "_" + methodName + "-" + TextUtils.join("_", argTypeNames(methodArgs));
            m = methodCache.get(key);
            try {
                if (m == null) {
                    Class<?> objectClass = ReflectUtils.forName(fullyQualifiedClass);
                    Method[] methods = objectClass.getDeclaredMethods();
                    for (Method method : methods) {
                        // The name must match exactly. The last matching declared method wins, and
                        // a null argument array accepts any parameter count.
                        if (method.getName().equals(methodName)) {
                            if (methodArgs == null || methodArgs.length == method.getParameterTypes().length) {
                                m = method;
                            }
                        }
                    }
                    if (m == null) {
                       throw new NoSuchMethodException("method : " + methodName + " from class : " + fullyQualifiedClass + " - Not Found!");
                    }
                    m.setAccessible(true);
                    methodCache.put(key, m);
                }
                // Invocation failures, such as wrong argument types, also give null, which looks
                // the same as a method that returns null.
                ret = m.invoke(instance, methodArgs);
            } catch (Exception ignored) {
            }
        }
        return ret;
    }

    /**
     * Invokes the static method on the provided class.
     *
     * @param fullyQualifiedClass full class name to be invoked with the method.
     * @param name           name of the method to invoke
     * @param methodArgs          array of arguments to be passed to the method invocation
     * @return not null value if found, otherwise null
     */
    public Object invokeStaticMethodFromClass(String fullyQualifiedClass, String name, Object... methodArgs) {
        Object ret = null;
        if (name != null) {
            Method m;
            // Same matching and key rules as invokeMethodFromObject, but the method is called with
            // a null receiver.
            String key = fullyQualifiedClass + "_" + name + "-" + TextUtils.join("_", argTypeNames(methodArgs));
            m = methodCache.get(key);
            try {
                if (m == null) {
                    Class<?> objectClass = ReflectUtils.forName(fullyQualifiedClass);
                    Method[] methods = objectClass.getDeclaredMethods();
                    for (Method method : methods) {
                        if (method.getName().equals(name)) {
                            if (methodArgs == null || methodArgs.length == method.getParameterTypes().length) {
                                m = method;
                            }
                        }
                    }
                    if (m == null) {
                        throw new NoSuchMethodException("method : " + name + " from class : " + fullyQualifiedClass + " - Not Found!");
                    }
                    m.setAccessible(true);
                    methodCache.put(key, m);
                }
                // A matched instance method fails here and the result is null.
                ret = m.invoke(null, methodArgs);
            }catch (NoSuchMethodException ignored) {

            } catch (Exception ignored) {
            }
        }
        return ret;
    }

    /**
     * Is com.google.firebase.perf.FirebasePerformance available.
     *
     * @return true if available, otherwise return false
     */
    public boolean isFirebasePerformanceExist() {
        return FIREBASE_AVAILABLE;
    }

    /**
     * Invokes a new instance of class.
     * @param fullQualifiedName full class name of the instance
     * @param args    constructor arguments
     * @return not null value if found, otherwise null
     */
    public Object newInstance(String fullQualifiedName, Object... args) {
        if (TextUtils.isEmpty(fullQualifiedName)) {
            return null;
        }
        try {
            Class<?> c = classCache.get(fullQualifiedName);
            if (c == null) {
                c = ReflectUtils.forName(fullQualifiedName);
                classCache.put(fullQualifiedName, c);
            }
            // The first public constructor is used whatever the arguments. getConstructors has no
            // fixed order, and with no public constructor the index throws and null is returned.
            java.lang.reflect.Constructor<?> constructor = c.getConstructors()[0];
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (Throwable t) {
            return null;
        }
    }
}
