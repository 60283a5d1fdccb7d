/*
 * Builds the analytics event for a received notification. The conversation ID is always recorded.
 * When toEvent runs, it looks up the channel from the stored context and channel ID, and adds the
 * channel's alias and name only if the lookup finds it.
 */
package analytics.events2;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;
import app.message.model.Channel;

/**
 * Event for when notification is received.
 */
class NotificationReceiveBuilder implements EventBuilder {
    final long conversationId;
    final Context context;
    final long channelId;

    NotificationReceiveBuilder(long conversationId, Context context, long channelId) {
        this.conversationId = conversationId;
        this.context = context;
        this.channelId = channelId;
    }

    @Override
    public AnalyticsEvent toEvent() {
        PropertyBuilder b = PropertyBuilder.addProperty(
                CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventNotificationReceive),
                AnalyticsEvent.PropertyKey.FCPropertyConversationID, conversationId);
        Channel channel = CalendarUtils.getChannel(context, channelId);
        // Both channel properties depend on this one lookup, so they appear together or not at
        // all; the alias goes under the channel ID key, and the name follows.
        if(channel != null) {
            PropertyBuilder.addProperty(
                        PropertyBuilder.addProperty(
                                b, AnalyticsEvent.PropertyKey.FCPropertyChannelID, channel.getChannelAlias()),
                        AnalyticsEvent.PropertyKey.FCPropertyChannelName, channel.getName());
        }
        return PropertyBuilder.build(b);
    }

}
