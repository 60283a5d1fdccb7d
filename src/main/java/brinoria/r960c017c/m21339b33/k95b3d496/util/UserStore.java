package brinoria.r960c017c.m21339b33.k95b3d496.util;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;

/**
 * Forgets the user: its alias, registration and contact details.
 */
public class UserStore {
    public static void clearUser(Context context) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.setUserAlias(null);
        preferences.setRegistered(false);
        preferences.setEmail(null);
        preferences.setUserName(null);
    }
}
