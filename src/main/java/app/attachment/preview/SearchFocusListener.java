/*
 * Focus listener that records the search field's focus on the activity and, while the controller
 * reports a search in progress, re-applies the filter with the current query.
 */
package app.attachment.preview;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {

    final ArticleSearchActivity activity;

    SearchFocusListener(final ArticleSearchActivity pActivity) { activity = pActivity; }

    @Override
    public void onFocusChange(final View pView, final boolean pFocused) {
        activity.setSearchFocused(pFocused);
        if (activity.controller.isSearching()) {
            activity.applyFilter(activity.getQuery());
        }
    }
}
