package com.mellenix.mobile.core.fido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.facebook.react.JSReply;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.mellenix.mobile.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import app.main.MainActivity;
import auth.callbacks.FidoServiceImpl;
import app.uaf.facade.SdkManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
import callback.AuthenticatorEntry;
import callback.AuthenticatorKinds;
import callback.AuthenticatorWrapper;
import callback.EmbeddedAuthenticatorRegistrar;
import callback.EmbeddedDiscovery;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.authenticator.AbstractAuthenticator;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import com.quanenix.fido.uaf.sdk.extensions.DeviceInfoExtension2;
import device.DeviceProfile;
import device.DeviceRegistry;
import devices.AndroidKeyStoreProvider;
import servers.FidoServer;

/**
 * The FIDO jobs, called on FIDOModule by name through the React Native host as the app's
 * JavaScript calls them, with the JavaScript side's part (carrying messages between the module's
 * events and the FIDO server) played here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FIDOModuleTest {
    private static final String FINGERPRINT = "D409#0102";
    private static final String PASSCODE = "D409#0302";
    private ReactInstanceManager host;
    private FidoServer server;

    @Before
    public void start() throws Exception {
        AndroidKeyStoreProvider.install();
        // Each test is a fresh start of the app process: the SDK's process-wide state starts empty.
        SdkManager.getInstance().setInitialized(false);
        AuthenticatorRegistry.getInstance().clear();
        AuthenticatorManager.getInstance().clear();
        Context context = RuntimeEnvironment.getApplication();
        Settings.System.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        host.getCurrentReactContext().setCurrentActivity(activity);
        server = new FidoServer(FINGERPRINT, PASSCODE);
        seen = events().size();
    }

    @After
    public void stop() {
        server.stop();
    }

    private JSReply call(String method, Object... args) throws Exception {
        JSReply reply = host.callMethod("FIDOModule", method, args);
        settle(reply);
        return reply;
    }

    /** The JavaScript calls counted when the last settle ended: any after are the module's new events. */
    private int seen;

    /**
     * Runs the main looper until the reply settles, the module has emitted a new event since the
     * last settle, or the fingerprint prompt waits for the user.
     */
    private void settle(JSReply reply) throws Exception {
        for (int i = 0; i < 500 && !reply.settled && events().size() == seen
                && ShadowBiometricPrompt.getCurrentPrompt() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        seen = events().size();
    }

    private List<String> events() {
        return host.getCurrentReactContext().getJSCalls();
    }

    private String lastEvent() {
        List<String> events = events();
        return events.get(events.size() - 1);
    }

    /** A field of the last "operation" event, as JavaScript reads it. */
    private String field(String name, String next) {
        String event = lastEvent();
        int start = event.indexOf(name + "=") + name.length() + 1;
        return event.substring(start, event.indexOf(", " + next + "=", start));
    }

    private static String json(String value) {
        return new com.google.gson.Gson().toJson(value);
    }

    private String post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        try (Scanner in = new Scanner(ok ? connection.getInputStream() : connection.getErrorStream(), "UTF-8").useDelimiter("\\A")) {
            String body = in.hasNext() ? in.next() : "";
            if (!ok) throw new AssertionError("FIDO server refused: " + body);
            return body;
        }
    }

    /**
     * The SDK adds an embedded authenticator to the UAF registries only when its licence covers
     * the AAID, and no licence verifies here: the tests begin behind that check, where a licensed
     * authenticator stands.
     */
    private static class Licensed extends EmbeddedAuthenticatorRegistrar {
        void add(Authenticator.Factor factor) {
            AuthenticatorKinds embedded = AuthenticatorRegistry.getInstance().lookup(EmbeddedDiscovery.TAG);
            Authenticator authenticator = daon.authenticator.AuthenticatorRegistry.getAuthenticator(factor);
            AuthenticatorEntry<AuthenticatorWrapper> entry = new AuthenticatorEntry<>(embedded,
                    new AuthenticatorWrapper(createMetadataStatement(authenticator, factor), authenticator));
            embedded.addAuthenticator(entry);
            AuthenticatorManager.getInstance().register(entry);
        }
    }

    private void initialise() throws Exception {
        call("initialize");
        new Licensed().add(Authenticator.Factor.FINGERPRINT);
        new Licensed().add(Authenticator.Factor.PASSCODE);
    }

    @Test
    public void initialiseOnceThenRefuseASecondTime() throws Exception {
        JSReply reply = call("initialize");
        assertEquals(Boolean.TRUE, reply.value);
        JSReply again = call("initialize");
        assertEquals("161", again.errorCode);
    }

    /** Registers jane's fingerprint; the reply of the register call is returned. */
    private JSReply register() throws Exception {
        JSReply reply = host.callMethod("FIDOModule", "register", FINGERPRINT, "jane");
        settle(reply);
        assertTrue(lastEvent(), lastEvent().contains("registrationRequest"));
        String request = post("/reg/request", "{\"username\":\"jane\"}");
        host.callMethod("FIDOModule", "notifyWithResponse", request);
        settle(reply);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        settle(reply);
        assertTrue(lastEvent(), lastEvent().contains("registrationResponse"));
        String response = field("response", "aaid");
        post("/reg/response", "{\"response\":" + json(response) + "}");
        host.callMethod("FIDOModule", "notifyWithResponse", response);
        settle(reply);
        return reply;
    }

    @Test
    public void registerTheFingerprint() throws Exception {
        initialise();
        JSReply reply = register();
        assertTrue(reply.settled && reply.errorCode == null);
        assertEquals(1, server.getRegistrations("jane").size());
    }

    /** A loaded device list chooses the API: an unknown child or a device with no model breaks nothing. */
    @Test
    public void aLoadedDeviceListChoosesTheFingerprintApi() throws Exception {
        int os = android.os.Build.VERSION.SDK_INT;
        DeviceRegistry.load("<devices append=\"true\"><device><api>none</api></device><device><maker>any</maker>"
                + "<model>*</model><os>" + os + "</os><api>fingerprint</api></device></devices>");
        try {
            assertEquals(DeviceProfile.AuthType.FINGERPRINT, DeviceRegistry.getAPI());
        } finally {
            DeviceRegistry.remove("*");
        }
    }

    @Test
    public void aCancelWhileTheServersAnswerIsHandedOnEndsTheRegistrationAsCancelled() throws Exception {
        initialise();
        JSReply reply = host.callMethod("FIDOModule", "register", FINGERPRINT, "jane");
        settle(reply);
        host.callMethod("FIDOModule", "notifyWithResponse", post("/reg/request", "{\"username\":\"jane\"}"));
        settle(reply);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        settle(reply);
        String response = field("response", "aaid");
        post("/reg/response", "{\"response\":" + json(response) + "}");
        host.callMethod("FIDOModule", "notifyWithResponse", response);
        FidoServiceImpl.getInstance(RuntimeEnvironment.getApplication()).cancelCurrentOperation();
        settle(reply);
        assertEquals("3", reply.errorCode);
    }

    @Test
    public void signInWithTheFingerprint() throws Exception {
        initialise();
        register();
        JSReply reply = host.callMethod("FIDOModule", "authenticate", server.getAppId(), FINGERPRINT, "jane", null);
        settle(reply);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        settle(reply);
        assertTrue(lastEvent(), lastEvent().contains("authenticationResponse"));
        String answer = post("/auth/response", "{\"request\":" + json(field("request", "response"))
                + ",\"response\":" + json(field("response", "username")) + "}");
        assertTrue(answer, answer.contains("\"username\":\"jane\""));
        host.callMethod("FIDOModule", "notifyWithResponse", field("response", "username"));
        settle(reply);
        assertTrue(reply.settled && reply.errorCode == null);
    }

    @Test
    public void listThenDeregisterTheFingerprint() throws Exception {
        initialise();
        register();
        JSReply fetched = call("fetchData", "jane");
        ReadableMap data = (ReadableMap) fetched.value;
        ReadableArray keys = data.getArray("keys");
        assertEquals(1, keys.size());
        String keyId = keys.getMap(0).getString("id");
        assertEquals(server.getRegistrations("jane").get(0).keyId, keyId);
        assertTrue(data.getArray("authenticators").getMap(0).getBoolean("registered"));

        JSReply reply = host.callMethod("FIDOModule", "deregister", keyId, "jane");
        settle(reply);
        assertTrue(lastEvent(), lastEvent().contains("deregistrationRequest"));
        host.callMethod("FIDOModule", "notifyWithResponse", post("/dereg", "{\"keyId\":" + json(keyId) + "}"));
        settle(reply);
        assertEquals(Boolean.TRUE, reply.value);
        assertEquals(0, ((ReadableMap) call("fetchData", "jane").value).getArray("keys").size());
        assertEquals(0, server.getRegistrations("jane").size());
    }

    /**
     * Registers jane's passcode: the passcode screen enters it through the passcode controller
     * that the SDK hands out for the registration.
     */
    private void registerThePasscode(String passcode) throws Exception {
        JSReply reply = host.callMethod("FIDOModule", "register", PASSCODE, "jane");
        settle(reply);
        host.callMethod("FIDOModule", "notifyWithResponse", post("/reg/request", "{\"username\":\"jane\"}"));
        settle(reply);
        FidoServiceImpl.getInstance(RuntimeEnvironment.getApplication()).getPasscodeController()
                .registerPasscode(passcode.toCharArray(), result -> { });
        settle(reply);
        assertTrue(lastEvent(), lastEvent().contains("registrationResponse"));
        String response = field("response", "aaid");
        post("/reg/response", "{\"response\":" + json(response) + "}");
        host.callMethod("FIDOModule", "notifyWithResponse", response);
        settle(reply);
        assertTrue(reply.settled && reply.errorCode == null);
    }

    @Test
    public void signInWithThePasscode() throws Exception {
        initialise();
        registerThePasscode("1357");
        assertEquals(PASSCODE, server.getRegistrations("jane").get(0).aaid);
        // The app hands the passcode to the SDK in the transaction argument.
        JSReply reply = host.callMethod("FIDOModule", "authenticate", server.getAppId(), PASSCODE, "jane", "1357");
        settle(reply);
        assertTrue(lastEvent(), lastEvent().contains("authenticationResponse"));
        String answer = post("/auth/response", "{\"request\":" + json(field("request", "response"))
                + ",\"response\":" + json(field("response", "username")) + "}");
        assertTrue(answer, answer.contains("\"username\":\"jane\""));
        host.callMethod("FIDOModule", "notifyWithResponse", field("response", "username"));
        settle(reply);
        assertTrue(reply.settled && reply.errorCode == null);
    }

    @Test
    public void aWrongPasscodeEndsTheSignInWithTheAppsFailedAttemptCode() throws Exception {
        initialise();
        registerThePasscode("1357");
        int events = events().size();
        JSReply reply = host.callMethod("FIDOModule", "authenticate", server.getAppId(), PASSCODE, "jane", "2468");
        settle(reply);
        // The failed attempt goes to the app's service, which reports an unlocked authenticator
        // as 200; nothing is signed for the server.
        assertEquals("200", reply.errorCode);
        assertEquals(events, events().size());
    }

    /** A re-enrol value that storage refuses, as a repeat of the last one, allows no enrolment. */
    @Test
    public void aRepeatedReenrolValueAllowsNoEnrolment() throws Exception {
        initialise();
        AbstractAuthenticator passcode = (AbstractAuthenticator) daon.authenticator.AuthenticatorRegistry.getAuthenticator(Authenticator.Factor.PASSCODE);
        assertTrue(passcode.reenroll("r1"));
        assertTrue(passcode.isEnrollAllowed());
        assertFalse(passcode.reenroll("r1"));
        assertFalse(passcode.isEnrollAllowed());
    }

    @Test
    public void approveAPushNotificationWithTheFingerprint() throws Exception {
        initialise();
        register();
        JSReply reply = host.callMethod("FIDOModule", "authenticatePushNotification", "push-42");
        settle(reply);
        assertTrue(lastEvent(), lastEvent().contains("type=pushAuthenticationRequest") && lastEvent().contains("push-42"));
        // JavaScript fetches the server's request for the push and hands it on.
        host.callMethod("FIDOModule", "notifyWithResponse", post("/auth/request", "{}"));
        settle(reply);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        settle(reply);
        assertTrue(lastEvent(), lastEvent().contains("type=pushAuthenticationResponse"));
        String response = lastEvent().substring(lastEvent().indexOf("response=") + 9, lastEvent().lastIndexOf("}]"));
        String answer = post("/auth/response", "{\"response\":" + json(response) + "}");
        assertTrue(answer, answer.contains("\"username\":\"jane\""));
        host.callMethod("FIDOModule", "notifyWithResponse", response);
        settle(reply);
        assertTrue(reply.settled && reply.errorCode == null);
    }

    @Test
    public void theServersErrorAndAKeyItNoLongerKnowsEndTheOperation() throws Exception {
        initialise();
        host.callMethod("FIDOModule", "addListener", "operation");
        JSReply failed = host.callMethod("FIDOModule", "register", FINGERPRINT, "jane");
        settle(failed);
        assertTrue(lastEvent(), lastEvent().contains("registrationRequest"));
        // JavaScript could not reach the server.
        host.callMethod("FIDOModule", "notifyWithError");
        settle(failed);
        assertEquals("1500", failed.errorCode);

        register();
        String keyId = server.getRegistrations("jane").get(0).keyId;
        post("/dereg", "{\"keyId\":" + json(keyId) + "}");
        JSReply reply = host.callMethod("FIDOModule", "authenticate", server.getAppId(), FINGERPRINT, "jane", null);
        settle(reply);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        settle(reply);
        assertTrue(lastEvent(), lastEvent().contains("authenticationResponse"));
        String request = field("request", "response"), response = field("response", "username");
        assertThrows(AssertionError.class, () -> post("/auth/response", "{\"request\":" + json(request) + ",\"response\":" + json(response) + "}"));
        host.callMethod("FIDOModule", "notifyWithOutOfSync");
        settle(reply);
        assertEquals("1500", reply.errorCode);
        host.callMethod("FIDOModule", "removeListeners", 1);
    }

    @Test
    public void aSingleShotDeregistrationAndAResetRemoveTheKeysOnTheDevice() throws Exception {
        initialise();
        register();
        JSReply single = call("deregisterSingleShot", server.getAppId(), FINGERPRINT, "jane");
        assertEquals(Boolean.TRUE, single.value);
        assertEquals(0, ((ReadableMap) call("fetchData", "jane").value).getArray("keys").size());
        registerThePasscode("1357");
        assertEquals(Boolean.TRUE, call("reset").value);
        assertEquals(0, ((ReadableMap) call("fetchData", "jane").value).getArray("keys").size());
    }

    @Test
    public void aCancelledFingerprintEndsTheSignInWithTheSdkError() throws Exception {
        initialise();
        register();
        JSReply reply = host.callMethod("FIDOModule", "authenticate", server.getAppId(), FINGERPRINT, "jane", null);
        settle(reply);
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
        settle(reply);
        assertEquals("3", reply.errorCode);
    }

    /** The extended device info keeps a phone's carrier and its LTE cell when a 5G cell is reported beside it. */
    @Test
    public void theExtendedDeviceInfoKeepsTheCarrierBesideA5gCell() throws Exception {
        call("initialize");
        Context context = SdkManager.getInstance().getContext();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        Shadows.shadowOf(telephony).setSubscriberId("310260000000001");
        Shadows.shadowOf(telephony).setAllCellInfo(Arrays.asList(CellInfoNrBuilder.newBuilder().build(),
                CellInfoLteBuilder.newBuilder().build()));
        Shadows.shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony);
        Shadows.shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo());
        Bundle on = new Bundle();
        on.putString("com.qualevik.sdk.deviceInfo.ext", "true");
        AuthenticatorStoreHolder.getStore().merge(on);
        String json = new DeviceInfoExtension2().collect(null).getString("com.qualevik.sdk.response.deviceInfo.ext");
        assertTrue(json, json.contains("\"type\":\"LTE\""));
    }
}
