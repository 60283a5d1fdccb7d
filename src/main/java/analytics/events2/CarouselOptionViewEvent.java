/*
 * Records that a carousel card was viewed by serializing the card fragment to JSON and attaching
 * it as the option property.
 */
package analytics.events2;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;
import app.fragment.CarouselCardDefaultFragment;

class CarouselOptionViewEvent implements EventBuilder {
    final CarouselCardDefaultFragment option;

    CarouselOptionViewEvent(CarouselCardDefaultFragment option) {
        this.option = option;
    }

    @Override
    public AnalyticsEvent toEvent() {
        final String json = new JsonParser(new JsonParser.ExcludeFieldStrategy()).toJson(option);
        PropertyBuilder propertyBuilder = CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventCarouselOptionView);
        // If serialization gives an empty result, the event is still built, just without the
        // option property.
        if (StringUtils.isNotEmpty(json)) {
            propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyOption, json);
        }
        return propertyBuilder.build();
    }
}
