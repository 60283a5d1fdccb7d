/*
 * Turns a list of selected carousel options into a carousel-select analytics event. It serializes
 * the list to JSON through a JsonParser built with ExcludeFieldStrategy.
 */
package analytics.events2;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;

class CarouselOptionSelectEvent implements EventBuilder {
    final List options;
    final boolean isMultiSelect;

    CarouselOptionSelectEvent(List options, boolean isMultiSelect) {
        this.options = options;
        this.isMultiSelect = isMultiSelect;
    }

    @Override
    public AnalyticsEvent toEvent() {
        // The raw List is serialized as a whole. The option property is added only when this text
        // passes StringUtils.isNotEmpty, while the multi-select flag is always added.
        final String json = new JsonParser(new JsonParser.ExcludeFieldStrategy()).toJson(options);

        PropertyBuilder propertyBuilder = CalendarUtils
                .getBuilder(AnalyticsEvent.EventType.FCEventCarouselOptionSelect);
        if (StringUtils.isNotEmpty(json)) {
            propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyOption, json);
        }
        propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyIsMultiSelect, isMultiSelect);

        return propertyBuilder.build();
    }
}
