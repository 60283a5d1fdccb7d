package app.attachment.preview;

import com.support.chat.sdk.api.ResultCallback;
import com.support.chat.sdk.api.response.ApiResult;
import com.support.chat.sdk.api.response.ApiSuccess;

class ResultCallbackImpl implements ResultCallback {
    final ChatFragment host;

    ResultCallbackImpl(ChatFragment chatFragment) {
        host = chatFragment;
    }

    public void onResultSuccess(ApiSuccess apiSuccess) {
        // Only a successful call turns on loading state.
        if (apiSuccess.isSuccess()) {
            ChatFragment.setLoadingState(host, true);
            ChatFragment.getMessageAdapter(host).showLoadingIndicator();
        }
    }

    @Override
    public void onResult(ApiResult result) {
        // Every result must be an ApiSuccess; other types throw ClassCastException.
        onResultSuccess((ApiSuccess) result);
    }
}
