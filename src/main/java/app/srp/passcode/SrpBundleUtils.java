/*
 * Helpers for reading SRP parameters from an Android Bundle and for mapping the server's hash code
 * to a digest name.
 */
package app.srp.passcode;

import android.os.Bundle;

import app.auth.ui.BundleUtils;

public class SrpBundleUtils {
    /**
     * Returns a Java digest name; null input, or any code other than H1 or H2, yields null.
     */
    public static String hashAlgorithmFor(String h) {
        if (h == null)
            return null;

        switch (h) {
            case "H1":
                return "SHA-256";
            case "H2":
                return "SHA-512";
        }

        return null;
    }

    /**
     * Throws when the key is absent, so callers only ever see a non-null string.
     */
    public static String getMandatoryString(String key, Bundle params) {
        String s = BundleUtils.getString(params, key, null);

        if (s == null)
            throw new RuntimeException("Missing mandatory SRP parameter, " + key + ".");

        return s;
    }

}
