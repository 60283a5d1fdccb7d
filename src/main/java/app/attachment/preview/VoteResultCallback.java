/*
 * On any result, with the result's contents unchecked, marks the host activity's vote status true,
 * clears the pending vote, then posts a toast runnable to the UI thread.
 */
package app.attachment.preview;

import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;

class VoteResultCallback implements ResultCallback {
  VoteResultCallback(VoteClickListener listener) {
    this.listener = listener;
  }

  final VoteClickListener listener;

  @Override
  public void onResult(ApiResult result) {
    ArticleListActivity.markVoteStatus(listener.host, true);
    ArticleListActivity.setPendingVote(null);
    listener.host.runOnUiThread(new VoteToastRunnable(this));
  }
}
