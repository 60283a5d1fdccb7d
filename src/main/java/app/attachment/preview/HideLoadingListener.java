/*
 * Record-action callback that hides the progress indicator of the ArticleSearchActivity it was
 * built with, through setProgressVisible(false).
 */
package app.attachment.preview;

import app.support.chat.sdk.ui.RecordActionListener;

class HideLoadingListener implements RecordActionListener {

    final ArticleSearchActivity fragment;

    HideLoadingListener(final ArticleSearchActivity pFragment) { fragment = pFragment; }

    @Override
    public void onRecordAction() { fragment.setProgressVisible(false); }
}
