package analytics.events2;

import app.support.chat.sdk.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;

/**
 * Attachment-open event. The URL is passed through without checks, so an empty value is sent
 * unchanged.
 */
class FileAttachmentOpenEvent implements EventBuilder {
    final String url;

    FileAttachmentOpenEvent(String url) {
        this.url = url;
    }

    @Override
    public AnalyticsEvent toEvent() {
        return CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventFileAttachmentOpen)
                .put(AnalyticsEvent.PropertyKey.FCPropertyURL, url)
                .build();
    }
}
