package analytics.events2;

import android.content.Context;
import android.os.Build;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;

/**
 * The app's state as the chat SDK sees it.
 */
public class AppUtils {
    /**
     * Whether the chat server has shut this app's account: no settings are fetched then.
     */
    public static boolean isBlocked(Context context) {
        return !AppPreferences.getInstance(context).isAccountActive();
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
