/*
 * Builds and sends the web requests that load push-alert history and mark alerts as read or
 * deleted. Each public action builds a WSRequest with the current base URL, shows a spinner on the
 * given activity and runs a WSAsyncCallTask, which returns the result to the listener the caller
 * passes in. History loading is paged: the skip count and page size are stored fields, and the URL
 * is built from them. The read and delete actions all POST to the same endpoint and differ only in
 * the JSON action in the body.
 */
package com.talrolio.mobile.card.push.alertbadge;

import android.app.Activity;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.json.JacksonObjectMapperHolder;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AlertNotificationHistoryRequest {
    private Activity activity;
    /**
     * Page size for history loads, 10 unless changed through the setter before the next load.
     */
    private int noOfNotificationsToRetrieve = 10;
    private int noOfNotificationsToSkip = 0;

    public AlertNotificationHistoryRequest(Activity mActivity) {
        this.activity = mActivity;
    }

    public void loadNotificationHistoryTray(int itemsToSkip, CardEventListener loadNotificationEvenetListener) {
        // This replaces any value set earlier through setNoOfNotificationsToSkip. For example,
        // itemsToSkip 20 with the default page size asks the history URL for the next 10 alerts
        // after the first 20.
        this.noOfNotificationsToSkip = itemsToSkip;
        WSRequest request = new WSRequest();
        final String notificationUrl = CardUrlManager.getCurrentUrl() + CardUrlManager.getPushAlertHistoryUrl(noOfNotificationsToSkip, noOfNotificationsToRetrieve);
        request.setUrl(notificationUrl);
        // The empty AlertNotification sets the type the response is parsed into.
        WSAsyncCallTask serviceCall = new WSAsyncCallTask(activity, new AlertNotification(), loadNotificationEvenetListener);
        Utils.showSpinner(activity, activity.getResources().getString(R.string.cd_default_dialogtitle), activity.getResources().getString(R.string.cd_updatealert_dialogmessage));
        serviceCall.execute(request);
    }

    public void markNotificationRead(ArrayList<String> reqIds, CardEventListener markReadEventListener) {
        WSRequest request = new WSRequest();
        final String notificationUrl = CardUrlManager.getCurrentUrl() + CardUrlManager.getPushReadNotificationUrl();
        request.setUrl(notificationUrl);
        // The given request ids are serialized with the action "markread" into the JSON body.
        AlertMarkNotificationDetails markNotificationReqDetail = new AlertMarkNotificationDetails(reqIds, "markread");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // If serialization throws, the stack trace is printed and the request is still sent
            // with whatever bytes the stream holds, which may be none.
            JacksonObjectMapperHolder.getMapper().writeValue(byteArrayOutputStream, markNotificationReqDetail);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] input = byteArrayOutputStream.toByteArray();
        request.setBody(input);
        request.setMethod("POST");
        // No response type is given, so the listener alone handles the outcome.
        WSAsyncCallTask serviceCall = new WSAsyncCallTask(activity, null, markReadEventListener);
        Utils.showSpinner(activity);
        serviceCall.execute(request);
    }
    
    public void markNotificationDelete(ArrayList<String> reqIds, CardEventListener markDeleteEventListener) {
        WSRequest request = new WSRequest();
        final String notificationUrl = CardUrlManager.getCurrentUrl() + CardUrlManager.getPushReadNotificationUrl();
        request.setUrl(notificationUrl);
        // Same endpoint and body as the read action, but the action is "delete".
        AlertMarkNotificationDetails markNotificationReqDetail = new AlertMarkNotificationDetails(reqIds, "delete");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            JacksonObjectMapperHolder.getMapper().writeValue(byteArrayOutputStream, markNotificationReqDetail);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] input = byteArrayOutputStream.toByteArray();
        request.setBody(input);
        request.setMethod("POST");
        WSAsyncCallTask serviceCall = new WSAsyncCallTask(activity, null, markDeleteEventListener);
        Utils.showSpinner(activity);
        serviceCall.execute(request);
    }
    
    public void markAllNotificationsRead(CardEventListener markAllReadListener) {
        WSRequest request = new WSRequest();
        final String notificationUrl = CardUrlManager.getCurrentUrl() + CardUrlManager.getPushReadNotificationUrl();
        request.setUrl(notificationUrl);        
        // This fixed body needs no ids, because the action applies to every notification.
        String input = "{\"action\": \"markAllRead\"}";
        // getBytes uses the platform default charset; the body is plain ASCII, so the bytes are
        // the same in common encodings.
        request.setBody(input.getBytes());
        request.setMethod("POST");
        WSAsyncCallTask serviceCall = new WSAsyncCallTask(activity, null, markAllReadListener);
        Utils.showSpinner(activity);
        serviceCall.execute(request);
    }
    
    public void markAllNotificationsDelete(CardEventListener markAllDeleteListener) {
        WSRequest request = new WSRequest();
        final String notificationUrl = CardUrlManager.getCurrentUrl() + CardUrlManager.getPushReadNotificationUrl();
        request.setUrl(notificationUrl);        
        // Same request as mark-all-read, except for the "deleteAll" action.
        String input = "{\"action\": \"deleteAll\"}";
        request.setBody(input.getBytes());
        request.setMethod("POST");
        WSAsyncCallTask serviceCall = new WSAsyncCallTask(activity, null, markAllDeleteListener);
        Utils.showSpinner(activity);
        serviceCall.execute(request);
    }

    
    public int getNoOfNotificationsToRetrieve() {
        return noOfNotificationsToRetrieve;
    }

    public void setNoOfNotificationsToRetrieve(int noOfNotificationsToRetrieve) {
        this.noOfNotificationsToRetrieve = noOfNotificationsToRetrieve;
    }

    public int getNoOfNotificationsToSkip() {
        return noOfNotificationsToSkip;
    }

    public void setNoOfNotificationsToSkip(int noOfNotificationsToSkip) {
        // loadNotificationHistoryTray overwrites this field, so a value set here only lasts until
        // the next history load.
        this.noOfNotificationsToSkip = noOfNotificationsToSkip;
    }
}
