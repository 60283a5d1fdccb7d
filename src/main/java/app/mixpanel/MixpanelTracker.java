/*
 * Sends analytics events through a Mixpanel client set up with a custom SSL socket factory, adding
 * device, package, identity and server-token details to each event. init stores the identity and
 * tokens in static fields and creates the client. trackWithDetails, which trackJsonString reaches
 * after parsing a JSON string, fills in the properties, runs every registered
 * EventDetailsModifier, then tracks and flushes. ensureInstallUuid and updateServerFusedToken keep
 * an install UUID and the last server fused token in preferences, and send a native message when
 * either one is first created or changes. All state is static and shared by callers; only the
 * modifier set is guarded by a lock.
 */
package app.mixpanel;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import app.ReflectionUtils;
import app.security.SslTrustManager;
import app.bootstrap.NativeBridge;
import app.strings.StringDecoder;
import app.AppContextHolder;
import app.Logger;
import app.prefs.MigratingPrefs;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

import mx_com.mixpanel.android.mpmetrics.MPConfig;
import mx_com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelTracker {
    private static final String firstLoginEventName = StringDecoder.decryptStringChecked("5111");

    private static String appId = null;

    private static MixpanelAPI mixpanelAPIInstance = null;
    private static String userId;
    private static String trackingIdentity = null;
    private static String trackingToken = null;
    private static String serverAppToken = null;
    private static String serverName = null;
    private static String serverFusedAppToken = null;

    /**
     * Set by ensureInstallUuid, either loaded from preferences or newly generated, and sent in
     * both native messages.
     */
    private static String installUuid = null;

    private static final String persistDictBuildIDKey = StringDecoder.decryptStringChecked("5113");
    private static final String persistDictInstallationKey = StringDecoder.decryptStringChecked("5114");

    /**
     * Guarded by synchronizing on the set itself when adding and when iterating. Because it is a
     * HashSet, adding the same modifier twice keeps one entry.
     */
    private static final Set<EventDetailsModifier> eventTrackingModifierSet = new HashSet<>();

    /**
     * Assigned only in init, after trackingIdentity and trackingToken. So once trackWithDetails
     * passes its guard, this field has been set.
     */
    private static Context context;

    /**
     * Does nothing until init has created the client.
     */
    private static void flush() {
        if (mixpanelAPIInstance == null) { return; }
        mixpanelAPIInstance.flush();
    }

    /**
     * Reuses a stored UUID if there is one. Otherwise it generates a UUID, stores it with the
     * current fused token, and announces it through NativeBridge.
     */
    private static void ensureInstallUuid() {
        String NON_CRED_PREFERENCE_NAME = StringDecoder.decryptStringChecked("5125");
        String installationKey = StringDecoder.decryptStringChecked("5126");

        // Check if we already have an Install UUID
        String oldToken = MigratingPrefs.getStringWithMigration(NON_CRED_PREFERENCE_NAME, installationKey, null);

        // On an existing install, only the fused token is checked for a change.
        if (oldToken != null) {
            installUuid = oldToken;

            // Check if this is a new token the server might have assigned us
            updateServerFusedToken();

            return;
        }

        // Create a new install UUID, since we have never seen this before
        installUuid = NativeBridge.generateUuid();

        // Store the new install UUID together with the current server token
        MigratingPrefs.putString(
                NON_CRED_PREFERENCE_NAME,
                installationKey,
                installUuid);

        // Records the fused token known when the UUID was created.
        MigratingPrefs.putString(
                NON_CRED_PREFERENCE_NAME,
                StringDecoder.decryptStringChecked("5127"),
                serverFusedAppToken);

        // Called once, after both puts.
        MigratingPrefs.save(NON_CRED_PREFERENCE_NAME);

        String[] args = {
                StringDecoder.decryptStringChecked("5128"), installUuid,
                StringDecoder.decryptStringChecked("5129"), StringDecoder.decryptStringChecked("5130")
        };
        NativeBridge.send(StringDecoder.decryptStringChecked("5131"), args);
    }

    /**
     * Compares the stored token with serverFusedAppToken. For example, stored "abc" and current
     * "abc" returns at once. Stored null and current "abc" saves "abc" and sends the message with
     * a fixed decoded string as the old token. Stored "abc" and current null saves null and sends
     * "abc" as the old token.
     */
    private static void updateServerFusedToken() {
        String NON_CRED_PREFERENCE_NAME = StringDecoder.decryptStringChecked("5132");
        String tokenKey = StringDecoder.decryptStringChecked("5133");

        String oldToken = MigratingPrefs.getStringWithMigration(NON_CRED_PREFERENCE_NAME, tokenKey, null);
        // equals returns false when serverFusedAppToken is null, so a null current token counts as
        // a change.
        if (oldToken != null && oldToken.equals(serverFusedAppToken)) {
            // No change
            return;
        }

        if (oldToken == null) {
            oldToken = StringDecoder.decryptStringChecked("5134");
        }

        // Save the new token
        MigratingPrefs.putString(
                NON_CRED_PREFERENCE_NAME,
                tokenKey,
                serverFusedAppToken);

        MigratingPrefs.save(NON_CRED_PREFERENCE_NAME);

        String[] args = {
                StringDecoder.decryptStringChecked("5135"), installUuid,
                StringDecoder.decryptStringChecked("5136"), oldToken,
                StringDecoder.decryptStringChecked("5137"), StringDecoder.decryptStringChecked("5138")
        };
        NativeBridge.send(StringDecoder.decryptStringChecked("5139"), args);
    }

    /**
     * Does nothing until init has created the client.
     */
    private static void identify(String userId) {
        if (mixpanelAPIInstance == null) { return; }
        mixpanelAPIInstance.identify(userId);
    }

    /**
     * Fields are assigned before the factory check. If the factory fails, trackWithDetails still
     * passes its guard, but identify, track and flush do nothing.
     */
    private static void init(String trackingIdentity, String mixpanelToken, String serverAppToken, String serverName, String serverFusedAppToken) {
        MixpanelTracker.trackingIdentity = trackingIdentity;
        MixpanelTracker.trackingToken = mixpanelToken;
        MixpanelTracker.serverAppToken = serverAppToken;
        MixpanelTracker.serverName = serverName;
        MixpanelTracker.serverFusedAppToken = serverFusedAppToken;

        context = AppContextHolder.get();

        // On failure it returns before any client is made, leaving mixpanelAPIInstance unchanged.
        SSLSocketFactory factory = SslTrustManager.createSslSocketFactory();
        if (factory == null) {
            Logger.logError(StringDecoder.decryptStringChecked("5115"));
            return;
        }
        // The factory is set on the shared config before the client instance is obtained.
        MPConfig config = MPConfig.getInstance(context);
        config.setSSLSocketFactory(factory);
        mixpanelAPIInstance = MixpanelAPI.getInstance(context, mixpanelToken, false);

        mixpanelAPIInstance.setUseIpAddressForGeolocation(true);
    }

    /**
     * Check if the application is in the foreground
     * @return true if the application is in the foreground, or false if it is in the background
     */
    private static Boolean isAppForeground() {
        // Uses the holder's context rather than the field, so it does not depend on init.
        Context context = AppContextHolder.get();
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(StringDecoder.decryptStringChecked("5116"));
        // A locked keyguard counts as background whatever the process importance is.
        if(myKM.isKeyguardLocked()) {
            //it is locked
            return false;
        }

        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decryptStringChecked("5117"));
        // A null list, or no entry matching this pid, gives false.
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.pid == myPid) {
                    // Only IMPORTANCE_FOREGROUND counts; any other importance level gives false.
                    return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Add a modifier that is applied to the details of every tracked event
     * @param eventModifier listener for add modifiers to the application event
     */
    public static void addEventModifier(EventDetailsModifier eventModifier) {
        // Null modifiers are ignored, so iteration never has to check for them.
        if (eventModifier == null) {
            return;
        }
        synchronized (eventTrackingModifierSet) {
            eventTrackingModifierSet.add(eventModifier);
        }
    }

    private static void trackWithDetails(String eventName, JSONObject properties) {
        // Events are dropped until init has supplied both values.
        if (MixpanelTracker.trackingIdentity == null || trackingToken == null) {
            return;
        }

        // Try to be robust to all exceptions because we don't want a crash from non-critical paths here
        try {
            // Identity is set again before every event.
            identify(MixpanelTracker.trackingIdentity);
            String deviceId = NativeBridge.getDeviceID();

            // The caller's JSONObject is filled in directly; a new object is made only for null.
            JSONObject propsObject = properties;
            if (propsObject == null) {
                propsObject = new JSONObject();
            }

            // Try our best to log all context metadata that we reasonably can
            try {
                propsObject.put(StringDecoder.decryptStringChecked("5118"), deviceId);
                propsObject.put(StringDecoder.decryptStringChecked("5119"), context.getApplicationContext().getPackageName());
                propsObject.put(StringDecoder.decryptStringChecked("5120"), MixpanelTracker.trackingIdentity);
                propsObject.put(StringDecoder.decryptStringChecked("5121"), serverAppToken);
                propsObject.put(StringDecoder.decryptStringChecked("5122"), serverName);
                propsObject.put(StringDecoder.decryptStringChecked("5123"), serverFusedAppToken);
                // The Boolean becomes the string "true" or "false".
                propsObject.put(StringDecoder.decryptStringChecked("5124"), isAppForeground().toString());

                // Each modifier's return value is ignored, so a modifier must change the passed
                // object. HashSet order is unspecified, and the lock is held while the modifiers
                // run.
                synchronized (eventTrackingModifierSet) {
                    for (EventDetailsModifier modifier : eventTrackingModifierSet) {
                        modifier.updateEventDetails(propsObject);
                    }
                }
            } catch (JSONException e) {
                // Ignored; the event is still tracked with what was added
            }

            // If a put throws JSONException, the remaining fields and the modifiers are skipped,
            // but the event is still tracked.
            track(eventName, propsObject);
            flush();
        } catch (Exception e) {
            // Any other failure is reported rather than thrown, so tracking never crashes the
            // caller.
            ReflectionUtils.reportException(e, false);
        }
    }

    private static void track(String eventName, JSONObject properties) {
        if (mixpanelAPIInstance == null) { return; }
        mixpanelAPIInstance.track(eventName, properties);
    }

    /**
     * A string that fails to parse as JSON drops the event without reporting it.
     */
    private static void trackJsonString(String eventName, String jsonProperties) {
        try {
            trackWithDetails(eventName, new JSONObject(jsonProperties));
        } catch (JSONException e) {
            // Invalid JSON: the event is dropped
        }
    }
}
