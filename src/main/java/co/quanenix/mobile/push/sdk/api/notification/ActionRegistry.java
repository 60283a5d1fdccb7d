package co.quanenix.mobile.push.sdk.api.notification;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.notification.CertificationAlertAction;
import co.ralbevio.mobile.push.sdk.notification.MceNotificationActionImpl;
import co.ralbevio.mobile.push.sdk.notification.ReportAlertAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The handlers of notification actions by action type, and the alert actions by type. A type with
 * no handler of its own gets the SDK's default handler, which opens URLs, dials, opens the app and
 * starts custom intents, and reports other types as not registered.
 */
public class ActionRegistry {
    private static final Map<String, ActionHandler> NOTIFICATION_ACTIONS = new HashMap<>();
    private static final Map<String, MceNotificationPayload.AlertAction> ALERT_ACTIONS = new HashMap<>();
    private static final ActionHandler DEFAULT_ACTION = new MceNotificationActionImpl();

    static {
        ALERT_ACTIONS.put("report", new ReportAlertAction());
        ALERT_ACTIONS.put("certification", new CertificationAlertAction());
    }

    public static synchronized ActionHandler getNotificationAction(Context context, String type) {
        ActionHandler handler = NOTIFICATION_ACTIONS.get(type);
        return handler != null ? handler : DEFAULT_ACTION;
    }

    public static synchronized MceNotificationPayload.AlertAction getAlertAction(String type) {
        return ALERT_ACTIONS.get(type);
    }

    public static synchronized List<ActionHandler> getAllActions() {
        return new ArrayList<>(NOTIFICATION_ACTIONS.values());
    }
}
