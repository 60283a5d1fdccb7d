package analytics.events2;

import app.support.chat.sdk.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;

/**
 * For event types without properties. Only the type given by the caller is sent.
 */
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
