/*
 * Records a quick action selection with its type and label.
 */
package analytics.events2;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;

class QuickActionSelectEvent implements EventBuilder {
    final String actionType, actionLabel;

    QuickActionSelectEvent(String actionType, String actionLabel) {
        this.actionType = actionType;
        this.actionLabel = actionLabel;
    }

    @Override
    public AnalyticsEvent toEvent() {
        // Both values are put as given, with no emptiness check. The JSON-backed events, by
        // contrast, skip empty option text.
        return CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventQuickActionSelect)
                .put(AnalyticsEvent.PropertyKey.FCPropertyQuickActionType, actionType)
                .put(AnalyticsEvent.PropertyKey.FCPropertyQuickActionLabel, actionLabel)
                .build();
    }
}
