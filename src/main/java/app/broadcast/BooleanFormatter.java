package app.broadcast;

/**
 * Writes a flag the way the native bridge's messages carry it.
 */
public final class BooleanFormatter {
    private BooleanFormatter() {
    }

    public static String bool(boolean value) {
        return value ? "true" : "false";
    }
}
