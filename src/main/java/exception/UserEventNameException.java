/*
 * Checked exception whose message comes from one of two templates, chosen by whether the event key
 * is empty.
 */
package exception;

import brinoria.r960c017c.m21339b33.k95b3d496.core.LogMessage;
import analytics.events2.StringUtils;

public class UserEventNameException extends Exception
{

    public UserEventNameException(String s, int i)
    {
        super(buildMessage(s, i));
    }

    private static String buildMessage(String s, int i)
    {
        String s1 = LogMessage.USER_EVENT_NAME_KEY_LENGTH_ERROR.toString();
        if(StringUtils.isEmpty(s))
            s1 = LogMessage.USER_EVENT_NAME_KEY_EMPTY_ERROR.toString();
        // A null key becomes "" because String.replace throws on a null replacement. For example,
        // key "checkout" with length 40 fills the two placeholders with "checkout" and "40".
        return s1.replace("{{user_event_key_placeholder}}", s == null ? "" : s).replace("{{user_event_name_length_placeholder}}", String.valueOf(i));
    }
}
