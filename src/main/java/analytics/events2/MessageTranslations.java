/*
 * Chooses the text shown for a message fragment and decides whether a message should show
 * translated text. The formatter uses translated content only when it is allowed and not blank,
 * then replaces placeholders through MessageFormatter.
 */
package analytics.events2;

import android.content.Context;

import java.util.List;

import app.message.model.Message2;
import app.message.model.PlaceHolderMeta;
import app.fragment.ListItem;

public class MessageTranslations {

    /**
     * fragment must not be null because getContent is called without a check.
     */
    public static String getFormattedFragmentText(ListItem fragment, boolean isHtmlEnabled, boolean showTranslation, List<PlaceHolderMeta> placeHolders, Context context) {
        String content = fragment.getContent();
        // All three conditions must hold. For example, isHtmlEnabled=false with
        // showTranslation=true still shows the original content.
        String displayContent = isHtmlEnabled && showTranslation && StringUtils.isNotEmpty(fragment.getTranslatedContent()) ? fragment.getTranslatedContent() : content;
        displayContent = MessageFormatter.replacePlaceHolders(displayContent, placeHolders, context);
        return displayContent;
    }

    public static boolean shouldShowTranslation(Context context, Message2 message) {
        if (context == null || message == null) {
            return false;
        }
        // Messages sent by the user never show a translation, whatever the remote config says.
        if (message.isUserMessage()) {
            return false;
        }
        if (!ConfigManager.getRemoteConfig(context).getLiveTranslationConfig().isEnabled()) {
            return false;
        }
        // Only a value of exactly 1 allows translation. Any other number returns false.
        if (message.getShouldTranslate() != 1) {
            return false;
        }
        List<ListItem> messageFragments = message.getMessageFragments();
        // Returns true at the first fragment whose translated content is not blank. If hasItems
        // rejects the list, or no fragment has translated content, the method returns false.
        if (ProcessedAssertion.hasItems(messageFragments)) {
            for (ListItem fragment : messageFragments) {
                if (StringUtils.isNotEmpty(fragment.getTranslatedContent())) {
                    return true;
                }
            }
        }
        return false;
    }
}
