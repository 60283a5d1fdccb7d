package com.ralnevan.sdk.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ralnevan.sdk.DeliveryChannel;
import com.ralnevan.sdk.Preferences;
import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.alarm.LocationIntentService;
import com.ralnevan.sdk.alarm.MetricsIntentService;
import com.ralnevan.sdk.alarm.RegistrationIntentService;
import com.ralnevan.sdk.alarm.RegistrationIntentService.RegistrationType;
import com.ralnevan.sdk.alarm.TagIntentService;
import com.ralnevan.sdk.alarm.TagIntentService.TagActionType;
import com.ralnevan.sdk.metrics.MetricAction;
import com.ralnevan.sdk.metrics.RalnevanMetricsManager;
import com.ralnevan.sdk.queue.RegistrationQueueManger;
import com.ralnevan.sdk.queue.TagQueueManger;
import com.ralnevan.sdk.util.ISO8601;
import com.ralnevan.sdk.util.Logger;
import com.ralnevan.sdk.util.RalnevanProperties;
import com.ralnevan.sdk.wi.AlarmScheduler;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * This class provide access to RalnevanSDK's functionality
 *
 */
public final class RalnevanSDK {

    static final String TAG = "RalnevanSDK";

    /**
     * Do not allow this class to be instantiated
     */
    private RalnevanSDK() {
    }

    /**
     * Check if platform os version is the same. if not update server.
     *
     * @param context The current context
     */
    public static void checkSdkUpdate(Context context) {
        // if not register then no update.
        if (SdkData.getRegistrationId(context) == null) {
            // Unregistered devices never queue a version update and never store the new versions.
            return;
        }
        int curSdk = Build.VERSION.SDK_INT;
        // Compared against the stored SDK version. Changing this string queues one update on the
        // next start.
        String cursdkV = "2.3.2.1";
        // check for an OS or SDK version change
        if ((SdkData.getOsVersion(context) != curSdk)
                || !SdkData.getSdkVersion(context).equals(cursdkV)) {

            Logger.logInfo(TAG, "Update OS and SDK version.");

            HashMap<String, String> values = new HashMap<String, String>();
            values.put("REGISTRATION_TYPE",
                    RegistrationIntentService.RegistrationType.RALNEVAN_UPDATE.name());
            // Add register to queue
            RegistrationQueueManger registrationQueueManger = new RegistrationQueueManger(context);
            // The versions are stored only after the task is queued. If queueing throws, the old
            // values remain and the update is tried again next time.
            registrationQueueManger.addTask(new RegistrationIntentService(), values);
            SdkData.setOsVersion(context, curSdk);
            SdkData.setSdkVersion(context, cursdkV);
        }
    }

    /**
     * Initialize SDK client with API key and sender Id
     *
     * @param context  The current context
     * @param apiKey   The application API key
     * @param senderId The Google Cloud Messaging SENDER ID
     */
    public static void initialize(Context context, String apiKey, String senderId) {
        // Always false, so the passed key and sender id are used instead of the config file.
        startInitialize(context, apiKey, senderId, false);
    }

    /**
     * Initialize SDK client with API key and sender Id on a background thread
     *
     * @param context        The current context
     * @param apiKey         The application API key
     * @param senderId       The Google Cloud Messaging SENDER ID
     * @param loadFromConfig should SDK be configured from config file
     */
    private static void startInitialize(final Context context, final String apiKey,
                                        final String senderId, final boolean loadFromConfig) {

        // Setup runs on a new thread, so initialize returns before registration state is ready.
        Thread thread = new Thread(new InitializeRunnable(loadFromConfig, context, apiKey, senderId));
        thread.start();

    }


    /**
     * set the notification be enabled or disabled
     *
     * @param context The current context
     * @param enable  Whether notification is enabled or disabled
     */
    public static void setNotificationsEnabled(Context context, boolean enable) {
        SdkData.setNotificationsEnabled(context, enable);
    }


    /**
     * get the register id
     *
     * @param context The current context
     * @return the register id
     */
    public static String getRegistrationId(Context context) {

        return SdkData.getRegistrationId(context);
    }

    /**
     * The registration id (xid), as the app reads it; null until registered.
     */
    public static String b(Context context) {
        return getRegistrationId(context);
    }

    /**
     * The registration id (xid) the app sends with its own calls.
     */
    public static String getXidKey(Context context) {
        return getRegistrationId(context);
    }

