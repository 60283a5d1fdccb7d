/*
 * TEXT list item with a feedback-message flag.
 */
package app.fragment;

import analytics.events2.StringUtils;

public class TextFragment extends ListItem {
    private boolean isFeedbackMessage;

    public TextFragment() {
        super(FragmentType.TEXT.asInt());
    }

    @Override
    public String getContent() {
        String content = super.getContent();
        if (StringUtils.isNotEmpty(content)) {
            content = content.replaceAll("\n", "<br>");
        }
        return content;
    }

    public boolean isFeedbackMessage() {
        return isFeedbackMessage;
    }

    public void setFeedbackMessage(boolean feedbackMessage) {
        isFeedbackMessage = feedbackMessage;
    }

    @Override
    public String toString() {
        return "TextFragment{} " + super.toString();
    }


}
