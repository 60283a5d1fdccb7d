package app.bootstrap;

/**
 * Stand-in for the app-protection runtime's native bridge (a JNI library that can't run here):
 * it holds no stored preferences, so each lookup gives the caller's default or null.
 */
public final class NativeBridge {
    private NativeBridge() {
    }

    public static boolean getBool(String preferenceId, boolean defaultVal) {
        return defaultVal;
    }

    public static int getInt(String preferenceId, int defaultVal) {
        return defaultVal;
    }

    public static String getString(String preferenceId, String defaultVal) {
        return defaultVal;
    }

    public static String[] getStringArray(String preferenceId) {
        return null;
    }

    public static byte[] getBytes(String preferenceId) {
        return null;
    }

    /** Sends a message to the native runtime; nothing here receives it. */
    public static void send(String message, String... args) {
    }

    /** Tells the native runtime that the app crashed; nothing here receives it. */
    public static void reportCrash() {
    }
}