    /**
     * reset SDK
     */
    static void resetSdk(Context context, String apiKey, String senderId,
                         RalnevanProperties properties) {

        // Alarms for all four services are cancelled before their queues and metrics are cleared.
        AlarmScheduler alarmScheduler = new AlarmScheduler(context);

        // cancel all exist alarms
        alarmScheduler.cancel(context, new LocationIntentService());
        alarmScheduler.cancel(context, new MetricsIntentService());
        alarmScheduler.cancel(context, new TagIntentService());
        alarmScheduler.cancel(context, new RegistrationIntentService());

        // The first failure is logged and ends the clearing, so later clears are skipped. The
        // identity reset below still runs.
        try {

            // clear tasks from the queue
            RegistrationQueueManger registrationQueueManger = new RegistrationQueueManger(
                    context);
            registrationQueueManger.clearQueue();
            // clear metrics
            RalnevanMetricsManager.clearMetrics(context);

            TagQueueManger tagQueueManger = new TagQueueManger(
                    context);
            tagQueueManger.clearQueue();

        } catch (Exception e) {
            Logger.logError(TAG, "Error while removing data from the queue.");
        }

        // keep the current push token and registration id as previous values
        SdkData.setPreviousPushToken(context, SdkData.getPushToken(context));
        // The current values must be copied before the fields are blanked below.
        SdkData.setPreviousRegistrationId(context, SdkData.getRegistrationId(context));

        // clear the push token and device id
        SdkData.setPushToken(context, "");
        SdkData.setDeviceId(context, "");

        // remove registration id
        SdkData.setRegistrationId(context, "");
        SdkData.setInstallId(context, "");

        // The delivery channel is re-initialized last, after every stored identity has been
        // blanked.
        DeliveryChannel.initialize(context, properties);
    }

    /**
     * last open time stamp
     */
    static void saveLastOpen(Context context, Calendar lastOpen) {
        // Stored as ISO 8601 text, the same form getLastOpen parses.
        Preferences.putString(context, "appLastOpen",
                ISO8601.fromCalendar(lastOpen));
    }

    /**
     * get notifications is enabled or disable
     *
     * @param context The current context
     * @return the boolean value of notification service
     */
    public static boolean isNotificationsEnabled(Context context) {

        return SdkData.isNotificationsEnabled(context);

    }

    /**
     * get last open time stamp for the application
     *
     * @param context the current app context
     * @return Calendar of app last open time stamp
     */
    static Calendar getLastOpen(Context context) {

        Calendar updateTimeInMs = null;
        try {

            // The default is the epoch, so on first run the elapsed time far exceeds 15 minutes
            // and an open is recorded.
            String updateTime = Preferences.getString(context, "appLastOpen",
                    ISO8601.fromDate(new Date(0)));
            updateTimeInMs = ISO8601.toCalendar(updateTime);

        } catch (ParseException e) {
            // an unparsable time stamp leaves the result null
        }
        // Null only when the stored stamp cannot be parsed.
        return updateTimeInMs;
    }

    static final class InitializeRunnable
        implements Runnable
    {
        final boolean loadFromFile;
        final Context context;
        final String key;
        final String senderId;

        InitializeRunnable(boolean loadFromFile, Context context, String key, String senderId)
        {
            this.loadFromFile = loadFromFile;
            this.context = context;
            this.key = key;
            this.senderId = senderId;
        }

        @Override
        public void run()
        {
            // Holding the class lock makes overlapping initialize calls run one after another.
            synchronized (RalnevanSDK.class)
                {
                    RalnevanProperties properties;
                    if(loadFromFile)
                    {
                        // init properties from file
                        properties = RalnevanProperties.getInstance(this.context);
                        Log.i(RalnevanSDK.TAG, "------- Load file and gcm is " + properties.isGcmEnabled());
                    }
                    else
                    {
                        // init properties from passed parameters
                        properties = new RalnevanProperties(this.key, this.senderId);
                        Log.i(RalnevanSDK.TAG, "------- create prop and gcm is " + properties.isGcmEnabled());
                    }
                    // check if upgrade manual
                    if (SdkData.isManualUpgrade(this.context))
                    {
                        // The flag is cleared first, so this branch runs once. It skips the channel checks and
                        // the reset.
                        SdkData.setManualUpgrade(this.context,false);
                        DeliveryChannel.initialize(this.context, properties);
                    }
                    else
                    {

                        // stop when the delivery channel does not fit the properties
                        if (DeliveryChannel.isAdmSupported()
                                && !properties.isAdmEnabled())
                            return;
                        // Either return also skips the app-open metric and the alarm rescheduling below.
                        if (!DeliveryChannel.isAdmSupported()
                                && !properties.isGcmEnabled())
                            return;
                        // Check if this is a new sdk upgrade
                        if (SdkData.getUpgradeMarker(this.context) == null)
                        {
                            Logger.logInfo(RalnevanSDK.TAG, "Upgrade....");
                            // No upgrade marker triggers a full reset. The marker is not set here.
                            RalnevanSDK.resetSdk(this.context, this.key, this.senderId, properties);
                        }
                        // check if platform update
                        RalnevanSDK.checkSdkUpdate(this.context);
                    }

                    // 900000 ms is 15 minutes. A null result comes from an unparsable stamp and skips the save
                    // as well, so it stays null on later runs.
                    Calendar prev = RalnevanSDK.getLastOpen(this.context);
                    Calendar now = Calendar.getInstance();
                    // record an app open at most once every 15 minutes
                    if ((prev != null)
                            && (now.getTimeInMillis()
                            - prev.getTimeInMillis() > 900000L))
                    {
                        RalnevanSDK.saveLastOpen(this.context, now);
                        // add app open metric
                        RalnevanMetricsManager.addMetric(this.context,
                                MetricAction.APP_OPENED,
                                ISO8601.fromCalendar(now));

                        if (!SdkData.isManualUpgrade(this.context))
                        {
                            AlarmScheduler alarmScheduler = new AlarmScheduler(
                                    this.context);
                            alarmScheduler.rescheduleAlarms(false);
                        }
                    }
                }
        }
    }

