package co.ralbevio.mobile.push.sdk.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import co.dortatix.jobs.PushJobs;
import co.dortatix.mobile.push.sdk.api.MceEndpoint;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.SdkState;
import co.dortatix.sdk.core.IsoDateUtils;
import co.talrolor.mobile.push.sdk.messaging.fcm.MessagingService;

import com.google.firebase.messaging.RemoteMessage;
import com.mellenix.mobile.NewProcessApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

import app.main.MainActivity;
import app.strings.StringDecoder;
import servers.MceServer;

/**
 * With the SDK's own notifications on, a message is shown by NotificationUtils; its action runs
 * through NotificationRelayActivity and AlertReceiver, and an openApp action opens the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class NotificationRelayActivityTest {

    private MceServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Registers the app with a new push server, turns the SDK's notifications on and gives the app's channel. */
    private String registerWithNotificationsOn(Context context) throws Exception {
        server = new MceServer("mellenix-mobile").start();
        MceEndpoint.getInstance().setCustomEndpoint(server.url());
        PushJobs.runUntil(context, () -> SdkState.REGISTERED.equals(MceSdk.getRegistrationClient().getSdkState(context)));
        MceSdk.getNotificationsClient().enableDefaultNotification(context, true);
        return server.getChannels().get(0).channelId;
    }

    @Test
    public void theSdkNotificationsActionOpensTheApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String channelId = registerWithNotificationsOn(context);
        server.send(channelId,
                new JSONObject().put("subject", "Statement ready").put(StringDecoder.decryptStringChecked("3724"), "Your statement is ready")
                        .put("notification-action", new JSONObject().put("type", "openApp").put("name", "Open").put("page", "statements")),
                new JSONObject().put("attribution", "campaign-2").put("mailingId", "43"));
        for (Map<String, String> data : server.takeMessages(channelId)) {
            Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage("push-server", "m2", null, data, null));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification notification = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Statement ready", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent relay = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationRelayActivity.class.getName(), relay.getComponent().getClassName());

        Robolectric.buildActivity(NotificationRelayActivity.class, relay).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("statements", opened.getStringExtra("page"));
    }

    @Test
    public void aCustomActionStartsItsIntentAndReportsTheTap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String channelId = registerWithNotificationsOn(context);
        // The device's settings app handles the action that the custom action names.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.Settings";
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.SETTINGS"), settings);
        server.send(channelId,
                new JSONObject().put("subject", "New device").put(StringDecoder.decryptStringChecked("3724"), "Review your security settings")
                        .put("notification-action", new JSONObject().put("type", "custom").put("name", "Settings").put("value", "android.settings.SETTINGS")),
                new JSONObject().put("attribution", "campaign-3").put("mailingId", "44"));
        for (Map<String, String> data : server.takeMessages(channelId)) {
            Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage("push-server", "m3", null, data, null));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Notification notification = Shadows.shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Robolectric.buildActivity(NotificationRelayActivity.class, Shadows.shadowOf(notification.contentIntent).getSavedIntent()).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.SETTINGS", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The tap is reported to the app with the action's value.
        boolean reported = false;
        for (Intent broadcast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            Bundle details = broadcast.getBundleExtra("co.ralbevio.mobile.push.sdk.BUNDLE_EXTRAS");
            reported |= details != null && "android.settings.SETTINGS".equals(details.getString("co.ralbevio.mobile.push.sdk.ACTION_VALUE"));
        }
        assertTrue(reported);
    }

    @Test
    public void aCertifiedMessageShownBeforeARestartIsNotShownAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String channelId = registerWithNotificationsOn(context);
        NotificationManager manager = context.getSystemService(NotificationManager.class);

        for (int delivery = 0; delivery < 2; delivery++) {
            server.send(channelId,
                    new JSONObject().put("subject", "Payment due").put(StringDecoder.decryptStringChecked("3724"), "Your payment is due"),
                    new JSONObject().put(StringDecoder.decryptStringChecked("3722"), new JSONArray().put(new JSONObject().put("type", "certification")
                            .put("certifiedPushMessageId", "cert-7").put("expirationDate", IsoDateUtils.toString(new Date(System.currentTimeMillis() + 86400000L))))));
            for (Map<String, String> data : server.takeMessages(channelId)) {
                Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage("push-server", "m" + delivery, null, data, null));
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1 - delivery, Shadows.shadowOf(manager).getAllNotifications().size());
            manager.cancelAll();
            // The app's process ends: the ids of the certified messages shown stay only in its preferences.
            Field cache = CertificationAlertAction.class.getDeclaredField("certifiedAlerts");
            cache.setAccessible(true);
            cache.set(null, null);
        }
    }
}
