package brinoria.r960c017c.m21339b33.k95b3d496.util;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import app.attachment.preview.ArticleListActivity;
import app.attachment.preview.ArticleSearchActivity;
import app.attachment.preview.ChatFragment;
import app.attachment.preview.ConversationActivity;
import brinoria.r960c017c.m21339b33.k95b3d496.FaqItem;

/**
 * Moves between the SDK's screens: from the FAQs to a category, to the search and to the
 * conversations.
 */
public class FaqNavigator {
    private final Context context;

    public FaqNavigator(Context context) {
        this.context = context;
    }

    private void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openCategory(String categoryId, String title, FaqItem options) {
        Intent intent = new Intent(context, ArticleListActivity.class);
        intent.putExtra(ArticleListActivity.EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra(ArticleListActivity.EXTRA_CATEGORY_NAME, title);
        if (options != null && options.getTags() != null) {
            intent.putExtra("INPUT_TAGS", options.getTags().toArray(new String[0]));
        }
        start(intent);
    }

    public void openSearch(FaqItem options) {
        Intent intent = new Intent(context, ArticleSearchActivity.class);
        if (options != null && options.getTags() != null) {
            intent.putStringArrayListExtra("TAGS", new ArrayList<>(options.getTags()));
        }
        start(intent);
    }

    /**
     * Opens the conversation of the channel of the topic, by the app's reference for it.
     */
    public void openConversation(String topic, String referenceId) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("EXTRA_TOPIC_NAME", topic);
        intent.putExtra("EXTRA_CONVERSATION_REFERENCE_ID", referenceId);
        start(intent);
    }

    /**
     * Opens the conversations, where the user contacts the support team.
     */
    public void launch() {
        start(new Intent(context, ConversationActivity.class));
    }

    public void openConversation(long channelId) {
        start(ChatFragment.createIntent(context, channelId, null));
    }
}
