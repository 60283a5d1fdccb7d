/*
 * Emits a show-original or hide-original click event with no properties. The isShow flag picks the
 * type: true gives the show variant and false the hide one.
 */
package analytics.events2;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;

class OriginalClickEvent implements EventBuilder {
    final boolean isShow;

    OriginalClickEvent(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public AnalyticsEvent toEvent() {
        return CalendarUtils.getBuilder(isShow ? AnalyticsEvent.EventType.FCEventShowOriginalClick : AnalyticsEvent.EventType.FCEventHideOriginalClick)
                .build();
    }
}
