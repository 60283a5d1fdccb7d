/*
 * An alert action that never blocks a notification, and that queues a "push"/"received" report
 * event each time one is processed. onAlertProcessing takes the current time and calls
 * sendReportEvent. That method builds attributes with generateEventAttributes (a push state from
 * getPushState, the processing type's name and a received timestamp). It then wraps them in an
 * Event2 with the payload's attribution and mailing id and hands it to the queued events client.
 * onAlertProcessing catches and logs any exception on this path, so a failed report never reaches
 * the caller. The protected helpers can be overridden to change what is sent.
 */
package co.ralbevio.mobile.push.sdk.notification;

import android.content.Context;

import co.dortatix.sdk.core.Logger;
import co.quanenix.mobile.sdk.core.api.event.Event2;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.quanenix.mobile.push.sdk.api.notification.MceNotificationPayload;
import co.quanenix.mobile.push.sdk.api.notification.NotificationDetails;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.fenvomex.push.client.sdk.api.attribute.DateAttribute;
import co.fenvomex.push.client.sdk.api.attribute.StringAttribute;

import app.strings.StringDecoder;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ReportAlertAction implements MceNotificationPayload.AlertAction {
    private static final String TAG = "ReportAlertAction";

    /**
     * Should prevent this notification from being processed or displayed
     *
     * @return true to prevent this from being displayed
     */
    @Override
    public synchronized boolean shouldPreventProcessing(Context context, NotificationDetails notificationDetails, JSONObject resolvedPayload, MceNotificationPayload.AlertProcessingType alertProcessingType) {
        // Always false, so this action never stops a notification from being processed or shown.
        return false;
    }

    protected List<Attribute> generateEventAttributes(boolean isDisabled, MceNotificationPayload.AlertProcessingType type) throws Exception{

        List<Attribute> attributeList = new LinkedList<>();
        // This timestamp is taken apart from the processingDate given to sendReportEvent, so the
        // two can differ by a few milliseconds.
        Date resultDate = new Date(System.currentTimeMillis());
        String resultPushState = getPushState(isDisabled);
        Attribute pushStateAttribute = new StringAttribute("pushState", resultPushState);
        attributeList.add(pushStateAttribute);

        // The attribute value is the enum constant's name.
        Attribute processingTypeAttribute = new StringAttribute(StringDecoder.decryptStringChecked("4717"), type.name());
        attributeList.add(processingTypeAttribute);

        Attribute pushReceivedAttribute = new DateAttribute("pushReceived", resultDate);
        attributeList.add(pushReceivedAttribute);
        return attributeList;
    }

    protected void sendReportEvent(Context context, Date processingDate, NotificationDetails notificationDetails, boolean isDisabled, MceNotificationPayload.AlertProcessingType type) throws Exception{
        List<Attribute> attributeList = generateEventAttributes(isDisabled, type);
        // notificationDetails and its payload must be non-null here. A null throws
        // NullPointerException, which onAlertProcessing catches and logs.
        Event2 e = new Event2("push", "received", processingDate, attributeList, notificationDetails.getMceNotificationPayload().getAttribution(), notificationDetails.getMceNotificationPayload().getMailingId());
        Logger.d(TAG, "Sending push event: " + e);
        MceSdk.getQueuedEventsClient().sendEvent(context, e);
    }

    /**
     * Called when this notification is being processed
     *
     * @param context               the context
     * @param notificationDetails   details regarding the notification
     * @param resolvedPayload       the resolved payload
     * @param isDisabled            if the notification type is disabled as a whole
     * @param alertProcessingType   the type of processing
     */
    @Override
    public synchronized void onAlertProcessing(Context context, NotificationDetails notificationDetails, JSONObject resolvedPayload, boolean isDisabled, MceNotificationPayload.AlertProcessingType alertProcessingType ) {
        try {
            Logger.d(StringDecoder.decryptStringChecked("4718"), "Processing alert " + resolvedPayload);
            Date processingDate = new Date(System.currentTimeMillis());
            sendReportEvent(context, processingDate, notificationDetails, isDisabled, alertProcessingType);
        } catch(Exception e) {
            Logger.e(TAG, "Failed to create certification event", e);
        }
    }

    protected String getPushState(boolean isDisabled) throws Exception{

        // true gives "disabled" and false gives "displayed".
        String resultPushState = "displayed";
        if(isDisabled) {
            resultPushState = "disabled";
        }
        return resultPushState;
    }
}
