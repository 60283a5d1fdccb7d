package com.mellenix.mobile.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.facebook.react.JSReply;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableMap;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mellenix.mobile.MainApplication;
import com.mellenix.mobile.core.adobeTarget.AdobeTargetModule;
import com.mellenix.mobile.core.messaging.MessagingTimerService;
import com.mellenix.mobile.core.nativeCalendar.CBBCalendarUtils;
import com.mellenix.mobile.core.referAFriendActionSheet.RAFShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import app.exception.f015760d5;
import app.main.MainActivity;

/**
 * Each module's job, called by module and method name through the host as JavaScript calls it,
 * after the app has started from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class NativeModulesTest {
    private ReactInstanceManager host;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // FileProvider keeps each authority's folders in a static cache, which would hold an earlier test's data folder.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        host = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @After
    public void resetTheStatics() {
        CBBCalendarUtils.hasNavigatedFromCBBDetailsScreen = false;
        AdobeTargetModule.setAdobePreviewDeeplinkUrl("");
    }

    private JSReply call(String module, String method, Object... args) {
        JSReply reply = host.callMethod(module, method, args);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void passcodeTokensAreStoredPerLoginTypeAndRemoved() {
        String token = (String) call("PasscodeUtils", "generateToken").value;
        call("PasscodeUtils", "storePasscodeToken", token, "CARD");
        call("PasscodeUtils", "storePasscodeToken", "other", "UNKNOWN_TYPE");
        ReadableMap tokens = (ReadableMap) call("PasscodeUtils", "loadPasscodeTokens").value;
        assertEquals(token, tokens.getString("cardToken"));
        assertNull(tokens.getString("bankToken"));
        call("PasscodeUtils", "removePasscodeToken", "CARD");
        assertNull(((ReadableMap) call("PasscodeUtils", "loadPasscodeTokens").value).getString("cardToken"));
    }

    @Test
    public void rememberMeKeepsTheUserNameOnlyWhenAsked() {
        call("RememberMeUtilsModule", "storeRememberMe", Map.of("lastLoginChannel", "CARD", "cardUserName", "jane", "cardRememberMe", true));
        call("RememberMeUtilsModule", "storeRememberMe", Map.of("lastLoginChannel", "BANK", "bankUserName", "joe", "bankRememberMe", false));
        ReadableMap stored = (ReadableMap) call("RememberMeUtilsModule", "getRememberMe").value;
        assertEquals("jane", stored.getString("cardUserName"));
        assertTrue(!stored.hasKey("bankUserName") || stored.isNull("bankUserName"));
    }

    @Test
    public void turningRememberMeOffForgetsTheSavedUserName() {
        call("RememberMeUtilsModule", "storeRememberMe", Map.of("lastLoginChannel", "BANK", "bankUserName", "joe", "bankRememberMe", true));
        assertEquals("joe", ((ReadableMap) call("RememberMeUtilsModule", "getRememberMe").value).getString("bankUserName"));
        call("RememberMeUtilsModule", "storeRememberMe", Map.of("lastLoginChannel", "BANK", "bankUserName", "joe", "bankRememberMe", false));
        ReadableMap stored = (ReadableMap) call("RememberMeUtilsModule", "getRememberMe").value;
        assertTrue(!stored.hasKey("bankUserName") || stored.isNull("bankUserName"));
    }

    @Test
    public void environmentChoicesAreKeptPerApp() {
        call("EnvironmentPreference", "saveCardEnvironment", "http://127.0.0.1:1/card");
        call("EnvironmentPreference", "saveBankEnvironment", "http://127.0.0.1:1/bank");
        assertEquals("http://127.0.0.1:1/card", call("EnvironmentPreference", "getCardEnvironment").value);
        assertEquals("http://127.0.0.1:1/bank", call("EnvironmentPreference", "getBankEnvironment").value);
    }

    @Test
    public void deviceAndAppInformation() {
        assertEquals(true, call("RNDeviceUtils", "isHandset").value);
        assertEquals(false, call("RNDeviceUtils", "isTablet").value);
        assertNotNull(call("AppInformationModuleAndroid", "getAppVersionNumber").value);
        assertTrue(call("DevicePermissions", "checkPermission", "android.permission.CAMERA").settled);
        assertEquals("INVALID_PERMISSION", call("DevicePermissions", "checkPermission", "").errorCode);
        ReadableMap device = (ReadableMap) call("RNDeviceUtils", "getDeviceType").value;
        assertTrue(device.getBoolean("isHandset"));
        assertEquals("0123456789abcdef", device.getString("UDID"));
        assertEquals(false, call("RNDeviceUtils", "isMultiPaneEligible").value);
        assertEquals("Google_Map_Not_Found", call("RNDeviceUtils", "isGoogleMapsInstalled").errorMessage);
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        Shadows.shadowOf(activity.getPackageManager()).installPackage(maps);
        assertEquals(true, call("RNDeviceUtils", "isGoogleMapsInstalled").value);
        assertEquals(false, ((ReadableMap) call("AppInformationModuleAndroid", "getBuildTypes").value).getBoolean("isProduction"));
    }

    @Test
    public void sendEmailFailsWithoutAMailApp() {
        JSReply reply = call("SendEmail", "mail", Map.of("subject", "Hi", "body", "Text"));
        assertEquals("500", reply.errorCode);
    }

    @Test
    public void sendEmailOpensTheMailAppAndEnds() {
        android.content.pm.ResolveInfo mail = new android.content.pm.ResolveInfo();
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        JSReply reply = call("SendEmail", "mail", Map.of("subject", "Hi", "body", "Text"));
        assertTrue(reply.toString(), reply.settled && reply.errorCode == null);
        assertEquals("Hi", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void crashHelperRecordsJavaScriptErrorsWithTheirFrames() {
        call("CrashlyticsHelperModule", "setCustomKey", "screen", "home");
        call("CrashlyticsHelperModule", "recordJavaScriptError", Map.of("message", "Boom", "componentStack", "\n in App",
                "frames", List.of(Map.of("fn", "render", "file", "App.js"), Map.of("fn", "main", "file", "index.js"))));
        List<Throwable> recorded = FirebaseCrashlytics.getInstance().getRecordedExceptions();
        Throwable last = recorded.get(recorded.size() - 1);
        assertEquals("Boom\n in App", last.getMessage());
        assertEquals(2, last.getStackTrace().length);
        assertEquals("home", FirebaseCrashlytics.getInstance().getCustomKeys().get("screen"));
    }

    @Test
    public void trackingAndAdobeTarget() {
        call("RNTrackingAndroid", "trackState", "Home", Map.of("page", "home"));
        assertTrue(f015760d5.getTracked().toString().contains("state Home {page=home}"));
        call("RNTrackingAndroid", "trackAction", "Pay Now", Map.of("amount", "10", "count", 3));
        assertTrue(f015760d5.getTracked().toString().contains("action Pay Now {amount=10}"));
        ReadableMap offer = (ReadableMap) call("AdobeTargetModuleAndroid", "targetCreateAndLoadRequestWithName", "hero", Map.of("a", "b")).value;
        assertEquals("ADB_SDK_Error_Invalid_JSON", offer.getString("variationKey"));
        ReadableMap attributes = (ReadableMap) call("AdobeTargetModuleAndroid", "getSDKAttributes").value;
        assertEquals(32, attributes.getString("marketingCloudID").length());
        assertEquals("Adobe Target: CustomerIDs set", call("AdobeTargetModuleAndroid", "setVisitorSyncIdentifiers", "Deposits", "42").value);
        assertEquals(attributes.getString("marketingCloudID"), call("AdobeTargetModuleAndroid", "getMarketingCloudId").value);
        assertEquals(attributes.getString("sessionID"), call("AdobeTargetModuleAndroid", "getSessionID").value);
        assertEquals(attributes.getString("pcID"), call("AdobeTargetModuleAndroid", "getPcID").value);
        JSReply prefetch = call("AdobeTargetModuleAndroid", "targetPrefetchContent", List.of("home", "offers"), Map.of("a", "b"));
        assertTrue(prefetch.settled && prefetch.errorCode == null);
        // A Target preview link with its offer's parameters opens the app and is handed to JavaScript.
        String preview = "adobemobile://preview?at_preview_token=t1&at_preview_index=1_1";
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(preview))).setup();
        assertEquals(preview, call("AdobeTargetModuleAndroid", "getAdobeDeeplinkUrl").value);
    }

    @Test
    public void riskAndSensorDataForProtectedRequestsOnly() {
        // a build without a version name: no risk component
        final PackageInfo info = Shadows.shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.versionName = null;
        assertEquals("NOT_AVAILABLE", call("RNPayPalRiskManagerAndroid", "getPairingId").errorCode);
        info.versionName = "1.0";
        assertEquals(32, ((String) call("RNPayPalRiskManagerAndroid", "getPairingId").value).length());
        assertEquals("", call("AkamaiBMPModuleAndroid", "getSensorData", "https://example.test/other").value);
        assertTrue(((String) call("AkamaiBMPModuleAndroid", "getSensorData", "https://example.test/portal").value).startsWith("started="));
    }

    @Test
    public void sdkKeysAndSessionTimeout() {
        // the app's keys, which its chat and session-monitoring stand-ins take
        ReadableMap chatKeys = (ReadableMap) call("SDKKeyManagerAndroid", "getFreshChatKeys").value;
        assertFalse(chatKeys.getString("appId").isEmpty());
        assertFalse(chatKeys.getString("appKey").isEmpty());
        call("SessionNotificationAndroid", "sessionDidTimeout");
        assertFalse(((String) call("SDKKeyManagerAndroid", "getGlassboxKey").value).isEmpty());
    }

    /** The sheet is saved as target/raf-share-sheet.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void referAFriendOpensTheShareSheetAndHandsBackTheChoice() throws IOException {
        host.getCurrentReactContext().setCurrentActivity(activity);
        JSReply reply = call("RAFActionSheetModule", "share");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        RAFShareActivity share = Robolectric.buildActivity(RAFShareActivity.class, started).setup().get();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        android.view.View shown = sheet.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        shown.draw(new android.graphics.Canvas(shot));
        try (OutputStream out = Files.newOutputStream(new File("target/raf-share-sheet.png").toPath())) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sheet.findViewById(app.main.R.id.twitterLayout).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
        Shadows.shadowOf(activity).receiveResult(started, Shadows.shadowOf(share).getResultCode(), Shadows.shadowOf(share).getResultIntent());
        assertEquals("twitter", ((ReadableMap) reply.value).getString("selectedAction"));
    }

    @Test
    public void imagePickerAnswersACancelledPick() {
        host.getCurrentReactContext().setCurrentActivity(activity);
        JSReply reply = call("ImagePickerModuleAndroid", "showImagePicker", Map.of());
        assertFalse(reply.settled);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        Shadows.shadowOf(activity).receiveResult(started, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(reply.settled);
    }

    /** Robolectric's geocoder answers only the listener form, not the blocking one the module calls. */
    @Test
    public void geocoderRejectsWhereThePlatformHasNone() {
        org.robolectric.shadows.ShadowGeocoder.setIsPresent(false);
        JSReply reply = call("GeocoderModule", "getCoordinate", "Riverwoods, IL");
        assertEquals("NOT_AVAILABLE", reply.errorCode);
        assertEquals("Geocoder not available for this platform", reply.errorMessage);
    }

    @Test
    public void accessibilityAnnouncesOnlyWhenEnabled() {
        android.view.accessibility.AccessibilityManager manager = (android.view.accessibility.AccessibilityManager) activity.getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        call("RNAccessibility", "announce", "Not heard");
        Shadows.shadowOf(manager).setEnabled(true);
        call("RNAccessibility", "announce", "Payment scheduled");
        List<android.view.accessibility.AccessibilityEvent> sent = Shadows.shadowOf(manager).getSentAccessibilityEvents();
        assertEquals(1, sent.size());
        assertEquals("Payment scheduled", sent.get(0).getText().get(0).toString());
    }

    @Test
    public void softInputModeIsSetOnTheActivityAndACombinedValueRejected() {
        host.getCurrentReactContext().setCurrentActivity(activity);
        assertEquals(true, call("NativeSoftInputModuleAndroid", "setWindowSoftInputMode", 16).value);
        assertEquals(16, activity.getWindow().getAttributes().softInputMode);
        assertEquals("failure", call("NativeSoftInputModuleAndroid", "setWindowSoftInputMode", 18).errorCode);
        assertEquals(16, ((com.facebook.react.bridge.ReactContextBaseJavaModule) host.getModule("NativeSoftInputModuleAndroid")).getConstants().get("ADJUSTRESIZE"));
    }

    @Test
    public void socialSharesBuildTheirIntents() {
        host.getCurrentReactContext().setCurrentActivity(activity);
        call("SocialModuleAndroid", "shareToTwitter", "https://example.test/raf?a=1&b=2", "Join me");
        assertEquals("https://twitter.com/intent/tweet?text=Join+me&url=https%3A%2F%2Fexample.test%2Fraf%3Fa%3D1%26b%3D2",
                Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        call("SocialModuleAndroid", "shareToSMS", "https://example.test/raf", "Join me");
        assertEquals("Join me\nhttps://example.test/raf", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(true, call("SocialModuleAndroid", "canShareToTwitterInApp").value);
        assertEquals(true, call("SocialModuleAndroid", "canShareToFacebookInApp").value);
        call("SocialModuleAndroid", "shareToFacebook", "https://example.test/raf");
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=https://example.test/raf", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void actionSheetHandsBackTheChosenOptionOrMinusOneForAnEmptyOne() {
        host.getCurrentReactContext().setCurrentActivity(activity);
        JSReply reply = call("ActionSheetModule", "launchSheet", Map.of("options", List.of(Map.of("title", "Open in"), Map.of("title", "Email"))));
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Shadows.shadowOf(dialog).clickOnItem(1);
        assertEquals(1, reply.callbackArgs[0]);
        JSReply empty = call("ActionSheetModule", "launchSheet", Map.of("options", List.of(Map.of())));
        assertEquals(-1, empty.callbackArgs[0]);
    }

    @Test
    public void nativeCalendarOpensTheEditorAndRejectsABadDate() {
        host.getCurrentReactContext().setCurrentActivity(activity);
        JSReply reply = call("NativeCalendarModuleAndroid", "addToCalendar", Map.of("title", "Cashback Bonus",
                "startDate", "2025-03-01T09:00:00.000+0000", "endDate", "2025-03-01T10:00:00.000+0000"));
        assertEquals(false, reply.value);
        Intent editor = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, editor.getAction());
        assertEquals("Cashback Bonus", editor.getStringExtra("title"));
        assertTrue(com.mellenix.mobile.core.nativeCalendar.CBBCalendarUtils.hasNavigatedFromCBBDetailsScreen);
        assertNotNull(call("NativeCalendarModuleAndroid", "addToCalendar", Map.of("title", "x", "startDate", "soon", "endDate", "later")).errorCode);
        assertEquals(false, call("NativeCalendarModuleAndroid", "isEventSaved", "unknown-key").value);
    }

    @Test
    public void nativeCalendarTakesTheDatesJavaScriptWrites() {
        host.getCurrentReactContext().setCurrentActivity(activity);
        JSReply reply = call("NativeCalendarModuleAndroid", "addToCalendar", Map.of("title", "Payment due",
                "startDate", "2025-03-01T09:00:00.000Z", "endDate", "2025-03-01T10:00:00.000Z"));
        assertEquals(reply.toString(), false, reply.value);
        Intent editor = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(java.time.Instant.parse("2025-03-01T09:00:00Z").toEpochMilli(), editor.getLongExtra("beginTime", 0));
        assertEquals(java.time.Instant.parse("2025-03-01T10:00:00Z").toEpochMilli(), editor.getLongExtra("endTime", 0));
    }

    /** The device's calendar, which Robolectric lacks: its events, by _id, as the calendar app keeps them. */
    public static class CalendarProvider extends ContentProvider {
        private SQLiteDatabase events;

        @Override
        public boolean onCreate() {
            events = SQLiteDatabase.create(null);
            events.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, title TEXT, dtstart INTEGER, dtend INTEGER, deleted INTEGER DEFAULT 0)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean one = uri.getPathSegments().size() > 1;
            return events.query("events", projection, one ? "_id=?" : selection, one ? new String[] {uri.getLastPathSegment()} : args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, events.insert("events", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return events.delete("events", "_id=?", new String[] {uri.getLastPathSegment()});
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void aCashbackEventSavedInTheCalendarIsFoundOpenedAndItsDeletionSeen() {
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        host.getCurrentReactContext().setCurrentActivity(activity);
        assertEquals(false, call("NativeCalendarModuleAndroid", "isEventSaved", "cbb-march").value);
        call("NativeCalendarModuleAndroid", "addToCalendar", Map.of("title", "Cashback Bonus",
                "startDate", "2025-03-01T09:00:00.000+0000", "endDate", "2025-03-01T10:00:00.000+0000"));
        Shadows.shadowOf(activity).getNextStartedActivity();
        // The calendar's editor opens over the app and the user saves the event.
        controller.pause();
        ContentValues event = new ContentValues();
        event.put("title", "Cashback Bonus");
        event.put("dtstart", 1740819600000L);
        event.put("dtend", 1740823200000L);
        Uri saved = activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        controller.resume();
        assertTrue(((ReadableMap) call("NativeCalendarModuleAndroid", "isEventSaveOrDeleteFromCalendar").value).getBoolean("isEventSavedInCalendar"));
        assertEquals("cbb-march", call("NativeCalendarModuleAndroid", "isEventSaved", "cbb-march").value);
        assertEquals("CBB-MARCH", call("NativeCalendarModuleAndroid", "updateCalendarEvent", "CBB-MARCH").value);
        Intent shown = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(saved, shown.getData());
        assertEquals("1740819600000", shown.getStringExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME));
        // Deleted in the calendar app while it shows the event.
        controller.pause();
        activity.getContentResolver().delete(saved, null, null);
        controller.resume();
        assertTrue(((ReadableMap) call("NativeCalendarModuleAndroid", "isEventSaveOrDeleteFromCalendar").value).getBoolean("isEventDeletedFromCalendar"));
        assertEquals(false, call("NativeCalendarModuleAndroid", "updateCalendarEvent", "cbb-march").value);
    }

    private File download(String name, String content) throws IOException {
        File file = new File(activity.getFilesDir(), "downloads/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void aDownloadedPdfOpensInAnotherAppAnEmailOrPrintAndAMissingOneDoesNothing() throws Exception {
        host.getCurrentReactContext().setCurrentActivity(activity);
        String pdf = download("statement.pdf", "%PDF-1.4 statement").getPath();
        call("ActionSheetModule", "openPDfExternalApp", "Openin", pdf);
        Intent view = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.mellenix.mobile.provider/downloads/statement.pdf", view.getDataString());
        call("ActionSheetModule", "openPDfExternalApp", "email", pdf);
        Intent mail = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(view.getData(), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        call("ActionSheetModule", "openPDfExternalApp", "print", pdf);
        assertEquals("com.mellenix.mobile.core.actionSheetAndroid.PrintJobMonitorService", Shadows.shadowOf(activity).getNextStartedService().getComponent().getClassName());
        call("ActionSheetModule", "openPDfExternalApp", "Openin", pdf + ".gone");
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPickedDocumentAndAPhotoComeBackAsBase64AndAnUnacceptedFileIsRefused() throws Exception {
        host.getCurrentReactContext().setCurrentActivity(activity);
        JSReply document = call("ImagePickerModuleAndroid", "showDocumentPicker", Map.of());
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivity();
        Shadows.shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(activity, "com.mellenix.mobile.provider", download("statement.pdf", "%PDF-1.4 statement"))));
        ReadableMap picked = (ReadableMap) document.callbackArgs[0];
        assertEquals("statement.pdf", picked.getString("fileName"));
        assertEquals("%PDF-1.4 statement", new String(Base64.decode(picked.getString("data"), Base64.DEFAULT), StandardCharsets.UTF_8));
        assertFalse(picked.getBoolean("isImage"));
        JSReply notes = call("ImagePickerModuleAndroid", "showDocumentPicker", Map.of());
        Shadows.shadowOf(activity).receiveResult(Shadows.shadowOf(activity).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(activity, "com.mellenix.mobile.provider", download("notes.txt", "notes"))));
        assertEquals("Invalid file type", ((ReadableMap) notes.callbackArgs[0]).getString("error"));

        JSReply photo = call("ImagePickerModuleAndroid", "launchCamera", Map.of());
        assertFalse(photo.settled);
        Intent camera = Shadows.shadowOf(activity).getNextStartedActivity();
        Uri output = ((Intent) camera.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes its photo where it was asked to (to the file the provider's URI names:
        // Robolectric cannot close a provider's file descriptor).
        assertEquals("content://com.mellenix.mobile.provider/pictures/", output.toString().replaceAll("IMG_\\d+\\.jpg$", ""));
        try (OutputStream out = new java.io.FileOutputStream(new File(activity.getExternalFilesDir("Pictures"), output.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Shadows.shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        ReadableMap taken = (ReadableMap) photo.callbackArgs[0];
        assertNull(taken.getString("error"));
        assertTrue(taken.getBoolean("isImage"));
        assertEquals("jpg", taken.getString("fileExtention"));
        assertTrue(Base64.decode(taken.getString("data"), Base64.DEFAULT).length > 0);
    }

    @Test
    public void platformConstantsComeFromTheBuildAndJSReadinessIsKept() {
        Map<String, Object> constants = ((com.facebook.react.bridge.ReactContextBaseJavaModule) host.getModule("ReactNativePlatform")).getConstants();
        assertEquals("PROD", constants.get("buildConfiguration"));
        assertEquals("2421.0", constants.get("appVersion"));
        assertEquals(false, constants.get("isTablet"));
        assertEquals(0, call("DiscoverPlatformAndroid", "getStatusBarHeight").value);
        call("DiscoverPlatformAndroid", "setJSContentReady");
        assertTrue(com.mellenix.mobile.core.DiscoverPlatform.DiscoverPlatformModule.isJSContentReady);
    }

    @Test
    public void messagingKeepsTheKeyAndSchedulesTheTimer() {
        call("MessagingModule", "setCardAccountEDSKey", "eds-123");
        assertEquals("eds-123", ((ReadableMap) call("MessagingModule", "getCardAccountEDSKey").value).getString("userEDSKey"));
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) activity.getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);
        call("MessagingModule", "startMessagingTimerWithDelay", 3000);
        assertEquals(3000, jobs.getPendingJob(1).getExtras().getInt("delay"));
        call("MessagingModule", "stopMessagingTimer");
        assertNull(jobs.getPendingJob(1));
        call("MessagingModule", "addListener", "messagingBackgroundTimer");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("action.COMPLETED"));
        assertTrue(host.getCurrentReactContext().getJSCalls().toString().contains("emit [messagingBackgroundTimer"));
        // The timer's event goes to JavaScript whether or not it still listens.
        call("MessagingModule", "removeListeners", 1);
        int sent = host.getCurrentReactContext().getJSCalls().size();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("action.COMPLETED"));
        assertEquals(sent + 1, host.getCurrentReactContext().getJSCalls().size());
    }

    @Test
    public void theMessagingTimerJobEmitsItsEventAndFinishes() throws Exception {
        call("MessagingModule", "startMessagingTimerWithDelay", 0);
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) activity.getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);
        MessagingTimerService service = Robolectric.setupService(MessagingTimerService.class);
        service.onStartJob(co.dortatix.jobs.PushJobs.parameters(jobs.getPendingJob(1)));
        long end = System.currentTimeMillis() + 5000;
        while (!Shadows.shadowOf(service).getIsJobFinished() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getCurrentReactContext().getJSCalls().toString().contains("emit [messagingBackgroundTimer"));
        assertTrue(Shadows.shadowOf(service).getIsJobFinished());
        assertFalse(Shadows.shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void cardScanStartsCardIOWithTheOptionsAndACancelRejects() {
        host.getCurrentReactContext().setCurrentActivity(activity);
        JSReply reply = call("RNCardIOAndroid", "scanCard", Map.of("requireCVV", true));
        Intent scan = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("io.card.payment.CardIOActivity", scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("io.card.payment.requireCVV", false));
        Shadows.shadowOf(activity).receiveResult(scan, android.app.Activity.RESULT_CANCELED, null);
        assertNotNull(reply.errorCode);
    }

    @Test
    public void colorSwitchViewIsRegisteredAndTintsItsSwitchWhenOn() {
        assertTrue(host.getViewManagerNames().contains("AndroidColorSwitchLayout"));
        com.mellenix.mobile.ui.switchWrapper.ColorSwitchLayoutManager manager = new com.mellenix.mobile.ui.switchWrapper.ColorSwitchLayoutManager();
        shared.mobile.app.widget.colorswitch.ColorSwitchLayout layout = manager.createViewInstance(
                new com.facebook.react.uimanager.ThemedReactContext((com.facebook.react.bridge.ReactApplicationContext) host.getCurrentReactContext(), activity));
        android.widget.Switch toggle = new android.widget.Switch(activity);
        layout.addView(toggle);
        manager.setColor(layout, 0xFFFF6000);
        assertEquals(0xFFFF6000, toggle.getThumbTintList().getColorForState(new int[] {android.R.attr.state_checked}, 0));
        manager.setColor(layout, null);
        assertEquals(0xFFFF6000, toggle.getTrackTintList().getColorForState(new int[] {android.R.attr.state_checked}, 0));
    }

    @Test
    public void editTextLayoutViewIsRegisteredAndGivesItsTextTheAccent() {
        assertTrue(host.getViewManagerNames().contains("AndroidEditTextLayout"));
        ui.editlayout.EditTextLayout layout = new ui.editlayout.EditTextLayout(activity);
        android.widget.EditText field = new android.widget.EditText(activity);
        layout.addView(field);
        new ui.editlayout.EditTextLayoutManager().setColorAccent(layout, 0xFFFF6000);
        assertEquals(android.graphics.Color.argb(77, 0xFF, 0x60, 0x00), field.getHighlightColor());
        // JavaScript clears the prop: the bridge hands null, and the accent stays
        new ui.editlayout.EditTextLayoutManager().setColorAccent(layout, null);
        assertEquals(android.graphics.Color.argb(77, 0xFF, 0x60, 0x00), field.getHighlightColor());
    }
}
