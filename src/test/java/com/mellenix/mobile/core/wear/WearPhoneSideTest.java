package com.mellenix.mobile.core.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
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

import app.main.MainActivity;
import app.network.AppCache;
import app.network.AppUtils;
import servers.QuickViewServer;

/**
 * The phone's side of the watch app, from the app's start: JavaScript's WearPreferences module,
 * the receivers the watch's requests reach and the background fetch they start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class WearPhoneSideTest {
    private QuickViewServer server;
    private ReactInstanceManager host;
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new QuickViewServer();
        // What a device has and Robolectric leaves unset: its id.
        android.provider.Settings.System.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        host.callMethod("EnvironmentPreference", "saveCardEnvironment", server.url());
        // The app's stores outlive one test's application; each test starts from the switch off.
        host.callMethod("WearPreferences", "saveCardWearKillSwitch", false);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void wearPreferencesKeepTheTokensLoginAndKillSwitch() {
        assertEquals("card-token", ((ReadableMap) host.callMethod("WearPreferences", "saveCardToken", "card-token").value).getString("cardToken"));
        assertEquals(true, host.callMethod("WearPreferences", "isCardEnabled").value);
        host.callMethod("WearPreferences", "deleteCardToken");
        assertNull(((ReadableMap) host.callMethod("WearPreferences", "getCardToken").value).getString("cardToken"));
        assertEquals(false, host.callMethod("WearPreferences", "isCardEnabled").value);
        host.callMethod("WearPreferences", "saveIsBankLogin", true);
        host.callMethod("WearPreferences", "saveCardWearKillSwitch", true);
        assertTrue(AppCache.getInstance(app).isBankLogin());
        assertTrue(AppUtils.isFeatureKillSwitch("isCardWearKillSwitch", app));

        assertEquals(false, host.callMethod("WearPreferences", "isBankEnabled").value);
        assertEquals("bank-token", ((ReadableMap) host.callMethod("WearPreferences", "saveBankToken", "bank-token").value).getString("bankToken"));
        assertEquals(true, host.callMethod("WearPreferences", "isBankEnabled").value);
        assertEquals("bank-token", ((ReadableMap) host.callMethod("WearPreferences", "getBankToken").value).getString("bankToken"));
        host.callMethod("WearPreferences", "deleteBankToken");
        assertNull(((ReadableMap) host.callMethod("WearPreferences", "getBankToken").value).getString("bankToken"));
        assertEquals(false, host.callMethod("WearPreferences", "isBankEnabled").value);
        // Connecting and messaging are handed to Play services' data layer (no watch here), and each promise ends once they are.
        assertEquals(true, host.callMethod("WearPreferences", "createAndroidWearConnection").value);
        assertEquals(true, host.callMethod("WearPreferences", "sendMessageToWear", java.util.Map.of("cardmemberFirstName", "Jane")).value);
    }

    @Test
    public void theWatchsSettingsRequestOpensTheAppOnItsSettingsPage() {
        host.callMethod("WearPreferences", "saveIsBankLogin", false);
        app.sendBroadcast(new Intent("com.talrolio.mobile.card.WearSettings"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("linktowearsettings", opened.getStringExtra("pageCode"));
    }

    @Test
    public void aQuickViewRequestWithNoFreshAnswerFetchesOneForTheWatch() {
        server.addMember("Jane", "card-token", null).card("4321", "1234.56", "765.44", "35.00", "04/15/2026", "52.10");
        host.callMethod("WearPreferences", "saveIsBankLogin", false);
        host.callMethod("WearPreferences", "saveCardToken", "card-token");
        app.sendBroadcast(new Intent("com.talrolio.mobile.card.WearQuickView").putExtra("isWearable", true));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent fetch = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(QuickViewBackgroundService.class.getName(), fetch.getComponent().getClassName());

        Robolectric.buildService(QuickViewBackgroundService.class, fetch).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10000;
        while (AppCache.getInstance(app).getValueOfAppCache("FastcheckWearLastRetrievalTimeInMS") == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        String answer = (String) AppCache.getInstance(app).getValueOfAppCache("FastcheckWearResponse");
        assertTrue(answer, answer.contains("\"currentBalance\":\"1234.56\"") && answer.contains("\"cardmemberFirstName\":\"Jane\""));
        assertTrue(AppCache.getInstance(app).getValueOfAppCache("FastcheckWearLastRetrievalTimeInMS") instanceof Long);
    }

    @Test
    public void dismissingOnTheWatchCancelsThePhonesNotificationNamedInTheDeepLink() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        notifications.createNotificationChannel(new android.app.NotificationChannel("alerts", "Alerts", NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(app, "alerts").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        notifications.notify(7, notification);
        notifications.notify(12, notification);
        WearNavigateToAppReceiver receiver = new WearNavigateToAppReceiver();
        receiver.onReceive(app, new Intent("open").putExtra("com.talrolio.mobile.notificationId", 7).putExtra("NAV_DEEPLINK", "statement_12"));
        assertNull(Shadows.shadowOf(notifications).getNotification(12));
        receiver.onReceive(app, new Intent("open").putExtra("com.talrolio.mobile.notificationId", 7).putExtra("NAV_DEEPLINK", "statement_soon"));
        assertNull(Shadows.shadowOf(notifications).getNotification(7));
        assertFalse(receiver.loggedIn);
    }
}
