/*
 * Handles the result of submitting the rating bar value. After the host's progress dialog is
 * dismissed, success notifies the host fragment and posts SubmitSuccessRunnable to the UI thread,
 * while failure shows the feedback failure toast.
 */
package app.attachment.preview;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class SubmitCallback implements ResultCallback {
    final SubmitClickListener parent;

    SubmitCallback(SubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        ViewUtils.dismissProgressDialog(ChatFragment.getProgressDialog(parent.host));

        if (apiResult.isSuccess()) {
            ChatFragment.onFeedbackSubmitted(parent.host);

            parent.host.runOnUiThread(new SubmitSuccessRunnable(this));
        } else {
            ViewUtils.showToastResource(parent.host.getContext(), R.string.freshchat_feedback_failure_message);
        }
    }
}
