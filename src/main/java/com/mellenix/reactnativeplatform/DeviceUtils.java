/*
 * Static helpers that gather device facts for the React Native bridge: model and name, hashed
 * identifiers, a root heuristic and the display-cutout height. The identifier methods read the
 * Android ID from settings and pass it through getSha256Hash. That method salts the input with
 * ID_PREFIX and returns 64 lowercase hex characters; a failure is swallowed and leaves an empty
 * string. getDeviceName falls back to getDeviceModel, which builds on getManufacturer. No state is
 * kept between calls apart from the constant prefix.
 */
package com.mellenix.reactnativeplatform;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class DeviceUtils {

    private static final String ID_PREFIX = "%&(()!12[";

    public static String getDeviceModel() {
        String manufacturer = getManufacturer();
        String model = Build.MODEL;

        // Avoids repeating the brand: manufacturer "Google" with model "Pixel 7" gives "Google
        // Pixel 7", while model "Google Pixel" is returned as is. The check is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public static String getDeviceManufacturer() {
        String manufacturer = getManufacturer();
        return manufacturer;
    }

    public static String getDeviceName(Context context) {
        String deviceName = Settings.Global.getString(context.getContentResolver(),
            Settings.Global.DEVICE_NAME);
        // The user-set device name can be absent or blank, in which case the model string is
        // returned instead.
        if (deviceName == null || deviceName.isEmpty()) {
            return getDeviceModel();
        }
        return deviceName;
    }

    private static String getSha256Hash(String inputStr) throws NoSuchAlgorithmException {
        // A null input hashes the bare prefix, so a missing ID yields a fixed non-empty digest
        // rather than an exception.
        String str = inputStr != null ? ID_PREFIX + inputStr : ID_PREFIX;
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        byte[] hash = digest.digest(str.getBytes());
        // Signum 1 makes BigInteger treat the bytes as unsigned. The zero-padded width of
        // hash.length*2 = 64 keeps leading zeros, so a digest starting with byte 0x0a prints as
        // "0a..." rather than "a...".
        return String.format("%0" + (hash.length * 2) + "x",
            new BigInteger(1, hash));
    }

    private static String getDeviceId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String getSimSerialNumber(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDID(Context context) {
        String deviceId = "";
        if (context != null) {
            try {
                // With a null context or a NoSuchAlgorithmException the result stays the empty
                // string.
                deviceId = getSha256Hash(getDeviceId(context));
            } catch (NoSuchAlgorithmException ex) {
            }
        }
        return deviceId;
    }

    public static String getSID(Context context) {
        String deviceId = "";
        if (context != null) {
            try {
                // The hash is computed but not returned; this always yields an empty string
                getSha256Hash(getSimSerialNumber(context));
            } catch (NoSuchAlgorithmException ex) {
            }
        }
        return deviceId;
    }

    public static String getOID(Context context) {
        String deviceId = "";
        if (context != null) {
            try {
                // This reads the same setting that getDeviceId reads, so getOID and getDID return
                // the same hash on one device.
                String anid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                deviceId = getSha256Hash(anid);
            } catch (NoSuchAlgorithmException ex) {
            }
        }
        return deviceId;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns true if the build tags contain test-keys, a Superuser APK exists, or an su binary
     * sits in any of the listed directories. A false result only means that none of these signs
     * was found.
     */
    public static boolean isRooted() {
        boolean flag = false;
        String s = Build.TAGS;
        if (s != null && s.contains("test-keys")) {
            flag = true;
        }
        try {
            File file1 = new File("/system/app/Superuser.apk");
            if (file1.exists()) {
                flag = true;
            }
        } catch (Exception exception) {
        }
        // Skips the directory scan once a cheaper check has already matched.
        if (flag) {
            return flag;
        }
        String[] as = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
            "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        for (String s1 : as) {
            File file2 = new File(s1 + "su");
            if (file2.exists()) {
                return true;
            }
        }
        return flag;
    }

    /**
     * The defaults notch=false and notchHeight=0 are returned when the activity, window, decor
     * view, insets or cutout is missing, for example before the view is attached and root insets
     * are still null.
     */
    public static HashMap<String, Object> getNotchDetails(Activity activity) {
        HashMap<String, Object> details = new HashMap<>();
        details.put("notch", false);
        details.put("notchHeight", 0);
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    WindowInsets windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets != null) {
                        DisplayCutout windowInsetsCompat = windowInsets.getDisplayCutout();
                        if (windowInsetsCompat != null) {
                            details.put("notch", true);
                            // Only the top safe inset is reported, converted to dp, so a cutout on
                            // another edge sets notch to true with a height that may be 0.
                            details.put("notchHeight",
                                getDPsFromPixels(activity, windowInsetsCompat.getSafeInsetTop()));
                        }
                    }
                }
            }
        }
        return details;
    }

    public static int getDPsFromPixels(Context context, int pixels) {
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        float scale = ((float) screen.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        // Divides by densityDpi/160: 84 px at 420 dpi gives a scale of 2.625 and 32 dp.
        return Math.round(pixels / (scale));
    }
}
