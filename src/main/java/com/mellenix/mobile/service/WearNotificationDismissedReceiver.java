/*
 * Relays a dismissed notification's ID from a broadcast to the wearable as a string message on
 * "/dismissnotificationmobile"; for example, ID 7 is sent as "7".
 */
package com.mellenix.mobile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WearNotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // A missing extra reads as 0, which is then sent like any other ID.
        final int notificationId = extras.getInt("com.my.app.notificationId");

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        MessageListenerService.sendMessage("/dismissnotificationmobile", notificationId+"");
                    }
                }
        ).start();
    }
}
