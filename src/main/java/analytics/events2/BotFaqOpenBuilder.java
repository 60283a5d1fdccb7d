/*
 * Turns a bot FAQ open into an analytics event of type FCEventBotFAQOpen with three string
 * properties: the FAQ title, its reference ID and a placeholder reference ID. The constructor
 * stores these values in final fields, and toEvent reads them later to fill the property builder.
 */
package analytics.events2;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;

//This event 'FCEventBotFAQOpen' with the properties 'Bot FAQ Title, Reference ID, Placeholder Reference ID'
class BotFaqOpenBuilder implements EventBuilder {

    final String title;
    final String referenceId;
    final String placeholderReferenceId;

    BotFaqOpenBuilder(String title, String referenceId, String placeholderReferenceId) {
        this.title = title;
        this.referenceId = referenceId;
        this.placeholderReferenceId = placeholderReferenceId;
    }

    @Override
    public AnalyticsEvent toEvent() {
        // The calls nest inside out, so the innermost addProperty adds the title first, then the
        // reference ID, then the placeholder ID; build then turns the filled builder into the
        // event.
        return PropertyBuilder.build(
                PropertyBuilder.addProperty(
                        PropertyBuilder.addProperty(
                                PropertyBuilder.addProperty(
                                        CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventBotFAQOpen),
                                        AnalyticsEvent.PropertyKey.FCPropertyBotFAQTitle, title),
                                AnalyticsEvent.PropertyKey.FCPropertyBotFAQReferenceId, referenceId),
                        AnalyticsEvent.PropertyKey.FCPropertyBotFAQPlaceholderReferenceId, placeholderReferenceId)
        );
    }
}
