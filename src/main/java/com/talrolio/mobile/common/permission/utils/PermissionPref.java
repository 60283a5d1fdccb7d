package com.talrolio.mobile.common.permission.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * PermissionPref used to save the users runtime permission preferences for a particular
 * feature like camera, location etc.
 */
public class PermissionPref {

    /**
     * The Permission pref.
     */
    private final SharedPreferences preferences;

    /**
     * The constant instance.
     */
    private static PermissionPref instance;

    /**
     * Instantiates a new Permission pref.
     *
     * @param context the context
     */
    private PermissionPref(Context context) {
        // A private preferences file holds one boolean per permission.
        preferences = context.getSharedPreferences(
                "permission_prefs",
                Context.MODE_PRIVATE);
    }

    /**
     * Get the singleton instance.
     */
    public static synchronized PermissionPref getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed on later calls are ignored.
        if (null == instance) {
            instance = new PermissionPref(context);
        }
        return instance;
    }

    /**
     * Reads the saved preference value for a particular permission.
     *
     * @param permissions the permissions
     * @return the saved value, false if none is saved
     */
    public boolean isPermissionGranted(PermissionConstant.Permissions permissions) {
        // Keyed by the permission name from toString; a key never written reads as false.
        return preferences.getBoolean(permissions.toString(),
                false);
    }

    /**
     * Sets permission to saved preference value
     *
     * @param permissions the permissions
     * @param flag        the flag
     */
    public void setPermissionGranted(PermissionConstant.Permissions permissions, boolean flag) {
        // commit writes synchronously, so the value is stored before this returns; its success
        // flag is ignored.
        preferences.edit().putBoolean(permissions.toString(), flag).commit();
    }
}
