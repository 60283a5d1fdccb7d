package app.device.util;

import android.content.Context;

import latch.BackgroundWorker;
import brinoria.g51743671.se3c65e91.reflection.Reflection;

public class ClassLookup {

    public static Class<?> resolveClassWithThreeArgs() {
        // Any Throwable, such as a missing class or a linkage error, yields null here and in the
        // methods below.
        try {
            // The three arguments match the parameter list of ClassRefs.windowCallbackClass.
            return (Class<?>) Reflection.invokeMethodByArgCount(ClassRefs.class, new Object[]{0, 1, 2});
        } catch (Throwable t) {
            return null;
        }
    }

    public static Class<?> resolveClassWithOneArg() {
        try {
            return (Class<?>) Reflection.invokeMethodByArgCount(ClassRefs.class, new Object[]{0});
        } catch (Throwable t) {
            return null;
        }
    }

    public static Class<?> resolveClassWithSixArgs() {
        try {
            return (Class<?>) Reflection.invokeMethodByArgCount(ClassRefs.class, new Object[]{0, 1, 2, 3, 4, 5});
        } catch (Throwable t) {
            return null;
        }
    }

    public static Class<?> resolveClassWithSevenArgs() {
        try {
            return (Class<?>) Reflection.invokeMethodByArgCount(ClassRefs.class, new Object[]{0, 1, 2, 3, 4, 5, 6});
        } catch (Throwable t) {
            return null;
        }
    }

    public static BackgroundWorker resolveHelper(Context c) {
        try {
            return (BackgroundWorker) Reflection.invokeMethodByArgCount(ClassRefs.class, new Object[]{c, 1, 2, 3});
        } catch (Throwable t) {
            return null;
        }
    }

    public static Object invokeReflective(Object arg) {
        // Unlike the other methods, this one does not catch failures; they reach the caller.
        return Reflection.invokeMethodByArgCount(ClassRefs.class, new Object[]{arg, 1});
    }

}
