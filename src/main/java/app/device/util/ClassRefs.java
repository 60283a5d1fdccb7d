package app.device.util;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.WindowCallbackWrapper;
import androidx.core.view.ScrollingView;
import androidx.lifecycle.ReportFragment;
import androidx.viewpager.widget.ViewPager;

import latch.WorkManagerScheduler;
import brinoria.g51743671.se3c65e91.reflection.Reflection;

public class ClassRefs {
    static {
        // A Class object never equals an Integer, so this block never runs. It only references
        // each method from the static initializer.
        if (ClassRefs.class.equals(1)) {
            fragmentClass();
            scrollingViewClass(0);
            unwrapCallback(null, 1);
            windowCallbackClass(0, 1, 2);
            activityClass(0, 1, 2, 3);
            createHelper(null, 1, 2, 3, 4);
            viewPagerClass(0, 1, 2, 3, 4, 5);
            pageTransformerClass(0, 1, 2, 3, 4, 5, 6);
        }
    }

    /**
     * Each of these methods throws NoClassDefFoundError when its androidx class is missing at run
     * time. ClassLookup turns that into null.
     */
    public static Class<?> fragmentClass() {
        return ReportFragment.class;
    }

    public static Class<?> scrollingViewClass(int arg) {
        return ScrollingView.class;
    }

    public static Class<?> windowCallbackClass(int arg1, int arg2, int arg3) {
        return WindowCallbackWrapper.class;
    }

    public static Class<?> activityClass(int arg1, int arg2, int arg3, int arg4) {
        return AppCompatActivity.class;
    }

    public static Class<?> viewPagerClass(int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
        return ViewPager.class;
    }

    public static Class<?> pageTransformerClass(int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
        return ViewPager.PageTransformer.class;
    }

    public static Object unwrapCallback(Object window, int arg) {
        try {
            // Only a WindowCallbackWrapper is unwrapped. Any other object, null included, returns
            // null.
            if (window instanceof WindowCallbackWrapper) {
                return ((WindowCallbackWrapper) window).getWrapped();
            }
        } catch (NoSuchMethodError e) {
            return Reflection.getInstance().getFieldFromObjectByIndex(window, WindowCallbackWrapper.class.getName(), 0);
        } catch (Throwable t) {
            return null;
        }

        return null;
    }

    public static Object createHelper(Context c, int arg1, int arg2, int arg3, int arg4) {
        try {
            // Any Throwable, such as a class missing at run time, yields null.
            return new WorkManagerScheduler(c);
        } catch (Throwable t) {
            return null;
        }
    }
}
