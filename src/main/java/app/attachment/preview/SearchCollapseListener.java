/*
 * Action-expand listener that always lets the search item expand and finishes the
 * ArticleSearchActivity when the item collapses.
 */
package app.attachment.preview;

import android.view.MenuItem;

class SearchCollapseListener implements MenuItem.OnActionExpandListener {

    final ArticleSearchActivity activity;

    SearchCollapseListener(final ArticleSearchActivity pActivity) { activity = pActivity; }

    @Override
    public boolean onMenuItemActionExpand(final MenuItem pItem) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(final MenuItem pItem) {
        // Returning true after finish still lets the action view collapse.
        activity.finish();
        return true;
    }
}
