/*
 * Null-tolerant string helpers for comparing, joining, trimming, truncating and scheme-stripping
 * text, plus RTL detection and HTML parsing. isEmpty treats whitespace-only text as empty, and
 * many helpers build on it, so blank strings count as absent throughout.
 */
package analytics.events2;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.core.text.BidiFormatter;

import java.util.List;
import java.util.Locale;

public class StringUtils {

    public static boolean equal(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }

    public static boolean notEqual(String s1, String s2) {
        return !equal(s1, s2);
    }

    public static boolean equalsIgnoreCase(String s1, String s2) {
        // Blank values are equal to each other. For example, null and "  " return true, while a
        // blank string compared with "a" returns false.
        if (isEmpty(s1) && isEmpty(s2)) {
            return true;
        } else if (isNotEmpty(s1) && isNotEmpty(s2)) {
            return s1.equalsIgnoreCase(s2);
        }
        return false;
    }

    public static String joinWithSpaces(List<String> joinStrings) {
        StringBuilder builder = new StringBuilder();
        // Each element is followed by a space, so ["a","b"] gives "a b " with a trailing space.
        for (String string : joinStrings) {
            builder.append(string).append(" ");
        }
        return builder.toString();
    }

    /**
     * The newlines are counted on a String copy and then deleted from the builder itself, so spans
     * on the remaining text are kept.
     */
    public static SpannableStringBuilder trimNewlines(SpannableStringBuilder builder) {
        String text = builder.toString();
        int leadingNewLines = 0;
        // An all-newline text is used up here, which leaves trailingNewLines at 0 and deletes
        // everything. For example, "\n\nab\n" counts 2 leading and 1 trailing newline and yields
        // "ab".
        while (text.length() > 0 && text.startsWith("\n")) {
            text = text.substring(1);
            leadingNewLines++;
        }
        int trailingNewLines = 0;
        while (text.length() > 0 && text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
            trailingNewLines++;
        }
        // The second delete uses the builder's length after the first delete has already shortened
        // it.
        return builder.delete(0, leadingNewLines)
                .delete(builder.length() - trailingNewLines, builder.length());
    }

    public static String truncate(String string, int maxChars) {
        // A null string gives "". A string at or under maxChars is returned unchanged.
        return string == null ? "" : string.length() > maxChars ? string.substring(0, maxChars) : string;
    }

    public static String repeat(String s, String separator, int i) {
        if (StringUtils.isEmpty(s)) {
            return "";
        }
        if (i <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder(s);
        // The separator goes only between copies: repeat("ab", ",", 3) gives "ab,ab,ab".
        for (int j = 1; j < i; j++) {
            builder.append(separator);
            builder.append(s);
        }
        return builder.toString();
    }

    public static String removeAll(String string, String[] expressions) {
        if (StringUtils.isEmpty(string)) {
            return "";
        }
        for (int i = 0; i < expressions.length; i++) {
            // Each expression is a regular expression, not a literal.
            string = string.replaceAll(expressions[i], "");
        }
        return string;
    }

    public static String join(String[] strings, String separator) {
        if (ProcessedAssertion.isEmpty(strings)) {
            return "";
        }
        StringBuilder joined = new StringBuilder(strings[0]);
        int length = strings.length;
        for (int i = 1; i < length; i++) {
            String string = strings[i];
            // Blank elements are skipped with no separator added. If the first element is blank,
            // every later element is skipped too: ["a","","b"] with "-" gives "a-b", while
            // ["","b"] gives "".
            if (isNotEmpty(joined) && isNotEmpty(string)) {
                joined.append(separator);
                joined.append(string);
            }
        }
        return joined.toString();
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static long length(CharSequence text) {
        return text == null ? 0 : text.length();
    }

    public static String trimOrEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    public static String stripScheme(String domain) {
        if (domain == null) {
            return null;
        }
        String lowerCase = domain.toLowerCase(Locale.ENGLISH);
        if (lowerCase.startsWith("https://")) {
            lowerCase = lowerCase.substring("https://".length());
        } else if (lowerCase.startsWith("http://")) {
            lowerCase = lowerCase.substring("http://".length());
        }
        return lowerCase;
    }

    /**
     * Trims the string and collapses runs of spaces into a single space.
     */
    public static String normalizeSpaces(String str) {
        // Null or blank input is returned unchanged. Only spaces are collapsed, not tabs or
        // newlines.
        if (!isNotEmpty(str)) {
            return str;
        }
        return str.trim().replaceAll(" +", " ");
    }

    public static String removeBraces(String str) {
        if (!isNotEmpty(str)) {
            return str;
        }
        return str.replaceAll("\\{", "").replaceAll("\\}", "");
    }

    public static boolean isRtl2(String text, boolean hasHtmlContent) {
        if (isEmpty(text)) return false;
        if (hasHtmlContent) {
            // HTML is converted to plain text first, so tag text does not affect the direction
            // check.
            text = fromHtml(text).toString();
        }
        BidiFormatter bf = BidiFormatter.getInstance();
        return bf.isRtl(text);
    }

    public static boolean hasElements(String[] strings) {
        return strings != null && strings.length > 0;
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
    }

    public static boolean isEmpty(CharSequence value) {
        int strLen;
        // Returns true for null, for length zero, and for text made only of whitespace characters.
        if (value == null || (strLen = value.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Because equalsIgnoreCase treats blanks as equal, two null URLs also compare as equal.
     */
    public static boolean equalIgnoringScheme(String original, String extracted) {
        return StringUtils.equalsIgnoreCase(stripScheme(original), stripScheme(extracted));
    }
}
