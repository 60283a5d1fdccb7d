package com.mellenix.mobile.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.mellenix.mobile.CardNotificationBalanceExceedsActivity;
import com.mellenix.mobile.CardNotificationCreditLimitActivity;
import com.mellenix.mobile.CardNotificationMinimumPaymentDueActivity;
import com.mellenix.mobile.CardNotificationRewardsReminder;
import com.mellenix.mobile.CardNotificationStatementAvailActivity;
import com.mellenix.mobile.CardNotificationTransactionDeclined;
import com.mellenix.mobile.OpenOnDiallerActivity;
import com.mellenix.mobile.OpenOnPhoneActivity;
import com.mellenix.mobile.R;
import com.mellenix.mobile.model.CardNotificationData;
import com.mellenix.mobile.service.WearNotificationDismissedReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the phone's card alerts on the watch: a "/cardpayload" item names the alert (its type
 * before any "_", e.g. "MinimumPaymentDue_7") and carries the card's quick view; the notification
 * opens the alert's screen, can open the alert on the phone (and the declined one can call), and
 * tells the phone when it is dismissed.
 */
public class WearMessageHandler {
    private static final String CHANNEL = "card_alerts";
    private static WearMessageHandler instance;
    private final Context context;

    private WearMessageHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WearMessageHandler getInstance(Context context) {
        if (instance == null) instance = new WearMessageHandler(context);
        return instance;
    }

    public void handleDataItem(DataEvent event) {
        DataMap map = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
        String alert = map.getString("title");
        if (alert == null) return;
        Class<?> screen = screenFor(alert.split("_")[0]);
        if (screen == null) {
            AppUtils.log("WearMessageHandler", "Unknown alert " + alert);
            return;
        }
        int id = map.getInt("notification_id");
        Intent open = new Intent(context, screen).putExtra("qvBo", dataOf(map.getString("payload")));
        Notification.Builder builder = new Notification.Builder(context, channel())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(alert.split("_")[0])
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .setDeleteIntent(PendingIntent.getBroadcast(context, id, new Intent(context, WearNotificationDismissedReceiver.class)
                        .putExtra("com.my.app.notificationId", id), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(new Notification.Action.Builder(null, "Open on phone", PendingIntent.getActivity(context, id,
                        new Intent(context, OpenOnPhoneActivity.class).putExtra("payloadcustomKey", alert.split("_")[0]).putExtra("notify_id", id),
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build());
        if (screen == CardNotificationTransactionDeclined.class) {
            builder.addAction(new Notification.Action.Builder(null, "Call", PendingIntent.getActivity(context, id,
                    new Intent(context, OpenOnDiallerActivity.class), PendingIntent.FLAG_IMMUTABLE)).build());
        }
        manager().notify(id, builder.build());
    }

    public void dismissNotification(int id) {
        manager().cancel(id);
    }

    private static Class<?> screenFor(String type) {
        switch (type) {
            case "BalanceExceeds": return CardNotificationBalanceExceedsActivity.class;
            case "CreditLimit": return CardNotificationCreditLimitActivity.class;
            case "MinimumPaymentDue": return CardNotificationMinimumPaymentDueActivity.class;
            case "StatementAvailable": return CardNotificationStatementAvailActivity.class;
            case "RewardsReminder": return CardNotificationRewardsReminder.class;
            case "TransactionDeclined": return CardNotificationTransactionDeclined.class;
            default: return null;
        }
    }

    /** The alert's figures from the quick view the phone sent; what it lacks stays null. */
    private static CardNotificationData dataOf(String fastCheck) {
        JSONObject card;
        try {
            card = new JSONObject(fastCheck == null ? "{}" : fastCheck);
        } catch (JSONException e) {
            card = new JSONObject();
        }
        String dueDate = card.optString("paymentDueDate", null);
        return new CardNotificationData(card.optString("statementBalance", null), card.optString("currentBalance", null),
                card.optString("minimumPaymentDue", null), dueDate, card.optString("availableCredit", null),
                card.optString("creditLine", null), card.has("creditLimitUtilizationPct") ? card.optString("creditLimitUtilizationPct") : null);
    }

    private String channel() {
        manager().createNotificationChannel(new NotificationChannel(CHANNEL, "Card alerts", NotificationManager.IMPORTANCE_HIGH));
        return CHANNEL;
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
