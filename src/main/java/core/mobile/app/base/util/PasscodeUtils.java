package core.mobile.app.base.util;

import android.content.Context;

import app.network.PasscodeTokenStore;

/**
 * The app's passcode sign-in: whether a passcode token is kept for any login type.
 */
public class PasscodeUtils {
    private static final String[] LOGIN_TYPES = {"CARD", "BANK", "SSO", "UNIVERSAL"};
    private final PasscodeTokenStore store;

    public PasscodeUtils(Context context) {
        this.store = new PasscodeTokenStore(context);
    }

    public boolean isPasscodeSet() {
        for (String loginType : LOGIN_TYPES) {
            try {
                if (store.getClearPasscodeToken(loginType) != null) {
                    return true;
                }
            } catch (Exception e) {
                // A token that cannot be read counts as not set.
            }
        }
        return false;
    }
}
