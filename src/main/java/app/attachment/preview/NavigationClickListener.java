/*
 * Navigation click on the article list: finishes the screen when search is open, otherwise
 * launches the navigation drawer, and refreshes navigation in both cases.
 */
package app.attachment.preview;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {

    final ArticleListActivity screen;

    NavigationClickListener(ArticleListActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        if (screen.isSearchOpen()) {
            screen.finish();
        } else {
            screen.getNavigationDrawer().launch();
        }
        screen.refreshNavigation();
    }
}
