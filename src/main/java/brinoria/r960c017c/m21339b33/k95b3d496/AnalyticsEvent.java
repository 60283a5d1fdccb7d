package brinoria.r960c017c.m21339b33.k95b3d496;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import analytics.events2.CalendarUtils;

/**
 * An analytics event of the chat SDK: what the user did (its type) and the properties that tell
 * where. Sent events reach the host app as a local broadcast (CalendarUtils.toBroadcastIntent).
 */
public class AnalyticsEvent {

    public enum EventType {
        FCEventBotFAQOpen, FCEventBotFAQVote, FCEventButtonReceive, FCEventButtonSent,
        FCEventCarouselOptionSelect, FCEventCarouselOptionView, FCEventChannelListOpen,
        FCEventConversationOpen, FCEventCsatExpiry, FCEventCsatOpen, FCEventCsatSubmit,
        FCEventDropDownSent, FCEventFAQCategoryListOpen, FCEventFAQListOpen, FCEventFAQOpen,
        FCEventFAQSearch, FCEventFAQVote, FCEventFileAttachmentOpen, FCEventHideOriginalClick,
        FCEventLinkTap, FCEventMessageSent, FCEventNotificationReceive, FCEventQuickActionSelect,
        FCEventShowOriginalClick, channels_launch, faq_search_launch
    }

    public enum PropertyKey {
        FCPropertyBotFAQFeedback, FCPropertyBotFAQPlaceholderReferenceId, FCPropertyBotFAQReferenceId,
        FCPropertyBotFAQTitle, FCPropertyChannelID, FCPropertyChannelName, FCPropertyComment,
        FCPropertyConversationID, FCPropertyFAQCategoryID, FCPropertyFAQCategoryName, FCPropertyFAQID,
        FCPropertyFAQTitle, FCPropertyInputTags, FCPropertyInviteId, FCPropertyIsHelpful,
        FCPropertyIsMultiSelect, FCPropertyIsRelevant, FCPropertyOption, FCPropertyQuickActionLabel,
        FCPropertyQuickActionType, FCPropertyRating, FCPropertyResolutionStatus, FCPropertySearchFAQCount,
        FCPropertySearchKey, FCPropertyURL
    }

    private final Context context;
    private final EventType type;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public AnalyticsEvent(EventType type) {
        this(null, type);
    }

    public AnalyticsEvent(Context context, EventType type) {
        this.context = context;
        this.type = type;
    }

    public EventType getType() {
        return type;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public AnalyticsEvent addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    /**
     * Broadcasts this event to the host app, off the calling thread.
     */
    public void send() {
        final AnalyticsEvent event = this;
        CalendarUtils.post(context, () -> event);
    }
}
