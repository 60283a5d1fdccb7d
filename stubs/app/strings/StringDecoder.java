package app.strings;

/**
 * Stand-in for the app-protection runtime's string decoder, which hides the code's own strings:
 * it decodes nothing and hands back what it is given.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decryptStringChecked(String key) {
        return key;
    }

    public static String encryptString(String key) {
        return key;
    }
}
