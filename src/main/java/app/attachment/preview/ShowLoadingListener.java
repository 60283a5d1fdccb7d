/*
 * Endless-scroll listener that shows the ArticleSearchActivity's progress indicator when the list
 * reports reaching its end.
 */
package app.attachment.preview;

import app.support.chat.sdk.ui.EndlessScrollListener;

class ShowLoadingListener extends EndlessScrollListener {

    final ArticleSearchActivity fragment;

    ShowLoadingListener(final ArticleSearchActivity pFragment) { fragment = pFragment; }

    @Override
    public void onReachEnd() { fragment.setProgressVisible(true); }
}
