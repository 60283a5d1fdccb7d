/*
 * Carries string messages and data items between the phone and connected wearables over the
 * Wearable Data Layer, using one static GoogleApiClient that the first onCreate builds and every
 * onCreate connects. sendMessage reads that shared client on a background task and sends the
 * UTF-less default-charset bytes of a string to each connected node. onDataChanged copies the
 * incoming events, waits for the client to connect if needed, and routes each changed item by its
 * URI path to a local broadcast, to WearMessageHandler, or to a system-wide reload broadcast.
 * Until some instance has run onCreate the client is null, so sendMessage logs and drops the
 * message.
 */
package com.mellenix.mobile.service;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellenix.mobile.utils.AppUtils;
import com.mellenix.mobile.utils.WearMessageHandler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageListenerService extends WearableListenerService {
    private static final String TAG = MessageListenerService.class.getSimpleName().toString();
    /**
     * Shared by the static sendMessage and every service instance; null until the first onCreate,
     * so sends attempted earlier are dropped.
     */
    private static GoogleApiClient googleApiClient;

    public static void sendMessage(final String path, final String message) {

        // Runs off the calling thread because await() below blocks until the node list arrives.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Node node;
                if (googleApiClient == null) {
                    AppUtils.log(TAG, "No GoogleApiClient yet, message not sent. path: " + path);
                    return null;
                }
                // Sends to each connected node in turn; with no nodes connected the loop body
                // never runs and nothing is sent or logged.
                for (Node n : Wearable.NodeApi.getConnectedNodes(googleApiClient).await().getNodes()) {
                    node = n;
                    AppUtils.log(TAG, "Sending Message path: " + path);
                    // The result callback only logs failures with their status code; a failed send
                    // is not retried.
                    Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), path, message.getBytes())
                            .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {

                                @Override
                                public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                    if (!sendMessageResult.getStatus().isSuccess()) {

                                        AppUtils.log(TAG, "Failed to send message with status code: " + sendMessageResult.getStatus().getStatusCode());
                                    }
                                }
                            });
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        AppUtils.log(TAG," MessageListenerService Msg Listener OnDataChanged");

        // Frozen copies stay usable after the buffer is released on the next line.
        List events = FreezableUtils.freezeIterable(dataEvents);
        dataEvents.release();

        // Waits up to 30 seconds for a connection; if it fails, every event in this batch is
        // skipped.
        if (!googleApiClient.isConnected()) {
            ConnectionResult connectionResult =
                    googleApiClient.blockingConnect(30, TimeUnit.SECONDS);

            if (!connectionResult.isSuccess()) {

                AppUtils.log(TAG, "Msg Listener WEAR:: Service failed to connect to GoogleApiClient.");
                return;
            }
        }

        for (DataEvent event : (List<DataEvent>) events) {
            // Only TYPE_CHANGED events are handled; deleted items are ignored.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                String path = event.getDataItem().getUri().getPath();
                AppUtils.log(TAG,"Msg Listener WEAR:: path: "+path);
                // A "/cardqvresponse" item becomes a "cardQVRefreshContent" local broadcast
                // carrying its title as "message" plus isCardChecked; isTogglingCardOrBank is only
                // logged. Missing keys read as null for the title and false for the flags.
                if (path.equals("/cardqvresponse")) {
                    DataMapItem item = DataMapItem.fromDataItem(event.getDataItem());
                    String cardQvTitle = item.getDataMap().getString("title");
                    AppUtils.log(TAG,"Msg Listener WEAR: PATH_CARD_QV_RESPONSE : "+cardQvTitle);
                    boolean isTogglingCardOrBank = item.getDataMap().getBoolean("isTogglingCardOrBank");
                    AppUtils.log(TAG,"Msg Listener WEAR: isToggleCardOrBank : "+isTogglingCardOrBank);
                    boolean isCardChecked = item.getDataMap().getBoolean("isCardChecked");
                    AppUtils.log(TAG,"Msg Listener WEAR: isCardChecked : "+isCardChecked);

                    Intent intent = new Intent("cardQVRefreshContent");
                    intent.putExtra("message", cardQvTitle);
                    intent.putExtra("isCardChecked", isCardChecked);
                    // Local broadcast, so only receivers registered in this app process see it.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    AppUtils.log(TAG,"Msg Listener WEAR: LocalBroadcastManager");

                }  else if ("/cardpayload".equals(path)) {
                    // The whole event is passed on; reading its contents is left to
                    // WearMessageHandler.
                    WearMessageHandler.getInstance(getApplicationContext()).handleDataItem(event);
                } else if ("/dismissnotificationwear".equals(path)) {
                    DataMapItem item = DataMapItem.fromDataItem(event.getDataItem());
                    // A missing "notification_id" key reads as 0.
                    int id = item.getDataMap().getInt("notification_id");
                    WearMessageHandler.getInstance(getApplicationContext()).dismissNotification(id);
                } else if ("/qvuiupdate".equals(path)) {
                    AppUtils.log(TAG,"Msg Listener WEAR: PATH_QV_UI_UPDATE : "+path);
                    Intent intent = new Intent();
                    // System-wide broadcast carrying only the action, with no extras from the data
                    // item.
                    intent.setAction("com.mellenix.mobile.RELOAD");
                    sendBroadcast(intent);
                } else {
                    AppUtils.log(TAG,"Msg Listener WEAR:: Unrecognized path: " + path);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.log(TAG,"MessageListenerService  OnCreate");

        // The shared client is built once on the application context and reused by later
        // instances.
        if (googleApiClient == null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getApplicationContext());
            builder.addApi(Wearable.API);
            googleApiClient = builder.build();
        }
        // Called on every onCreate even when the client already exists; connect() returns before
        // the connection is made, which is why onDataChanged checks isConnected.
        googleApiClient.connect();
    }
}
