package analytics.events2;

import android.content.Context;

import java.util.List;

import app.message.model.PlaceHolderMeta;

/**
 * Puts the values of a message's placeholders into its text.
 */
public class MessageFormatter {
    public static String replacePlaceHolders(String text, List<PlaceHolderMeta> placeHolders, Context context) {
        if (StringUtils.isEmpty(text) || placeHolders == null) {
            return text;
        }
        for (PlaceHolderMeta placeHolder : placeHolders) {
            if (placeHolder.getPlaceholder() != null && placeHolder.getValue() != null) {
                text = text.replace("{{" + placeHolder.getPlaceholder() + "}}", placeHolder.getValue());
            }
        }
        return text;
    }
}
