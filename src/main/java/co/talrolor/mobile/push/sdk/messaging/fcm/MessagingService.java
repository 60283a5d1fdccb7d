/*
 * Receives Firebase messages and token refreshes for the push SDK. onMessageReceived runs the
 * tracker's initializer, makes FCM the messaging implementation if another one is set, and then
 * calls handleMessage. handleMessage copies the data map into an Intent and forwards it to
 * MessagingManager only when an "alert" key is present. onNewToken broadcasts the new token when
 * it differs from the stored one. Both paths do nothing until registration has a channel id, and
 * both only log failures.
 */
package co.talrolor.mobile.push.sdk.messaging.fcm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.mobile.push.sdk.api.ActivityTracker;
import co.dortatix.mobile.push.sdk.api.BroadcastHelper;
import co.dortatix.sdk.core.MceConfig;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.sdk.core.Logger;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.strings.StringDecoder;
import app.reflect2.ReflectUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

public class MessagingService extends FirebaseMessagingService implements LogTags {

    private static final String TAG = "Fcm";

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // Runs before the message is handled, so the tracker is set up before anything reaches
        // MessagingManager.
        initSdk(getApplication());
        // Switches the stored implementation to the fcm type whenever the current one is not an
        // FcmServiceProvider.
        if(!(MessagingManager.getMessagingServiceImpl(getApplicationContext()) instanceof FcmServiceProvider)){
            MessagingManager.setMessagingServiceImpl(getApplicationContext(), MceConfig.MessagingServiceType.fcm);
        }
        try {
            super.onMessageReceived(message);
            handleMessage(getApplicationContext(), message);
        } catch (Throwable e) {
            Logger.e(StringDecoder.decryptStringChecked("3568"), "Failed handleMessage", e, new String[]{"MsgSvc"});
        }
    }

    @Override
    public void onNewToken(String token) {

        try {
            if (MceSdk.getRegistrationClient().getRegistrationDetails(this.getApplicationContext()).getChannelId() != null) {
                String currentToken = MceSdk.getRegistrationClient().getRegistrationDetails(this.getApplicationContext()).getPushToken();
                Logger.d(TAG, "Fcm onToken refresh: current token: " + currentToken + StringDecoder.decryptStringChecked("3569") + token, "MsgSvc");
                // A change is either a null token replacing a stored one, or a token that differs
                // from the stored one. For example, stored "a" with new "a" broadcasts nothing,
                // while new "b" broadcasts "b".
                if (token == null && currentToken != null || token != null && !token.equals(currentToken)) {
                    Logger.d(TAG, "Fcm onToken refresh: token update detected", "MsgSvc");
                    BroadcastHelper.sendAction(getApplicationContext(), token);
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "Failed onTokenRefresh", e, "MsgSvc");
        }
    }

    public static void handleMessage(Context context, RemoteMessage message) {

        // Messages that arrive before registration has produced a channel id are dropped without
        // logging.
        if (MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId() == null) {
            return;
        }
        RemoteMessage.Notification notification = message.getNotification();
        String separator = StringDecoder.decryptStringChecked("3565");
        Logger.d(TAG, "Message received: " + message.getFrom() + ", " + message.getMessageId() + separator + message.getMessageType() + separator + (notification != null ? notification.getBody() : "NULL"));
        Map data = message.getData();
        if (message.getData() != null) {
            Logger.d(TAG, "data size: " + data.size(), "MsgSvc");
            Bundle bundle = new Bundle();

            // Each data value is cast to String and stored under the same key, so the Intent
            // carries the payload unchanged.
            for (String key : (Set<String>) data.keySet()) {
                bundle.putString(key, (String) data.get(key));
                Logger.d(TAG, StringDecoder.decryptStringChecked("3566") + key + " = " + (String) data.get(key), "MsgSvc");
            }

            // Uses the same "alert" test as isMceMessage. Messages without that key are logged and
            // then dropped.
            if (data.containsKey("alert")) {
                Intent intent = new Intent();
                intent.putExtras(bundle);
                Logger.d(TAG, "Forwarding message to sdk", "MsgSvc");
                MessagingManager.handleMessageReceived(context, intent);
            }

        }
    }

    public static boolean isMceMessage(RemoteMessage message) {

        if (message.getData() != null) {
            return message.getData().containsKey("alert");
        }
        return false;
    }

    // Calls the tracker's non-public initializer reflectively
    private void initSdk(Application application) {

        // A failed lookup or invocation is caught and logged, so the message is still handled
        // without the initializer.
        try {
            Method method = ReflectUtils.getDeclaredMethodSafe(ActivityTracker.class, "initVerification",
                    new Class[]{Application.class});
            method.setAccessible(true);
            method.invoke((Object) null, new Object[]{application});
        } catch (Exception e) {
            Logger.e(TAG, "Failed to init sdk", e, StringDecoder.decryptStringChecked("3567"));
        }

    }

}
