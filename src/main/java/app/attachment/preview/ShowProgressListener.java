/*
 * Endless-scroll listener that turns on the ArticleSearchActivity's progress indicator each time
 * the scrolled list reaches its end.
 */
package app.attachment.preview;

import app.support.chat.sdk.ui.EndlessScrollListener;

class ShowProgressListener extends EndlessScrollListener {

    final ArticleSearchActivity activity;

    ShowProgressListener(final ArticleSearchActivity pActivity) { activity = pActivity; }

    @Override
    public void onReachEnd() { activity.setProgressVisible(true); }
}
