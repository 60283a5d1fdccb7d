/*
 * Responds to a record action by calling ArticleListActivity's static setCallbackVisible with
 * false for the activity given at construction.
 */
package app.attachment.preview;

import app.support.chat.sdk.ui.RecordActionListener;

class HideCallbackListener implements RecordActionListener {
  HideCallbackListener(ArticleListActivity activity) {
    this.activity = activity;
  }

  private final ArticleListActivity activity;

  @Override
  public void onRecordAction() {
    ArticleListActivity.setCallbackVisible(activity, false);
  }
}
