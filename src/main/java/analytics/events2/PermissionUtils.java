/*
 * Checks runtime permissions for a context and enforces the ones the feature needs. hasPermission
 * is the single check that every other method builds on; it picks one of two platform calls
 * depending on a feature flag. ensurePermissions throws PermissionMissingException for the first
 * required permission that is missing, while the filter and all-granted helpers only report.
 * Camera access counts as granted whenever the app's manifest does not request the camera at all.
 */
package analytics.events2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;
import exception.PermissionMissingException;

public class PermissionUtils {
    private static final String[] networkPermissions;
    private static final String[] optionalPermissions;
    /**
     * This array is public and mutable, so callers can read or replace the media permission set;
     * the other two arrays are private.
     */
    public static String[] mediaPermissions;

    static {
        if (1 == 0) {
            int i = 1 & 1;
        }
        String[] strArr = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
        mediaPermissions = strArr;
        strArr = new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};
        networkPermissions = strArr;
        String[] strArr3 = new String[0];
        optionalPermissions = strArr3;
    }

    public static boolean hasPermission(Context context, String str) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // A null context reports every permission as denied, and hasAllPermissions and
        // filterMissingPermissions inherit this result.
        if (context == null) {
            return false;
        }

        int perm;
        // When the flag is true, only this app's own grant is checked; otherwise the calling
        // process's grant can also count.
        final boolean isEnabled = FeatureFlags.isCrashReportingEnabled();
        if (isEnabled) {
            perm = context.checkSelfPermission(str);

        } else {
            perm = context.checkCallingOrSelfPermission(str);
        }
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean allGranted(int[] iArr) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // An empty array returns true. The values are compared with 0, which is
        // PackageManager.PERMISSION_GRANTED, so {0, 0} gives true and {0, -1} gives false.
        int length = iArr.length;
        int proceed = 0;
        for (proceed = 0; proceed < length; proceed++) {
            if (iArr[proceed] != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // Stops at the first denied permission, and an empty array returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void ensurePermissions(Context context) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // With a null context nothing is checked and nothing is thrown, unlike hasPermission,
        // which treats null as denied.
        if (context == null) {
            return;
        }
        int length = networkPermissions.length;

        // The network permissions are checked in array order, and the first one missing is named
        // in the thrown exception.
        for (int i = 0; i < length; i++) {
            String perm = networkPermissions[i];
            if (!hasPermission(context, perm)) {
                throw new PermissionMissingException(perm);
            }
        }

        // The optional set is enforced only when the flag is false; any missing entry other than
        // RECORD_AUDIO always throws.
        if (!FeatureFlags.isCrashReportingEnabled()) {
            String[] optionalPermissions = PermissionUtils.optionalPermissions;
            length = optionalPermissions.length;
            for (int i = 0; i < length; i++) {
                String permission = optionalPermissions[i];
                if (!hasPermission(context, permission)) {
                    boolean areEqual = "android.permission.RECORD_AUDIO".equals(permission);
                    // A missing audio permission only matters when voice messages are enabled
                    if (!areEqual || AppPreferences.getInstance(context).isVoiceMessagingEnabled()) {
                        throw new PermissionMissingException(permission);
                    }
                }
            }
        }
    }

    public static boolean hasStoragePermission(Context context) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns true for any context, including null.
     */
    public static boolean isPermissionExempt(Context context) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return true;
    }

    public static final boolean hasCameraPermissionDeclared(Context context) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // Reads the permissions that this package requests in its manifest, not the ones it has
        // been granted.
        try {
            String name = AppInfo.getPackageName(context);
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(name, PackageManager.GET_PERMISSIONS);

            if (pInfo != null && pInfo.requestedPermissions != null) {
                String[] permissions = pInfo.requestedPermissions;
                int length = permissions.length;
                for (int i = 0; i < length; i++) {
                    String perm = permissions[i];
                    // The comparison ignores case, so "ANDROID.PERMISSION.CAMERA" also matches.
                    if ("android.permission.CAMERA".equalsIgnoreCase(perm)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Also reached when the package name cannot be resolved, because NameNotFoundException is
        // swallowed.
        return false;
    }

    public static final boolean hasCameraAccess(Context context) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // If the manifest does not request CAMERA this returns true without any runtime check;
        // otherwise the result depends on the runtime grant.
        return hasCameraPermissionDeclared(context) ? hasPermission(context, "android.permission.CAMERA") : true;
    }

    /**
     * Filters an array of permissions to remove the ones already granted in the context
     */
    public static String[] filterMissingPermissions(Context context, String[] permissions) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        ArrayList<String> res = new ArrayList<String>();
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(context, permission)) {
                res.add(permission);
            }
        }
        // Keeps the input order, and returns an empty array when every permission is granted.
        return res.toArray(new String[res.size()]);
    }
}
