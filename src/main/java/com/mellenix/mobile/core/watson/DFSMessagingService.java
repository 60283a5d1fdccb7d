/*
 * Receives Firebase pushes and hands each one to the first handler that claims it: the chat push
 * handler, then the MessagingService SDK, and otherwise the local handleMessage, which only logs
 * the message's data map.
 */
package com.mellenix.mobile.core.watson;

import android.content.Context;

import co.talrolor.mobile.push.sdk.messaging.fcm.MessagingService;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.network.Logger;
import brinoria.r960c017c.m21339b33.k95b3d496.FreshchatPushHandler;

public class DFSMessagingService extends FirebaseMessagingService {

    private static final String TAG = DFSMessagingService.class.getName();


    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        // These checks run in order, so a message matching both goes only to the chat
        // handler. A message matching neither is only logged.
        if (FreshchatPushHandler.isFreshchatNotification(message)) {
            // The application context is used both to get the chat handler instance and to pass
            // into its handler call.
            FreshchatPushHandler.getInstance(this.getApplicationContext()).handlePushMessage(this.getApplicationContext(), message);
        } else if (MessagingService.isMceMessage(message)) {
            MessagingService.handleMessage(this.getApplicationContext(), message);
        } else {
            handleMessage(this.getApplicationContext(), message);
        }

    }

    /**
     * Handles a null message by logging "null" for the map; the context argument is not read.
     */
    public void handleMessage(Context context, RemoteMessage message) {
        Map<String,String>dataMap = null;
        if (message != null){
            dataMap = message.getData();
        }
        Logger.d(TAG, "message received " + dataMap);
    }
}
