/*
 * Keeps each MID in preferences under the username followed by _MID, using the SDK context.
 * clearMids deletes every key ending in _MID, so all users' MIDs are removed at once.
 */
package callback;

import app.storage4.PrefsStore;
import app.uaf.facade.SdkManager;

public class PreferenceMidStore implements MidStore {

    @Override
    public void putMid(String username, String mid) {
        PrefsStore.instance().putString(SdkManager.getInstance().getContext(), username + "_MID", mid);
    }

    @Override
    public String getMid(String username) {
        return PrefsStore.instance().getString(SdkManager.getInstance().getContext(), username + "_MID");
    }

    public static void clearMids() {
        PrefsStore.instance().removeKeysWithPostfix(SdkManager.getInstance().getContext(), "_MID");
    }

}
