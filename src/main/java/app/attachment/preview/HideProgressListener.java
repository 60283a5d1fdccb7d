/*
 * Record-action callback that hides the ArticleSearchActivity's progress indicator whenever a
 * record action is reported, via setProgressVisible(false).
 */
package app.attachment.preview;

import app.support.chat.sdk.ui.RecordActionListener;

class HideProgressListener implements RecordActionListener {

    final ArticleSearchActivity activity;

    HideProgressListener(final ArticleSearchActivity pActivity) { activity = pActivity; }

    @Override
    public void onRecordAction() { activity.setProgressVisible(false); }
}
