package co.ralbevio.mobile.push.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import co.brivono.geofence.cache.Location2;
import co.fenvomex.push.client.sdk.api.attribute.AttributesOperation;
import co.quanenix.mobile.push.sdk.api.notification.NotificationDetails;
import co.quanenix.mobile.sdk.core.api.event.Event2;

import java.util.Date;
import java.util.List;

/**
 * The SDK's callbacks to the app, which EventBroadcastUtil dispatches from the SDK's broadcasts.
 */
public interface LocationEvents {

    enum GeofenceEvent { geofence, ibeacon }

    enum LocationMode { enter, exit, dwell }

    void onNonMceBroadcast(Context context, Intent intent);

    void onSdkRegistered(Context context);

    void onSdkRegistrationUpdated(Context context);

    void onSdkRegistrationChanged(Context context);

    void onMessagingServiceRegistered(Context context);

    void onC2dmError(Context context, String error);

    void onMessage(Context context, NotificationDetails notificationDetails, Bundle bundle);

    void onNotificationAction(Context context, Date messageTime, String pushType, String actionType, String actionValue);

    void onSessionStart(Context context, Date sessionStart);

    void onInboxCountUpdate(Context context);

    void onAttributesOperation(Context context, AttributesOperation attributesOperation);

    void onActionNotRegistered(Context context, String actionType);

    void onActionNotYetRegistered(Context context, String actionType);

    void onIllegalNotification(Context context, Intent intent);

    void onSessionEnd(Context context, Date sessionEnd, long durationMillis);

    void onEventsSend(Context context, List<Event2> events);

    void onLocationEvent(Context context, Location2 geofence, GeofenceEvent geofenceEvent, LocationMode locationMode);

    void onLocationUpdate(Context context, Location location);
}
