/*
 * Reflection helpers that read, find and write fields and find methods by name, turning lookup and
 * access failures into null, a default or false instead of exceptions. The name-based getField
 * overloads look only at the runtime class's own declared fields, while findFieldInHierarchy and
 * findMethod walk superclasses and make the result accessible, so their Field can be passed to
 * getField(Object, Field) or setField. reportException prints the stack trace and, for crashes,
 * notifies ActivityTracker.
 */
package app;

import app.bootstrap.ActivityTracker;
import app.strings.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils
{
	private static String TAG = ReflectionUtils.class.getSimpleName();

	public static Object getField(Object instance, String fieldName) {
		Object object;
		try {
			// Inherited fields are not searched, so a field declared only in a superclass gives
			// null.
			final Field field = instance.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			object = field.get(instance);
		} catch (NoSuchFieldException|IllegalAccessException ignore) {
			return null;
		}

		return object;
	}

	public static Object getField(
			Object instance,
			String fieldName,
			Object defaultValue
	) {
		Object object;
		try {
			// Same lookup as above, but a miss or access failure returns defaultValue; a field
			// holding null still returns null.
			final Field field = instance.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			object = field.get(instance);
		} catch (NoSuchFieldException|IllegalAccessException ignore) {
			return defaultValue;
		}

		return object;
	}

	/**
	 * An inaccessible field yields null rather than an exception; the find methods already make
	 * their fields accessible.
	 */
	public static Object getField(Object instance, Field field) {
		if (field == null) return null;
		
		try {
			return field.get(instance);
		} catch (IllegalAccessException ignore) {
			return null;
		}
	}

	public static Field findFieldInHierarchy(Object obj, String fieldName) {
		Class<?> clazz = obj.getClass();
		Field field = null;

		while (clazz != null) {
			try {
				// The most-derived class declaring the name wins, so a subclass field shadows a
				// same-named superclass field; null if no class up to Object declares it.
				field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				break;
			} catch (NoSuchFieldException ignore) {
				clazz = clazz.getSuperclass();
			}
		}

		return field;
	}

	public static Field findDeclaredField(Object obj, String fieldName) {
		try {
			final Field field = obj.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException ignore) {
			return null;
		}
	}
	
	public static Method findMethod(Object obj, String methodName, Class<?> ...parameterTypes) {
		Class<?> clazz = obj.getClass();
		Method method = null;

		while (clazz != null) {
			try {
				// Parameter types must match the declaration exactly; the most-derived declaration
				// is returned, or null if none.
				method = clazz.getDeclaredMethod(methodName, parameterTypes);
				method.setAccessible(true);
				break;
			} catch (NoSuchMethodException ignore) {
				clazz = clazz.getSuperclass();
			}
		}

		return method;
	}

	public static void reportException(Exception exc, boolean isCrash) {
		String message = StringDecoder.encryptString("5101") + exc.getClass().getName() + StringDecoder.encryptString("5102") +
				exc.getMessage() + (isCrash ? StringDecoder.encryptString("5103") : StringDecoder.encryptString("5104"));

		if (exc instanceof InvocationTargetException) {
			String causeMessage = message + StringDecoder.encryptString("5105") + exc.getCause();
		}
		exc.printStackTrace();
			
		if (isCrash) {
			ActivityTracker.onCrash();
		}
	}

	public static boolean setField(Object instance, Field field, Object value) {
		try {
			// Access failure returns false; a value of the wrong type throws
			// IllegalArgumentException, which is not caught here.
			field.set(instance, value);
			return true;
		} catch (IllegalAccessException exc) {
			return false;
		}
	}
}
