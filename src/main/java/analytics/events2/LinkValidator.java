package analytics.events2;

import android.util.Patterns;

/**
 * Checks on the texts and links the user and the agents write.
 */
public class LinkValidator {
    /**
     * A web address, such as a meeting link.
     */
    public static boolean isValid(String link) {
        return StringUtils.isNotEmpty(link) && Patterns.WEB_URL.matcher(link).matches();
    }

    /**
     * Whether the text starts with a right-to-left letter while the message is shown left to right,
     * so that it needs a left-to-right mark first.
     */
    public static boolean needsLtrMark(String content) {
        if (StringUtils.isEmpty(content)) {
            return false;
        }
        byte direction = Character.getDirectionality(content.charAt(0));
        return direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }
}
