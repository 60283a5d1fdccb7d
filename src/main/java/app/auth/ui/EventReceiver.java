/*
 * Base receiver that turns a broadcast into a status name and an info Bundle for subclasses,
 * either of which is null if the intent lacks that extra.
 */
package app.auth.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class EventReceiver  extends BroadcastReceiver {

    public abstract void onEventReceived(String name, Bundle bundle);


    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("status");
        Bundle bundle = intent.getBundleExtra("info");
        onEventReceived(name, bundle);
    }
}
