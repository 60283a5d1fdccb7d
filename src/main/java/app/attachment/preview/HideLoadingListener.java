package app.attachment.preview;

import app.support.chat.sdk.ui.RecordActionListener;

class HideLoadingListener implements RecordActionListener {

    final ArticleListFragment fragment;

    HideLoadingListener(final ArticleListFragment pFragment) { fragment = pFragment; }

    /**
     * Counterpart of ShowLoadingListener: any record action hides the fragment's progress.
     */
    @Override
    public void onRecordAction() { fragment.setProgressVisible(false); }
}
