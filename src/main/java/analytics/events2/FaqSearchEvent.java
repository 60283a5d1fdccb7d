/*
 * Records an FAQ search with the query text, the number of results and the relevance flag, all
 * supplied by the caller.
 */
package analytics.events2;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;

class FaqSearchEvent implements EventBuilder {
    final String searchKey;
    final int resultCount;
    final boolean isRelevant;

    FaqSearchEvent(String searchKey, int resultCount, boolean isRelevant){
        this.searchKey = searchKey;
        this.resultCount = resultCount;
        this.isRelevant = isRelevant;
    }

    @Override
    public AnalyticsEvent toEvent() {
        // All three properties are put without conditions, so a zero result count or an empty
        // search key is still reported.
        return CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventFAQSearch)
                .put(AnalyticsEvent.PropertyKey.FCPropertySearchKey, searchKey)
                .put(AnalyticsEvent.PropertyKey.FCPropertySearchFAQCount, resultCount)
                .put(AnalyticsEvent.PropertyKey.FCPropertyIsRelevant, isRelevant)
                .build();
    }
}
