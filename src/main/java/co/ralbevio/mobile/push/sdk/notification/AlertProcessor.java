/*
 * Turns an incoming push payload into NotificationDetails and drives showing the notification. The
 * public entry points take an "alert" part and an "mce" part from a JSONObject or a Bundle and
 * forward them to the package-private processAlert, tagged with a processing type.
 * getNotificationDetails builds the mce payload, parses the expandable and the tap action, and
 * fills every display setting from the alert JSON or from the user's NotificationsPreference.
 * processAlert then lets each registered alert action veto display, shows the alert, and reports
 * the outcome back to each action. All members are static and no mutable state is shared between
 * calls.
 */
package co.ralbevio.mobile.push.sdk.notification;

import android.content.Context;
import android.os.Bundle;

import co.dortatix.sdk.core.Logger;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.quanenix.mobile.push.sdk.api.notification.Action;
import co.quanenix.mobile.push.sdk.api.notification.ActionRegistry;
import co.quanenix.mobile.push.sdk.api.notification.Expandable;
import co.quanenix.mobile.push.sdk.api.notification.ExpandableType;
import co.quanenix.mobile.push.sdk.api.notification.MceNotificationPayload;
import co.quanenix.mobile.push.sdk.api.notification.NotificationDetails;
import co.quanenix.mobile.push.sdk.api.notification.NotificationsPreference;

