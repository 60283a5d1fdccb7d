/*
 * Gathers device, display, package, hardware and launch-state details into one shared report
 * object held in a static field. create allocates and fully fills that object once under the class
 * lock; later calls only refresh resolution, connection and display measurements, while
 * refreshIfInitialized repeats the full fill when an object exists. Launch flags are read from
 * ConfigStore during the fill and written by markAppLaunched, so a fill that runs before marking
 * sees first-launch values. The helpers read Build constants, system services, the output of the
 * getprop command and fixed su paths.
 */
package app.analytics.sdk.device.info;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.BatteryManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.ConfigStore;
import app.device.util.Network2;
import app.device.util.ScreenOrientation;

public class DeviceInfo {

    public static final String APP_LAUNCHED_KEY = "appLaunched";
    public static final String APP_LAUNCHED_VERSION_KEY = "appLaunchedVersion";
    public static final String APP_REPORT_LAUNCHED_KEY = "appReportLaunched";

    public final static Logger LOG = LoggerFactory.getLogger(DeviceInfo.class);

    /**
     * Shared instance read and written by every fill and refresh method; null until create or set
     * runs.
     */
    public static app.report.payload.DeviceInfo info;

    /**
     * The US locale keeps '.' as the decimal separator, so Double.parseDouble can read the
     * formatted text back; the "##.##" pattern keeps at most two fraction digits, e.g. 12.3456
     * becomes "12.35" and then 12.35.
     */
    public static DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);

    static {
        decimalFormat.applyPattern("##.##");
    }

    /**
     * Replaces the shared instance without taking the class lock; passing null makes the next
     * create do a full fill again.
     */
    public static void set(app.report.payload.DeviceInfo deviceInfo) {
        DeviceInfo.info = deviceInfo;
    }

    /**
     * On the first call the new object gets a full fill, including package data and launch flags;
     * afterwards only screen, connection and display fields are updated and the launch flags keep
     * their first values.
     */
    public static app.report.payload.DeviceInfo create(Context context) {
        synchronized (DeviceInfo.class) {
            if (info == null) {
                info = new app.report.payload.DeviceInfo();
                return populateDeviceInfo(context);
            } else {
                refreshDeviceInfo(context);
                return info;
            }
        }
    }

    /**
     * Does nothing before create; otherwise repeats the full fill, which recomputes launch flags
     * and may write the launch marker again.
     */
    public static void refreshIfInitialized(Context context) {

        synchronized (DeviceInfo.class) {
            if (info != null) {
                populateDeviceInfo(context);
            }
        }
    }

    /**
     * Takes no lock and dereferences the shared instance, so it needs create or set to have run
     * first.
     */
    public static void refreshDeviceInfo(Context context) {
        info.setScreenResolution(getRealDisplaySize(context));
        info.setConnectionType(Network2.getConnectionType(context));
        info.setConnectionSubType(Network2.getConnectionSubType(context));
        fillDisplayInfo(info, context);
    }

    /**
     * Writes into the shared instance instead of building a new one, so info must be non-null
     * before this is called directly.
     */
    public static app.report.payload.DeviceInfo populateDeviceInfo(Context context) {
        if (context == null) {
            throw new NullPointerException("Context can't be null");
        }

        info.setScreenResolution(getRealDisplaySize(context));
        DeviceInfo.fillDisplayInfo(info, context);
        DeviceInfo.fillPackageInfo(context, info);
        info.setOsVersion(getOsVersion());
        info.setManufacturer(getManufacturer());
        info.setModel(getModel());
        info.setRam(getRamMegabytes((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)));
        info.setCore(getCpuAbi());
        // Battery capacity property, reported as a remaining-charge percentage.
        info.setBatteryLevel(((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        info.setConnectionType(Network2.getConnectionType(context));
        info.setConnectionSubType(Network2.getConnectionSubType(context));
        info.setOrientation(getScreenRotation(context));
        info.setRooted(isRooted());
        info.setDarkMode(isDarkMode(context));

        String configVersion = null, reportLaunchedValue = null;
        ConfigStore configStore = new ConfigStore(context);
        configVersion = configStore.getStringWithDefault("soltefen_configuration", configVersion);
        reportLaunchedValue = configStore.getStringWithDefault(APP_REPORT_LAUNCHED_KEY, reportLaunchedValue);
        String appLaunchedBeforeValue = configStore.getStringWithDefault(APP_LAUNCHED_KEY, null);

        // A missing configuration value is treated as a fresh install.
        boolean isFirstLaunchEver = configVersion == null;
        boolean isAppLaunchedBefore = reportLaunchedValue != null;
        boolean isFirstLaunchForApp = appLaunchedBeforeValue == null;
        // Trace: on a fresh install with no appLaunched key the result is true and
        // appReportLaunched is stored below. On a later run with configuration present but
        // appLaunched still absent, the stored marker keeps it true. If configuration existed
        // without that marker it is false, and once markAppLaunched stores appLaunched it is
        // always false.
        boolean isApplicationLaunched = isFirstLaunchForApp && (isFirstLaunchEver || isAppLaunchedBefore);
        info.setFirstLaunch(isApplicationLaunched);
        // The key embeds the version name, e.g. "appLaunchedVersion2.1.0", so each new version
        // starts with no stored value and reads as the first launch after an upgrade.
        boolean isFirstLaunchOfAppVersion = configStore.getStringWithDefault(APP_LAUNCHED_VERSION_KEY + info.getAppVersion(), null) == null;

        info.setFirstLaunchAfterUpgrade(isFirstLaunchOfAppVersion);
        // The marker is written only on a fresh install, which lets later runs tell a fresh
        // install apart from configuration that existed before any launch was recorded.
        if(isFirstLaunchEver){
            configStore.putString(APP_REPORT_LAUNCHED_KEY, Boolean.TRUE.toString());
        }
        return info;
    }

    /**
     * Returns early without a shared instance because the per-version key needs its app version.
     * Each key is written only when absent, so repeated calls change nothing.
     */
    public static void markAppLaunched(ConfigStore configStore){
        if(info == null){
            return;
        }

        if (configStore.getString(APP_LAUNCHED_KEY) == null) {
            configStore.putString(APP_LAUNCHED_KEY, Boolean.TRUE.toString());
        }

        String appVersionKey = APP_LAUNCHED_VERSION_KEY + info.getAppVersion();
        if (configStore.getString(appVersionKey) == null) {
            configStore.putString(appVersionKey, Boolean.TRUE.toString());
        }
    }

    /**
     * Formats through the shared two-digit pattern and parses back, e.g. 2.346 gives 2.35.
     */
    public static double roundTwoDecimals(double d) {
        return Double.parseDouble(decimalFormat.format(d));
    }


    /**
     * Uses the full physical size of the default display, including system bars; with no display
     * it returns null and the caller stores that null as the resolution.
     */
    public static Point getRealDisplaySize(Context context) {
        Display display = getDefaultDisplay(context);
        if (display == null) {
            LOG.log('e', "failed to retrieve Display");
            return null;
        }

        Point po = new Point();
        display.getRealSize(po);

        return po;
    }

    /**
     * Sets both the full version (name plus code) and the plain name; the plain name feeds the
     * launch keys. On a lookup failure the error is logged and the fields keep their earlier
     * values.
     */
    public static void fillPackageInfo(Context context, app.report.payload.DeviceInfo info) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo p = pm.getPackageInfo(context.getPackageName(), 0);

            info.setFullAppVersion(p.versionName, p.versionCode);
            info.setAppVersion(p.versionName);

            ApplicationInfo ai = p.applicationInfo;
            CharSequence label = null;
            if (ai != null) {
                label = pm.getApplicationLabel(ai);
            } else {
                // With no ApplicationInfo the label falls back to "unknown" instead of staying
                // unset.
                label = "unknown";
            }
            if (label != null) {
                info.setAppName(label.toString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            LOG.log('e', "could not retrieve PackageInfo for package %s", context.getPackageName());
        } catch (Resources.NotFoundException e) {
            LOG.log('e', "could not found resource string for app label");
        }
    }

    /**
     * Divides pixels by dots per inch, so the stored values are in inches. For example, 1080 px at
     * 400 dpi gives 2.7 and 2340 px gives 5.85; the diagonal sqrt(2.7² + 5.85²) ≈ 6.443 is stored
     * as 6.44. Without metrics nothing is set.
     */
    public static void fillDisplayInfo(app.report.payload.DeviceInfo info, Context context) {
        DisplayMetrics metrics = DeviceInfo.getDisplayMetrics(context);

        if (metrics != null) {

            int width = metrics.widthPixels;

            int height = metrics.heightPixels;

            float ppiX = metrics.xdpi;

            float ppiY = metrics.ydpi;

            double widthCm = width / ppiX;

            double heightCm = height / ppiY;

            info.setScreenHeight(Double.parseDouble(decimalFormat.format(heightCm)));
            info.setScreenWidth(Double.parseDouble(decimalFormat.format(widthCm)));

            double x = Math.pow(widthCm, 2);
            double y = Math.pow(heightCm, 2);
            double screenSize = Math.sqrt(x + y);
            info.setScreenSize(Double.parseDouble(decimalFormat.format(screenSize)));

        } else {
            LOG.log('e', "failed to retrieve Display metrics");
        }
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Divides the byte total by 2^20 and rounds its base-2 logarithm, so the result is the nearest
     * power of two. For example, 3700 MB gives log2 ≈ 11.85, which rounds to 12 and yields 4096.
     * Totals below 1 MB give 0, and any exception returns -1.
     */
    public static int getRamMegabytes(ActivityManager activityManager) {
        int powerToMb = 0;

        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);

            long totalMemoryInMB = mi.totalMem / 1048576;

            powerToMb = (int) Math.pow(2, Math.round((Math.log(totalMemoryInMB) / Math.log(2))));

        } catch (Exception e) {
            LOG.log('e', "failed to get device RAM", e);
            powerToMb = -1;
        }

        return powerToMb;
    }

    /**
     * Prefers the getprop value and falls back to the first entry of Build.SUPPORTED_ABIS; with an
     * empty array the result is null.
     */
    public static String getCpuAbi() {
        Properties p = DeviceInfo.getDeviceProperties();
        String val = p.getProperty("ro.product.cpu.abi");

        if (val == null) {
            String[] abis = Build.SUPPORTED_ABIS;

            if (abis.length > 0) {
                val = abis[0];
            } else {
                val = null;
            }
        }

        return val;
    }

    /**
     * get a device property by key
     *
     * @param key device property key
     *
     * @return device property
     */
    public static String getDeviceProperty(String key) {
        Properties p = DeviceInfo.getDeviceProperties();
        return p.getProperty(key);
    }

    /**
     * get device properties
     *
     * @return device properties
     */
    public static Properties getDeviceProperties() {
        Properties properties = new Properties();

        String propName, propVal;
        // Matches getprop lines shaped like "[key]: [value]". The value group is non-greedy inside
        // the final brackets, and both groups need at least one character, so properties with
        // empty values "[]" are skipped.
        Pattern pattern = Pattern.compile("^\\[(.+)\\]:.*\\[(.+?)\\]$");
        Process process = null;
        BufferedReader in = null;

        try {
            // Any failure is logged and the properties read so far are returned, which may be an
            // empty set.
            process = Runtime.getRuntime().exec("getprop");
            in = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = in.readLine()) != null) {
                Matcher m = pattern.matcher(line);
                if (m.matches()) {
                    propName = m.group(1);
                    propVal = m.group(2);

                    properties.put(propName, propVal);
                }
            }
        } catch (Exception e) {
            LOG.log('e', "getDeviceProperties", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LOG.log('e', "Failed closing stream", e);
                }
            }
            if (process != null) {
                process.destroy();
            }
        }

        return properties;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        Display display = getDefaultDisplay(context);
        if (display != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            return metrics;
        }
        return null;
    }

    /**
     * Returns whatever DisplayManager reports for the default display, which callers check for
     * null.
     */
    public static Display getDefaultDisplay(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplay(Display.DEFAULT_DISPLAY);
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Falls back to DENSITY_XHIGH when resources or metrics are missing.
     */
    public static int getDensityDpi(Context context) {
        Resources resources = context.getResources();

        if (resources == null) {
            return DisplayMetrics.DENSITY_XHIGH;
        }

        DisplayMetrics metrics = resources.getDisplayMetrics();
        if (metrics == null) {
            return DisplayMetrics.DENSITY_XHIGH;
        }
        return metrics.densityDpi;
    }

    /**
     * Returns the density scale factor from metrics. With a null context, resources or metrics, it
     * returns DENSITY_DEFAULT converted to float.
     */
    public static float getLogicalDeviceDensity(Context context) {
        Resources resources = null;

        if (context != null) resources = context.getResources();

        if (resources == null) {
            return (float) DisplayMetrics.DENSITY_DEFAULT;
        }

        DisplayMetrics metrics = resources.getDisplayMetrics();
        if (metrics == null) {
            return (float) DisplayMetrics.DENSITY_DEFAULT;
        }
        return metrics.density;
    }


    /**
     * Matches known emulator strings in the model, manufacturer, brand, device and product; any
     * exception is logged and counted as not an emulator.
     */
    public static boolean isEmulator() {
        try {
            String manufacturer = Build.MANUFACTURER;

            String model = Build.MODEL;
            return model.contains("google_sdk")
                    || model.contains("Emulator")
                    || model.contains("Android SDK built for x86")
                    || manufacturer.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT);
        } catch (Exception e) {
            LOG.log('e', "Failed checking if device is emulator", e);
            return false;
        }
    }

    /**
     * Uses rotation 0 when there is no display, then maps the value to a name through
     * ScreenOrientation.
     */
    public static String getScreenRotation(Context context) {
        Display display = getDefaultDisplay(context);

        int screenRotation = 0;

        if (display != null) {
            screenRotation = display.getRotation();
        }

        return ScreenOrientation.orientationToNameLenient(screenRotation);
    }

    /**
     * Masks uiMode to its night bits, so only an explicit night-yes setting counts as dark mode.
     */
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Emulators always report false. Otherwise any existing su path returns true at once, and only
     * if none exists are the which commands tried in order.
     */
    public static boolean isRooted() {

        if(isEmulator()){
            return false;
        }
        boolean rooted = false;

        String[] filesPaths = new String[]{
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/su/bin/su",
        };


        for (int i = 0; i < filesPaths.length; i++) {
            String filePath = filesPaths[i];

            try {
                File suBinaryFile = new File(filePath);
                if (suBinaryFile.exists()) {
                    return true;
                }
            } catch (Exception e) {
                LOG.log('e', "exception while trying to check existence of file %s", e, filePath);
            }
        }


        if (commandSucceeds("/system/xbin/which su")
                || commandSucceeds("/system/bin/which su")
                || commandSucceeds("which su")) {
            rooted = true;
        }

        return rooted;
    }


    /**
     * Counts a command as successful when it prints at least one line to standard output; error
     * output is ignored, and any Throwable, such as a missing binary, gives false.
     */
    public static boolean commandSucceeds(String command) {
        boolean result = false;
        Process process = null;
        BufferedReader in = null;

        try {
            process = Runtime.getRuntime().exec(command);
            in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            result = (in.readLine() != null);
        } catch (Throwable t) {
            result = false;
        } finally {
            if (process != null) {
                process.destroy();
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LOG.log('e', "Failed closing stream", e);
                }
            }
        }

        return result;
    }

    public static class Marker {}
}
