package com.mellenix.mobile.core.watson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import co.dortatix.jobs.PushJobs;
import co.dortatix.mobile.push.sdk.api.MceEndpoint;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.SdkState;
import co.talrolor.mobile.push.sdk.messaging.fcm.MessagingService;

import com.google.firebase.messaging.RemoteMessage;
import com.mellenix.mobile.NewProcessApplication;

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

import java.util.Collections;
import java.util.Map;

import app.main.MainActivity;
import app.strings.StringDecoder;
import servers.MceServer;

/**
 * A message the push server sends (its alert carries the text under the key that AlertProcessor
 * reads) to the registered device arrives through Firebase's service and
 * is shown by the app's notifier; tapping it opens the app at the message's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class MceNotifierTest {

    private MceServer server;
    private Context context;

    @Before
    public void registerTheDevice() throws Exception {
        server = new MceServer("mellenix-mobile").start();
        context = RuntimeEnvironment.getApplication();
        MceEndpoint.getInstance().setCustomEndpoint(server.url());
        PushJobs.runUntil(context, () -> SdkState.REGISTERED.equals(MceSdk.getRegistrationClient().getSdkState(context)));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void deliver(Map<String, String> data) {
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage("push-server", "m1", null, data, null));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessageIsShownAndItsTapOpensTheAppAtItsPage() throws Exception {
        String channelId = server.getChannels().get(0).channelId;
        server.send(channelId,
                new JSONObject().put("subject", "Fraud alert").put(StringDecoder.decryptStringChecked("3724"), "Call (800) 555-1234 about your card")
                        .put("notification-action", new JSONObject().put("type", "openApp").put("name", "Open")
                                .put("value", new JSONObject().put("customKey", "pageCode=ACCT,formCode=F1,category=FRAUD_ALERT").toString())),
                new JSONObject().put("attribution", "campaign-1").put("mailingId", "42"));
        deliver(Collections.singletonMap("from", "not a push of the SDK"));
        for (Map<String, String> data : server.takeMessages(channelId)) {
            deliver(data);
        }

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertEquals(1, Shadows.shadowOf(manager).getAllNotifications().size());
        Notification notification = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Fraud alert", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Call", notification.actions[0].title.toString());

        notification.contentIntent.send();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("isFromNotification", false));
        assertEquals("ACCT", opened.getStringExtra("pageCode"));
        assertEquals("F1", opened.getStringExtra("formCode"));
    }
}
