/*
 * Builds the analytics event for an expired satisfaction survey, keyed by conversation id. The
 * channel alias and name are added when the channel can be found.
 */
package analytics.events2;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;
import app.message.model.Channel;

class CsatExpiryEvent implements EventBuilder {
    final long conversationId;
    final Context context;
    final long channelId;

    CsatExpiryEvent(long conversationId, Context context, long channelId) {
        this.conversationId = conversationId;
        this.context = context;
        this.channelId = channelId;
    }

    @Override
    public AnalyticsEvent toEvent() {
        final PropertyBuilder propertyBuilder = CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventCsatExpiry);
        // The conversation id comes straight from the constructor, so it is always present. Other
        // events instead derive it from a channel-state lookup.
        propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyConversationID, conversationId);

        final Channel c = CalendarUtils.getChannel(context, channelId);
        // A missing channel drops only the alias and name; the event is still built and returned.
        if (c != null) {
            propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyChannelID, c.getChannelAlias())
                    .put(AnalyticsEvent.PropertyKey.FCPropertyChannelName, c.getName());
        }
        return propertyBuilder.build();
    }
}
