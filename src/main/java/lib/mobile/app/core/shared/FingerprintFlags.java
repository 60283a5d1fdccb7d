package lib.mobile.app.core.shared;

/**
 * Asks MainActivity to clear the stored card and bank fingerprint passcodes when it next resumes,
 * if FingerprintStatus agrees.
 */
public class FingerprintFlags {
    public static boolean clearPending;
}
