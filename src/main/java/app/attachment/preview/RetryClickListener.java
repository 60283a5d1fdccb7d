package app.attachment.preview;

import android.view.View;

/**
 * Retries whichever message the host currently holds for retry.
 */
class RetryClickListener implements View.OnClickListener {
    final ChatFragment host;

    RetryClickListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.retryMessage(ChatFragment.getRetryMessage(host));
    }
}
