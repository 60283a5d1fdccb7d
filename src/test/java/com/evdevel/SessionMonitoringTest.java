package com.evdevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.react.ReactInstanceManager;
import com.mellenix.mobile.MainApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.crypto.CryptoRegistry;
import app.crypto.EventCipher;
import app.main.MainActivity;
import collection.server.CollectionServer;
import glassbox.sdk.HttpInterceptorProvider;
import glassbox.sdk.SessionSdk;
import lib.monitoring.agent.runtime.EventReporter;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The session-monitoring SDK's jobs, run as the React Native app runs them: the app starts from
 * its launcher, JavaScript calls the Storyboard module, and the stand-in collection server
 * receives what the SDK uploads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SessionMonitoringTest {
    /** The app's own session-monitoring key (strings_reactnative.xml), which the module hands JavaScript. */
    private String appKey;
    private static final int PAY = 101;
    private static final int CARD = 102;
    private static final int WEB = 103;

    private CollectionServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ReactInstanceManager host;

    @Before
    public void startTheApp() throws Exception {
        // INTERNET and ACCESS_NETWORK_STATE are granted at install on a device
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        server = new CollectionServer();
        appKey = RuntimeEnvironment.getApplication().getString(com.mellenix.mobile.R.string.glassbox_key);
        server.register(appKey, new JSONObject().put("reportEventIntervalSec", 1));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        host = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        // the screen JavaScript renders: its views carry their React tags as ids
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        Button pay = new Button(activity);
        pay.setId(PAY);
        pay.setText("Pay");
        pay.setOnClickListener(v -> { });
        EditText card = new EditText(activity);
        card.setId(CARD);
        card.setText("4111 1111 1111 1111");
        screen.addView(pay);
        screen.addView(card);
        activity.setContentView(screen);
        idle();
        host.callMethod("Storyboard", "addListener", "SessionStartedWithConfiguration");
    }

    @After
    public void stopTheSdk() {
        host.callMethod("Storyboard", "stop");
        idle();
        server.stop();
    }

    private void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private void start(String appId, int monitorSessionRatio) {
        host.callMethod("Storyboard", "start", server.url(), appId, false, false, List.of(), false, monitorSessionRatio, null);
        idle();
    }

    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(100)) {
            idle();
            assertTrue("waited for " + what + " " + server.reports().stream().filter(r -> r.type.equals("a"))
                    .map(CollectionServer.Report::text).collect(java.util.stream.Collectors.toList()), System.currentTimeMillis() < end);
        }
    }

    private String jsCalls() {
        return host.getCurrentReactContext().getJSCalls().toString();
    }

    private void startAndWaitForTheSession() throws InterruptedException {
        // JavaScript asks the app for its key, then starts the SDK with it
        start((String) host.callMethod("SDKKeyManagerAndroid", "getGlassboxKey").value, 100);
        waitFor("the session to start", () -> jsCalls().contains("SessionStartedWithConfiguration"));
        // JavaScript lays its screen out again, which shows the agent the screen the activity holds;
        // the agent reports it once rendered (700 ms), and the user touches it after that
        activity.getWindow().getDecorView().requestLayout();
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(100)) {
            idle();
        }
    }

    private void tap(int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** One touch event of fingers at the given x, all at y 300. */
    private void touch(long down, long at, int action, float... xs) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
        }
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, at, action, xs.length, ids, coords,
                0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
        idle();
    }

    private boolean arrived(String text) {
        for (CollectionServer.Report report : server.reports()) {
            if (report.type.equals("a") && report.text().contains(text)) return true;
        }
        return false;
    }

    @Test
    public void theAgentStartsWithTheServersConfiguration() throws Exception {
        start("not-a-uuid", 100);
        assertFalse(SessionSdk.isStarted());

        startAndWaitForTheSession();
        assertTrue(SessionSdk.isStarted());
        assertTrue(jsCalls().contains("reportEventIntervalSec=1"));
        assertTrue(jsCalls().contains("monitorSession=true"));
        assertEquals(SessionSdk.getSessionId(), EventReporter.getReported().get("glassboxSessionId"));
    }

    @Test
    public void screensTouchesWindowsNetworkCallsAndErrorsBecomeEvents() throws Exception {
        startAndWaitForTheSession();
        tap(PAY);
        waitFor("the tap", () -> arrived("\"Tap\""));
        // A pinch that ends with no fling, then a swipe: the swipe is a gesture of its own
        long t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, 60);
        touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 260);
        touch(t, t + 20, MotionEvent.ACTION_MOVE, 40, 280);
        touch(t, t + 30, MotionEvent.ACTION_MOVE, 20, 300);
        touch(t, t + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 300);
        touch(t, t + 600, MotionEvent.ACTION_UP, 20);
        t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, 100);
        touch(t, t + 10, MotionEvent.ACTION_MOVE, 150);
        touch(t, t + 20, MotionEvent.ACTION_MOVE, 200);
        touch(t, t + 30, MotionEvent.ACTION_UP, 250);
        waitFor("the swipe", () -> arrived("\"Swipe\""));
        host.callMethod("Storyboard", "startScreen", "Payments");
        host.callMethod("Storyboard", "startScreenWithDelay", "Late", -1);
        waitFor("the screen", () -> arrived("\"screen\":\"Payments\""));
        new android.app.AlertDialog.Builder(activity).setMessage("Sent").setPositiveButton("OK", null).show();
        // the system moves the focus from the activity's window to the dialog's
        controller.windowFocusChanged(false);
        idle();
        waitFor("the dialog", () -> arrived("\"Alert\""));
        new OkHttpClient.Builder().addInterceptor(HttpInterceptorProvider.getInterceptor()).build()
                .newCall(new Request.Builder().url(server.url() + "/accounts/summary").build()).execute().close();
        waitFor("the network call", () -> arrived("summary"));
        // the stand-in serves no /accounts: the call is answered 404, the code that its report carries
        assertTrue(arrived("\"response\":{\"statusCode\":404,"));
        SessionSdk.reportError(new IllegalStateException("card declined"));
        waitFor("the error", () -> arrived("card declined"));
        assertFalse(arrived("Late"));
    }

    @Test
    public void sensitiveViewsAreMasked() throws Exception {
        startAndWaitForTheSession();
        host.callMethod("Storyboard", "setViewAsSensitive", CARD, Map.of("touchMode", "SIDEWAYS"));
        idle();
        tap(PAY);
        waitFor("the tap's screenshot", () -> screenshotOf("\"Tap\"") != null);
        byte[] jpeg = screenshotOf("\"Tap\"");
        Bitmap shot = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int card = shot.getPixel(centre(CARD)[0], centre(CARD)[1]);
        int pay = shot.getPixel(centre(PAY)[0], centre(PAY)[1]);
        assertTrue("the card field is blacked out", Color.red(card) < 32 && Color.green(card) < 32 && Color.blue(card) < 32);
        assertTrue("the button shows", Color.red(pay) > 128);
        assertFalse(arrived("4111"));
    }

    private int[] centre(int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** The screenshot uploaded with the first event whose JSON holds the text. */
    private byte[] screenshotOf(String text) {
        List<CollectionServer.Report> reports = server.reports();
        for (CollectionServer.Report event : reports) {
            if (!event.type.equals("a") || !event.text().contains(text)) continue;
            for (CollectionServer.Report shot : reports) {
                if (shot.type.equals("s") && shot.hitId == event.hitId && shot.sessionId.equals(event.sessionId)) return shot.body;
            }
        }
        return null;
    }

    @Test
    public void eventsAreBatchedAndUploaded() throws Exception {
        startAndWaitForTheSession();
        tap(PAY);
        waitFor("the tap", () -> arrived("\"Tap\""));
        host.callMethod("Storyboard", "reportEvent", "PaymentSubmitted", Map.of("amount", "10"));
        host.callMethod("Storyboard", "reportEvent", null, Map.of("amount", "0"));
        host.callMethod("Storyboard", "reportEvent", "PaymentConfirmed", null);
        waitFor("the custom events", () -> arrived("PaymentSubmitted") && arrived("PaymentConfirmed"));

        List<String> names = new ArrayList<>();
        Set<Integer> hits = new HashSet<>();
        for (CollectionServer.Report report : server.reports()) {
            assertEquals(SessionSdk.getSessionId(), report.sessionId);
            if (!report.type.equals("a")) continue;
            assertTrue("hit " + report.hitId + " uploaded once", hits.add(report.hitId));
            JSONObject custom = new JSONObject(report.text()).optJSONObject("custom");
            if (custom != null) names.add(custom.getString("name"));
        }
        assertEquals(List.of("PaymentSubmitted", "PaymentConfirmed"), names);
        assertTrue(arrived("\"parameters\":{\"amount\":\"10\"}"));
    }

    private int count(String event) {
        int n = 0;
        for (String call : host.getCurrentReactContext().getJSCalls()) if (call.contains("emit [" + event)) n++;
        return n;
    }

    @Test
    public void aPausedSessionSendsNothingAndAnOptedOutOneDoesNotStart() throws Exception {
        host.callMethod("Storyboard", "addListener", "ClseUpdated");
        startAndWaitForTheSession();
        host.callMethod("Storyboard", "pauseSession");
        tap(PAY);
        Thread.sleep(2500);
        // the user lifts the finger and taps again a second later
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(arrived("\"Tap\""));
        host.callMethod("Storyboard", "resumeSession");
        tap(CARD);
        waitFor("the tap after resuming", () -> arrived("\"Tap\""));
        assertTrue(server.reports().stream().allMatch(report -> !report.type.equals("a") || report.text().contains("\"userEvent\"")));

        String session = SessionSdk.getSessionId();
        assertEquals(session, host.callMethod("Storyboard", "sessionId").callbackArgs[0]);
        String link = (String) host.callMethod("Storyboard", "generateSessionLink").callbackArgs[0];
        assertTrue(link, link.endsWith("?_cls_s=" + session));
        assertEquals(session, ((com.facebook.react.bridge.ReadableMap) host.callMethod("Storyboard", "integrationTokens", "AppsFlyer").callbackArgs[0]).getString("sessionId"));
        assertEquals(1, host.callMethod("Storyboard", "integrationTokens", "").callback);
        assertEquals(true, host.callMethod("Storyboard", "isIntegrationTokensReady", "crashlytics").callbackArgs[0]);
        // The server's id for the session comes back with its answers, and JavaScript hears of it.
        host.callMethod("Storyboard", "setClseUpdateListener");
        host.callMethod("Storyboard", "reportEvent", "PaymentSubmitted", null);
        waitFor("the server's session id", () -> jsCalls().contains("clse=" + server.clse(session)));

        host.callMethod("Storyboard", "optOut");
        assertFalse(SessionSdk.isStarted());
        start(appKey, 100);
        assertFalse(SessionSdk.isStarted());
        host.callMethod("Storyboard", "removeListeners", 2);
        int started = count("SessionStartedWithConfiguration");
        host.callMethod("Storyboard", "optIn");
        start(appKey, 100);
        waitFor("the session to start again", SessionSdk::isStarted);
        assertEquals(started, count("SessionStartedWithConfiguration"));
    }

    @Test
    public void javaScriptTagsUnmasksAndTracksViewsAndNamesItsScreens() throws Exception {
        android.webkit.WebView page = new android.webkit.WebView(activity);
        page.setId(WEB);
        ((LinearLayout) activity.findViewById(PAY).getParent()).addView(page, new LinearLayout.LayoutParams(200, 100));
        // The page's own client keeps links to another host out of the page.
        page.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                return !"bank.example".equals(request.getUrl().getHost());
            }
        });
        startAndWaitForTheSession();
        // JavaScript marks the button sensitive, then takes the mark back.
        host.callMethod("Storyboard", "setViewAsSensitive", PAY, Map.of());
        host.callMethod("Storyboard", "disableViewHiding", PAY);
        host.callMethod("Storyboard", "setViewTag", PAY, "pay-button");
        host.callMethod("Storyboard", "trackView", WEB);
        idle();
        assertEquals("pay-button", SessionSdk.getUserTagManager().getTag(activity.findViewById(PAY)));
        tap(PAY);
        waitFor("the tap's screenshot", () -> screenshotOf("\"Tap\"") != null);
        byte[] jpeg = screenshotOf("\"Tap\"");
        Bitmap shot = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertTrue("the button shows", Color.red(shot.getPixel(centre(PAY)[0], centre(PAY)[1])) > 128);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertNotNull(Shadows.shadowOf(page).getJavascriptInterface("eyeViewJsBridge"));
        // A tapped link, as the web view hands it to the client in front of the page's own
        android.webkit.WebResourceRequest link = new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse("https://elsewhere.example/"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));

        host.callMethod("Storyboard", "startScreen", "Payments");
        waitFor("the screen", () -> arrived("\"screen\":\"Payments\""));
        assertEquals("Payments", SessionSdk.getSdkInstance().getScreenName());
        host.callMethod("Storyboard", "endScreen");
        assertEquals(null, SessionSdk.getSdkInstance().getScreenName());
        host.callMethod("Storyboard", "notifyScreenLoadBegin", "Payments");
        host.callMethod("Storyboard", "notifyScreenLoadBegin", "Offers");
        host.callMethod("Storyboard", "notifyScreenLoaded", "Payments");
        host.callMethod("Storyboard", "notifyScreenUnload", "Offers");
        host.callMethod("Storyboard", "notifyScreenLoadBegin", "Offers");
        assertTrue(SessionSdk.getSdkInstance().getUserTagController().tags.isEmpty());
    }

    @Test
    public void aConfigurationThatTurnsMonitoringOffStopsCapture() throws Exception {
        start(appKey, 0);
        assertFalse(SessionSdk.isStarted());

        server.register(appKey, new JSONObject().put("reportEventIntervalSec", 1).put("monitorSessionRatio", 0));
        host.callMethod("Storyboard", "addListener", "SessionExcludedWithReason");
        start(appKey, 100);
        waitFor("the exclusion", () -> jsCalls().contains("SessionExcludedWithReason"));
        assertTrue(jsCalls().contains("Session configured to not be monitored"));
        waitFor("the agent to stop", () -> !SessionSdk.isStarted());
        tap(PAY);
        Thread.sleep(3000);
        idle();
        assertTrue(server.reports().isEmpty());
    }

    @Test
    public void theRollingKeysCipherHidesRepeatedBlocksAndOpensWhatItSealed() {
        EventCipher cipher = CryptoRegistry.createCipher(2, activity, null);
        byte[] plain = "0123456789abcdef0123456789abcdef".getBytes();
        byte[] sealed = cipher.encrypt(plain);
        assertFalse(Arrays.equals(Arrays.copyOfRange(sealed, 0, 16), Arrays.copyOfRange(sealed, 16, 32)));
        assertFalse(Arrays.equals(sealed, cipher.encrypt(plain)));
        assertArrayEquals(plain, cipher.decrypt(sealed));
    }
}
