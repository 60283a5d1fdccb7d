/*
 * Holds a process-wide list of trusted SHA-1 fingerprint strings: addTrustedSha1s appends to it
 * and isTrustedSha1 checks membership, so lookups succeed only after entries were added.
 */
package app.security;

import app.StringHelper;

import java.util.ArrayList;

public class CertificatePinner {

    private static final String TAG = CertificatePinner.class.getName();

    private static ArrayList<String> trustedCertificatesSha1 = new ArrayList<>();

    public static boolean isTrustedSha1(String sha1) {
        if (StringHelper.isNullOrEmpty(sha1)) {
            return false;
        }

        // Case-insensitive match against the raw value or its colon-to-space form, so "AB:CD"
        // matches a stored "ab cd".
        String spaceSha1 = sha1.replace(':',' ');
        if (!trustedCertificatesSha1.isEmpty()) {
            for (String trusted : trustedCertificatesSha1) {
                if(trusted.compareToIgnoreCase(sha1) ==0 || trusted.compareToIgnoreCase(spaceSha1)==0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void addTrustedSha1s(ArrayList<String> sha1) {
        if (sha1 == null || sha1.isEmpty()) {
            return;
        }

        trustedCertificatesSha1.addAll(sha1);
    }
}
