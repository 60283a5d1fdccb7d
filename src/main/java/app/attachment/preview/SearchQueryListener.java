/*
 * Bridges SearchView text events to ArticleSearchActivity: each text change updates the
 * controller's filter and starts a search, while submitting only hides the keyboard.
 */
package app.attachment.preview;

import androidx.appcompat.widget.SearchView;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

/**
 * Filters the list as the query changes and hides the keyboard on submit.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {

    final ArticleSearchActivity activity;
    final SearchView searchView;

    SearchQueryListener(final ArticleSearchActivity pActivity, final SearchView pSearchView) {
        activity = pActivity;
        searchView = pSearchView;
    }

    @Override
    public boolean onQueryTextSubmit(final String pQuery) {
        ViewUtils.hideKeyboardForView(activity.getContext(), searchView);
        // Returning true marks the submit as handled, so SearchView skips its default search
        // action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String pQuery) {
        // The interaction callback fires only while search is active, but filtering and searching
        // run on every change, including an emptied query.
        if (activity.isSearchActive()) {
            activity.onUserInteraction();
        }
        activity.controller.filterBy(pQuery);
        activity.search(pQuery);
        return true;
    }
}
