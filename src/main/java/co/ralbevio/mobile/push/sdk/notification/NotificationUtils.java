/*
 * Builds and posts Android notifications from incoming push payloads. showAlert first refreshes
 * the stored OS notification flag, then lets registered action handlers veto the alert. It either
 * hands the alert to a registered notification type or builds it here with Notification.Builder,
 * adding the big style, the action buttons or a custom RemoteViews layout. displayNotification
 * then applies sound, vibration and lights, posts the notification and adds a group summary when
 * needed. Each tap target is a PendingIntent carrying a copy of the payload bundle plus action
 * extras. Custom layouts are described by CustomLayout and CustomAction, stored in
 * NotificationPreferences and converted to and from JSON.
 */
package co.ralbevio.mobile.push.sdk.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import co.dortatix.sdk.core.Logger;
import co.evtavia.mobile.push.sdk.AlarmStore;
import co.quanenix.mobile.sdk.core.api.event.ApplicationEvent;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.SdkState;
import co.quanenix.mobile.push.sdk.api.notification.NotificationDetails;
import co.quanenix.mobile.push.sdk.api.notification.NotificationTypes;
import co.quanenix.mobile.push.sdk.api.notification.NotificationType;
import co.quanenix.mobile.push.sdk.api.notification.MceNotificationPayload;
import co.quanenix.mobile.push.sdk.api.notification.ActionRegistry;
import co.quanenix.mobile.push.sdk.api.notification.Expandable;
import co.quanenix.mobile.push.sdk.api.notification.InputActionHandler;
import co.quanenix.mobile.push.sdk.api.notification.Action;
import co.quanenix.mobile.push.sdk.api.notification.ExpandableType;
import co.quanenix.mobile.push.sdk.api.notification.ActionHandler;

