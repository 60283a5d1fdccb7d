/*
 * Records the opening of the channel list and attaches the filter tags as text.
 */
package analytics.events2;

import java.util.Arrays;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;

class ChannelListOpenEvent implements EventBuilder {
    final String[] tags;

    ChannelListOpenEvent(String[] tags) {
        this.tags = tags;
    }

    @Override
    public AnalyticsEvent toEvent() {
        final PropertyBuilder propertyBuilder = CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventChannelListOpen);
        // Tags are flattened with Arrays.toString, so {"billing", "vip"} becomes "[billing, vip]".
        // The property is skipped unless StringUtils.hasElements accepts the array.
        if (StringUtils.hasElements(tags)) {
            propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyInputTags, Arrays.toString(tags));
        }
        return propertyBuilder.build();
    }
}
