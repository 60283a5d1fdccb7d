package com.mellenix.mobile.core.watson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import co.dortatix.jobs.PushJobs;
import co.dortatix.mobile.push.sdk.api.MceEndpoint;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.SdkState;

import com.facebook.react.JSReply;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableMap;
import com.mellenix.mobile.MainApplication;
import com.mellenix.mobile.NewProcessApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.main.MainActivity;
import servers.MceServer;

/**
 * The push module's methods, called by name through the React Native host as JavaScript calls them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class IBMMobilePushModuleTest {

    private MceServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private static Map<String, Object> download(File file) {
        Map<String, Object> pdf = new HashMap<>();
        pdf.put("mimeType", "application/pdf");
        pdf.put("fileName", "statement");
        pdf.put("filePath", file.getAbsolutePath());
        return pdf;
    }

    @Test
    public void theModuleGivesTheRegistrationAndShowsDownloads() throws Exception {
        server = new MceServer("mellenix-mobile").start();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("RALNEVAN_SDK_DATA", Context.MODE_PRIVATE).edit().putString("xid", "abc").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        MceEndpoint.getInstance().setCustomEndpoint(server.url());
        PushJobs.runUntil(context, () -> SdkState.REGISTERED.equals(MceSdk.getRegistrationClient().getSdkState(context)));
        ReactInstanceManager host = ((MainApplication) context).getReactNativeHost().getReactInstanceManager();

        ReadableMap headers = (ReadableMap) host.callMethod("RNIBMMobilePushAndroid", "fetchPushRegistrationHeaders").value;
        MceServer.Channel channel = server.getChannels().get(0);
        assertEquals(channel.userId, headers.getString("xMUID"));
        assertEquals(channel.channelId, headers.getString("channelID"));
        assertEquals("abc", headers.getString("xVID"));

        JSReply badge = host.callMethod("RNIBMMobilePushAndroid", "setApplicationIconBadgeCount", 3);
        assertNull(badge.value);
        assertNull(badge.errorCode);

        File statement = new File(context.getFilesDir(), "downloads/statement.pdf");
        statement.getParentFile().mkdirs();
        statement.createNewFile();
        assertEquals("success", host.callMethod("RNIBMMobilePushAndroid", "presentDownloadFileLocalNotification", download(statement)).value);
        Notification shown = Shadows.shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Downloading statement.pdf", shown.extras.getString(Notification.EXTRA_TITLE));

        File outside = new File(context.getCacheDir(), "statement.pdf");
        assertEquals("failure", host.callMethod("RNIBMMobilePushAndroid", "presentDownloadFileLocalNotification", download(outside)).errorCode);
    }
}
