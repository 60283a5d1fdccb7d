/*
 * Builds the analytics event for a vote on an FAQ article, recording the category name, the title
 * and whether the user found the article helpful. Like the FAQ open event, toEvent looks up the
 * category and the article from the stored context and IDs, and when they are found it sends their
 * aliases instead of the raw IDs.
 */
package analytics.events2;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;
import app.message.model.FaqCategory;
import app.message.model.FaqArticle;

/**
 * Event for when user votes on faq.
 */
class FaqVoteBuilder implements EventBuilder {
    final String categoryName;
    final String title;
    final boolean helpful;
    final Context context;
    final String categoryId;
    final String articleId;

    FaqVoteBuilder(String categoryName, String title, boolean helpful, Context context, String categoryId, String articleId) {
        this.categoryName = categoryName;
        this.title = title;
        this.helpful = helpful;
        this.context = context;
        this.categoryId = categoryId;
        this.articleId = articleId;
    }

    @Override
    public AnalyticsEvent toEvent(){
        // Properties are added innermost first: the category name, then the title, then the
        // helpful flag, which is passed as a boolean rather than as text.
        PropertyBuilder b = PropertyBuilder.addProperty(
                PropertyBuilder.addProperty(
                    PropertyBuilder.addProperty(
                            CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventFAQVote),
                            AnalyticsEvent.PropertyKey.FCPropertyFAQCategoryName, categoryName),
                    AnalyticsEvent.PropertyKey.FCPropertyFAQTitle, title),
                 AnalyticsEvent.PropertyKey.FCPropertyIsHelpful, helpful);
        FaqCategory category = CalendarUtils.getFaqCategory(context, categoryId);
        if(category != null)
            PropertyBuilder.addProperty(b, AnalyticsEvent.PropertyKey.FCPropertyFAQCategoryID, category.getCategoryAlias());
        // A null article lookup leaves out the FAQ ID property. The category ID is handled the
        // same way, on its own.
        FaqArticle article = CalendarUtils.getFaqArticle(context, articleId);
        if(article != null)
            PropertyBuilder.addProperty(b, AnalyticsEvent.PropertyKey.FCPropertyFAQID, article.getArticleAlias());
        return PropertyBuilder.build(b);
    }
}
