/*
 * Handles the result of submitting the selected opinion option. After the progress dialog is
 * dismissed, success notifies the host fragment and posts SpinnerSubmitSuccessRunnable to the UI
 * thread, while failure shows the feedback failure toast. The host is reached through the
 * SpinnerSubmitClickListener that created this callback.
 */
package app.attachment.preview;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class SpinnerSubmitCallback implements ResultCallback {
    final SpinnerSubmitClickListener parent;

    SpinnerSubmitCallback(SpinnerSubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        ViewUtils.dismissProgressDialog(ChatFragment.getProgressDialog(parent.host));

        if (apiResult.isSuccess()) {
            ChatFragment.onFeedbackSubmitted(parent.host);
            parent.host.runOnUiThread(new SpinnerSubmitSuccessRunnable(this));
        } else {
            ViewUtils.showToastResource(parent.host.getContext(), R.string.freshchat_feedback_failure_message);
        }
    }
}
