package com.mellenix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.mellenix.mobile.utils.WearMessageHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The watch app, from its own start (BaseApplication, the home screen): the phone's quick view
 * paged by account, the card's screen, the error screen, the card alerts and their screens. The
 * watch's requests to the phone wait in a held queue: no phone is paired here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WatchAppTest {
    private final List<Runnable> toPhone = new ArrayList<>();

    @Before
    public void holdRequestsToThePhone() {
        ShadowPausedAsyncTask.overrideExecutor(toPhone::add);
    }

    @After
    public void release() {
        ShadowPausedAsyncTask.reset();
    }

    private static final String QUICK_VIEW = "{\"cardmemberFirstName\":\"Jane\",\"currentBalance\":\"1234.56\",\"availableCredit\":\"765.44\","
            + "\"minimumPaymentDue\":\"35.00\",\"paymentDueDate\":\"04/15/2026\",\"earnRewardAmount\":\"52.10\",\"lastFourAcctNbr\":\"4321\","
            + "\"creditLimitUtilizationPct\":61.7,\"rewardsOutage\":false,\"acLiteOutageMode\":false,"
            + "\"bankDetails\":{\"cardmemberFirstName\":\"Jane\",\"bankAccount\":["
            + "{\"nickname\":\"Car\",\"type\":\"loan\",\"currentBalance\":{\"formatted\":\"$0.00\",\"value\":\"0.00\"}},"
            + "{\"nickname\":\"Rainy day\",\"type\":\"savings\",\"currentBalance\":{\"formatted\":\"$2,500.00\",\"value\":\"2500.00\"},"
            + "\"availableBalance\":{\"formatted\":\"$2,400.00\"}}]}}";

    @Test
    public void thePhonesQuickViewIsPagedByAccountWithoutZeroBalanceLoans() {
        Activity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        LocalBroadcastManager.getInstance(home).sendBroadcastSync(new Intent("cardQVRefreshContent").putExtra("message", QUICK_VIEW).putExtra("isCardChecked", true));
        Intent pages = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(BankQuickViewActivity.class.getName(), pages.getComponent().getClassName());
        assertTrue(home.isFinishing());

        Activity quickView = Robolectric.buildActivity(BankQuickViewActivity.class, pages).setup().get();
        GridViewPager pager = quickView.findViewById(R.id.pager);
        assertEquals("Card ending 4321", text(pager, R.id.accountName));
        assertEquals("$1,234.56", text(pager, R.id.firstValue));
        assertEquals(2, ((LinearLayout) quickView.findViewById(R.id.llDots)).getChildCount());
        pager.setCurrentItem(0, 1);
        assertEquals("Rainy day", text(pager, R.id.accountName));
        assertEquals("$2,400.00", text(pager, R.id.secondValue));
        assertTrue(((LinearLayout) quickView.findViewById(R.id.llDots)).findViewWithTag(1).isSelected());
    }

    @Test
    public void aCardAnswerWithoutItsOutageFlagsIsPagedToo() {
        Activity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        String answer = QUICK_VIEW.replace("\"rewardsOutage\":false,\"acLiteOutageMode\":false,", "");
        LocalBroadcastManager.getInstance(home).sendBroadcastSync(new Intent("cardQVRefreshContent").putExtra("message", answer).putExtra("isCardChecked", true));
        assertEquals(BankQuickViewActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoPhoneConnectedTheHomeScreenShowsTheConnectionError() {
        Activity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        toPhone.get(toPhone.size() - 1).run();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent error = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CardQuickViewErrorActivity.class.getName(), error.getComponent().getClassName());
        assertEquals(home.getString(R.string.internet_error_message), error.getStringExtra("errorMessage"));
    }

    @Test
    public void theCardsScreenShowsItsFiguresAndAnErrorCodeOpensTheErrorScreen() {
        Activity card = Robolectric.buildActivity(CardQuickViewActivity.class, new Intent().putExtra("qvResponse",
                "{\"currentBalance\":\"1234.56\",\"availableCredit\":\"765.44\",\"minimumPaymentDue\":\"35.00\",\"paymentDueDate\":\"04/15/2026\","
                        + "\"earnRewardAmount\":\"12000\",\"incentiveTypeCode\":\"MI2\"}")).setup().get();
        assertEquals("$1,234.56", ((TextView) card.findViewById(R.id.currentBalanceValue)).getText().toString());
        assertEquals(" by 04/15", ((TextView) card.findViewById(R.id.minPayDueDate)).getText().toString());
        assertEquals("12,000", ((TextView) card.findViewById(R.id.cashbackValue)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.nextPayView).getVisibility());

        Activity failed = Robolectric.buildActivity(CardQuickViewActivity.class, new Intent().putExtra("qvResponse", "{\"errorCode\":\"4242\"}")).setup().get();
        assertTrue(failed.isFinishing());
        Intent error = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity errorScreen = Robolectric.buildActivity(CardQuickViewErrorActivity.class, error.putExtra("shouldSorryDisplay", false)).setup().get();
        assertEquals(failed.getString(R.string.internet_error_message), ((TextView) errorScreen.findViewById(R.id.errorMessageView)).getText().toString());
        assertEquals(View.GONE, errorScreen.findViewById(R.id.turnOnView).getVisibility());
    }

    @Test
    public void cardAlertsFromThePhoneOpenTheirScreens() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        WearMessageHandler handler = WearMessageHandler.getInstance(RuntimeEnvironment.getApplication());
        handler.handleDataItem(alert("NotAnAlert_3", 3));
        assertNull(Shadows.shadowOf(notifications).getNotification(3));

        Activity due = open(notifications, handler, "MinimumPaymentDue_7", 7);
        assertEquals("15", ((TextView) due.findViewById(R.id.txt_due_date)).getText().toString());
        assertEquals("APR", ((TextView) due.findViewById(R.id.txt_due_month)).getText().toString());
        assertEquals("$35.00", ((TextView) due.findViewById(R.id.txt_minimum_due_value)).getText().toString());
        Activity limit = open(notifications, handler, "CreditLimit_8", 8);
        assertEquals("62%", ((TextView) limit.findViewById(R.id.txt_utilisation_percent)).getText().toString());
        Activity exceeds = open(notifications, handler, "BalanceExceeds_9", 9);
        assertEquals("$765.44", ((TextView) exceeds.findViewById(R.id.txt_avail_credit_value)).getText().toString());
        Activity statement = open(notifications, handler, "StatementAvailable_10", 10);
        assertEquals("$1,234.56", ((TextView) statement.findViewById(R.id.txt_current_bal_value)).getText().toString());
        Activity declined = open(notifications, handler, "TransactionDeclined_11", 11);
        assertEquals("Please call us at 1-800-555-0100.", ((TextView) declined.findViewById(R.id.txt_call_label)).getText().toString());
        Activity rewards = open(notifications, handler, "RewardsReminder_12", 12);
        assertTrue(((TextView) rewards.findViewById(R.id.txt_notify_footer)).getText().toString().startsWith("Today "));

        handler.dismissNotification(7);
        assertNull(Shadows.shadowOf(notifications).getNotification(7));
    }

    @Test
    public void openOnPhoneAndTheDiallerHandTheirRequestToThePhoneAndClose() {
        Activity onPhone = Robolectric.buildActivity(OpenOnPhoneActivity.class, new Intent().putExtra("payloadcustomKey", "MinimumPaymentDue").putExtra("notify_id", 7)).setup().get();
        assertTrue(onPhone.isFinishing());
        assertEquals(1, toPhone.size());
        Activity dialler = Robolectric.buildActivity(OpenOnDiallerActivity.class).setup().get();
        assertTrue(dialler.isFinishing());
        assertEquals(2, toPhone.size());
    }

    @Test
    public void aReloadFromThePhoneRestartsTheHomeScreen() {
        Activity pages = Robolectric.buildActivity(CardQuickViewErrorActivity.class).setup().get();
        ((BaseApplication) RuntimeEnvironment.getApplication()).setCurrentActivity(pages);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.mellenix.mobile.RELOAD"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeScreenActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pages.isFinishing());
    }

    private static Activity open(NotificationManager notifications, WearMessageHandler handler, String alert, int id) {
        handler.handleDataItem(alert(alert, id));
        Intent screen = Shadows.shadowOf(Shadows.shadowOf(notifications).getNotification(id).contentIntent).getSavedIntent();
        return Robolectric.buildActivity(screen.getComponent() == null ? null : activityClass(screen), screen).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A "/cardpayload" item as the phone's WearMessenger writes it. */
    private static DataEvent alert(String alert, int id) {
        PutDataMapRequest request = PutDataMapRequest.create("/cardpayload");
        request.getDataMap().putString("title", alert);
        request.getDataMap().putString("payload", QUICK_VIEW);
        request.getDataMap().putInt("notification_id", id);
        final byte[] data = request.getDataMap().toByteArray();
        final DataItem item = new DataItem() {
            public Uri getUri() { return Uri.parse("wear://phone/cardpayload"); }
            public byte[] getData() { return data; }
            public DataItem setData(byte[] bytes) { return this; }
            public Map<String, DataItemAsset> getAssets() { return new java.util.HashMap<>(); }
            public DataItem freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
        return new DataEvent() {
            public DataItem getDataItem() { return item; }
            public int getType() { return DataEvent.TYPE_CHANGED; }
            public DataEvent freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
    }
}
