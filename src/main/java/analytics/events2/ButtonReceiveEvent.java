package analytics.events2;

import app.support.chat.sdk.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;

/**
 * Button-receive event. Its only property is whether the buttons allow multiple selection.
 */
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
