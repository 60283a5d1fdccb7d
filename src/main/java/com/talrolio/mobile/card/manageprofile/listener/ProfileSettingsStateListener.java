package com.talrolio.mobile.card.manageprofile.listener;

import com.talrolio.mobile.card.Constants;

/**
 * Listener used to check the state of a profile setting.
 * Supply the key of the setting to check for.
 *
 */
public interface ProfileSettingsStateListener {

    /**
     * Returns true when the profile setting identified by the given key is enabled.
     */
    boolean isSettingEnabled(Constants.PROFILE_SETTINGS_KEY key);

}
