/*
 * Builds the FAQ-list-open analytics event. The category name is always put. The category alias is
 * added when CalendarUtils finds a category for the key, and input tags are added when present.
 */
package analytics.events2;

import android.content.Context;

import java.util.Arrays;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;
import app.message.model.FaqCategory;

class FaqListOpenEvent implements EventBuilder {
    final String categoryName, categoryKey;
    final Context context;
    final String[] tags;

    FaqListOpenEvent(String categoryName, Context context, String categoryKey, String[] tags) {
        this.categoryName = categoryName;
        this.context = context;
        this.categoryKey = categoryKey;
        this.tags = tags;
    }

    @Override
    public AnalyticsEvent toEvent() {
        final PropertyBuilder propertyBuilder = CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventFAQListOpen)
                .put(AnalyticsEvent.PropertyKey.FCPropertyFAQCategoryName, categoryName);
        // The name comes from the caller while the alias comes from a lookup by categoryKey. An
        // unknown key therefore drops only the category id property.
        final FaqCategory category = CalendarUtils.getFaqCategory(context, categoryKey);
        if (category != null) {
            propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyFAQCategoryID, category.getCategoryAlias());
        }
        // Tags become a single string; for example {"faq"} turns into "[faq]".
        if (StringUtils.hasElements(tags)) {
            propertyBuilder.put(AnalyticsEvent.PropertyKey.FCPropertyInputTags, Arrays.toString(tags));
        }
        return propertyBuilder.build();
    }
}
