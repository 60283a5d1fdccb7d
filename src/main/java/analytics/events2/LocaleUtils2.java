/*
 * Builds a hyphen-separated language tag from a Locale. The language is lowercased and must be 2
 * to 3 letters. The region is uppercased and must be 2 letters or 3 digits. The variant subtags
 * are checked all together. A missing language becomes "und", and the legacy no_NO_NY locale
 * becomes nn-NO before the parts are joined.
 */
package analytics.events2;

import java.util.Locale;

public class LocaleUtils2 {
    /**
     * Examples: language en, country US, variant POSIX gives "en-US-POSIX"; with variant x
     * instead, the invalid variant is dropped and the result is "en-US".
     */
    public static String toLanguageTag(final Locale locale) {
        String language = locale.getLanguage();
        String region = locale.getCountry();
        // Underscores in the variant become hyphens here. validateVariant returns the subtags joined
        // with hyphens.
        String variant = StringUtils.isNotEmpty(locale.getVariant()) ? (locale.getVariant().replace('_', '-')) : "";

        // An empty language stays "", and the check below turns it into "und". A non-empty invalid
        // one, such as a 7-letter code, already comes back as "und" because false is passed.
        String normalizedLanguage = normalizeLanguage(language, false);
        String normalizedRegion = normalizeCountry(region, false);
        String normalizedVariant = validateVariant(variant);

        if (normalizedLanguage.isEmpty()) {
            normalizedLanguage = "und";
        }

        // The raw variant is compared here because validateVariant rejects the two-letter NY and
        // has already emptied normalizedVariant.
        if ("no".equals(normalizedLanguage) && "NO".equals(normalizedRegion) && "NY".equals(variant)) {
            normalizedLanguage = "nn";
            normalizedRegion = "NO";
            normalizedVariant = "";
        }

        // 16 is only the starting capacity; longer tags still work.
        StringBuilder bcp47Tag = new StringBuilder(16);

        bcp47Tag.append(normalizedLanguage);

        if (!normalizedRegion.isEmpty()) {
            bcp47Tag.append('-').append(normalizedRegion);
        }

        if (!normalizedVariant.isEmpty()) {
            bcp47Tag.append('-').append(normalizedVariant);
        }
        return bcp47Tag.toString();
    }

    /**
     * Accepts only ASCII letters, with length in the inclusive range given.
     */
    private static boolean isLetters(String str, int minlen, int maxlen) {
        int len = str.length();
        if (len < minlen || len > maxlen) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                return false;
            }
        }
        return true;
    }

    /**
     * All or nothing: one invalid subtag empties the whole variant, so POSIX-x gives "". Two
     * separators in a row produce an empty subtag, which also fails.
     */
    private static String validateVariant(String variant) {
        if (variant == null || variant.isEmpty()) {
            return "";
        }
        String var = variant.replace('-', '_');
        String[] subtags = var.split("_");
        for (String subtag : subtags) {
            if (!isValidVariant(subtag)) {
                return "";
            }
        }
        return var.replace('_', '-');
    }

    /**
     * Exactly three ASCII digits, as in a numeric region code like 419.
     */
    private static boolean isNumericRegion(String str) {
        if (str.length() != 3) {
            return false;
        }
        for (int i = 0; i < 3; i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * A valid subtag is 5 to 8 alphanumerics, or 4 alphanumerics starting with a digit: 1901
     * passes, abcd fails.
     */
    private static boolean isValidVariant(String subtag) {
        if (subtag.length() >= 5 && subtag.length() <= 8) {
            return isAlphanumeric(subtag);
        }
        if (subtag.length() == 4) {
            char c = subtag.charAt(0);
            return c >= '0' && c <= '9' && isAlphanumeric(subtag);
        }
        return false;
    }

    private static boolean isAlphanumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9')) {
                return false;
            }
        }
        return true;
    }

    /**
     * An invalid code becomes "" when withDevVersion is true and "und" when it is false.
     */
    private static String normalizeLanguage(String languageCode, boolean withDevVersion) {
        if (languageCode == null || languageCode.isEmpty()) {
            return "";
        }
        String normalized = languageCode.toLowerCase(Locale.ROOT);
        return isLetters(normalized, 2, 3) ? normalized : (withDevVersion ? "" : "und");
    }

    /**
     * Root-locale uppercasing keeps the result independent of the device's language rules for
     * case. Invalid codes give "".
     */
    private static String normalizeCountry(String countryCode, boolean withDevVersion) {
        if (countryCode == null || countryCode.isEmpty()) {
            return "";
        }
        String uppercase = countryCode.toUpperCase(Locale.ROOT);
        return (!isLetters(uppercase, 2, 2) && !isNumericRegion(uppercase)) ? "" : uppercase;
    }
}
