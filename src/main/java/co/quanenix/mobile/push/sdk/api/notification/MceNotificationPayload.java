package co.quanenix.mobile.push.sdk.api.notification;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * The "mce" part of a push message: attribution, mailing, group and the alert actions to run.
 */
public interface MceNotificationPayload {

    /** How the alert reached the SDK. */
    enum AlertProcessingType { sync, provider }

    String getAttribution();

    String getMailingId();

    String getGroup();

    List<AlertActionEntry> getAlertActionEntries();

    /** Work done for each processed alert, which may also stop it from being shown. */
    interface AlertAction {
        boolean shouldPreventProcessing(Context context, NotificationDetails notificationDetails, JSONObject resolvedPayload, AlertProcessingType alertProcessingType);

        void onAlertProcessing(Context context, NotificationDetails notificationDetails, JSONObject resolvedPayload, boolean isDisabled, AlertProcessingType alertProcessingType);
    }

    /** An alert action with the payload the message gave it. */
    class AlertActionEntry {
        private final AlertAction action;
        private final JSONObject actionPayload;

        public AlertActionEntry(AlertAction action, JSONObject actionPayload) {
            this.action = action;
            this.actionPayload = actionPayload;
        }

        public AlertAction getAction() {
            return action;
        }

        public JSONObject getActionPayload() {
            return actionPayload;
        }
    }
}
