/*
 * Builds the analytics event for opening an FAQ article. The title and category name are always
 * added, while the category ID, article ID and tags are added only when available. Raw IDs are not
 * sent: toEvent uses the stored context and IDs to look up the category and the article, and
 * records their aliases instead.
 */
package analytics.events2;

import android.content.Context;

import java.util.Arrays;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;
import app.message.model.FaqCategory;
import app.message.model.FaqArticle;

/**
 * Event for user opening a faq
 */
class FaqOpenBuilder implements EventBuilder {
    final String title;
    final String categoryName;
    final Context context;
    final String categoryId;
    final String articleId;
    final String[] tags;

    FaqOpenBuilder(String title, String categoryName, Context context, String categoryId, String articleId, String[] tags) {
        this.title = title;
        this.categoryName = categoryName;
        this.context = context;
        this.categoryId = categoryId;
        this.articleId = articleId;
        this.tags = tags;
    }

    @Override
    public AnalyticsEvent toEvent() {
        PropertyBuilder b = PropertyBuilder.addProperty(
                PropertyBuilder.addProperty(
                        CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventFAQOpen),
                        AnalyticsEvent.PropertyKey.FCPropertyFAQTitle, title),
                AnalyticsEvent.PropertyKey.FCPropertyFAQCategoryName, categoryName);

        // If the lookup returns null, the category ID property is left out and the event is still
        // built.
        FaqCategory category = CalendarUtils.getFaqCategory(context, categoryId);
        if(category != null)
            PropertyBuilder.addProperty(b, AnalyticsEvent.PropertyKey.FCPropertyFAQCategoryID, category.getCategoryAlias());
        FaqArticle article = CalendarUtils.getFaqArticle(context, articleId);
        if(article != null)
            PropertyBuilder.addProperty(b, AnalyticsEvent.PropertyKey.FCPropertyFAQID, article.getArticleAlias());
        // Tags are added only when hasElements accepts the array, and Arrays.toString joins them,
        // so {"a", "b"} becomes "[a, b]".
        if(StringUtils.hasElements(tags))
            PropertyBuilder.addProperty(b, AnalyticsEvent.PropertyKey.FCPropertyInputTags, Arrays.toString(tags));
        return PropertyBuilder.build(b);
    }
}