import app.strings.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertProcessor {
    private static final String TAG = StringDecoder.decryptStringChecked("3718");
    public static final String OLD_EXPANDABLE_ACTIONS_KEY = "actions";
    /**
     * Fallback key that getNotificationDetails reads only when "notification-action" is absent.
     */
    public static final String OLD_NOTIFICATION_ACTION_KEY = "action";
    private static final int MAX_ACTIONS_PER_EXPANDABLE = 3;

    /**
     * If the payload has an "alert" key, the string form of its value is reparsed as JSON.
     * Otherwise the alert is assembled from the payload's top-level keys. The "mce" key is
     * required: getString throws JSONException when it is missing, before any processing starts.
     */
    public static void processAlert(Context context, JSONObject payloadJSON) throws JSONException {
        JSONObject alertJSON = payloadJSON.has("alert") ? new JSONObject(payloadJSON.getString("alert")) : buildAlertPayload(payloadJSON);
        JSONObject mcePayloadJSON = new JSONObject(payloadJSON.getString("mce"));

        processAlert(context, alertJSON, mcePayloadJSON, MceNotificationPayload.AlertProcessingType.sync);
    }

    /**
     * The Bundle carries "alert" and "mce" as JSON strings, and both are parsed before delegating
     * with the provider processing type.
     */
    public static void processAlert(Context context, Bundle payloadBundle) throws JSONException {
        JSONObject alertJSON = new JSONObject(payloadBundle.getString("alert"));
        JSONObject mcePayloadJSON = new JSONObject(payloadBundle.getString("mce"));

        processAlert(context, alertJSON, mcePayloadJSON, MceNotificationPayload.AlertProcessingType.provider);
    }

    /**
     * Builds the details only. Nothing is shown and no alert action runs.
     */
    public static NotificationDetails getNotificationDetails(Context context, Bundle payloadBundle) throws JSONException {
        JSONObject alertJSON = new JSONObject(payloadBundle.getString("alert"));
        JSONObject mcePayloadJSON = new JSONObject(payloadBundle.getString("mce"));

        return getNotificationDetails(context, alertJSON, mcePayloadJSON);
    }

    /**
     * Copies every top-level key except "mce" into a new object, renaming one key to
     * "notification-action". For example {"subject":"Hi","mce":{...}} becomes {"subject":"Hi"}. If
     * the renamed key does not hold a JSON object, getJSONObject throws; that key is logged and
     * skipped while the remaining keys are still copied.
     */
    private static JSONObject buildAlertPayload(JSONObject payloadJSON) {
        JSONObject alertPayload = new JSONObject();
        Iterator<String> keys = payloadJSON.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                if (key.equals(StringDecoder.decryptStringChecked("3730"))) {
                    alertPayload.put("notification-action", payloadJSON.getJSONObject(key));
                } else if (!"mce".equals(key)) {
                    alertPayload.put(key, payloadJSON.get(key));
                }
            } catch (JSONException e) {
                Logger.d("AlertProcessor", "Failed to parse alert for key: " + key, e);
            }
        }
        return alertPayload;
    }

    /**
     * The order is fixed: every action may veto first, then the alert is shown, then every action
     * is notified. All exceptions are caught and logged, so callers never see a failure from this
     * method.
     */
    static void processAlert(Context context, JSONObject alertJSON, JSONObject mcePayloadJSON, MceNotificationPayload.AlertProcessingType type) {
        // Log prefix for the message line below.
        String fw = StringDecoder.decryptStringChecked("3728");
        Logger.d("AlertProcessor", "AlertProcessor: processAlert alertJSON: " + alertJSON);
        Logger.d("AlertProcessor", "AlertProcessor: processAlert mcePayloadJSON: " + mcePayloadJSON);
        Logger.d("AlertProcessor", StringDecoder.decryptStringChecked("3729") + type);
        try {
            NotificationDetails notificationDetails = getNotificationDetails(context, alertJSON, mcePayloadJSON);
            Logger.d("AlertProcessor", "AlertProcessor: processAlert notificationDetails payload: " + notificationDetails.getPayload());
            Logger.d("AlertProcessor", fw + notificationDetails.getMessage());
            Logger.d("AlertProcessor", "AlertProcessor: processAlert notificationDetails subject: " + notificationDetails.getSubject());
            Logger.d("AlertProcessor", "AlertProcessor: processAlert notificationDetails mcePayload actions: " + notificationDetails.getMceNotificationPayload().getAlertActionEntries());

            // Stays null when the mce JSON had no actions array, because getMceNotificationPayload
            // only sets the list when that array exists.
            List<MceNotificationPayload.AlertActionEntry> alertActionEntries = notificationDetails.getMceNotificationPayload().getAlertActionEntries();

            if (alertActionEntries != null) {
                for (MceNotificationPayload.AlertActionEntry alertActionEntry : alertActionEntries) {
                    // The first action that returns true stops everything: later actions are not
                    // consulted, nothing is shown, and onAlertProcessing runs for no action.
                    final boolean shouldPreventAlertProcessing = alertActionEntry.getAction().shouldPreventProcessing(context, notificationDetails, alertActionEntry.getActionPayload(), type);
                    if (shouldPreventAlertProcessing) {
                        Logger.d("AlertProcessor", "Alert action " + alertActionEntry.getAction() + " prevented alert processing");
                        return;
                    }
                }
            }

            // The boolean result from showAlert is passed back to the actions below.
            boolean notificationShown = NotificationUtils.showAlert(context, notificationDetails, alertJSON, mcePayloadJSON);

            if (alertActionEntries != null) {
                for (MceNotificationPayload.AlertActionEntry alertActionEntry : alertActionEntries) {
                    Logger.d("AlertProcessor", "AlertProcessor: processAlert notificationDetails mcePayload alert payload: " + alertActionEntry.getActionPayload());
                    // The flag is inverted, so actions receive true when the notification was not
                    // shown.
                    alertActionEntry.getAction().onAlertProcessing(context, notificationDetails, alertActionEntry.getActionPayload(), !notificationShown, type);
                }
            }
        } catch (Exception e) {
            Logger.e("AlertProcessor", "Failed processing alert " + alertJSON + ", " + mcePayloadJSON, e);
        }
    }

    /**
     * The attribution and mailingId values are stored only when non-blank, since optString yields
     * "" for a missing key. An explicit "group" wins; otherwise the attribution becomes the group
     * when the group-by-attribution preference is on.
     */
    private static MceNotificationPayload getMceNotificationPayload(Context context, JSONObject mcePayloadJSON) throws JSONException {
        NotificationPayload mcePayload = new NotificationPayload();
        Logger.d("AlertProcessor", "MCE payload json: " + mcePayloadJSON);

        String attribution = mcePayloadJSON.optString("attribution");

        if (attribution != null && attribution.trim().length() > 0) {
            mcePayload.setAttribution(attribution);
        }

        String mailingId = mcePayloadJSON.optString(StringDecoder.decryptStringChecked("3721"));
        Logger.v("AlertProcessor", "Searching for mailingId in message payload: " + mcePayloadJSON + " and found " + mailingId);
        if (mailingId != null && mailingId.trim().length() > 0) {
            Logger.v("AlertProcessor", "Setting payload mailingId to: " + mailingId);
            mcePayload.setMailingId(mailingId);
        }

        // Groups
        String group = mcePayloadJSON.optString("group");

        if (group != null && !group.isEmpty()) {
            mcePayload.setGroup(group);
        } else if (attribution != null && NotificationPreferences.isGroupByAttribution(context)) {
            // Default group for notifications is the attribution value, when grouping by attribution is enabled
            mcePayload.setGroup(attribution);
        }

        // Each array element must be an object with a "type"; otherwise getJSONObject or getString
        // throws and the whole method fails. Types that ActionRegistry does not know are dropped
        // silently. Array order is kept, and processAlert consults the actions in that order. An
        // empty array yields an empty list, not null.
        JSONArray actionsArray = mcePayloadJSON.optJSONArray(StringDecoder.decryptStringChecked("3722"));
        if (actionsArray != null) {
            List<MceNotificationPayload.AlertActionEntry> alertActionEntries = new LinkedList<>();
            for (int i = 0; i < actionsArray.length(); i++) {
                JSONObject actionObject = actionsArray.getJSONObject(i);
                MceNotificationPayload.AlertAction alertAction = ActionRegistry.getAlertAction(actionObject.getString("type"));
                if (alertAction != null) {
                    MceNotificationPayload.AlertActionEntry alertActionEntry = new MceNotificationPayload.AlertActionEntry(alertAction, actionObject);
                    alertActionEntries.add(alertActionEntry);
                }
            }
            mcePayload.setAlertActions(alertActionEntries);
        }

        return mcePayload;
    }

    /**
     * Each display setting comes from the alert JSON when present, else from the user's
     * NotificationsPreference. The subject, message and icon fall back to "" when absent. The type
     * and payload fall back to null.
     */
    public static NotificationDetails getNotificationDetails(Context context, JSONObject alertJSON, JSONObject mcePayloadJSON) throws JSONException {
        Logger.d(StringDecoder.decryptStringChecked("3723"), "Notification details: " + alertJSON);

        MceNotificationPayload mceNotificationPayload = getMceNotificationPayload(context, mcePayloadJSON);
        NotificationsPreference defaultPrefs = MceSdk.getNotificationsClient().getNotificationsPreference();
        String type = null;
        String payload = null;
        Action action = null;
        Expandable expandable = null;
        String subject;
        String message;
        String icon;
        boolean sensitive;
        boolean isPrivate;
        boolean soundEnabled;
        Integer sound;
        boolean vibrateEnabled;
        long[] vibratePattern;
        int[] lightsPreferences;
        boolean lightsEnabled;
        int badge;

        // Throws JSONException for an unknown expandable type, which aborts building the details.
        if (alertJSON.has("expandable")) {
            expandable = parseExpandable(alertJSON.getJSONObject("expandable"));
        }
        // "notification-action" takes precedence over the legacy key. A top-level action may omit
        // its name.
        if (alertJSON.has("notification-action")) {
            action = parseAction(alertJSON.getJSONObject("notification-action"), true);
        } else if (alertJSON.has(OLD_NOTIFICATION_ACTION_KEY)) {
            action = parseAction(alertJSON.getJSONObject(OLD_NOTIFICATION_ACTION_KEY), true);
        }

        subject = alertJSON.optString("subject");
        message = alertJSON.optString(StringDecoder.decryptStringChecked("3724"));
        icon = alertJSON.optString("icon");
        soundEnabled = alertJSON.optBoolean("soundEnabled", defaultPrefs.isSoundEnabled(context));
        sound = defaultPrefs.getSound(context);
        // The sound is named as a raw resource of the app package. getIdentifier returns 0 when no
        // such resource exists, and then the preference sound is kept.
        String soundName = alertJSON.optString("sound", null);
        if (soundName != null) {
            int resource = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
            if (resource > 0) {
                sound = resource;
            }
        }

        vibrateEnabled = alertJSON.optBoolean(StringDecoder.decryptStringChecked("3725"), defaultPrefs.isVibrateEnabled(context));
        vibratePattern = defaultPrefs.getVibrationPattern(context);
        JSONArray vibratePatternArray = alertJSON.optJSONArray("vibratePattern");

        // A supplied array replaces the default pattern entirely. For example [0,250,100,250]
        // becomes a long[4]. A non-numeric entry throws JSONException.
        if (vibratePatternArray != null) {
            vibratePattern = new long[vibratePatternArray.length()];
            for (int i = 0; i < vibratePatternArray.length(); i++) {
                vibratePattern[i] = vibratePatternArray.getLong(i);
            }
        }

        lightsEnabled = alertJSON.optBoolean("lights", defaultPrefs.isLightsEnabled(context));
        lightsPreferences = defaultPrefs.getLights(context);

        JSONArray lightsPreferencesArray = alertJSON.optJSONArray("lightsPreferences");
        // As with vibration, a supplied array fully replaces the preference value. Its length is
        // not checked here.
        if (lightsPreferencesArray != null) {
            lightsPreferences = new int[lightsPreferencesArray.length()];
            for (int i = 0; i < lightsPreferencesArray.length(); i++) {
                lightsPreferences[i] = lightsPreferencesArray.getInt(i);
            }
        }

        sensitive = alertJSON.optBoolean("sensitive", false);
        isPrivate = alertJSON.optBoolean(StringDecoder.decryptStringChecked("3726"), false);
        // A value of -1 marks that no badge was given.
        badge = alertJSON.optInt("badge", -1);
        type = alertJSON.optString("type", null);
        payload = alertJSON.optString("payload", null);

        return new NotificationDetailsImpl(type, payload, action, subject, message, icon, expandable, sensitive, isPrivate,
                soundEnabled, sound, vibrateEnabled, vibratePattern, lightsEnabled, lightsPreferences, badge, mceNotificationPayload);
    }

    /**
     * "type" must match an ExpandableType constant name exactly; the IllegalArgumentException from
     * valueOf is rethrown as JSONException. A missing "type" throws JSONException directly from
     * getString. The "expandable-actions" key is preferred over the legacy key; when neither is
     * present, actions are null. Only the custom type additionally receives the text and
     * notificationTitle properties, each null when absent.
     */
    private static Expandable parseExpandable(JSONObject expandableJSON) throws JSONException {
        String oldExpandableActionsPropertyName = StringDecoder.decryptStringChecked("3719");

        try {
            ExpandableType type = ExpandableType.valueOf(expandableJSON.getString("type"));
            String value = expandableJSON.optString("value");
            Action[] actions = expandableJSON.has("expandable-actions") ? getExpandableActions(expandableJSON, "expandable-actions") : expandableJSON.has(oldExpandableActionsPropertyName) ? getExpandableActions(expandableJSON, oldExpandableActionsPropertyName) : null;
            Expandable expandable = new CustomExpandable(type, value, actions);

            if (type == ExpandableType.custom) {
                String text = expandableJSON.optString("text", null);
                String notificationTitle = expandableJSON.optString(StringDecoder.decryptStringChecked("3720"), null);
                ((CustomExpandable)expandable).setCustomProperties(text, notificationTitle);
            }

            return expandable;
        } catch (IllegalArgumentException e) {
            throw new JSONException("Illegal expandable type: " + expandableJSON.getString("type"));
        }
    }

    /**
     * Keeps at most the first three entries, so five actions yield an array of three. Each entry
     * must carry a name because nameOptional is false here.
     */
    private static Action[] getExpandableActions(JSONObject expandableJSON, String key) throws JSONException {
        JSONArray actionsJSON = expandableJSON.getJSONArray(key);
        int size = Math.min(actionsJSON.length(), 3);
        Action[] actions = new Action[size];
        for (int i = 0; i < size; ++i) {
            actions[i] = parseAction(actionsJSON.getJSONObject(i), false);
        }
        return actions;
    }

    /**
     * "type" is required, since getString throws when it is missing. A missing name becomes ""
     * unless nameOptional is false, in which case it throws. Every other key goes into the payload
     * map as its toString form, so 5 becomes "5" and a nested object becomes JSON text. The map is
     * a HashMap and does not keep key order.
     */
    public static Action parseAction(JSONObject actionJSON, boolean nameOptional) throws JSONException {
        String type = actionJSON.getString("type");

        if (type == null) {
            throw new JSONException("Missing notification type in action");
        }

        String name = actionJSON.optString("name");

        if (!nameOptional && !actionJSON.has("name")) {
            throw new JSONException("Missing notification name in action");
        }

        Iterator<String> keys = actionJSON.keys();
        Map<String, String> payloadMap = new HashMap<>();

        while (keys.hasNext()) {
            String key = keys.next();

            if (!"type".equals(key) && !"name".equals(key)) {
                payloadMap.put(key, actionJSON.get(key).toString());
            }
        }

        return new ActionImpl(type, name, payloadMap);
    }
}
