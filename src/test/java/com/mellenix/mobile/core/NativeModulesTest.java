package com.mellenix.mobile.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.react.JSReply;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableMap;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mellenix.mobile.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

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
    private MainActivity activity;

    @Before
    public void start() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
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
    }

    @Test
    public void sendEmailFailsWithoutAMailApp() {
        JSReply reply = call("SendEmail", "mail", Map.of("subject", "Hi", "body", "Text"));
        assertEquals("500", reply.errorCode);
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
        ReadableMap offer = (ReadableMap) call("AdobeTargetModuleAndroid", "targetCreateAndLoadRequestWithName", "hero", Map.of("a", "b")).value;
        assertEquals("ADB_SDK_Error_Invalid_JSON", offer.getString("variationKey"));
        ReadableMap attributes = (ReadableMap) call("AdobeTargetModuleAndroid", "getSDKAttributes").value;
        assertEquals(32, attributes.getString("marketingCloudID").length());
        assertEquals("Adobe Target: CustomerIDs set", call("AdobeTargetModuleAndroid", "setVisitorSyncIdentifiers", "Deposits", "42").value);
    }

    @Test
    public void riskAndSensorDataForProtectedRequestsOnly() {
        Shadows.shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = null;
        assertEquals("NOT_AVAILABLE", call("RNPayPalRiskManagerAndroid", "getPairingId").errorCode);
        Shadows.shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.0";
        assertEquals(32, ((String) call("RNPayPalRiskManagerAndroid", "getPairingId").value).length());
        assertEquals("", call("AkamaiBMPModuleAndroid", "getSensorData", "https://example.test/other").value);
        assertTrue(((String) call("AkamaiBMPModuleAndroid", "getSensorData", "https://example.test/portal").value).startsWith("started="));
    }

    @Test
    public void sdkKeysAndSessionTimeout() {
        assertTrue(call("SDKKeyManagerAndroid", "getFreshChatKeys").value instanceof ReadableMap);
        call("SessionNotificationAndroid", "sessionDidTimeout");
        assertTrue(call("SDKKeyManagerAndroid", "getGlassboxKey").settled);
    }

    @Test
    public void referAFriendOpensTheShareSheetAndHandsBackTheChoice() {
        host.getCurrentReactContext().setCurrentActivity(activity);
        JSReply reply = call("RAFActionSheetModule", "share");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mellenix.mobile.core.referAFriendActionSheet.RAFShareActivity", started.getComponent().getClassName());
        Shadows.shadowOf(activity).receiveResult(started, android.app.Activity.RESULT_OK, new Intent().putExtra("result", "mail"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mail", ((ReadableMap) reply.value).getString("selectedAction"));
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
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("action.COMPLETED"));
        assertTrue(host.getCurrentReactContext().getJSCalls().toString().contains("emit [messagingBackgroundTimer"));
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
    }
}
