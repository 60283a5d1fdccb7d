package co.dortatix.mobile.push.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import co.brivono.geofence.cache.Location2;
import co.dortatix.sdk.core.Logger;
import co.quanenix.mobile.sdk.core.api.event.Event2;
import co.quanenix.mobile.push.sdk.api.notification.NotificationDetails;
import co.fenvomex.push.client.sdk.api.attribute.AttributesOperation;
import co.ralbevio.mobile.push.sdk.receiver.EventBroadcastUtil;
import co.ralbevio.mobile.push.sdk.receiver.LocationEvents;

import app.strings.StringDecoder;

import java.util.Date;
import java.util.List;

/**
 * The base broadcast receiver for handling sdk events. Extend this class in your app and
 * implement the callbacks.
 */
public abstract class BaseMceReceiver extends BroadcastReceiver implements LocationEvents {

    private static final String TAG = "MceBroadcastReceiver";

    /**
     * Dispatches a received broadcast that has an action to the callbacks of this receiver.
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with a null intent or a null action are dropped without any callback.
        if (intent != null && intent.getAction() != null) {
            try {
                // Hands this receiver to the dispatcher, which chooses the callback to invoke.
                EventBroadcastUtil.dispatchBroadcast(context, intent, this);
            } catch (Throwable t) {
                // Catching Throwable keeps a failure during dispatch from leaving onReceive, where
                // an uncaught exception would crash the app process. The error is logged and the
                // broadcast is dropped.
                Logger.e(StringDecoder.decryptStringChecked("3996"), "Unexpected error", t);
            }
        }
    }

    /**
     * Invoked on non MCE broadcasts.
     *
     * @param context
     * @param intent
     */
    @Override
    public abstract void onNonMceBroadcast(Context context, Intent intent);

    /**
     * Invoked when the SDK is registered.
     *
     * @param context Application context.
     */
    @Override
    public abstract void onSdkRegistered(Context context);

    /**
     * Invoked when the sdk registration is updated.
     *
     * @param context Application context.
     */
    @Override
    public abstract void onSdkRegistrationUpdated(Context context);

    /**
     * Invoked when the sdk registration is changed.
     *
     * @param context Application context.
     */
    @Override
    public abstract void onSdkRegistrationChanged(Context context);

    /**
     * Invoked when the messaging service is registered.
     *
     * @param context Application context.
     */
    @Override
    public abstract void onMessagingServiceRegistered(Context context);

    /**
     * Invoked on a push messaging error.
     *
     * @param context Application context.
     * @param token
     */
    @Override
    public abstract void onC2dmError(Context context, String token);

    /** Invoked when a push message is received. */
    @Override
    public abstract void onMessage(
            Context context, NotificationDetails notificationDetail, Bundle bundle);

    /**
     * Invoked on a notification action.
     *
     * @param context Application context.
     * @param messageTime
     * @param actionText
     * @param actionValue
     */
    @Override
    public abstract void onNotificationAction(
            Context context,
            Date messageTime,
            String actionText,
            String actionValue,
            String messageId);

    /**
     * Invoked when a session starts, with its start time. Like every callback here it is abstract,
     * so each subclass must implement it even if the app ignores sessions.
     */
    @Override
    public abstract void onSessionStart(Context context, Date messageTime);

    /**
     * Invoked when the inbox count is updated.
     *
     * @param context Application context.
     */
    @Override
    public abstract void onInboxCountUpdate(Context context);

    /**
     * Invoked on an attributes operation.
     *
     * @param context Application context.
     * @param attributesOperationResult
     */
    @Override
    public abstract void onAttributesOperation(
            Context context, AttributesOperation attributesOperationResult);

    /**
     * Invoked when an action is not registered.
     *
     * @param context Application context.
     * @param messageData
     */
    @Override
    public abstract void onActionNotRegistered(Context context, String messageData);

    /** Invoked when an action is not yet registered. */
    @Override
    public abstract void onActionNotYetRegistered(Context context, String messageData);

    /** Invoked on an illegal notification. */
    @Override
    public abstract void onIllegalNotification(Context context, Intent intent);

    /** Invoked when a session ends. */
    @Override
    public abstract void onSessionEnd(Context context, Date sessionId, long durationMillis);

    /**
     * Invoked with a list of SDK events. An exception thrown while dispatch runs it synchronously
     * is caught and logged by onReceive.
     */
    @Override
    public abstract void onEventsSend(Context context, List<Event2> events);

    /**
     * Geofence and Location event callback.
     *
     * @param context Application context.
     * @param circle the geofence.
     * @param geofenceEvent the geofence event type.
     * @param locationMode the mode for location.
     */
    @Override
    public abstract void onLocationEvent(
            Context context,
            Location2 circle,
            GeofenceEvent geofenceEvent,
            LocationMode locationMode);

    /**
     * Callback for location updates.
     *
     * @param context Application context.
     * @param location Location update from sdk.
     */
    @Override
    public abstract void onLocationUpdate(Context context, Location location);
}
