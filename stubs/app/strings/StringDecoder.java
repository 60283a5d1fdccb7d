package app.strings;

/**
 * Stand-in for the app-protection runtime's string decoder, which hides the code's own strings:
 * it decodes nothing and hands back what it is given.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decryptStringChecked(String value) {
        return value;
    }

    public static String encryptString(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String decrypt(String value) {
        return value;
    }
}
