/*
 * Records a multi-select button submission. It reuses the button-sent event type, with the chosen
 * options serialized to JSON.
 */
package analytics.events2;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;

class MultiSelectButtonSentEvent implements EventBuilder {
    final List options;

    MultiSelectButtonSentEvent(List options) {
        this.options = options;
    }

    @Override
    public AnalyticsEvent toEvent() {
        final String json = JsonParser.getExcludingInstance().toJson(options);

        PropertyBuilder propertyBuilder = CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventButtonSent);
        if (StringUtils.isNotEmpty(json)) {
            propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyOption, json);
        }
        // The flag is hard-coded to true. This is what tells this event apart from the
        // single-option ButtonSentEvent, which shares the same type.
        propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyIsMultiSelect, true);
        return propertyBuilder.build();
    }
}
