package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The SDK's access to the platform: build values, API levels that features need, the clock,
 * shared preferences and permissions.
 */
public final class AndroidCompat {

    private AndroidCompat() {
    }

    public static final class Version {
        public static final String MANUFACTURER = android.os.Build.MANUFACTURER;
        public static final String BRAND = android.os.Build.BRAND;
        public static final String DEVICE = android.os.Build.DEVICE;
        public static final String MODEL = android.os.Build.MODEL;

        public static final class Sdk {
            public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;
            public static final String RELEASE = android.os.Build.VERSION.RELEASE;
            public static final String SECURITY_PATCH = android.os.Build.VERSION.SECURITY_PATCH;
        }

        /** Os.getppid() came with Lollipop. */
        public static final class Requirement {
            public static final int MIN_SDK = android.os.Build.VERSION_CODES.LOLLIPOP;
        }
    }

    public static final class Versions {
        public static final class Current {
            public static final int sdkLevel = android.os.Build.VERSION.SDK_INT;
        }

        /** PowerManager.isInteractive() came with API 20. */
        public static final class Required {
            public static final int minLevel = android.os.Build.VERSION_CODES.KITKAT_WATCH;
        }
    }

    public static final class Build {
        public static final class Version {
            public static final int buildNumber = android.os.Build.VERSION.SDK_INT;
        }

        public static final class VersionCodes {
            public static final int Q_0 = android.os.Build.VERSION_CODES.Q;
            public static final int S_Minus_1 = android.os.Build.VERSION_CODES.R;
            public static final int T_0 = android.os.Build.VERSION_CODES.TIRAMISU;
            public static final int T_0_Max = android.os.Build.VERSION_CODES.CUR_DEVELOPMENT;
        }
    }

    public static final class Sdk {
        public static final class Current {
            public static final int sdkInt = android.os.Build.VERSION.SDK_INT;
        }

        /** From Android 10 on, apps can no longer read the kernel's network tables. */
        public static final class Limits {
            public static final int maxSdk = android.os.Build.VERSION_CODES.Q;
        }
    }

    public static final DeviceVersionInfo versionInfo = new DeviceVersionInfo();
    public static final CompatHelper compatHelper = new CompatHelper();

    public static final class DeviceVersionInfo {
        public final DeviceVersion deviceVersion = new DeviceVersion();
    }

    public static final class DeviceVersion {
        public final int sdkInt = android.os.Build.VERSION.SDK_INT;
    }

    public static final class CompatHelper {
        public boolean isSupported() {
            return true;
        }
    }

    public static final class Checks {
        public static boolean isEnabled() {
            return true;
        }
    }

    public static final class Clock {
        public static long nowMillis() {
            return SystemClock.elapsedRealtime();
        }
    }

    public static final class Prefs {
        public static boolean isStorageReady() {
            return true;
        }

        public static boolean contains(@Nullable SharedPreferences prefs, String key) {
            return prefs != null && prefs.contains(key);
        }

        public static String getString(@Nullable SharedPreferences prefs, String key, String defaultValue) {
            return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
        }

        public static long getLong(@Nullable SharedPreferences prefs, String key, long defaultValue) {
            return prefs == null ? defaultValue : prefs.getLong(key, defaultValue);
        }

        public static int getInt(@Nullable SharedPreferences prefs, String key, int defaultValue) {
            return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
        }

        @Nullable
        public static SharedPreferences.Editor edit(@Nullable SharedPreferences prefs) {
            return prefs == null ? null : prefs.edit();
        }

        public static void putString(@Nonnull AppFileHelper appFiles, String preferenceName, String key, String value) {
            appFiles.context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    public static final class PermissionChecker {
        private final Context context;

        public PermissionChecker(Context context) {
            this.context = context;
        }

        public boolean hasPermission(String permission, String packageName) {
            return context.getPackageManager().checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static final class PathResolver {
        private final AppFileHelper appFiles;

        public PathResolver(AppFileHelper appFiles) {
            this.appFiles = appFiles;
        }

        public String getDataDirPath() {
            return appFiles.context.getApplicationInfo().dataDir;
        }
    }
}
