package app.attachment.preview;

import app.support.chat.sdk.ui.EndlessScrollListener;

class ShowProgressListener extends EndlessScrollListener {

    final SearchActivity activity;

    ShowProgressListener(final SearchActivity pActivity) { activity = pActivity; }

    /**
     * Only shows progress; HideProgressListener turns it off on a record action.
     */
    @Override
    public void onReachEnd() { activity.setProgressVisible(true); }
}
