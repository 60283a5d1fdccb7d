/*
 * Result callback that, when a call succeeds, puts the chat screen into its loading state and
 * shows the message adapter's loading indicator.
 */
package app.attachment.preview;

import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiSuccess;

class ResultCallbackImpl implements ResultCallback {
    final ChatFragment host;

    ResultCallbackImpl(ChatFragment chatFragment) {
        host = chatFragment;
    }

    public void onResultSuccess(ApiSuccess apiSuccess) {
        // A result whose isSuccess is false leaves the screen unchanged.
        if (apiSuccess.isSuccess()) {
            ChatFragment.setLoadingState(host, true);
            ChatFragment.getMessageAdapter(host).showLoadingIndicator();
        }
    }

    @Override
    public void onResult(ApiResult result) {
        // Every result is cast to ApiSuccess before it is checked.
        onResultSuccess((ApiSuccess) result);
    }
}