import app.strings.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationUtils
{
    public static final String ACTION_NAME_EXTRA = StringDecoder.decryptStringChecked("4631");
    /**
     * Intent extra keys under which tap targets carry the message data; ACTION_PAYLOAD_EXTRA is
     * the key getActionExtras uses for the nested bundle of action payload values.
     */
    public static final String ACTION_TYPE_EXTRA = "MCE.notif.type";
    public static final String ATTRIBUTION_EXTRA = "MCE.attribution";
    public static final String ACTION_PAYLOAD_EXTRA = "MCE.payload";
    public static final String MAILING_ID_EXTRA = StringDecoder.decryptStringChecked("4632");

    public static final String OLD_EXPANDABLE_ACTIONS_KEY = "actions";
    public static final String OLD_NOTIFICATION_ACTION_KEY = "action";

    /**
     * Bundle key that buildNotification reads for a per-message channel id; when the bundle lacks
     * it, getString yields null and setNotificationChannel falls back to the stored default
     * channel.
     */
    private static final String ANDROID_NOTIFICATION_CHANNEL = "android_notification_channel";
    private static final String TAG = "NotificationsUtility";
    private static final int MAX_ACTIONS_PER_EXPANDABLE = 3;

    /**
     * Shows a notification for the Message
     *
     * @param context Context to use
     * @param details The message details object
     * @param rawAlertPayload The raw alert payload
     * @param rawMcePayload The raw mce payload
     * @return boolean Whether or not the notification was posted
     */
    static boolean showAlert(Context context, NotificationDetails details, JSONObject rawAlertPayload, JSONObject rawMcePayload)
    {
        // The sync runs first so the OS-enabled check below reads the freshly stored flag; the
        // sync only writes when the SDK is registered, so before registration the check sees
        // whatever value was stored earlier.
        syncNotificationState(context);

        // Return false if notifications are disabled in the OS
        if (!AlarmStore.isOsNotificationsEnabled(context)) {
            return false;
        }

        // Build message payload bundle
        Bundle msgBundle = new Bundle();
        // Both payloads travel as JSON strings inside this bundle, and every action PendingIntent
        // later starts from a copy of it, so these keys reach whichever component handles the tap.
        msgBundle.putString("alert", rawAlertPayload.toString());
        msgBundle.putString("mce", rawMcePayload.toString());

        // Verify that notification type has a registered handler
        NotificationType notificationType = null;
        // With no type on the details, no lookup happens and notificationType stays null, which
        // selects the default path below.
        if (details.getType() != null) {
            notificationType = NotificationTypes.getNotificationType(details.getType());
        }
        Logger.d(TAG, "Found notification type for " + details.getType() + StringDecoder.decryptStringChecked("4650") + notificationType);

        // The handler veto checks run only on the default path; when a notification type is
        // registered, these action handlers are not consulted at all.
        if (null == notificationType) {
            // Default push notification, check for handling of action
            if (null != details.getAction()) {
                Logger.d(TAG, "Found action in notification: " + details.getAction().getType());
                ActionHandler action = ActionRegistry.getNotificationAction(context, details.getAction().getType());
                Logger.d(TAG, "Found action impl : " + action);
                // A handler found for the main action can suppress the whole alert by returning
                // false; an action type with no registered handler does not block display.
                if (action != null && !action.shouldDisplayNotification(context, details, null)) return false;
            }

            // Default push notification, check for handling of expandable actions
            if (null != details.getExpandable() && null != details.getExpandable().getActions()) {
                Logger.d(TAG, "Found expandable actions in notification");
                // showNotif is ANDed across all expandable actions; a null handler counts as true.
                // The loop does not stop early, so with three actions where the second vetoes, all
                // three handlers are still asked and the alert is dropped.
                boolean showNotif = true;
                for (Action action : details.getExpandable().getActions()) {
                    ActionHandler notifAction = ActionRegistry.getNotificationAction(context, action.getType());
                    Logger.d(TAG, StringDecoder.decryptStringChecked("4651") + action.getType() + StringDecoder.decryptStringChecked("4650") + notifAction);
                    showNotif = showNotif && (notifAction == null || notifAction.shouldDisplayNotification(context, details, null));
                }
                if (!showNotif) return false;
            }
        }

        // The emptiness check that follows treats null and whitespace-only subject and message
        // alike, so an alert with a blank subject, a message of spaces and no expandable is
        // dropped. Because this check comes after the veto loop, handlers may already have been
        // asked about an alert that is then never shown.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // First check that there is some notification to show to the user.  If not - log and return
        if (
                (null == details.getSubject() || details.getSubject().trim().isEmpty()) &&
                        (null == details.getMessage() || details.getMessage().trim().isEmpty()) &&
                        null == details.getExpandable()
        ) {
            Logger.d(TAG, "Nothing to show in notification");
            return false;
        }

        Logger.d(TAG, "Showing notification...");
        // One random UUID identifies the alert. Its string form's hashCode becomes the posted id
        // in displayNotification and the id stored in each action intent; the value put in the
        // bundle here comes from UUID.hashCode instead.
        UUID uuid = UUID.randomUUID();
        int notifID = uuid.hashCode();
        Logger.d(TAG, "Setting in notif extras notidID: " + notifID);
        msgBundle.putString("co.ralbevio.mobile.push.sdk.NOTIF_SOURCE_ID", String.valueOf(notifID));

        // Copy this value from the alert payload into the message bundle when present.
        String extraKey = StringDecoder.decryptStringChecked("4652");
        // The value is copied only when the key is present; if reading it still throws, the
        // failure is logged and the bundle simply goes without that entry.
        if (rawAlertPayload.has(extraKey)) {
            try {
                msgBundle.putString(extraKey, rawAlertPayload.getString(extraKey));
            } catch (JSONException e) {
                Logger.e(TAG, "Exception while extracting Client custom notification channel id, even though it was established that it exists.", e);
            }
        }

        // A registered type builds the notification itself with action flags 0; this branch does
        // not add FLAG_AUTO_CANCEL, unlike the default branch.
        if (notificationType != null) {

            Notification notification = notificationType.createNotification(
                    context,
                    msgBundle,
                    details,
                    MceSdk.getNotificationsClient().getNotificationsPreference().getIcon(context),
                    0,
                    uuid
            );

            if (notification != null) {
                displayNotification(context, notificationManager, notification, details, uuid.toString());
            } else {
                Logger.d(TAG, "Null notification - aborting");
            }

        } else {
            // Passing a null class means every action intent built for this alert carries a null
            // activity-class extra.
            Notification notification = createNotification(
                    context,
                    msgBundle,
                    details,
                    MceSdk.getNotificationsClient().getNotificationsPreference().getIcon(context),
                    0,
                    null,
                    uuid
            );

            if (notification != null) {
                // Cancel on tap
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                displayNotification(context, notificationManager, notification, details, uuid.toString());
            } else {
                Logger.d(TAG, "Null notification - aborting");
            }
        }

        // Reaching this line always returns true, even when the type or builder returned null and
        // nothing was posted; false comes only from disabled OS notifications, a handler veto or
        // empty content.
        return true;
    }

    /**
     * Applies settings and sends notification to device to be shown to user
     *
     * @param context Context to send this notification for
     * @param notificationManager NotificationManager used to post the notification
     * @param notification Notification to set
     * @param details NotificationDetails containing settings
     * @param notificationID accompanying id for setting a notif on the sdk side.
     */
    public static void displayNotification(Context context, NotificationManager notificationManager, Notification notification, NotificationDetails details, String notificationID)
    {
        // Apply message notification preferences
        setNotificationPreferences(context, notification, details);

        // Check if this is first in group
        String groupID = getGroup(notification);
        // isAndroidNorAbove always returns true, so the group lookup depends only on the group id
        // being non-null and non-empty.
        boolean isFirstInGroup = false;
        if (isAndroidNorAbove() && null != groupID && !groupID.isEmpty()) {
            // The group check must run before notify; otherwise the notification about to be
            // posted would already be active and would make every member look like a follower.
            isFirstInGroup = isFirstInGroup(notificationManager, groupID);
        }

        // Notify user
        Logger.d(StringDecoder.decryptStringChecked("4648"), "Displaying notification with notifID: " + notificationID.hashCode());
        // The id is the hashCode of the UUID string, the same number createActionPendingIntent
        // stores under mce.notif.id, so the tap handler can address this exact notification.
        // Posting again with the same UUID string replaces the notification.
        notificationManager.notify(notificationID.hashCode(), notification);

        // If first in group, post a group summary notification
        if (isFirstInGroup) {
            // The summary goes out after the child, so the group already has a member when the
            // summary appears.
            postGroupSummary(context, notificationManager, groupID);
        }
    }

    /**
     * Thin wrapper over Notification.getGroup; a notification built without a group returns null,
     * which displayNotification treats as ungrouped.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private static String getGroup(Notification notification)
    {
        return notification.getGroup();
    }

    /**
     * Scans this app's active notifications and returns false as soon as any has an equal group
     * id. A null array counts as no matches. groupID must be non-null, which displayNotification
     * ensures before calling.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isFirstInGroup(NotificationManager notificationManager, String groupID)
    {
        StatusBarNotification[] currentNotifications = notificationManager.getActiveNotifications();
        if (currentNotifications != null) {
            for (StatusBarNotification statusBarNotification : currentNotifications) {
                Notification notification = statusBarNotification.getNotification();
                if (groupID.equals(notification.getGroup()))
                    return false; // Not first in group
            }
        }
        return true; // First in group
    }

    /**
     * Builds a bare summary with only the small icon, group and summary flag. It gets a fresh
     * random id on every call, so each time a group starts over, a new summary is posted rather
     * than an old one being updated. On O and above, a null channel argument makes it use the
     * stored default channel.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private static void postGroupSummary(Context context, NotificationManager notificationManager, String groupID)
    {
        Notification.Builder notificationBuilder = new Notification.Builder(context)
                .setSmallIcon(MceSdk.getNotificationsClient().getNotificationsPreference().getIcon(context))
                .setGroup(groupID)
                .setGroupSummary(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setNotificationChannel(context, notificationBuilder, null);
        }
        notificationManager.notify(UUID.randomUUID().hashCode(), notificationBuilder.build());
    }

    /**
     * Sets up the Notification with Sound, Vibrate, and Lights
     *
     * @param notification Notification to set
     * @param details NotificationDetails containing settings
     */
    private static void setNotificationPreferences(Context context, Notification notification, NotificationDetails details)
    {
        // Check if notification sounds should be set
        if (MceSdk.getNotificationsClient().getNotificationsPreference().isSoundEnabled(context)) {
            // Check for custom sound
            Integer rawResourceID = details.getSoundResourceId();
            // A null resource id means the default sound. Otherwise the URI is the decoded prefix,
            // the package name, "/" and the raw resource id; for package pkg and id 2131689472 the
            // path ends in "pkg/2131689472". Sound is touched only when the global sound
            // preference is on, whatever the details say.
            if (null == rawResourceID) {
                // Set default notification sound
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            else {
                // Set custom notification sound
                Uri uri = Uri.parse(StringDecoder.decryptStringChecked("4649") + context.getPackageName() + "/" + rawResourceID);
                notification.sound = uri;
            }
        }

        // Check if notification vibration should be set
        if (details.isVibrateEnabled()) {
            // An empty pattern is treated like null, so long[0] falls back to DEFAULT_VIBRATE
            // instead of setting a pattern with no steps.
            long[] vibratePattern = details.getVibratePattern();
            if ((null != vibratePattern) && vibratePattern.length != 0) {
                // Set custom vibration pattern
                notification.vibrate = vibratePattern;
            }
            else {
                // Set default notification vibration
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
        }

        // Check if notification lights should be set
        if (details.isLightsEnabled()) {
            // FLAG_SHOW_LIGHTS is set before looking at the values, so lights stay on with either
            // the custom or the default values.
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            int[] lightsCustomValues = details.getLights();
            // At least three entries are required: index 0 is the ARGB colour and 1 and 2 are on
            // and off milliseconds, e.g. {0xFF00FF00, 500, 1500}. Extra entries are ignored, and
            // fewer than three fall back to DEFAULT_LIGHTS.
            if ((null != lightsCustomValues) && lightsCustomValues.length >= 3) {
                // Set custom notification light values
                notification.ledARGB = lightsCustomValues[0];
                notification.ledOnMS = lightsCustomValues[1];
                notification.ledOffMS = lightsCustomValues[2];
            }
            else {
                // Set default notification light values
                notification.defaults |= Notification.DEFAULT_LIGHTS;
            }
        }
    }

    /**
     * Converts URL to Bitmap
     *
     * @param src String URL to turn into Bitmap
     * @return Bitmap image downloaded from URL
     */
    private static Bitmap getBitmapFromURL(String src)
    {
        // A blocking network download on the calling thread. A MalformedURLException is an
        // IOException, so a bad URL string also yields null. BitmapFactory.decodeStream returns
        // null when the bytes are not a decodable image, so callers can receive null on either
        // path.
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setInstanceFollowRedirects(true);
                connection.setDoInput(true);
                connection.connect();
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    // The nested finally blocks close the stream and then disconnect, even when
                    // decoding throws or the method returns.
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        }
        catch (IOException e) {
            Logger.d(TAG, StringDecoder.decryptStringChecked("4645") + src, e);
            return null;
        }
    }

    /**
     * Creates a notification
     * 
     * @param context context to use
     * @param messagePayload message Payload to set
     * @param details NotificationDetails containing notification values
     * @param icon small icon resource
     * @param flags flags passed on to the action intents
     * @param cls Class of activity to launch from notification (or null)
     * @param uuid Unique ID for this notification
     * @return Notification that will be rendered
     */
    public static Notification createNotification(Context context, Bundle messagePayload, NotificationDetails details, int icon, int flags, Class<?> cls, UUID uuid)
    {
        // Always delegates to buildNotification, the Notification.Builder path, with every
        // argument passed through unchanged.
        return buildNotification(context, messagePayload, details, icon, flags, cls, uuid);
    }

    /**
     * Returns a compat builder preset with content, icons, group, timestamp, priority, visibility
     * and number, left open for the caller to extend. The large icon falls back to the small icon
     * when the configured id is not positive. getMceNotificationPayload is dereferenced without a
     * null check, so details must carry a payload.
     */
    public static NotificationCompat.Builder createCompatBuilder(Context context, NotificationDetails details)
    {
        int icon = MceSdk.getNotificationsClient().getNotificationsPreference().getIcon(context);

        Resources resources = context.getResources();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MceSdk.getNotificationsClient().getNotificationsPreference().getNotificationChannelId(context));
        int largeIconResId = MceSdk.getNotificationsClient().getNotificationsPreference().getLargeIcon(context);
        builder.setSmallIcon(icon)
                .setContentTitle(details.getSubject())
                .setContentText(details.getMessage())
                .setLargeIcon(BitmapFactory.decodeResource(resources, (largeIconResId > 0) ? largeIconResId : icon))
                .setGroup(details.getMceNotificationPayload().getGroup())
                .setWhen(System.currentTimeMillis());

        if(details.isHighPriority())
            builder.setPriority(Notification.PRIORITY_HIGH);

        if(details.isSensitive())
            builder.setVisibility(android.app.Notification.VISIBILITY_SECRET);

        // Set notification count on application badge number
        if(details.getNumber() > 0)
            builder.setNumber(details.getNumber());

        return builder;
    }

    /**
     * Applies the settings that buildNotification adds last: visibility, priority, channel, badge
     * number and group. The group is set only when the payload and its group are non-null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setLolipopNotification(Context context, Notification.Builder builder, NotificationDetails details, String notifChannelFromPayload)
    {
        // Set the visibility of the Notification
        if(details.isSensitive())
            builder.setVisibility(Notification.VISIBILITY_SECRET);

        // Set Priority of Notification
        if(details.isHighPriority())
        {
            // Only the high-priority case is written; otherwise the builder keeps its default
            // priority.
            builder.setPriority(Notification.PRIORITY_HIGH);
        }

        // Set the notification channel id
        setNotificationChannel(context, builder, notifChannelFromPayload);

        // Set notification count on application badge number
        if(details.getNumber() > 0)
            setNotificationBadge(context, builder, details.getNumber());

        MceNotificationPayload mcePayload = details.getMceNotificationPayload();
        if(mcePayload != null && mcePayload.getGroup() != null)
        {
            builder.setGroup(mcePayload.getGroup());
        }
    }

    /**
     * Sets the passed channel id to the Notification builder if it is not null. If the channel id is null, the Client default
     * Notification channel ID is used when one is set.
     *
     * @param context Context to use
     * @param builder Notification Builder
     * @param notifChannelFromPayload Notification Channel ID
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void setNotificationChannel(Context context, Notification.Builder builder, String notifChannelFromPayload)
    {
        // A channel from the payload wins. Otherwise the stored default is used, and when both are
        // null no channel id is set on the builder at all.
        if (notifChannelFromPayload != null) {
            builder.setChannelId(notifChannelFromPayload);
        } else {
            String notifChannelId = NotificationPreferences.getNotificationChannelId(context);

            if (notifChannelId != null) {
                Logger.d(TAG, "Set notification channel " + notifChannelId);
                builder.setChannelId(notifChannelId);
            }
        }
    }

    /**
     * Sets the notification count for the Notification badge.
     *
     * @param context Context to use
     * @param builder Notification Builder
     * @param count badge count
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void setNotificationBadge(Context context, Notification.Builder builder, int count)
    {
        // Forwards the count to setNumber; callers pass only positive counts.
        Logger.d(TAG, "Set notification badge " + count);
        builder.setNumber(count);
    }

    /**
     * Creates a notification builder.
     *
     * @param context Context to use
     * @param details NotificationDetails object for setting the content of the notification.
     * @param icon small icon resource
     * @return the notification builder
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static Notification.Builder createBuilder(Context context, NotificationDetails details, int icon)
    {
        // The large icon comes from the details' icon URL when it is non-empty, downloaded
        // synchronously, and the result may be null. Otherwise it comes from the configured
        // resource when the id is greater than -1. Here id 0 passes the test, whereas
        // createCompatBuilder and buildLegacyNotification require an id greater than 0.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(details.getSubject())
                .setContentText(details.getMessage());

        int iconResId = MceSdk.getNotificationsClient().getNotificationsPreference().getLargeIcon(context);

        if (details.getIconUrl() != null && !details.getIconUrl().isEmpty()) {
            Bitmap bm = getBitmapFromURL(details.getIconUrl());
            builder = builder.setLargeIcon(bm);
        } else if (iconResId > -1){
            // Read the value of the large icon from the default preference
            Logger.d(TAG, "Setting large icon to " + iconResId);
            builder = builder.setLargeIcon(Icon.createWithResource(context, iconResId));
        }

        return builder;
    }

    /**
     * Creates a notification using NotificationCompat.
     *
     * @param context Context to use
     * @param messagePayload message Payload to set
     * @param details NotificationDetails containing notification values
     * @param icon small icon resource
     * @param flags flags passed on to the action intents
     * @param cls Class of activity to launch from notification (or null)
     * @param uuid Unique ID for this notification
     * @return the notification, or null if a custom expandable could not be built
     */
    private static Notification buildLegacyNotification(Context context, Bundle messagePayload, NotificationDetails details, int icon, int flags, Class<?> cls, UUID uuid) {

        // Compat variant of buildNotification. Here visibility, priority, number and group are
        // applied before the expandable is handled, so the custom-layout early return still
        // carries them. It returns null only when a custom layout cannot be built.
        Resources resources = null;

        // Use the configured large icon if set, else the small icon.
        int largeIconResId = MceSdk.getNotificationsClient().getNotificationsPreference().getLargeIcon(context);
        int iconResId = largeIconResId > 0 ? largeIconResId : icon;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MceSdk.getNotificationsClient().getNotificationsPreference().getNotificationChannelId(context))
                .setSmallIcon(icon)
                .setLargeIcon(BitmapFactory.decodeResource(resources, iconResId))
                .setContentTitle(details.getSubject())
                .setContentText(details.getMessage());

        String logTag = StringDecoder.decryptStringChecked("4640");

        if(details.getAction() != null)
        {
            Logger.d(logTag, "Adding notification action");

            // The main content tap uses shouldCancel false, so the intent itself does not request
            // cancellation.
            builder.setContentIntent(createActionPendingIntent(
                    context,
                    messagePayload,
                    details.getAction(),
                    details.getMceNotificationPayload(),
                    flags,
                    cls,
                    uuid.toString(),
                    false
            ));
        }
        else {
            Logger.d(logTag, "No notification action");
        }

        // Set the visibility of the Notification
        if(details.isSensitive())
            builder.setVisibility(android.app.Notification.VISIBILITY_SECRET);

        // Set Priority
        if(details.isHighPriority())
            builder.setPriority(Notification.PRIORITY_HIGH);

        // Set notification count on application badge number
        if(details.getNumber() > 0)
        {
            Logger.d(logTag, "Set notification badge " + details.getNumber());
            builder.setNumber(details.getNumber());
        }

        // Set group
        MceNotificationPayload mcePayload = details.getMceNotificationPayload();
        if(mcePayload != null && mcePayload.getGroup() != null)
        {
            builder.setGroup(mcePayload.getGroup());
        }

        // Check if expandable
        if(details.getExpandable() != null)
        {
            // A custom expandable replaces the big content view with the RemoteViews; any other
            // expandable type goes through addCompatExpandable for a style and action buttons.
            if(ExpandableType.custom.equals(details.getExpandable().getType()))
            {
                RemoteViews rv = getCustomNotificationView(context, details, messagePayload, flags, cls, uuid);
                if(rv != null)
                {
                    Logger.d(logTag, "Adding custom expandable with layout: " + details.getExpandable().getValue());
                    Notification notif = builder.build();
                    notif.bigContentView = rv;
                    return notif;
                }
                else {
                    Logger.d(logTag, StringDecoder.decryptStringChecked("4641"));
                    return null;
                }
            }
            else {
                Logger.d(logTag, "Adding expandable");

                // Add expandable
                addCompatExpandable(builder, details.getExpandable(), details.getMceNotificationPayload(), context, messagePayload, flags, cls, uuid);
            }
        }

        return builder.build();
    }

    /**
     * Order matters here: createBuilder sets content and large icon, then the content intent, then
     * the expandable, and only then priority, visibility, channel, badge and group. It returns
     * null when a custom layout cannot be built, and callers then post nothing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static Notification buildNotification(Context context, Bundle messagePayload, NotificationDetails details, int icon, int flags, Class<?> cls, UUID uuid)
    {
        Logger.d(TAG, "calling new API create notification");

        Notification.Builder builder = createBuilder(context, details, icon);

        if(details.getAction() != null)
        {
            Logger.d(TAG, "Adding notification action");

            // Notification.Builder setters return the same builder, so reassigning builder keeps
            // one instance throughout.
            builder = builder.setContentIntent(createActionPendingIntent(
                    context,
                    messagePayload,
                    details.getAction(),
                    details.getMceNotificationPayload(),
                    flags,
                    cls,
                    uuid.toString(),
                    false
            ));
        }
        else {
            Logger.d(TAG, StringDecoder.decryptStringChecked("4642"));
        }

        // Check if expandable
        if(details.getExpandable() != null)
        {
            // Only ExpandableType.custom takes the RemoteViews path; image, text and any other
            // type go to addExpandable.
            if(ExpandableType.custom.equals(details.getExpandable().getType()))
            {
                RemoteViews rv = getCustomNotificationView(context, details, messagePayload, flags, cls, uuid);
                if(rv != null)
                {
                    Logger.d(TAG, "Adding custom expandable with layout: " + details.getExpandable().getValue());
                    // This return comes before the setLolipopNotification call further down. A
                    // custom-layout notification therefore carries only what createBuilder, the
                    // content intent and the channel set on it: no priority, visibility, badge
                    // number or group from this method.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The payload channel is read from the bundle; a missing key yields null
                        // and the stored default channel applies.
                        setNotificationChannel(context, builder, messagePayload.getString(ANDROID_NOTIFICATION_CHANNEL));
                    }
                    Notification notif = builder.build();
                    notif.bigContentView = rv;
                    return notif;
                }
                else {
                    Logger.d(TAG, "Custom expandable failed.");
                    return null;
                }
            }
            else {
                Logger.d(TAG, "Adding expandable");

                // Add expandable
                addExpandable(builder, details.getExpandable(), details.getMceNotificationPayload(), context, messagePayload, flags, cls, uuid);
            }
        }

        // Set lollipop configurations which include Priority and Visibility
        setLolipopNotification(context, builder, details, messagePayload.getString(ANDROID_NOTIFICATION_CHANNEL));

        return builder.build();
    }

    /**
     * Returns null in three cases: when the layout name is null, when no layout is registered
     * under it, and when anything throws. Callers treat all three the same way and drop the
     * notification. The image download runs synchronously, and a null bitmap from it is still set
     * on the view.
     */
    @TargetApi(16)
    private static RemoteViews getCustomNotificationView(Context context, NotificationDetails details, Bundle messagePayload, int flags, Class<?> cls, UUID uuid)
    {
        RemoteViews rv = null;
        try {
            String layoutName = details.getExpandable().getValue();
            if (layoutName != null) {
                // Build with remote views
                CustomLayout customLayout = NotificationPreferences.getCustomNotificationLayout(context, layoutName);
                if (customLayout != null) {
                    rv = new RemoteViews(context.getPackageName(), customLayout.getLayoutId());

                    if (details.getExpandable().getCustomBigText() != null && customLayout.getTextViewId() != 0) {
                        rv.setTextViewText(customLayout.getTextViewId(), details.getExpandable().getCustomBigText());
                    }

                    if (details.getExpandable().getCustomImageUrl() != null && customLayout.getImageViewId() != 0) {
                        Bitmap imgBitmap = getBitmapFromURL(details.getExpandable().getCustomImageUrl());
                        rv.setImageViewBitmap(customLayout.getImageViewId(), imgBitmap);
                    }

                    if (details.getExpandable().getActions() != null && customLayout.getActions() != null) {
                        Logger.d(TAG, "Adding " + details.getExpandable().getActions().length + StringDecoder.decryptStringChecked("4646"));
                        // Only as many actions are wired as both sides have; with four message
                        // actions and two layout slots, actions 0 and 1 are bound and the rest are
                        // ignored.
                        int min = Math.min(details.getExpandable().getActions().length, customLayout.getActions().length);
                        for (int i = 0; i < min; i++) {
                            PendingIntent action = createActionPendingIntent(
                                    context,
                                    messagePayload,
                                    details.getExpandable().getActions()[i],
                                    details.getMceNotificationPayload(),
                                    flags,
                                    cls,
                                    uuid.toString(),
                                    false
                            );

                            Logger.d(TAG, "Adding action #" + i + ".  type: " + details.getExpandable().getActions()[i].getType());

                            // The label written into the view is the action's name.
                            String actionName = details.getExpandable().getActions()[i].getName();
                            // The label is written only when the slot supports text and the name
                            // is not blank; the click intent is bound either way.
                            if (customLayout.getActions()[i].isSupportText() && actionName != null && !actionName.trim().isEmpty()) {
                                Logger.d(TAG, "Setting name of action #" + i + ".  to: " + actionName);
                                rv.setTextViewText(customLayout.getActions()[i].getViewId(), actionName);
                            }
                            rv.setOnClickPendingIntent(customLayout.getActions()[i].getViewId(), action);
                            Logger.d(TAG, StringDecoder.decryptStringChecked("4647") + i + ".");
                        }
                    }
                } else {
                    Logger.e(TAG, "Could not find custom layout " + layoutName);
                }
            } else {
                Logger.e(TAG, "No layout name received for custom layout.");
            }
        }
        catch(Throwable e) {
            Logger.e(TAG, "Failed to create custom layout.", e);
            return null;
        }

        return rv;
    }

    /**
     * Sets a big picture or big text style, then adds one button per action. The default case,
     * which covers custom and any other type, adds no style, but the actions are still attached.
     */
    @TargetApi(16)
    private static void addExpandable(Notification.Builder builder, Expandable expandable, MceNotificationPayload mcePayload, Context context, Bundle messagePayload, int flags, Class<?> cls, UUID uuid)
    {
        String logTag = StringDecoder.decryptStringChecked("4633");
        switch(expandable.getType())
        {
            case image:
                Logger.d(logTag, "Adding image expandable with: " + expandable.getValue());
                // The picture is downloaded on the calling thread; a failed download passes a null
                // bitmap to bigPicture.
                builder = builder.setStyle(new Notification.BigPictureStyle().bigPicture(getBitmapFromURL(expandable.getValue())));
                break;
            case text:
                Logger.d(logTag, "Adding text expandable with: " + expandable.getValue());
                builder = builder.setStyle(new Notification.BigTextStyle().bigText(expandable.getValue()));
                break;
            default:
        }

        if(expandable.getActions() != null)
        {
            Logger.d(logTag, "Adding " + expandable.getActions().length + " actions");

            // Each action gets its own PendingIntent, whose random request code keeps it distinct
            // from the others even though they share the same payload and UUID.
            for (int i = 0; i < expandable.getActions().length; i++) {
                PendingIntent action = createActionPendingIntent(
                        context,
                        messagePayload,
                        expandable.getActions()[i],
                        mcePayload,
                        flags,
                        cls,
                        uuid.toString(),
                        false
                );

                Logger.d(logTag, StringDecoder.decryptStringChecked("4634") + i + ".  type: " + expandable.getActions()[i].getType());

                // isAndroidNorAbove always returns true, so the addActionWithInput branch is the
                // one taken.
                if (isAndroidNorAbove()) {
                    ActionHandler actionImpl = ActionRegistry.getNotificationAction(context, expandable.getActions()[i].getType());
                    // Only a registered handler that implements InputActionHandler gets an inline
                    // reply field; a null handler or any other handler type gives a plain button.
                    boolean interactionSupported = actionImpl != null && actionImpl instanceof InputActionHandler;
                    builder = addActionWithInput(builder, expandable.getActions()[i].getName(), action, interactionSupported);
                } else {
                    builder = addAction(builder, expandable.getActions()[i].getName(), action);
                }
            }
        }
    }

    /**
     * Builds an action with no icon. When input is supported, it attaches a RemoteInput whose
     * label is the action name; the reply text then arrives under the key "mce.input.value" in the
     * fired intent's remote input results.
     */
    @TargetApi(20)
    private static Notification.Builder addActionWithInput(final Notification.Builder builder, String name, PendingIntent action, boolean interactionSupported)
    {
        Notification.Action.Builder actionBuilder = new Notification.Action.Builder(null, name, action);
        if (interactionSupported && isAndroidNorAbove()) {
            RemoteInput remoteInput = new RemoteInput.Builder("mce.input.value")
                    .setLabel(name)
                    .build();
            actionBuilder.addRemoteInput(remoteInput);
        }
        return builder.addAction(actionBuilder.build());
    }

    /**
     * Adds a plain button with icon resource 0 through the deprecated three-argument addAction.
     */
    @TargetApi(16)
    private static Notification.Builder addAction(final Notification.Builder builder, String name, PendingIntent pendingIntent)
    {
        return builder.addAction(0, name, pendingIntent);
    }

    /**
     * Builds with the channel-less compat constructor and sets only content, the tap intent and
     * the expandable; it adds no priority, visibility, number, group or large icon. A custom
     * expandable is cast to CustomExpandable and converted in place, so the caller's details
     * object is changed, and the converted expandable then goes through addCompatExpandable.
     */
    public static Notification createCompatNotification(Context context, Bundle messagePayload, NotificationDetails details, int icon, int flags, Class<?> cls, UUID uuid)
    {
        // Build notification
        Logger.d(TAG, StringDecoder.decryptStringChecked("4639"));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(details.getSubject())
                .setContentText(details.getMessage());
        if(details.getAction() != null)
        {
            Logger.d(TAG, "Adding notification");

            builder = builder.setContentIntent(createActionPendingIntent(
                    context,
                    messagePayload,
                    details.getAction(),
                    details.getMceNotificationPayload(),
                    flags,
                    cls,
                    uuid.toString(),
                    false
            ));
        }

        // Check if expandable
        if(details.getExpandable() != null)
        {
            if(ExpandableType.custom.equals(details.getExpandable().getType()))
            {
                // Custom notifications only support with 16 and above.
                Logger.w(TAG, "Custom notifications can only be used from API level 16 or above.");
                ((CustomExpandable) details.getExpandable()).convertToRegularTypeFromCustom();
            }

            Logger.d(TAG, "Adding expandable");

            // Add expandable
            addCompatExpandable(builder, details.getExpandable(), details.getMceNotificationPayload(), context, messagePayload, flags, cls, uuid);
        }

        Notification notif = builder.build();

        return notif;
    }


    /**
     * Compat counterpart of addExpandable: the same style choice and image download, but every
     * action is a plain button with icon 0 and no remote input.
     */
    private static void addCompatExpandable(NotificationCompat.Builder builder, Expandable expandable, MceNotificationPayload mcePayload, Context context, Bundle messagePayload, int flags, Class<?> cls, UUID uuid)
    {
        switch(expandable.getType())
        {
            case image:
                Logger.d(TAG, "Adding image expandable with: " + expandable.getValue());
                builder = builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(getBitmapFromURL(expandable.getValue())));
                break;
            case text:
                Logger.d(TAG, "Adding text expandable with: " + expandable.getValue());
                builder = builder.setStyle(new NotificationCompat.BigTextStyle().bigText(expandable.getValue()));
                break;
            default:
        }

        if(expandable.getActions() != null)
        {
            Logger.d(TAG, StringDecoder.decryptStringChecked("4635") + expandable.getActions().length + " actions");

            for (int i = 0; i < expandable.getActions().length; i++) {
                PendingIntent action = createActionPendingIntent(
                        context,
                        messagePayload,
                        expandable.getActions()[i],
                        mcePayload,
                        flags,
                        cls,
                        uuid.toString(),
                        false
                );

                Logger.d(TAG, "Adding notification #" + i + ".  type: " + expandable.getActions()[i].getType());
                builder = builder.addAction(0, expandable.getActions()[i].getName(), action);
            }
        }
    }

    /**
     * On versions below S, the tap is a mutable broadcast to AlertReceiver; on S and above, it is
     * a one-shot mutable activity intent to NotificationRelayActivity. Both carry the same extras:
     * the action bundle, flags, activity class, notification id and cancel flag. The id is the
     * hashCode of the UUID string, matching the id displayNotification posts under.
     */
    public static PendingIntent createActionPendingIntent(Context context, Bundle messagePayload, Action action, MceNotificationPayload mcePayload, int flags, Class<?> cls, String uuid, boolean shouldCancel)
    {
        // Creates the pending intent fired when the action is clicked.
        // Add action bundle
        Bundle extras = getActionExtras(messagePayload, action, mcePayload);
        Logger.d(TAG, StringDecoder.decryptStringChecked("4637") + extras);

        PendingIntent pendingIntent;
        // assign pendingIntent matching the build version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
            Intent intent = new Intent(context, AlertReceiver.class);
            intent.putExtras(extras);
            intent.putExtra("co.ralbevio.mobile.push.sdk.NOTIF_ACTION_FLAGS", flags);
            intent.putExtra("co.ralbevio.mobile.push.sdk.NOTIF_ACTION_CLASS", cls);
            // handling notification auto cancel transition here.
            Logger.d(TAG, StringDecoder.decryptStringChecked("4638") + uuid.hashCode() + " for action " + action.getName());
            intent.putExtra("mce.notif.id", uuid.hashCode());
            intent.putExtra("mce.notif.cancel", shouldCancel);
            // The random request code keeps PendingIntents apart, because Intent equality ignores
            // extras; with a fixed code, all buttons of a notification would share one
            // PendingIntent and the last extras written. FLAG_MUTABLE lets the system fill in
            // remote input results.
            pendingIntent = PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_MUTABLE);

        } else {
            Intent intent = new Intent(context, NotificationRelayActivity.class);
            intent.putExtras(extras);
            intent.putExtra("co.ralbevio.mobile.push.sdk.NOTIF_ACTION_FLAGS", flags);
            intent.putExtra("co.ralbevio.mobile.push.sdk.NOTIF_ACTION_CLASS", cls);
            // handling notification auto cancel transition here.
            Logger.d(TAG, StringDecoder.decryptStringChecked("4638") + uuid.hashCode() + " for action " + action.getName());
            intent.putExtra("mce.notif.id", uuid.hashCode());
            intent.putExtra("mce.notif.cancel", shouldCancel);
            pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent,  PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
        }
        return pendingIntent;
    }

    /**
     * Starts from a copy of the message bundle, so the alert and payload strings ride along, and
     * then adds the action's type, name and payload bundle. mcePayload is dereferenced without a
     * check, so it must be non-null.
     */
    private static Bundle getActionExtras(Bundle messagePayload, Action action, MceNotificationPayload mcePayload)
    {
        // Build bundle for callback intent
        Bundle extras = new Bundle(messagePayload);
        extras.putString(StringDecoder.decryptStringChecked("4643"), action.getType());
        extras.putString("MCE.notif.name", action.getName());

        // copy action extras, set by sdk client in mce.payload bundle
        Bundle actionPayload = new Bundle();
        // Every payload key is copied as a string into a nested bundle; an action with no keys
        // still gets an empty bundle under ACTION_PAYLOAD_EXTRA.
        for (String key : action.getPayloadKeys()) {
            actionPayload.putString(key, action.getPayloadValue(key));
            Logger.d(TAG, "NotificationsUtility: getActionExtras action key: " + key);
        }
        extras.putBundle(ACTION_PAYLOAD_EXTRA, actionPayload);

        // Store attribution if specified
        if (mcePayload.getAttribution() != null) {
            extras.putString(StringDecoder.decryptStringChecked("4644"), mcePayload.getAttribution());
            Logger.d(TAG, "NotificationsUtility: getActionExtras Attribution" + mcePayload.getAttribution());
        }

        // Store mailing ID if specified
        if (mcePayload.getMailingId() != null) {
            Logger.v(TAG, "Setting mailingId in action extra to " + mcePayload.getMailingId());
            extras.putString("MCE.mailingId", mcePayload.getMailingId());
        } else {
            Logger.v(TAG, "No setting for mailingId in action extra");
        }

        return extras;
    }

    /**
     * Wraps the raw ids into a CustomLayout and stores it under layoutName. actionsSupportText
     * must be at least as long as actionIds, because it is indexed in the same loop. Null or empty
     * actionIds leave actions null. For example, ids {10, 11} with flags {true, false} give two
     * CustomActions, and only the first can show a label.
     */
    public static void setCustomLayout(Context context, String layoutName, int layoutId, int textViewId, int imageViewId, int[] actionIds, boolean[] actionsSupportText)
    {
        // Build custom actions array
        CustomAction[] actions = null;
        if(actionIds != null && actionIds.length > 0)
        {
            actions = new CustomAction[actionIds.length];

            for(int i=0; i<actions.length; i++)
                actions[i] = new CustomAction(actionIds[i], actionsSupportText[i]);
        }

        CustomLayout customLayout = new CustomLayout(layoutId, textViewId, imageViewId, actions);
        NotificationPreferences.setCustomNotificationLayout(context, layoutName, customLayout);
    }

    /**
     * Immutable description of a stored custom layout: the layout resource, an optional text view
     * and image view (0 means none to getCustomNotificationView), and the clickable action slots
     * in order. getActions returns the internal array, which may be null.
     */
    public static class CustomLayout
    {
        private final static String LAYOUT_KEY = StringDecoder.decryptStringChecked("4425");
        private final static String TEXT_VIEW_KEY = "text";
        private final static String IMAGE_VIEW_KEY = "image";
        private final static String ACTIONS_KEY = "actions";

        private final int layoutId, textViewId, imageViewId;
        private final CustomAction[] actions;

        /**
         * Because the constructor is varargs, callers passing a null array get a null actions
         * field rather than an empty array.
         */
        CustomLayout(int layoutId, int textViewId, int imageViewId, CustomAction... actions){
            this.layoutId = layoutId;
            this.textViewId = textViewId;
            this.imageViewId = imageViewId;
            this.actions = actions;
        }

        public int getLayoutId(){
            return this.layoutId;
        }

        public int getTextViewId(){
            return this.textViewId;
        }

        public int getImageViewId(){
            return this.imageViewId;
        }

        public CustomAction[] getActions(){
            return actions;
        }

        public static CustomLayout fromJSON(JSONObject json) throws JSONException
        {
            // getInt throws JSONException when a key is missing or not numeric, so a stored layout
            // lacking any of the three ids fails to load.
            int layoutId = json.getInt("layout");
            int textViewId = json.getInt(TEXT_VIEW_KEY);
            int imageViewId = json.getInt(IMAGE_VIEW_KEY);

            String actionsKey = StringDecoder.decryptStringChecked("4426");
            CustomAction[] actions = null;
            // The actions array is optional; when absent, actions stay null, which
            // getCustomNotificationView treats as no clickable slots.
            if(json.has(actionsKey))
            {
                JSONArray array = json.getJSONArray(actionsKey);
                actions = new CustomAction[array.length()];

                for(int i=0; i<actions.length; i++)
                    actions[i] = CustomAction.fromJSON(array.getJSONObject(i));
            }

            return new CustomLayout(layoutId, textViewId, imageViewId, actions);
        }

        public JSONObject toJSON() throws JSONException
        {
            JSONObject json = new JSONObject();
            json.put("layout", layoutId);
            json.put(TEXT_VIEW_KEY, textViewId);
            json.put(IMAGE_VIEW_KEY, imageViewId);

            // Null and empty action arrays both omit the key, so an empty array is read back as
            // null.
            if(actions != null && actions.length > 0)
            {
                JSONArray actionArray = new JSONArray();
                for(int i=0; i<actions.length; i++)
                    actionArray.put(i, actions[i].toJSON());

                json.put(ACTIONS_KEY, actionArray);
            }

            return json;
        }
    }

    /**
     * One clickable slot of a custom layout: the view that receives the click PendingIntent and
     * whether that view may also show the action's name as its text.
     */
    public static class CustomAction
    {
        private final static String VIEW_KEY = "view";
        private final static String SUPPORT_TEXT_KEY = StringDecoder.decryptStringChecked("4412");

        private final int viewId;
        private final boolean supportText;

        CustomAction(int viewId, boolean supportText) {
            this.viewId = viewId;
            this.supportText = supportText;
        }

        public int getViewId(){
            return this.viewId;
        }

        public boolean isSupportText(){
            return this.supportText;
        }

        JSONObject toJSON() throws JSONException
        {
            JSONObject json = new JSONObject();
            json.put(VIEW_KEY, viewId);
            json.put(StringDecoder.decryptStringChecked("4413"), supportText);
            return json;
        }

        static CustomAction fromJSON(JSONObject json) throws JSONException
        {
            // getInt and getBoolean throw JSONException when their keys are missing, which aborts
            // CustomLayout.fromJSON for the whole layout.
            int viewId = json.getInt(VIEW_KEY);
            boolean supportText = json.getBoolean("supportText");
            return new CustomAction(viewId, supportText);
        }
    }

    public static void syncNotificationState(Context context)
    {
        // The class lock serializes the read, compare and write, so two concurrent callers cannot
        // both see the same change and each send the event.
        synchronized(NotificationUtils.class)
        {
            try {
                // Sync the OS notification state once registered.
                SdkState sdkState = MceSdk.getRegistrationClient().getSdkState(context);
                // The sync runs only in the REGISTERED state; in any other state the stored flag
                // is left unchanged.
                if (SdkState.REGISTERED.equals(sdkState)) {
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    boolean oldNotificationState = AlarmStore.isOsNotificationsEnabled(context);
                    boolean newNotificationState = notificationManager.areNotificationsEnabled();
                    
                    // Acting only on a change sends each transition once; for example, stored true
                    // and OS false stores false and queues one uiPushDisabled event, and later
                    // calls that still see false send nothing.
                    if (newNotificationState != oldNotificationState) {
                        Logger.d(StringDecoder.decryptStringChecked("4636"), "Notifications state updated to " + newNotificationState);
                        AlarmStore.setOsNotificationsEnabled(context, newNotificationState);
                        
                        ApplicationEvent appEvent = new ApplicationEvent(newNotificationState ? "uiPushEnabled" : "uiPushDisabled", new Date(System.currentTimeMillis()), null);
                        MceSdk.getQueuedEventsClient().sendEvent(context, appEvent);
                    }
                }
            }
            catch(Exception e){
                Logger.e(TAG, "Failed to check notifications status", e);
            }
        }
    }

    /**
     * Returns true unconditionally, so every branch guarded by this call takes its N-and-above
     * path regardless of the device's SDK level.
     */
    static boolean isAndroidNorAbove() {
        return true;
    }
}
