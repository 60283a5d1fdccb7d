package analytics.events2;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;

/**
 * The SDK's preconditions: initialized with an app id, key and domain, the user registered, the
 * account active, and the network at hand.
 */
public class FeatureChecks {
    public static boolean isInitialized(Context context) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        return StringUtils.isNotEmpty(preferences.getAppId())
                && StringUtils.isNotEmpty(preferences.getAppKey())
                && StringUtils.isNotEmpty(preferences.getDomain());
    }

    public static boolean isSignedIn(Context context) {
        return AppPreferences.getInstance(context).isRegistered();
    }

    public static boolean isConfigured(Context context) {
        return isInitialized(context) && AppPreferences.getInstance(context).isAccountActive();
    }

    public static boolean isSupported(Context context) {
        return isConfigured(context);
    }

    public static boolean isNetworkAllowed(Context context) {
        return isConfigured(context) && ConnectivityUtils.isConnected(context);
    }

    public static boolean isAvailable(Context context) {
        return isConfigured(context) && isSignedIn(context);
    }
}
