/*
 * Checks at run time that the host app's manifest declares what the SDK needs, and writes an error
 * to the log for each gap without throwing to its caller. verifyManifest first probes for the
 * Google Play services classes, their version meta-data and a self-test. It then checks
 * permissions, a content provider, services and a receiver, and finally the Firebase messaging
 * service. Each check helper asks ManifestChecker whether an entry is present and logs only when
 * that disagrees with its isNeeded flag. The one result kept is whether the cleanup listener is
 * declared, which is handed to AlarmStore.
 */
package co.evtavia.mobile.push.sdk;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import co.jalbelia.db.EventsProvider;
import co.dortatix.jobs.MceJobService;
import co.dortatix.attributes.AttributeUploader;
import co.ralbevio.mobile.push.sdk.notification.AlertReceiver;
import co.dortatix.sdk.core.ManifestChecker;
import co.dortatix.sdk.core.Logger;
import co.dortatix.sdk.core.SelfTest;
import co.zenvenix.registration.LocationAlarmListener;
import co.zenvenix.registration.DeliveryQueue;
import co.dortatix.sdk.core.MceConfig;
import co.company.mobile.push.sdk.cleanup.CleanupAlarmListener;

import app.strings.StringDecoder;
import app.reflect2.ReflectUtils;

/**
 * *ManifestVerifier* checks the AndroidManifest configuration of the host app to make sure all the
 * SDK components are properly defined.
 * 
 */
public class ManifestVerifier {

    private static final String TAG = StringDecoder.decode("3012");
    private static final String GOOGLE_PLAY_VERSION_METADATA_KEY = "com.google.android.gms.version";

    /**
     * Verifies the content of the AndroidManifest.
     */
    public static void verifyManifest(Context context, MceConfig.MessagingServiceType pushType) {
    	String tag = StringDecoder.decode("3014");
        // Any Throwable from the checks below is caught and dropped, so a failure cannot reach the
        // caller; it just ends the remaining checks without a message.
        try {
            //Check presence of Google Play Service library
            try {
            	// Loading this class by name detects whether the library is present; if it is not,
            	// the exception skips the meta-data and self-test checks, logs once, and the
            	// permission and FCM checks still run.
            	ReflectUtils.forName("com.google.android.gms.common.GooglePlayServicesUtil");
            	Object data =
                        ManifestChecker.getApplicationMetaDataFromManifest(context,
                                GOOGLE_PLAY_VERSION_METADATA_KEY);
                if (data == null) {
                    Log.e(tag, "Missing Google Play version meta data in manifest: "
                            + GOOGLE_PLAY_VERSION_METADATA_KEY);
                }
                // A failed self-test logs its message and, when there is one, its error with stack
                // trace; a passing test logs nothing.
                SelfTest.TestResult gcmTest = SelfTest.runTest(context, StringDecoder.decode("3015"));
                if (!gcmTest.isPassed()) {
                    Log.e(tag, "Google Play services are not available: " + gcmTest.getMessage());
                    if (gcmTest.getError() != null) {
                        Log.e(tag, "Google Play Services test error", gcmTest.getError());
                    }
                }
            }
            catch (Exception e) {
                Log.e(tag, "Google Play services classes are unavailable");
            }
            verifyPermissionsAndServices(context);
            // reportError is true only for the fcm push type; for any other type, including null,
            // a missing Firebase class is not reported.
            verifyFcm(context, MceConfig.MessagingServiceType.fcm.equals(pushType));
        }
        catch (Throwable t) {
        }
    }

    /**
     * Every check here passes isNeeded as true, so only missing entries are reported, never
     * unexpected ones.
     */
    private static void verifyPermissionsAndServices(Context context) {
    	
        // Permissions
        checkPermission(context, Manifest.permission.INTERNET, true);
        checkPermission(context, Manifest.permission.WAKE_LOCK, true);
        checkPermission(context, StringDecoder.decode("3016"), true);

        // Content Providers
        checkContentProvider(context, EventsProvider.class, true);

        // Services
        checkService(context, DeliveryQueue.class, true);
        checkService(context, MceJobService.class, true);
        checkService(context, LocationAlarmListener.class, true);
        checkService(context, AttributeUploader.class, true);
        checkService(context, MceJobService.class, true);
  
        // Broadcast Receivers
        checkReceiver(context, AlertReceiver.class, true);

        // The cleanup listener is optional: its presence is not logged but passed to
        // AlarmStore.setSessionServiceEnabled.
        boolean foundCleanupListener =
                ManifestChecker.isServiceDefinedInManifest(context, CleanupAlarmListener.class);
        AlarmStore.setSessionServiceEnabled(context, foundCleanupListener);

    }

    /**
     * When reportError is false and the class loads, the service check runs with isNeeded false,
     * so it logs only if the Firebase service is found declared, and then as unexpected.
     */
    private static void verifyFcm(Context context, boolean reportError) {

        try {
            Class<?> lc = ReflectUtils.forName("com.google.firebase.messaging.FirebaseMessagingService");
            checkService(context, lc, reportError);
        }
        catch (Exception e) {
            if (reportError) {
                Logger.e("SDKManifestVerifier", "FCM classes are not available", e);
            }
        }
    }

    /**
     * Each check helper follows the same table: present and needed, or absent and not needed,
     * stays silent; present but not needed logs an unexpected entry; absent but needed logs a
     * missing one. Example: INTERNET absent with isNeeded true gives one missing-permission error.
     */
    private static void checkPermission(Context context, String permission, boolean isNeeded) {
        if (ManifestChecker.isPermissionGranted(context, permission)) {
            if (!isNeeded) {
                Log.e("SDKManifestVerifier", "Android Manifest Error: Unexpected permission in manifest: " + permission);
            }
        }
        else {
            if (isNeeded) {
                Log.e("SDKManifestVerifier", "Android Manifest Error: Missing permission in manifest: " + permission);
            }
        }
    }

    private static void checkContentProvider(Context context, Class<?> type, boolean isNeeded) {
        if (ManifestChecker.isContentProviderDefinedInManifest(context, type)) {
            if (!isNeeded) {
                Log.e("SDKManifestVerifier", "Android Manifest Error: Unexpected content provider in manifest: " + type);
            }
        }
        else {
            if (isNeeded) {
                Log.e("SDKManifestVerifier", StringDecoder.decode("3013") + type);
            }
        }
    }

    private static void checkService(Context context, Class<?> type, boolean isNeeded) {
        if (ManifestChecker.isServiceDefinedInManifest(context, type)) {
            if (!isNeeded) {
                Log.e("SDKManifestVerifier", "Android Manifest Error: Unexpected intent service in manifest: " + type);
            }
        }
        else {
            if (isNeeded) {
                Log.e("SDKManifestVerifier", StringDecoder.decode("3017") + type);
            }
        }
    }

    private static void checkReceiver(Context context, Class<?> type, boolean isNeeded) {
        if (ManifestChecker.isReceiverDefinedInManifest(context, type)) {
            if (!isNeeded) {
                Log.e("SDKManifestVerifier", "Android Manifest Error: Unexpected broadcast receiver in manifest: " + type);
            }
        }
        else {
            if (isNeeded) {
                Log.e("SDKManifestVerifier", "Android Manifest Error: Missing broadcast receiver in manifest: " + type);
            }
        }
    }
}
