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
}
