/*
 * A pass-through activity that, whether newly created or reused with a new intent, copies the
 * intent's extras into a broadcast aimed at AlertReceiver. It sends the broadcast through
 * BroadcastDispatcher and then finishes right away. ActivityTracker is told of create, pause and
 * resume, so this activity shows up in tracking like any other.
 */
package co.ralbevio.mobile.push.sdk.notification;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.broadcast.BroadcastDispatcher;
import co.dortatix.mobile.push.sdk.api.ActivityTracker;

public class NotificationRelayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityTracker.onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        forwardIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        forwardIntent(intent);
    }

    private void forwardIntent(Intent intent) {
        Intent alertReceiverIntent = new Intent(this, AlertReceiver.class);
        // Only the extras are copied. The incoming intent's action, data and component are not
        // carried over to the broadcast.
        alertReceiverIntent.putExtras(intent);
        BroadcastDispatcher.sendBroadcast(this, alertReceiverIntent);
        finish();
    }

    @Override
    public void onPause() {
        ActivityTracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityTracker.onResume(this);
        super.onResume();
    }
}
