/*
 * Builds the conversation-open analytics event. It finds the channel by id and adds the channel's
 * alias and name, then the conversation id from the channel state, and finally any input tags. A
 * lookup that finds nothing leaves its properties out.
 */
package analytics.events2;

import android.content.Context;

import java.util.Arrays;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;
import app.message.model.Channel;
import app.message.model.ChannelState;

class ConversationOpenEvent implements EventBuilder {
    final Context context;
    final long channelId;
    final String[] tags;

    ConversationOpenEvent(Context context, long channelId, String[] tags) {
        this.context = context;
        this.channelId = channelId;
        this.tags = tags;
    }

    @Override
    public AnalyticsEvent toEvent() {
        final PropertyBuilder propertyBuilder = CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventConversationOpen);

        final Channel c = CalendarUtils.getChannel(context, channelId);
        if (c != null) {
            propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyChannelID, c.getChannelAlias())
                    .put(AnalyticsEvent.PropertyKey.FCPropertyChannelName, c.getName());
            // Unlike ChannelConversationEvent, this state lookup uses the id and reference id read
            // from the found channel rather than values passed in by the caller.
            final ChannelState ch = CalendarUtils.getChannelState(context, c.getId(), c.getReferenceId());
            if (ch != null) {
                propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyConversationID, ch.getConversationId());
            }
        }

        // Tags are added independently of the channel lookup, so they appear even when no channel
        // is found.
        if (StringUtils.hasElements(tags)) {
            propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyInputTags, Arrays.toString(tags));
        }
        return propertyBuilder.build();
    }

}
