/*
 * Records a drop-down submission as an analytics event that carries the chosen options as JSON and
 * the multi-select flag.
 */
package analytics.events2;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;

class DropDownSelectEvent implements EventBuilder {
    final List options;
    final boolean isMultiSelect;

    DropDownSelectEvent(List options, boolean isMultiSelect) {
        this.options = options;
        this.isMultiSelect = isMultiSelect;
    }

    @Override
    public AnalyticsEvent toEvent() {
        // Uses the shared excluding JsonParser instance instead of building one per call as the
        // carousel events do. An empty result leaves out the option property, but the flag is
        // still added.
        final String json = JsonParser.getExcludingInstance().toJson(options);

        PropertyBuilder propertyBuilder = CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventDropDownSent);
        if (StringUtils.isNotEmpty(json)) {
            propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyOption, json);
        }
        propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyIsMultiSelect, isMultiSelect);
        return propertyBuilder.build();
    }
}
