/*
 * Every method is static and takes no arguments, and all but two return a hard-coded constant, so
 * callers get the same answer on every device and run. isSdkAtLeast31 reads the running platform
 * level, and canUseExactAlarms returns whatever isPlayServicesReady returns.
 */
package analytics.events2;

import android.os.Build;

/**
 * Application feature toggles and capability checks.
 */
public class FeatureFlags {

    public static boolean isDebugBuild() {
        return true;
    }

    public static boolean isCrashReportingEnabled() {
        return true;
    }

    public static boolean isAnalyticsEnabled() {
        return true;
    }

    public static boolean isPushEnabled() {
        return true;
    }

    public static boolean isSmsEnabled() {
        return true;
    }

    public static boolean supportsBackgroundWork() {
        return true;
    }

    public static boolean isSdkAtLeast31() {
        // Build.VERSION_CODES.S is API level 31, so this is true on Android 12 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean canUseExactAlarms() {
        // Changing isPlayServicesReady changes this result as well; both are currently true.
        return isPlayServicesReady();
    }

    public static boolean isLegacyDevice() {
        return false;
    }

    public static boolean hasNotificationChannels() {
        return true;
    }

    public static boolean isTestMode() {
        return false;
    }

    public static boolean isLowMemory() {
        return false;
    }

    public static boolean isRestricted() {
        return false;
    }

    public static boolean isMigrationPending() {
        return false;
    }

    public static boolean isPlayServicesReady() {
        return true;
    }

    public static boolean isBetaBuild() {
        return false;
    }

    public static boolean isOfflineCapable() {
        return true;
    }

    public static boolean shouldRetry() {
        return true;
    }

    public static boolean isNetworkAvailable() {
        return true;
    }
}
