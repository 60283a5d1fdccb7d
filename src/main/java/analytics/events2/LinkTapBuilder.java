/*
 * Turns a link tap into an FCEventLinkTap analytics event whose only property is the tapped URL.
 */
package analytics.events2;

import android.net.Uri;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;

/**
 * Event for when user taps on a link.
 */
class LinkTapBuilder implements EventBuilder {
    final Uri uri;

    LinkTapBuilder(Uri uri) {
        this.uri = uri;
    }

    @Override
    public AnalyticsEvent toEvent() {
        // The URI is recorded in its string form, so uri must be non-null when toEvent runs.
        return PropertyBuilder.build(
                PropertyBuilder.addProperty(CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventLinkTap), AnalyticsEvent.PropertyKey.FCPropertyURL, uri.toString()));
    }

}
