/*
 * Builds the analytics event recorded when a satisfaction survey is submitted, from the values
 * captured in the constructor. toEvent adds channel alias and name when the channel lookup
 * succeeds, and the conversation id and resolution flag when a channel state is also found. Rating
 * and comment are checked on their own, so they are added even if the channel is missing.
 */
package analytics.events2;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import app.message.model.Channel;
import app.message.model.ChannelState;

class CsatSubmitEvent implements CalendarUtils.EventBuilder {

    final Context context;
    final long channelId;
    final boolean resolved;
    final int rating;
    final String comment;

    CsatSubmitEvent(Context context, long channelId, boolean resolved, int rating, String comment) {

        this.context = context;
        this.channelId = channelId;
        this.resolved = resolved;
        this.rating = rating;
        this.comment = comment;
    }

    @Override
    public AnalyticsEvent toEvent() {

        CalendarUtils.PropertyBuilder builder = CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventCsatSubmit);
        Channel channel = CalendarUtils.getChannel(context, channelId);

        // Channel properties
        if (null != channel) {
            builder = CalendarUtils.PropertyBuilder.addProperty(builder, AnalyticsEvent.PropertyKey.FCPropertyChannelID, channel.getChannelAlias());
            builder = CalendarUtils.PropertyBuilder.addProperty(builder, AnalyticsEvent.PropertyKey.FCPropertyChannelName, channel.getName());

            // Conversation properties
            ChannelState channelState = CalendarUtils.getChannelState(context, channel.getId(), channel.getReferenceId());
            if (null != channelState) {
                builder = CalendarUtils.PropertyBuilder.addProperty(builder, AnalyticsEvent.PropertyKey.FCPropertyConversationID, channelState.getConversationId());
                // The resolved flag is recorded only alongside a conversation id; without a
                // channel state it is dropped.
                builder = CalendarUtils.PropertyBuilder.addProperty(builder, AnalyticsEvent.PropertyKey.FCPropertyResolutionStatus, resolved);
            }
        }

        // Rating
        if (rating > 0) {
            builder = CalendarUtils.PropertyBuilder.addProperty(builder, AnalyticsEvent.PropertyKey.FCPropertyRating, rating);
        }

        // Comment
        if (StringUtils.isNotEmpty(comment)) {
            builder = CalendarUtils.PropertyBuilder.addProperty(builder, AnalyticsEvent.PropertyKey.FCPropertyComment, comment);
        }

        return CalendarUtils.PropertyBuilder.build(builder);
    }
}
