package analytics.events2;

import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.message.model.Channel;
import app.message.model.ChannelState;
import app.message.model.FaqArticle;
import app.message.model.FaqCategory;
import app.participants.Repository;
import brinoria.r960c017c.m21339b33.k95b3d496.ChannelItem;
import brinoria.r960c017c.m21339b33.k95b3d496.FaqItem;
import app.participants.ChannelRepository;
import app.participants.ChannelSettingsStore;
import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import brinoria.r960c017c.m21339b33.k95b3d496.util.AppExecutors;

/**
 * The chat SDK's analytics: each of the user's acts gets its event built off the main thread and
 * broadcast to the host app; the lookups the events read their properties from.
 */
public class CalendarUtils {
    public static final String ACTION_EVENT = "com.freshchat.consumer.sdk.ChatEvent";
    public static final String EXTRA_EVENT_NAME = "EVENT_NAME";
    public static final String EXTRA_EVENT_PROPERTIES = "EVENT_PROPERTIES";

    /**
     * Builds one event when it is sent.
     */
    public interface EventBuilder {
        AnalyticsEvent toEvent();
    }

    /**
     * Collects the properties of one event.
     */
    public static class PropertyBuilder {
        private final AnalyticsEvent event;

        PropertyBuilder(AnalyticsEvent.EventType type) {
            event = new AnalyticsEvent(type);
        }

        public PropertyBuilder put(AnalyticsEvent.PropertyKey key, Object value) {
            event.addProperty(key.name(), value);
            return this;
        }

        public AnalyticsEvent build() {
            return event;
        }

        public static PropertyBuilder addProperty(PropertyBuilder builder, AnalyticsEvent.PropertyKey key, Object value) {
            return builder.put(key, value);
        }

        public static AnalyticsEvent build(PropertyBuilder builder) {
            return builder.build();
        }
    }

    public static PropertyBuilder getBuilder(AnalyticsEvent.EventType type) {
        return new PropertyBuilder(type);
    }

    /**
     * The broadcast that carries an event: its name, and its properties as a map.
     */
    public static Intent toBroadcastIntent(AnalyticsEvent event) {
        Intent intent = new Intent(ACTION_EVENT);
        intent.putExtra(EXTRA_EVENT_NAME, event.getType().name());
        java.util.HashMap<String, Object> properties = new java.util.HashMap<>();
        for (Map.Entry<String, Object> property : event.getProperties().entrySet()) {
            properties.put(property.getKey(), property.getValue());
        }
        intent.putExtra(EXTRA_EVENT_PROPERTIES, properties);
        return intent;
    }

    public static void post(Context context, EventBuilder builder) {
        AppExecutors.getInstance().getDiskIO().execute(new EventBroadcastTask(context, builder));
    }

    /**
     * The user sent a message to the channel's conversation of the reference.
     */
    public static void logEvent(Context context, long channelId, String referenceId) {
        post(context, new ChannelConversationEvent(context, channelId, referenceId));
    }

    public static Channel getChannel(Context context, long channelId) {
        return new ChannelRepository(context).getChannel(channelId);
    }

    public static ChannelState getChannelState(Context context, long channelId, String referenceId) {
        return new ChannelSettingsStore(context).getStateFor(channelId, referenceId);
    }

    public static FaqCategory getFaqCategory(Context context, String categoryId) {
        return new Repository(context).getCategory(categoryId);
    }

    public static FaqArticle getFaqArticle(Context context, String articleId) {
        return new Repository(context).getArticle(articleId);
    }

    public static Calendar toCalendar(TimeZone timeZone, long millis) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static void addSeconds(Calendar calendar, int seconds) {
        calendar.add(Calendar.SECOND, seconds);
    }

    public static void postChannelListOpen(Context context, String[] tags) {
        post(context, new ChannelListOpenEvent(tags));
    }

    public static void postConversationOpen(Context context, long channelId) {
        post(context, new ConversationOpenEvent(context, channelId, null));
    }

    public static void postNotificationReceive(Context context, long conversationId, long channelId) {
        post(context, new NotificationReceiveBuilder(conversationId, context, channelId));
    }

    public static void postCsatOpen(Context context, long channelId) {
        post(context, new CsatOpenEvent(context, channelId));
    }

    /**
     * The user answered the satisfaction survey of the channel's conversation.
     */
    public static void logResolution(Context context, long channelId, boolean resolved, int rating, String comment) {
        post(context, new CsatSubmitEvent(context, channelId, resolved, rating, comment));
    }

    public static void postFaqCategoryListOpen(Context context, String[] tags) {
        post(context, new FaqCategoryListOpenEvent(tags));
    }

    public static void postFaqListOpen(Context context, String categoryName, String categoryId, String[] tags) {
        post(context, new FaqListOpenEvent(categoryName, context, categoryId, tags));
    }

    public static void postFaqOpen(Context context, FaqArticle article, String categoryName, String[] tags) {
        post(context, new FaqOpenBuilder(article.getTitle(), categoryName, context, article.getCategoryId(), article.getArticleId(), tags));
    }

    public static void postFaqVote(Context context, FaqArticle article, String categoryName, boolean helpful) {
        post(context, new FaqVoteBuilder(categoryName, article.getTitle(), helpful, context, article.getCategoryId(), article.getArticleId()));
    }

    /**
     * The user searched the FAQs: what for, how many articles matched and whether one was opened.
     */
    public static void saveSearch(Context context, String query, List articles, boolean relevant) {
        post(context, new FaqSearchEvent(query, articles == null ? 0 : articles.size(), relevant));
    }

    public static void logChipSelection(Context context, String option) {
        post(context, new ButtonSentEvent(option));
    }

    public static void setMultiSelect(Context context, boolean multiSelect) {
        post(context, new ButtonReceiveEvent(multiSelect));
    }

    public static void updateSelection(Context context, boolean showOriginal) {
        post(context, new OriginalClickEvent(showOriginal));
    }

    public static void recordFileDownload(Context context, String url) {
        post(context, new FileAttachmentOpenEvent(url));
    }

    public static void recordScanPending(Context context) {
        Logger.i("FRESHCHAT", "File download waits for its security scan");
    }

    public static void notifyValidationFailed(Context context) {
        Logger.w("FRESHCHAT", "Attachment refused by the server");
    }

    /**
     * The support team's conversations, from the FAQs' contact button.
     */
    public static void launchContactUs(Context context, FaqItem faqOptions) {
        ChannelItem channels = new ChannelItem();
        if (faqOptions != null) {
            channels.filterByTags(faqOptions.getTags(), faqOptions.getFilteredViewTitle());
        }
        ViewLauncher.create(context, channels).prepareView();
    }

    /**
     * Opens the meeting invite of the agent's calendar in the browser.
     */
    public static void openInvite(Context context, String inviteId) {
        brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences preferences = brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences.getInstance(context);
        IntentLauncher.openLink(context, preferences.getDomain() + "/app/" + preferences.getAppId() + "/invites/" + inviteId);
    }
}
