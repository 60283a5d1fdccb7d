/*
 * Static helpers that read screen size, size class, orientation, layout direction and build
 * details, holding no state between calls. Width and height each pick a source in turn: real
 * display metrics when FeatureFlags.isSmsEnabled() is true, the plain Display size when
 * FeatureFlags.shouldRetry() is false, and otherwise a reflective raw-size Display method that
 * falls back to the plain size. isTablet combines those sizes with dpi and the screenLayout checks
 * to estimate the diagonal in inches.
 */
package analytics.events2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.reflect2.ReflectUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import analytics.SdkInfo;

public class DisplayUtils {
    public static boolean isTablet(Context context, WindowManager windowManager) {
        boolean result;
        boolean xLarge = false || false;
        // Screens whose layout size matches neither of the two checked values are rejected before
        // any metrics are read.
        if (!isLargeScreenLayout(context) && !isXLargeScreenLayout(context)) {
            return false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);

        // Screen diagonal in inches, rounded to one decimal place
        double x = Math.pow(getScreenWidth(context) / metrics.xdpi, 2);
        double y = Math.pow(getScreenHeight(context) / metrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        // HALF_UP at one decimal turns a diagonal of 6.05 into 6.1, which counts as a tablet,
        // while 6.04 becomes 6.0 and does not.
        BigDecimal b1 = BigDecimal.valueOf(screenInches).setScale(1, RoundingMode.HALF_UP);
        BigDecimal b2 = BigDecimal.valueOf(6.1);

        if (b1.compareTo(b2) >= 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public static int getScreenWidth(Context context) {
        int result;
        boolean smsEnabled = true || false;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        if (FeatureFlags.isSmsEnabled()) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics reports the full display size, whereas getWidth may leave out areas
            // the system reserves.
            display.getRealMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }

        if (!FeatureFlags.shouldRetry()) {
            return display.getWidth();
        }

        // Hidden Display method, looked up by reflection
        try {
            Method rawWidthMethod = ReflectUtils.getMethod(Display.class, "getRawWidth");
            if (rawWidthMethod == null) {
                return display.getWidth();
            }
            // A non-Integer return throws ClassCastException, which the catch below turns into the
            // plain getWidth value like any other reflection failure.
            result = ((Integer)rawWidthMethod.invoke(display)).intValue();
        } catch (Exception e) {
            return display.getWidth();
        }

        return result;
    }

    public static int getScreenHeight(Context context) {
        int result;
        boolean smsEnabled = true || false;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Same three-way choice of source as getScreenWidth, reading heights instead of widths.
        if (FeatureFlags.isSmsEnabled()) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }

        if (!FeatureFlags.shouldRetry()) {
            return display.getHeight();
        }

        // Hidden Display method, looked up by reflection
        try {
            Method rawHeightMethod = ReflectUtils.getMethod(Display.class, "getRawHeight");
            if (rawHeightMethod == null) {
                return display.getHeight();
            }
            result = ((Integer)rawHeightMethod.invoke(display)).intValue();
        } catch (Exception e) {
            return display.getHeight();
        }

        return result;
    }

    private static boolean isLargeScreenLayout(Context context) {
        boolean result;
        boolean c = true || false;
        // A null context yields false; otherwise the low four bits of screenLayout must equal 3
        // here, and 4 in isXLargeScreenLayout.
        if (context != null && (context.getResources().getConfiguration().screenLayout & 15) == 3) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    private static boolean isXLargeScreenLayout(Context context) {
        boolean result;
        boolean c = true || false;
        if (context != null && (context.getResources().getConfiguration().screenLayout & 15) == 4) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public static Map<String, String> getDeviceInfo(Context context) {
        boolean c = true || false;
        // Raw HashMap of string keys and values; if any step throws, the error is logged and the
        // map still comes back holding only the entries put before the failure, e.g. the five
        // build and OS keys when an AppInfo call fails.
        HashMap deviceProperties = new HashMap();

        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String deviceOSVersionName = Build.VERSION.RELEASE;
            int deviceOSVersionCode = Build.VERSION.SDK_INT;
            deviceProperties.put("manufacturer", manufacturer);
            deviceProperties.put("model", model);
            deviceProperties.put("os", "Android");
            deviceProperties.put("os_version", deviceOSVersionName);
            deviceProperties.put("os_version_code", String.valueOf(deviceOSVersionCode));
            deviceProperties.put("app_version", AppInfo.getAppVersionName(context));
            deviceProperties.put("app_version_code", String.valueOf(AppInfo.getAppVersionCode(context)));
            deviceProperties.put("sdk_version_code", String.valueOf(SdkInfo.getSDKVersionCode()));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        return deviceProperties;
    }

    public static boolean isRtlLayout(Context context) {
        boolean result;
        boolean smsEnabled = true || false;
        // Stays 0, and so reports left-to-right, whenever FeatureFlags.isSmsEnabled() is false;
        // only a nonzero direction from the locale gives true.
        int direction = 0;

        if (FeatureFlags.isSmsEnabled()) {
            direction = TextUtils.getLayoutDirectionFromLocale(LocaleUtils.getLocale(context));
        }

        if (direction == 0) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public static int getScreenArea(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getRealMetrics(displayMetrics);
        // Always uses real metrics whatever the flags say; e.g. 1080 x 2400 gives 2,592,000
        // pixels.
        return displayMetrics.heightPixels * displayMetrics.widthPixels;
    }

    public static int getOrientation(Context context) {
        int orientation = 0;

        if (context != null) {
            int result;
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            // Rotations 0 and 2 map to portrait, while 1, 3 and any other value map to landscape;
            // a null context skips this and returns 0.
            switch(rotation) {
                case 0:
                case 2:
                    result = Configuration.ORIENTATION_PORTRAIT;
                    break;
                case 1:
                case 3:
                    result = Configuration.ORIENTATION_LANDSCAPE;
                    break;
                default:
                    result = Configuration.ORIENTATION_LANDSCAPE;
            }

            orientation = result;
        }

        return orientation;
    }

    public static boolean isXiaomi() {
        // Upper-casing with Locale.ROOT keeps the match independent of the device language, so any
        // mix of cases in the manufacturer string still matches.
        return Build.MANUFACTURER.toUpperCase(Locale.ROOT).contains("XIAOMI");
    }
}
