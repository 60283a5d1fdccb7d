/*
 * Builds the analytics event recorded when a satisfaction survey opens for one channel. toEvent
 * starts a builder for FCEventCsatOpen, then looks up the channel and, if found, its state through
 * CalendarUtils. If no channel is found, the event carries only what getBuilder put in.
 */
package analytics.events2;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import app.message.model.Channel;
import app.message.model.ChannelState;

class CsatOpenEvent implements CalendarUtils.EventBuilder {

    final Context context;
    final long channelId;

    CsatOpenEvent(Context context, long channelId) {

        this.context = context;
        this.channelId = channelId;
    }

    @Override
    public AnalyticsEvent toEvent() {

        CalendarUtils.PropertyBuilder builder = CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventCsatOpen);
        Channel channel = CalendarUtils.getChannel(context, channelId);

        // Channel properties
        if (null != channel) {
            // The channel's alias, not its numeric id, goes under the channel ID key. Each
            // addProperty result is reassigned so that later steps extend the returned builder.
            builder = CalendarUtils.PropertyBuilder.addProperty(builder, AnalyticsEvent.PropertyKey.FCPropertyChannelID, channel.getChannelAlias());
            builder = CalendarUtils.PropertyBuilder.addProperty(builder, AnalyticsEvent.PropertyKey.FCPropertyChannelName, channel.getName());

            // Conversation properties
            ChannelState channelState = CalendarUtils.getChannelState(context, channelId, channel.getReferenceId());
            if (null != channelState) {
                builder = CalendarUtils.PropertyBuilder.addProperty(builder, AnalyticsEvent.PropertyKey.FCPropertyConversationID, channelState.getConversationId());
            }
        }

        return CalendarUtils.PropertyBuilder.build(builder);
    }
}
