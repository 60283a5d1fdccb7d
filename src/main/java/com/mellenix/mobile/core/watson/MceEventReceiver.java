/*
 * Handles taps, action-button presses and dismissals of the notifications MceNotifier posts. A
 * dismissal broadcast is ignored. Any other broadcast has its comma-separated "data.customKey"
 * payload parsed for pageCode and formCode. A Yes or No press cancels its notification.
 * MainActivity is then opened with the parsed values and the raw payload, even when parsing failed
 * and some values are still null.
 */
package com.mellenix.mobile.core.watson;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.StringReader;
import java.util.Properties;

import app.main.MainActivity;
import app.network.Logger;

public class MceEventReceiver extends BroadcastReceiver {

    private static final String TAG = MceEventReceiver.class.getName();
    /**
     * Overwritten only by a Yes/No press; it holds the id last cancelled by this receiver
     * instance.
     */
    private  int notificationId = 0;


    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared case-insensitively; every action other than dismissal, including
        // the tap action "EVENT_NCK", falls through to navigation.
        if(intent.getAction().equalsIgnoreCase("com.talrolio.mobile.notificationdismiss")) {
            // dismissed notifications need no further handling
        } else {
            String payload = intent.getExtras().getString("data.customKey");
            String pageCode = null;
            String formCode = null;
            String actionIdentifier = null;

            try {
                // the custom key is comma separated; turn it into properties format
                String propertiesText = payload.replaceAll(",", "\n");
                Properties properties = new Properties();
                StringReader stream = new StringReader(propertiesText);
                properties.load(stream);
                // If pageCode is absent, trim throws, so formCode and actionIdentifier stay null
                // and no notification is cleared.
                pageCode = properties.getProperty("pageCode").trim();
                formCode = properties.getProperty("formCode").trim();

                actionIdentifier = intent.getStringExtra("actionIdentifier");

                if(actionIdentifier.equals("YES_ACTION") || actionIdentifier.equals("NO_ACTION")){
                    // Yes/No intents carry the id under "notificationId", while tap and dismiss
                    // intents use a different key. Reading 0 here would cancel the wrong id.
                    notificationId = intent.getIntExtra("notificationId", 0);
                    clearNotification(notificationId, context);
                }

            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }


            // This runs even after a caught exception, so the app opens with whatever fields were
            // parsed before the failure.
            navigateOrStartMainActivity(context, pageCode, formCode, payload, actionIdentifier);
        }

    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top of the stack instead of
     * stacking a new one. NEW_TASK is needed because a receiver context is not an activity.
     */
    private void navigateOrStartMainActivity(Context context, String pageCode, String formCode, String payload, String actionIdentifier) {
        Intent intentActivity = new Intent(context, MainActivity.class);
        intentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        /** Flag to identify it is from Push Notification **/
        intentActivity.putExtra("isFromNotification", true);

        intentActivity.putExtra("pageCode", pageCode);
        intentActivity.putExtra("formCode", formCode);
        intentActivity.putExtra("actionIdentifier", actionIdentifier);
        intentActivity.putExtra("payload", payload);
        context.startActivity(intentActivity);
    }

    private void clearNotification(int notificationId, Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

}
