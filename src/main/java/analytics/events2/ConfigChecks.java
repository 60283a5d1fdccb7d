package analytics.events2;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;

/**
 * Whether the account lets the SDK call the server.
 */
public class ConfigChecks {
    public static boolean isAllowed(Context context) {
        return AppPreferences.getInstance(context).isAccountActive();
    }
}
