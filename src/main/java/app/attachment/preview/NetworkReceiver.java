/*
 * Passes every broadcast it receives to the activity's onReceive; FaqBaseActivity registers it for
 * its network actions in onCreate and unregisters it in onDestroy.
 */
package app.attachment.preview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkReceiver extends BroadcastReceiver {
  NetworkReceiver(FaqBaseActivity activity) {
    this.activity = activity;
  }

  private final FaqBaseActivity activity;

  @Override
  public void onReceive(Context context, Intent intent) {
    activity.onReceive(context, intent);
  }
}
