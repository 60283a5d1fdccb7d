/*
 * Base activity whose screens close themselves when a local "sessionDidTimeout" broadcast arrives,
 * and which reports user activity to SessionNotificationUtil on every interaction and every
 * resume. The receiver is registered in onCreate and unregistered in onDestroy through
 * ContextReceivers, so it listens for the whole created lifetime, not only while the screen is
 * visible.
 */
package app.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellenix.mobile.core.sessionNotification.SessionNotificationUtil;

import app.broadcast.ContextReceivers;

public class SessionTimeoutActivity extends Activity {

  private SessionTimeoutReceiver sessionTimeoutMessageReceiver;
  private LocalBroadcastManager localBroadcastManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sessionTimeoutMessageReceiver = new SessionTimeoutReceiver();
    localBroadcastManager = LocalBroadcastManager.getInstance(this);
    // The action string must match what the sender broadcasts locally, or timed-out screens stay
    // open.
    IntentFilter intentFilter = new IntentFilter("sessionDidTimeout");
    ContextReceivers.registerReceiver(localBroadcastManager, sessionTimeoutMessageReceiver, intentFilter);
  }

  @Override
  public void onUserInteraction() {
    super.onUserInteraction();
     // Runs for each key, touch or trackball event, so ongoing use keeps reporting activity.
     SessionNotificationUtil.emitNativeScreenRefreshEvent(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    SessionNotificationUtil.emitNativeScreenRefreshEvent(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The manager is null only if onCreate never reached its assignment, and then no receiver was
    // registered to remove.
    if (localBroadcastManager != null) {
      ContextReceivers.unregisterReceiver(localBroadcastManager, sessionTimeoutMessageReceiver);
    }
  }

  private class SessionTimeoutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      dismiss();
    }
  }

  private void dismiss() {
    finish();
  }
}
