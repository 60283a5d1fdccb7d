package brinoria.r960c017c.m21339b33.k95b3d496.util;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;
import brinoria.r960c017c.m21339b33.k95b3d496.model.UserInfo;

/**
 * The user's contact details, kept in the SDK's preferences.
 */
public class UserInfoStore {
    public static UserInfo getUserInfo(Context context) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        UserInfo info = new UserInfo();
        info.setEmail(preferences.getSavedEmail());
        info.setName(preferences.getUserName());
        return info;
    }

    public static void saveUserInfo(Context context, UserInfo info) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.setSavedEmail(info.getEmail());
        preferences.setUserName(info.getName());
    }
}
