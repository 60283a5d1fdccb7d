/*
 * Handles expand and collapse of the search menu item. Both update the activity's search flag,
 * menu and list, and each expand also sends a faq_search_launch analytics event.
 */
package app.attachment.preview;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;

class SearchMenuExpandListener implements MenuItemCompat.OnActionExpandListener {

    final ArticleSearchActivity activity;

    SearchMenuExpandListener(ArticleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        activity.setSearchExpanded(false);
        activity.setHeaderVisible(true);
        // With a query present, collapse applies a single-space term and finishes the activity,
        // yet the reset and refresh calls below still run.
        if (activity.hasQuery()) {
            activity.applySearchTerm(" ");
            activity.finish();
        }
        activity.resetSearch();
        activity.updateMenu();
        activity.refreshList();
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        activity.setSearchExpanded(true);
        // The action view is cast only when search is enabled and it is a SearchView; setQuery's
        // true flag then submits the single-space query.
        if (activity.isSearchEnabled() && MenuItemCompat.getActionView(menuItem) instanceof SearchView) {
            activity.setSearchView((SearchView) MenuItemCompat.getActionView(menuItem));
            activity.getSearchView().setQuery(" ", true);
            activity.getSearchView().performClick();
        }
        activity.onSearchOpened();

        activity.updateMenu();
        activity.refreshList();
        new AnalyticsEvent(activity.getApplicationContext(), AnalyticsEvent.EventType.faq_search_launch)
                .addProperty("source", "article_list")
                .send();
        return true;
    }
}
