/*
 * Wraps a bare event type so any analytics event without properties can be built and broadcast
 * through the same EventBuilder path.
 */
package analytics.events2;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;

class SimpleEvent implements EventBuilder {
    final AnalyticsEvent.EventType type;

    SimpleEvent(AnalyticsEvent.EventType type) {
        this.type = type;
    }

    @Override
    public AnalyticsEvent toEvent() {
        return CalendarUtils.getBuilder(type).build();
    }

}
