package app.attachment;

import android.content.Context;

import analytics.events2.StringUtils;
import app.fragment.DropDownOption;

/**
 * The text that a quick-reply option shows: its label, without markup.
 */
public class MessageTextHelper {
    private final Context context;
    private DropDownOption option;

    public MessageTextHelper(Context context) {
        this.context = context;
    }

    public void setOption(DropDownOption option) {
        this.option = option;
    }

    public String getText() {
        if (option == null || StringUtils.isEmpty(option.getLabel())) {
            return null;
        }
        return StringUtils.fromHtml(option.getLabel()).toString().trim();
    }
}
