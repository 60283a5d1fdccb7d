package com.mellenix.mobile.core.threatMetrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.facebook.react.JSReply;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableMap;
import com.mellenix.mobile.MainApplication;
import com.tortazo.threatmetrix.tmxprofiling.EventTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.main.MainActivity;
import servers.ProfilingServer;

/**
 * The profiling jobs, called as JavaScript calls them (RNThreatMetrixAndroid.getSessionID) through
 * the React Native host after the app has started, with the profiling server's stand-in as the
 * device's HTTP proxy: the README's command for this part. Prints what the server received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ThreatMetrixModuleTest {
    private ProfilingServer server;
    private ReactInstanceManager host;

    @Before
    public void start() throws Exception {
        server = new ProfilingServer();
        // Android's global HTTP proxy setting, as the platform hands it to the app's process.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @After
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private ReadableMap getSessionID() throws InterruptedException {
        JSReply reply = host.callMethod("RNThreatMetrixAndroid", "getSessionID");
        for (int i = 0; i < 300 && !reply.settled; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("RNThreatMetrixAndroid.getSessionID -> " + reply);
        assertTrue(reply.settled);
        return (ReadableMap) reply.value;
    }

    @Test
    public void eachCallProfilesTheDeviceUnderANewSession() throws Exception {
        ReadableMap first = getSessionID();
        ReadableMap second = getSessionID();

        assertEquals("TMX_OK", first.getString("statusCode"));
        assertEquals("TMX_OK", second.getString("statusCode"));
        assertNotEquals(first.getString("sessionID"), second.getString("sessionID"));
        assertEquals(List.of(first.getString("sessionID"), second.getString("sessionID")), server.sessions("mellenix-mobile"));
        assertEquals("content.example", server.profile(first.getString("sessionID")).host);
    }

    @Test
    public void theProbesReportTheDevice() throws Exception {
        Map<String, String> fields = server.profile(getSessionID().getString("sessionID")).fields;
        System.out.println("Profile received: " + fields);

        assertEquals(Build.VERSION.RELEASE, fields.get("agent_os_version"));
        assertEquals(Build.FINGERPRINT, fields.get("build_fingerprint"));
        assertEquals(TimeZone.getDefault().getID(), fields.get("timezone_name"));
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), fields.get("num_of_cpu_cores"));
        assertTrue(fields.get("agent_app_info").startsWith("com.mellenix.mobile:"));
        assertTrue(fields.get("device_display_resolution").matches("\\d+x\\d+"));
    }

    @Test
    public void aServerThatCannotBeReachedEndsInAConnectionError() throws Exception {
        server.stop();
        ReadableMap reply = getSessionID();

        assertEquals("TMX_Connection_Error", reply.getString("statusCode"));
        assertTrue(reply.getString("sessionID").matches("[0-9a-f]{32}"));
    }

    @Test
    public void aRunThatTimesOutIsRetriedOnceThenReported() throws Exception {
        int runs = EventTimer.getInstance().getCount();
        screen(Intent.ACTION_SCREEN_OFF);
        try {
            ReadableMap reply = getSessionID();

            assertEquals("TMX_ProfileTimeout_Error", reply.getString("statusCode"));
            assertEquals(runs + 2, EventTimer.getInstance().getCount());
            assertTrue(server.sessions("mellenix-mobile").isEmpty());
        } finally {
            screen(Intent.ACTION_SCREEN_ON);
        }
    }

    private static void screen(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
