package analytics.events2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The patterns (regular expressions) of the texts that messages must not show, such as card
 * numbers, as the remote config gives them.
 */
public class MessageMaskingConfigs {
    private static final String FILE = "chat_sdk_masking";

    public static void saveConfig(Context context, List<String> patterns) {
        Set<String> values = patterns == null ? new HashSet<String>() : new HashSet<>(patterns);
        prefs(context).edit().putStringSet("patterns", values).apply();
    }

    public static List<String> loadConfig(Context context) {
        return new ArrayList<>(prefs(context).getStringSet("patterns", new HashSet<String>()));
    }

    /**
     * Replaces each masked text by asterisks of its length.
     */
    public static String mask(Context context, String text) {
        if (text == null) {
            return null;
        }
        String masked = text;
        for (String pattern : loadConfig(context)) {
            java.util.regex.Matcher matcher = java.util.regex.Pattern.compile(pattern).matcher(masked);
            StringBuffer out = new StringBuffer();
            while (matcher.find()) {
                matcher.appendReplacement(out, new String(new char[matcher.group().length()]).replace('\0', '*'));
            }
            matcher.appendTail(out);
            masked = out.toString();
        }
        return masked;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
