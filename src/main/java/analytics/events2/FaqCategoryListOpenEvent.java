/*
 * Records the opening of the FAQ category list and attaches the input tags as text produced by
 * Arrays.toString.
 */
package analytics.events2;

import java.util.Arrays;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;

class FaqCategoryListOpenEvent implements EventBuilder {
    final String[] tags;

    FaqCategoryListOpenEvent(String[] tags) {
        this.tags = tags;
    }

    @Override
    public AnalyticsEvent toEvent() {
        final PropertyBuilder propertyBuilder = CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventFAQCategoryListOpen);
        // The tags property is left out whenever StringUtils.hasElements rejects the array,
        // leaving an event with only its type.
        if (StringUtils.hasElements(tags)) {
            propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyInputTags, Arrays.toString(tags));
        }
        return propertyBuilder.build();
    }
}
