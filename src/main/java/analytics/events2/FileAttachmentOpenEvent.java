/*
 * Builds the analytics event for opening a file attachment. The attachment URL is its only
 * property and is put without any check.
 */
package analytics.events2;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;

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