    static final class AddTagRunnable
        implements Runnable
    {
        String tag;
        Context context;

        @Override
        public void run()
        {
            // Queues one ADD_TAG task for this.tag. A null tag is kept as a null map value.
            HashMap<String, String> values = new HashMap();
            values.put("tag", this.tag);
            values.put("TAG_ACTION_TYPE", TagIntentService.TagActionType.ADD_TAG.name());
            // create the tag task and add it to queue.
            TagQueueManger registrationQueueManger = new TagQueueManger(this.context);
            registrationQueueManger.addTask(new TagIntentService(), values);
        }
    }

    static final class UntagRunnable
        implements Runnable
    {
        String tag;
        Context context;

        @Override
        public void run()
        {
            // Only the action type, UNTAG, differs from the add-tag task, and the same tag queue is used.
            HashMap<String, String> values = new HashMap();
            values.put("tag", this.tag);

            // create the tag task and add it to queue.
            values.put("TAG_ACTION_TYPE", TagIntentService.TagActionType.UNTAG.name());
            TagQueueManger registrationQueueManger = new TagQueueManger(this.context);
            registrationQueueManger.addTask(new TagIntentService(), values);
        }
    }

    static final class OsNotificationsEnabledRunnable
        implements Runnable
    {
        Context context;

        @Override
        public void run()
        {
            // The metric fires only when registered and the SDK flag is off. The OS flag is set in
            // every case, as the disabled runnable clears it in every case.
            if ((RalnevanSDK.getRegistrationId(context) != null) && (!RalnevanSDK.isNotificationsEnabled(context)))
            {
                RalnevanMetricsManager.addMetric(this.context, MetricAction.OS_NOTIF_ENABLED,
                        ISO8601.fromDate(new Date()));
            }
            SdkData.setOsNotificationsEnabled(this.context, true);
        }
    }

    static final class OsNotificationsDisabledRunnable
        implements Runnable
    {
        Context context;

        @Override
        public void run()
        {
            if ((RalnevanSDK.getRegistrationId(context) != null) && (RalnevanSDK.isNotificationsEnabled(context)))
                RalnevanMetricsManager.addMetric(this.context, MetricAction.OS_NOTIF_DISABLED,
                        ISO8601.fromDate(new Date()));
            // Unlike the enable case, the OS flag is cleared even when unregistered or when no metric is
            // added.
            SdkData.setOsNotificationsEnabled(this.context, false);
        }
    }

    static final class AddMetricRunnable
        implements Runnable
    {
        Context context;
        MetricAction action;
        String data;

        @Override
        public void run()
        {
            // Records the action and data as given, with no registration check.
            RalnevanMetricsManager.addMetric(this.context, this.action,
                    this.data);
        }
    }

    static final class UpdateRegistrationRunnable
        implements Runnable
    {
        Context context;
        Object registrationId;

        @Override
        public void run()
        {
            // copy current token to old token
            SdkData.setOldPushToken(this.context, SdkData.getPushToken(this.context));
            // save the new token
            SdkData.setPushToken(this.context, (String) this.registrationId);

            // The old token is saved before the overwrite, so both are stored when the RALNEVAN_UPDATE task
            // runs. A non-String registrationId makes the cast throw ClassCastException.
            HashMap<String, String> values = new HashMap();
            values.put("REGISTRATION_TYPE", RegistrationIntentService.RegistrationType.RALNEVAN_UPDATE.name());
            // Add update to queue
            RegistrationQueueManger registrationQueueManger = new RegistrationQueueManger(this.context);
            registrationQueueManger.addTask(new RegistrationIntentService(), values);
        }
    }
}
