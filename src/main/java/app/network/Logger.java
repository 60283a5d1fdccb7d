package app.network;

public class Logger {
    // Logging is switched off in this build; the methods below do nothing.
    static final boolean LOG = BuildConfig.DEV;

    public static void d(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }

    public static void i(String tag, String message) {
    }

    public static void v(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }
}
