/*
 * Handles the result of a feedback submission. The progress dialog is dismissed first. On success,
 * the host fragment is notified and SendTextSuccessRunnable is posted to the UI thread; on
 * failure, a feedback failure toast is shown.
 */
package app.attachment.preview;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class SendTextCallback implements ResultCallback {
    final ChatFragment host;

    SendTextCallback(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        ViewUtils.dismissProgressDialog(ChatFragment.getProgressDialog(host));

        if (apiResult.isSuccess()) {
            ChatFragment.onFeedbackSubmitted(host);

            host.runOnUiThread(new SendTextSuccessRunnable(this));
        } else {
            ViewUtils.showToastResource(host.getContext(), R.string.freshchat_feedback_failure_message);
        }
    }
}
