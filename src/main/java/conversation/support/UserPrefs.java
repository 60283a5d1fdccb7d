/*
 * Reads and writes the user's email and name through AppPreferences.getInstance, which is looked
 * up on each call. setContactEmail always stores the contact email in preferences. It also copies
 * that email into the stored user info, but only while preferences hold no saved email.
 */
package conversation.support;

import android.content.Context;

import analytics.events2.StringUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.util.UserInfoStore;
import brinoria.r960c017c.m21339b33.k95b3d496.model.UserInfo;

public class UserPrefs extends BaseManager {

    private String getSavedEmail(Context context) {
        return getPrefs(context).getSavedEmail();
    }

    private brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences getPrefs(Context context) {
        return brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences.getInstance(context);
    }

    private void saveEmailIfChanged(Context context, String email) {
        // An empty email, or one equal to the stored user info email, causes no write; otherwise
        // the user info is updated and saved back.
        if (StringUtils.isEmpty(email)) {
            return;
        }
        UserInfo userInfo = UserInfoStore.getUserInfo(context);
        if (StringUtils.equal(email, userInfo.getEmail())) {
            return;
        }
        userInfo.setEmail(email);
        UserInfoStore.saveUserInfo(context, userInfo);
    }

    public String getEmail(Context context) {
        return getPrefs(context).getEmail();
    }

    public String getEmailOrDefault(Context context) {
        // Falls back to the saved email when the primary one is empty.
        String email = getPrefs(context).getEmail();
        if (StringUtils.isNotEmpty(email)) {
            return email;
        }
        return getSavedEmail(context);
    }

    public String getUserName(Context context) {
        return getPrefs(context).getUserName();
    }

    public void setContactEmail(Context context, String email) {
        getPrefs(context).setContactEmail(email);
        if (StringUtils.isEmpty(getSavedEmail(context))) {
            saveEmailIfChanged(context, email);
        }
    }
}
