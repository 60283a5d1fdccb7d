/*
 * Receives callbacks from the MCE push SDK. onMessage pulls a customKey payload out of the
 * notification action's "value" JSON. Only when that payload exists does it post a high-importance
 * notification on a channel named after the app. Tapping and dismissing send broadcasts to
 * MceEventReceiver. A category after "category=" in the payload adds Yes/No buttons for actionable
 * fraud alerts, or a Call button for fraud alerts that contain a phone number. onSdkRegistered
 * forwards the user id, channel id and push token to JavaScript as "onWatsonSdkRegistered". The
 * builder, manager, context and id fields are overwritten on each callback.
 */
package com.mellenix.mobile.core.watson;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import co.brivono.geofence.cache.Location2;
import co.quanenix.mobile.sdk.core.api.event.Event2;
import co.dortatix.mobile.push.sdk.api.BaseMceReceiver;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.quanenix.mobile.push.sdk.api.notification.NotificationDetails;
import co.quanenix.mobile.push.sdk.api.notification.Action;
import co.fenvomex.push.client.sdk.api.main.RegistrationDetails;
import co.fenvomex.push.client.sdk.api.attribute.AttributesOperation;
import co.ralbevio.mobile.push.sdk.receiver.LocationEvents;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mellenix.mobile.MainApplication;
import app.main.R;
import app.network.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MceNotifier extends BaseMceReceiver{
    private static final String TAG = MceNotifier.class.getName();
    /**
     * Every PendingIntent here is immutable, so receivers of it cannot alter its extras. Recent
     * Android versions require either this flag or a mutable one.
     */
    private final int PENDING_INTENT_FLAGS = PendingIntent.FLAG_IMMUTABLE;

    /**
     * Shared between onMessage and createActionPendingIntent, which reads this field rather than
     * its requestCode argument.
     */
    int notificationId = 0;
    public static final String PUSH_CATEGORY = "category=";
    public static final String PUSH_BANK = "BANK";

    /**
     * Replaced with a fresh object each time a notification is posted.
     */
    private JSONObject jsonObjectData;

    Context context;
    /**
     * Both are assigned only when a payload exists, so they keep the previous message's values
     * otherwise.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;

    @Override
    public void onMessage(Context context, NotificationDetails details, Bundle msg) {
        this.context = context;

        // The cast keeps the low 32 bits and can be negative. For example, 1,700,000,000,123 ms
        // becomes -807,049,093. Messages arriving in different milliseconds get different ids,
        // request codes and notification slots.
        notificationId = (int) System.currentTimeMillis();
        String payload = null;

        // With no action, or a "value" that is not JSON with a customKey, payload stays null and
        // no notification is posted below.
        Action action = details.getAction();
        if(action != null) {
            String sActionValue = action.getPayloadValue("value");
            try{
            JSONObject actionValue = new JSONObject(sActionValue);
             payload = actionValue.get("customKey").toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        }

        String assignedFor = msg.getString("data.assignFor");

        if (payload != null) {
            boolean bankPush = payload.contains("bank");
        }

        //Setting custom key value to the broadcast receiver intent
        Intent broadIntent = new Intent(context, MceEventReceiver.class);
        // The action is not the dismiss action, so MceEventReceiver navigates. "DEFAULT" keeps it
        // from cancelling anything; setAutoCancel removes the notification on tap instead.
        broadIntent.setAction("co.ralbevio.mobile.push.sdk.EVENT_NCK");
        broadIntent.putExtra("data.customKey", payload);
        broadIntent.putExtra("co.ralbevio.mobile.push.sdk.NOTIFICATION_TITLE", details.getSubject());
        broadIntent.putExtra("com.talrolio.mobile.notificationId", notificationId);
        broadIntent.putExtra("actionIdentifier", "DEFAULT");

        // The dismiss intent uses the same request code, but its different action makes the two
        // PendingIntents distinct.
        PendingIntent broadCastPendingIntent = PendingIntent.getBroadcast(context, notificationId, broadIntent, PENDING_INTENT_FLAGS);

        if(payload != null) {
            // The SDK's registration channel id doubles as the notification channel id. Creating a
            // channel that already exists only updates its name, so its importance stays as first
            // created.
            String channelId = MceSdk.getRegistrationClient().getRegistrationDetails(context).getChannelId();
            String notification_channel_name = getApplicationName(context);

            NotificationChannel notificationChannel = new NotificationChannel(channelId, notification_channel_name, NotificationManager.IMPORTANCE_HIGH);

            mNotificationManager = context.getSystemService(NotificationManager.class);

            mBuilder = new NotificationCompat.Builder(context, channelId)
                        .setContentTitle(details.getSubject())
                        .setContentText(details.getMessage())
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true)
                        .setSmallIcon(R.Drawable2.ic_notification)
                        .setContentIntent(broadCastPendingIntent)
                        .setDeleteIntent(createOnDismissedIntent(context, notificationId, payload, details.getSubject()))
                        .setChannelId(channelId)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(details.getMessage()))
                    .setAutoCancel(true);


                mNotificationManager.createNotificationChannel(notificationChannel);

                // The category is everything after "category=", so a fraud marker anywhere later
                // in the payload also matches. A payload with no marker is searched from its ninth
                // character.
                if (getPushCategory(payload).contains("FRAUD_ACTIONABLE_ALERT")) {
                    // The request codes come from the notification id, so each actionable alert
                    // keeps its own Yes/No intents.
                    PendingIntent piYesButton = createActionPendingIntent(context, payload, "YES_ACTION", notificationId);
                    // Both intents still carry the real notification id in their extras, so either
                    // press cancels this notification.
                    PendingIntent piNoButton = createActionPendingIntent(context, payload, "NO_ACTION", notificationId + 1);
                    mBuilder.setColor(ContextCompat.getColor(context, R.Color2.discover_orange))
                            .addAction(0, "Yes", piYesButton)
                            .addAction(0, "No", piNoButton);
                } else if (getPushCategory(payload).contains("FRAUD_ALERT")) {
                    // Matches forms like "(800) 555-1234" or "800 555-1234". The last two groups
                    // must be joined by a hyphen, so ten bare digits do not match. Only the first
                    // match is used.
                    Pattern tenDigitsPattern = Pattern.compile("[(]?\\d{3}[)]?[- ]?\\d{3}-\\d{4}");
                    Matcher matcher = tenDigitsPattern.matcher(details.getMessage());
                    if (matcher.find()) {
                        // Stripping spaces, parentheses and hyphens turns "(800) 555-1234" into
                        // "8005551234" for the tel: URI.
                        String callNumber = matcher.group(0).replaceAll("[ ()-]", "");
                        Uri number = Uri.parse("tel:" + callNumber);
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(number);
                        // The fixed request code means calls for the same number resolve to one
                        // shared PendingIntent; different numbers differ by data URI.
                        PendingIntent piCall = PendingIntent.getActivity(context, 29789, callIntent, PENDING_INTENT_FLAGS);
                        mBuilder.addAction(0, "Call", piCall);
                    }
                }
                mNotificationManager.notify(notificationId, mBuilder.build());

                // getAction() is non-null here, because payload is only set inside the action
                // check above.
                jsonObjectData = new JSONObject();
            try {
                jsonObjectData.put("notificationID", notificationId);
                jsonObjectData.put("customKey", payload);
                jsonObjectData.put("message", details.getMessage());
                jsonObjectData.put("subject", details.getSubject());
                jsonObjectData.put("subjectType", details.getAction().getType());

            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage().toString());
            }
            }
    }

    /**
     * Returns everything after the first "category=". "pageCode=X,category=FRAUD_ALERT" gives
     * "FRAUD_ALERT". Without the marker, indexOf is -1, so the result is the payload minus its
     * first 8 characters, or "" when it is shorter.
     */
    private String getPushCategory(String payload) {
        return payload.substring(Math.min(payload.length(), payload.indexOf(PUSH_CATEGORY) + PUSH_CATEGORY.length()));
    }

    /**
     * FLAG_CANCEL_CURRENT drops any matching earlier PendingIntent before creating this one, so an
     * older holder of the same request code and action stops firing.
     */
    private PendingIntent createActionPendingIntent(Context context, String payload, String actionIdentifier, int requestCode) {
        Intent actionIntent = new Intent(context, MceEventReceiver.class);
        actionIntent.setAction("com.talrolio.mobile.notificationactionpress");
        actionIntent.putExtra("actionIdentifier", actionIdentifier);
        actionIntent.putExtra("notificationId", notificationId);
        actionIntent.putExtra("data.customKey", payload);

        int requestCodeIntent = requestCode;
        int actionIntentFlags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, requestCodeIntent, actionIntent, actionIntentFlags);
    }

    /**
     * MceEventReceiver ignores this action, so dismissing the notification does nothing beyond
     * removing it. The application context is used to create it.
     */
    private PendingIntent createOnDismissedIntent(Context context, int notificationId, String payload, String title) {
        Intent intent = new Intent(context, MceEventReceiver.class);
        intent.setAction("com.talrolio.mobile.notificationdismiss");
        intent.putExtra("com.talrolio.mobile.notificationId", notificationId);
        intent.putExtra("data.customKey", payload);
        intent.putExtra("co.ralbevio.mobile.push.sdk.NOTIFICATION_TITLE", title);
        intent.putExtra("actionIdentifier", "DEFAULT");
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intent, PENDING_INTENT_FLAGS);
        return pendingIntent;
    }

    private static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label was given as literal text, so nonLocalizedLabel is used;
        // otherwise the string resource is resolved.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Logs the subject, message, action name and type, and each action payload key and value,
     * under the "Ralnevan" tag. An exception while reading the action is printed and the remaining
     * lines still log.
     */
    private void printNotificationDetails(Context context, String payload, NotificationDetails details) {
        StringBuilder mDetails = new StringBuilder();
        mDetails.append("payload: " + payload);
        mDetails.append("\n");

        Logger.i("Ralnevan", "Class: MceNotifier, Method: onMessage, Subject: " + details.getSubject());
        Logger.i("Ralnevan", "Class: MceNotifier, Method: onMessage, Message: " + details.getMessage());

        Action action = details.getAction();
        mDetails.append("Subject: " + details.getSubject());
        mDetails.append("\n");
        mDetails.append("Message: " + details.getMessage());
        mDetails.append("\n");
        if(action != null) {
            try {
                Logger.i("Ralnevan", "Class: MceNotifier, Method: onMessage, Action Name: " + action.getName());
                Logger.i("Ralnevan", "Class: MceNotifier, Method: onMessage, Action TYPE: " + action.getType());
                Logger.i("Ralnevan", "Class: MceNotifier, Method: onMessage, Action Payload Keys: " + action.getPayloadKeys().toString());
                for (String key : action.getPayloadKeys()) {
                    mDetails.append(key + "::" + action.getPayloadValue(key));
                    mDetails.append("\n");
                    Logger.i("Ralnevan", "Class: MceNotifier, Method: onMessage, Action key: " + key + " Value:: " + action.getPayloadValue(key));
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        mDetails.append("Action:"+details.getAction()).append("\n");
        Logger.i("Ralnevan", "Class: MceNotifier, Method: onMessage, Action: " + details.getAction());
        Logger.i("Ralnevan", "Class: MceNotifier, Method: onMessage, Attribution: " + details.getMceNotificationPayload().getAttribution());
        Logger.i("Ralnevan", "Class: MceNotifier, Method: onMessage, Mailing ID: " + details.getMceNotificationPayload().getMailingId());
        Logger.i("Ralnevan", "Class: MceNotifier, Method: onMessage, Mailing Group ID: " + details.getMceNotificationPayload().getGroup());
        Logger.i("Ralnevan", "Class: MceNotifier, Method: onMessage, payload: " + payload);
    }

    @Override
    public void onSdkRegistered(Context context) {
        this.context = context;
        RegistrationDetails registrationDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);

        // Null registration fields become empty strings, so JavaScript always receives three
        // strings.
        String userId = registrationDetails.getUserId() != null ? registrationDetails.getUserId() : "";
        String channelId = registrationDetails.getChannelId() != null ? registrationDetails.getChannelId() : "";
        String pushToken = registrationDetails.getPushToken() != null ? registrationDetails.getPushToken() : "";

        WritableMap params = Arguments.createMap();

        params.putString("userId", userId);
        params.putString("channelId", channelId);
        params.putString("pushToken", pushToken);
        emitSdkRegisteredEvent(context, params);
    }

    /**
     * The check is for ReactApplication but the cast is to MainApplication. If no React context
     * exists yet, the call throws, the exception is logged at debug level, and the event is lost.
     */
    public void emitSdkRegisteredEvent(Context context, WritableMap deviceInfo) {
        try {
            Context ctxt = context.getApplicationContext();
            if (ctxt instanceof ReactApplication) {
                MainApplication app = (MainApplication) ctxt;
                app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onWatsonSdkRegistered", deviceInfo);
            } else {
                Logger.w(TAG, "emitSdkRegisteredEvent to RN Failed::");
            }
        } catch (Exception ex) {
            Logger.d(TAG, ex.toString());
        }
    }

    /**
     * This and the following SDK callbacks have empty bodies, so those events are accepted and
     * ignored.
     */
    @Override
    public void onActionNotRegistered(Context context, String s) {

    }

    @Override
    public void onActionNotYetRegistered(Context context, String s) {

    }

    @Override
    public void onAttributesOperation(Context context, AttributesOperation attributesOperation) {

    }

    @Override
    public void onC2dmError(Context context, String s) {

    }

    @Override
    public void onEventsSend(Context context, List<Event2> list) {

    }

    @Override
    public void onIllegalNotification(Context context, Intent intent) {

    }

    @Override
    public void onInboxCountUpdate(Context context) {

    }

    @Override
    public void onLocationEvent(Context context, Location2 geofenceBase, LocationEvents.GeofenceEvent geofenceEvent, LocationEvents.LocationMode locationMode) {

    }

    @Override
    public void onLocationUpdate(Context context, Location location) {

    }

    @Override
    public void onMessagingServiceRegistered(Context context) {

    }

    @Override
    public void onNonMceBroadcast(Context context, Intent intent) {

    }

    @Override
    public void onNotificationAction(Context context, Date date, String s, String s1, String s2) {

    }

    @Override
    public void onSdkRegistrationChanged(Context context) {

    }

    @Override
    public void onSdkRegistrationUpdated(Context context) {

    }

    @Override
    public void onSessionEnd(Context context, Date date, long l) {

    }

    @Override
    public void onSessionStart(Context context, Date date) {

    }
}
