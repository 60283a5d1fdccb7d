/*
 * Builds the button-sent analytics event for one chosen option.
 */
package analytics.events2;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;

class ButtonSentEvent implements EventBuilder {
    final String option;

    ButtonSentEvent(String option) {
        this.option = option;
    }

    @Override
    public AnalyticsEvent toEvent() {
        // Single-option sends always record the multi-select flag as false.
        // MultiSelectButtonSentEvent emits the same event type with the flag set to true.
        return CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventButtonSent)
                .put(AnalyticsEvent.PropertyKey.FCPropertyIsMultiSelect, false)
                .put(AnalyticsEvent.PropertyKey.FCPropertyOption, option)
                .build();
    }
}
