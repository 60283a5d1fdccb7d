package app.attachment.preview;

import android.view.View;

/**
 * Forwards retry taps to the activity's onRetry.
 */
class RetryClickListener implements View.OnClickListener {
  RetryClickListener(FaqBaseActivity activity) {
    this.activity = activity;
  }

  private final FaqBaseActivity activity;

  @Override
  public void onClick(View v) {
    activity.onRetry();
  }
}
