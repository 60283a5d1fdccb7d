/*
 * Query listener for the article search screen. Each text change may save the previous search,
 * notes user interaction while search is active, stores the new query and filters articles by it.
 * Submitting filters and hides the keyboard.
 */
package app.attachment.preview;

import androidx.appcompat.widget.SearchView;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import analytics.events2.CalendarUtils;
import analytics.events2.CollectionUtils;
import analytics.events2.StringUtils;

class SearchQueryListener2 implements SearchView.OnQueryTextListener {

    final ArticleSearchActivity activity;

    SearchQueryListener2(ArticleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // The old query is saved with the current articles only when it has at least two
        // characters and the new text is empty. For example, "tax" cleared to "" is saved, but "t"
        // cleared is not.
        if (StringUtils.isNotEmpty(activity.getQuery()) && activity.getQuery().length() != 1
                && StringUtils.isEmpty(newQuery)) {
            CalendarUtils.saveSearch(activity.getContext(), activity.getQuery(),
                    CollectionUtils.toList(activity.getArticles()), false);
        }
        if (activity.isSearchActive()) {
            activity.onUserInteraction();
        }
        activity.setSearchQuery(newQuery);
        activity.filterArticles(activity.getQuery());
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.filterArticles(query);
        ViewUtils.hideKeyboardForView(activity.getContext(), activity.getSearchView());
        return true;
    }
}
