/*
 * Builds the analytics event for a received button message. It records only whether the button set
 * allowed several selections, a flag fixed at construction.
 */
package analytics.events2;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;

class ButtonReceiveEvent implements EventBuilder {
    final boolean isMultiSelect;

    ButtonReceiveEvent(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    @Override
    public AnalyticsEvent toEvent() {
        return CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventButtonReceive)
                .put(AnalyticsEvent.PropertyKey.FCPropertyIsMultiSelect, isMultiSelect)
                .build();
    }
}
