package app.attachment.preview;

import android.view.View;

/**
 * Retries whichever message the host currently holds for retry.
 * Forwards retry taps to the activity's onRetry.
 */
class RetryClickListener implements View.OnClickListener {
    final ChatFragment host;

    private final FaqBaseActivity activity;

    RetryClickListener(ChatFragment host) {
        this.host = host;
        this.activity = null;
    }

    RetryClickListener(FaqBaseActivity activity) {
        this.host = null;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity != null) {
            activity.onRetry();
            return;
        }
        host.retryMessage(ChatFragment.getRetryMessage(host));
    }
}
