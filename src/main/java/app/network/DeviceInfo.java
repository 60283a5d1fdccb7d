/*
 * Gathers device facts: model and name strings, SHA-256 identifiers derived from the system
 * ANDROID_ID setting, a root check based on build tags and su files, and the height of a top
 * display cutout in dp. The identifier getters pass the setting through getSha256Hash, which adds
 * a fixed prefix before hashing; if SHA-256 is unavailable, they return an empty string instead.
 * getNotchDetails relies on getDPsFromPixels to convert pixels to dp. All methods are static, and
 * the class holds no state beyond the constant prefix.
 */
package app.network;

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

public class DeviceInfo {
    /**
     * Prepended to every input before hashing, including a null input, so the digest differs from
     * a plain SHA-256 of the same value.
     */
    private final static String ID_PREFIX = "%&(()!12[";

    /**
     * Prepends the manufacturer only when the model does not already start with it, and the
     * comparison is case-sensitive. For example, manufacturer "Maker" with model "Z1" gives "Maker
     * Z1", while model "Maker Z1" stays as it is.
     */
    public static String getDeviceModel() {
        String manufacturer = getManufacturer();
        String model = Build.MODEL;
        if (!model.startsWith(manufacturer)) {
            model = manufacturer + " " + model;
        }
        return model;
    }

    public static String getDeviceManufacturer() {
        return getManufacturer();
    }

    /**
     * Falls back to the model string when the global device-name setting is absent or empty.
     */
    public static String getDeviceName(Context context) {
        String deviceName = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        if (deviceName == null || deviceName.isEmpty()) {
            deviceName = getDeviceModel();
        }
        return deviceName;
    }

    private static String getSha256Hash(String message) throws NoSuchAlgorithmException {
        String adjusted = message;
        // A null message hashes the prefix alone, so every null input produces the same digest.
        if (message != null) {
            adjusted = ID_PREFIX + adjusted;
        } else {
            adjusted = ID_PREFIX;
        }
        final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        final byte[] input = adjusted.getBytes();
        messageDigest.reset();
        final byte[] resultByte = messageDigest.digest(input);
        // SHA-256 yields 32 bytes, so the format becomes "%064x". The positive BigInteger is
        // zero-padded to 64 hex characters, which keeps leading zero bytes in the output.
        return String.format("%0" + (resultByte.length << 1) + "x", new BigInteger(1, resultByte));
    }

    private static String getDeviceId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String getSimSerialNumber(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns an empty string when the context is null or SHA-256 is unavailable; otherwise it
     * returns a 64-character lowercase hex string.
     */
    public static String getDID(Context context) {
        String did = "";
        if (context != null) {
            try {
                did = getSha256Hash(getDeviceId(context));
            } catch (NoSuchAlgorithmException e) {
                did = "";
            }
        }
        return did;
    }

    // The hash is computed but the result is not returned; this always yields an empty string.
    public static String getSID(Context context) {
        if (context != null) {
            try {
                getSha256Hash(getSimSerialNumber(context));
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return "";
    }

    /**
     * Reads the same setting through the same hash as getDID, so both methods return the same
     * value on a given device.
     */
    public static String getOID(Context context) {
        String oid = "";
        if (context != null) {
            try {
                oid = getSha256Hash(Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            } catch (NoSuchAlgorithmException e) {
                oid = "";
            }
        }
        return oid;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns true if the build tags contain test-keys, if Superuser.apk exists under /system/app,
     * or if an su file exists in any of the listed directories.
     */
    public static boolean isRooted() {
        // get from build info
        String buildTags = Build.TAGS;
        boolean isRooted = buildTags != null && buildTags.contains("test-keys");
        //check if /system/app/Superuser.apk is present
        try {
            // Any exception from this check, such as a SecurityException, is swallowed and leaves
            // the result unchanged.
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                isRooted = true;
            }
        } catch (Exception e1) {
        }
        //check for an su binary in common locations
        if (isRooted == false) {
            String[] paths = {"/sbin/", "/system/bin/", "/system/xbin/",
                    "/data/local/xbin/", "/data/local/bin/",
                    "/system/sd/xbin/", "/system/bin/failsafe/",
                    "/data/local/"};
            for (String path : paths) {
                if (new File(path + "su").exists()) {
                    isRooted = true;
                    break;
                }
            }
        }
        return isRooted;
    }

    /**
     * The map always holds both keys. The defaults of false and 0 stay in place when the activity,
     * window, decor view, root insets or cutout is missing, for example before the view is
     * attached.
     */
    public static HashMap<String, Object> getNotchDetails(Activity activity) {
        HashMap<String, Object> notchDetails = new HashMap<>();
        notchDetails.put("notch", false);
        notchDetails.put("notchHeight", 0);
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View view = window.getDecorView();
                if (view != null) {
                    WindowInsets insets = view.getRootWindowInsets();
                    if (insets != null) {
                        DisplayCutout displayCutout = insets.getDisplayCutout();
                        if (displayCutout != null) {
                            notchDetails.put("notch", true);
                            // Only the top safe inset is used, so a cutout on another edge still
                            // sets notch to true but with a height of 0.
                            notchDetails.put("notchHeight", getDPsFromPixels(activity, displayCutout.getSafeInsetTop()));
                        }
                    }
                }
            }
        }
        return notchDetails;
    }

    public static int getDPsFromPixels(Context context, int pixels) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The density is densityDpi divided by 160; for example, 480 dpi gives 3.0, so 90 px
        // becomes 30 dp after rounding to the nearest integer.
        float density = metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        int dp = Math.round(pixels / density);
        return dp;
    }
}
