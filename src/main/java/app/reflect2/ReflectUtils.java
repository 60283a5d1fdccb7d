package app.reflect2;

import java.lang.reflect.Method;

/**
 * Class and method lookups by name, for code that reaches optional or hidden classes.
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    public static Class<?> forName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        return ReflectUtils.class.getClassLoader().loadClass(className);
    }

    /** A public method of the class or its supertypes. */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        return clazz.getMethod(methodName, parameterTypes);
    }

    /** A method declared by the class itself, whatever its access. */
    public static Method getDeclaredMethodSafe(Class<?> clazz, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        return clazz.getDeclaredMethod(methodName, parameterTypes);
    }
}
