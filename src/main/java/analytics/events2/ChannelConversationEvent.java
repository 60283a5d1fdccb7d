/*
 * Builds a message-sent analytics event enriched with channel and conversation details.
 * CalendarUtils looks these up from the channel id and the reference id.
 */
package analytics.events2;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;
import app.message.model.Channel;
import app.message.model.ChannelState;

class ChannelConversationEvent implements EventBuilder {
    final Context context;
    final long channelId;
    final String referenceId;

    ChannelConversationEvent(Context context, long channelId, String referenceId) {
        this.context = context;
        this.channelId = channelId;
        this.referenceId = referenceId;
    }

    @Override
    public AnalyticsEvent toEvent() {
        PropertyBuilder eventBuilder = CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventMessageSent);

        // The channel lookup gates everything else: if no channel is found for the id, the event
        // carries no channel or conversation properties.
        Channel c = CalendarUtils.getChannel(context, channelId);
        if (null != c) {
            eventBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyChannelID, c.getChannelAlias())
                    .put(AnalyticsEvent.PropertyKey.FCPropertyChannelName, c.getName());

            // The conversation state is keyed by the stored channel id plus the caller-supplied
            // referenceId. When no state is found, the channel properties remain but the
            // conversation id is left out.
            ChannelState ch = CalendarUtils.getChannelState(context, channelId, referenceId);
            if (null != ch) {
                eventBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyConversationID, ch.getConversationId());
            }
        }

        return eventBuilder.build();
    }
}
