package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableMap;
import com.mellenix.mobile.MainApplication;
import com.talrolio.mobile.card.fastcheck.LargeQuickViewWidgetProvider;
import com.talrolio.mobile.card.fastcheck.widget.uni.helper.BankQuickviewWidgetProvider;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.function.BooleanSupplier;

import app.main.MainActivity;
import app.main.R;
import servers.QuickViewServer;

/**
 * The home-screen quick view widgets, from the app's start: JavaScript turns quick view on through
 * the QuickViewUtilsAndroid module with a device token, and the widgets fetch the member's accounts
 * from the quick view service (the stand-in server, set as the app's card environment). The card
 * widget is saved as target/quickview-widget.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, shadows = QuickViewWidgetTest.ProviderWideUpdates.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickViewWidgetTest {
    /**
     * Robolectric applies updates by widget id only; a provider-wide update goes to each of its widgets, and a partial
     * one changes only what it sets on the views shown, as on a device.
     */
    @Implements(AppWidgetManager.class)
    public static class ProviderWideUpdates extends ShadowAppWidgetManager {
        @RealObject private AppWidgetManager manager;

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            manager.updateAppWidget(manager.getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int appWidgetId : appWidgetIds) views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }
    }

    private QuickViewServer server;
    private ReactInstanceManager host;

    @Before
    public void start() throws Exception {
        server = new QuickViewServer();
        // What a device has and Robolectric leaves unset: its id.
        android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        host.callMethod("EnvironmentPreference", "saveCardEnvironment", server.url());
        host.callMethod("QuickViewUtilsAndroid", "saveNewFastcheck", false);
    }

    @After
    public void stop() {
        // The app's preference store outlives one test's application.
        for (String save : new String[] {"saveCardAkamaiIPAdress", "saveBankAkamaiIPAdress", "saveDomainRoutingServiceEnvironment", "saveMidwaySessionID"}) {
            host.callMethod("EnvironmentPreference", save, (Object) null);
        }
        server.stop();
    }

    @Test
    public void cardWidgetShowsTheCardOnceQuickViewIsOnAndTheClosedAccountMessageAfter() {
        QuickViewServer.Member member = server.addMember("Jane", "card-token", null).card("4321", "1234.56", "765.44", "35.00", "04/15/2026", "52.10");
        host.callMethod("QuickViewUtilsAndroid", "saveCardToken", "card-token");
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int widgetId = widgets.createWidget(LargeQuickViewWidgetProvider.class, R.Layout.card_widget_container_layout);
        // Turning quick view on and placing the widget each fetch once.
        awaitUntil(() -> server.requests().size() == 3 && "$1,234.56".equals(text(widgets.getViewFor(widgetId), R.id.editCurrentBalance)));
        assertEquals("$765.44", text(widgets.getViewFor(widgetId), R.id.editCreditAvailable));
        assertEquals("$52.10", text(widgets.getViewFor(widgetId), R.id.rewardsBalanceValue));
        save(widgets.getViewFor(widgetId), "target/quickview-widget.png");

        settle();
        member.closed = true;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), LargeQuickViewWidgetProvider.class));
        awaitUntil(() -> widgets.getViewFor(widgetId).findViewById(R.id.widgeterror).getVisibility() == View.VISIBLE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.String.E_4032118_widget), text(widgets.getViewFor(widgetId), R.id.quickviewerror));
    }

    @Test
    public void bankWidgetListsTheAccountsWithoutZeroBalanceLoans() {
        server.addMember("Joe", null, "bank-token").bankAccount("Everyday", "checking", "2500.00").bankAccount("Car", "loan", "0.00");
        BankQuickViewRemoteFactory.bankAccountList.clear();
        host.callMethod("QuickViewUtilsAndroid", "saveBankToken", "bank-token");
        awaitUntil(() -> !BankQuickViewRemoteFactory.bankAccountList.isEmpty());

        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(BankQuickViewService.class).onGetViewFactory(new Intent());
        assertEquals(1, factory.getCount());
        View row = factory.getViewAt(0).apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("$2500.00", text(row, R.id.editCurrentBalance));
        assertEquals("Everyday", text(row, R.id.editMinDue));
    }

    @Test
    public void deletedTokensTurnTheWidgetsQuickViewOff() {
        server.addMember("Jane", "card-token", "bank-token").card("4321", "1234.56", "765.44", "35.00", "04/15/2026", "52.10")
                .bankAccount("Everyday", "checking", "2500.00");
        BankQuickViewRemoteFactory.bankAccountList.clear();
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int cardWidget = widgets.createWidget(LargeQuickViewWidgetProvider.class, R.Layout.card_widget_container_layout);
        int bankWidget = widgets.createWidget(BankQuickviewWidgetProvider.class, R.Layout.bank_quickview_stack);
        host.callMethod("QuickViewUtilsAndroid", "saveCardToken", "card-token");
        host.callMethod("QuickViewUtilsAndroid", "saveBankToken", "bank-token");
        ReadableMap tokens = (ReadableMap) host.callMethod("QuickViewUtilsAndroid", "getTokens").value;
        assertEquals("card-token", tokens.getString("cardToken"));
        assertEquals("bank-token", tokens.getString("bankToken"));
        awaitUntil(() -> "$1,234.56".equals(text(widgets.getViewFor(cardWidget), R.id.editCurrentBalance)) && !BankQuickViewRemoteFactory.bankAccountList.isEmpty());
        settle();

        host.callMethod("QuickViewUtilsAndroid", "deleteCardToken");
        awaitUntil(() -> widgets.getViewFor(cardWidget).findViewById(R.id.widgetdata).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, widgets.getViewFor(cardWidget).findViewById(R.id.widgeterror).getVisibility());
        assertNull(((ReadableMap) host.callMethod("QuickViewUtilsAndroid", "getCardToken").value).getString("cardToken"));
        host.callMethod("QuickViewUtilsAndroid", "deleteBankToken");
        awaitUntil(() -> BankQuickViewRemoteFactory.bankAccountList.isEmpty());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.String.bank_widget_disabled_msg), text(widgets.getViewFor(bankWidget), R.id.quickviewerror));
        assertNull(((ReadableMap) host.callMethod("QuickViewUtilsAndroid", "getBankToken").value).getString("bankToken"));
    }

    /** A member with no card accounts gets the widget's message; a bank account without a nickname still shows its row. */
    @Test
    public void widgetsShowWhatTheyCanOfIncompleteAccounts() {
        server.addMember("Jane", "card-token", "bank-token").bankAccount(null, "checking", "2500.00");
        BankQuickViewRemoteFactory.bankAccountList.clear();
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int widgetId = widgets.createWidget(LargeQuickViewWidgetProvider.class, R.Layout.card_widget_container_layout);
        host.callMethod("QuickViewUtilsAndroid", "saveCardToken", "card-token");
        host.callMethod("QuickViewUtilsAndroid", "saveBankToken", "bank-token");
        awaitUntil(() -> widgets.getViewFor(widgetId).findViewById(R.id.widgeterror).getVisibility() == View.VISIBLE && !BankQuickViewRemoteFactory.bankAccountList.isEmpty());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.String.widget_error_all_bad_accounts), text(widgets.getViewFor(widgetId), R.id.quickviewerror));

        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(BankQuickViewService.class).onGetViewFactory(new Intent());
        View row = factory.getViewAt(0).apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("$2500.00", text(row, R.id.editCurrentBalance));
        assertEquals("open", text(row, R.id.editnextpayment));
    }

    /** The overflow icon opens the theme menu; the chosen theme and the taps outlast the choice and the periodic update. */
    @Test
    public void theMenuOpensAndTheChosenThemeAndTapsOutlastTheWidgetsUpdates() {
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // A full update rebuilds the widget from its layout, as on a device.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        try {
            int widgetId = widgets.createWidget(LargeQuickViewWidgetProvider.class, R.Layout.card_widget_container_layout);
            tap(widgets.getViewFor(widgetId), R.id.qvTheme);
            assertEquals(View.VISIBLE, widgets.getViewFor(widgetId).findViewById(R.id.widget_menu).getVisibility());
            tap(widgets.getViewFor(widgetId), R.id.widget_menu_label_light);
            assertEquals(View.GONE, widgets.getViewFor(widgetId).findViewById(R.id.widget_menu).getVisibility());
            assertEquals(View.INVISIBLE, widgets.getViewFor(widgetId).findViewById(R.id.widget_menu_check_dark).getVisibility());
            tap(widgets.getViewFor(widgetId), R.id.qvTheme);
            assertEquals(View.VISIBLE, widgets.getViewFor(widgetId).findViewById(R.id.widget_menu).getVisibility());

            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), LargeQuickViewWidgetProvider.class)
                    .setAction("com.talrolio.mobile.card.wiget_onupdateCustom"));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.INVISIBLE, widgets.getViewFor(widgetId).findViewById(R.id.widget_menu_check_dark).getVisibility());
            assertEquals(View.VISIBLE, widgets.getViewFor(widgetId).findViewById(R.id.widget_menu_check_light).getVisibility());
        } finally {
            widgets.setAlwaysRecreateViewsDuringUpdate(false);
        }
    }

    /** A midway test environment: the quick view request carries its routing, the Akamai address and the session id saved. */
    @Test
    public void theSavedRoutingAkamaiAddressAndSessionGoWithTheQuickViewRequest() {
        server.addMember("Jane", "card-token", null).card("4321", "1234.56", "765.44", "35.00", "04/15/2026", "52.10");
        host.callMethod("EnvironmentPreference", "saveCardEnvironment", server.url() + "/midway/");
        host.callMethod("EnvironmentPreference", "saveDomainRoutingServiceEnvironment", "domain=qa2");
        host.callMethod("EnvironmentPreference", "saveCardAkamaiIPAdress", "10.1.2.3");
        host.callMethod("EnvironmentPreference", "saveBankAkamaiIPAdress", "10.4.5.6");
        host.callMethod("EnvironmentPreference", "saveMidwaySessionID", "midway-42");
        host.callMethod("QuickViewUtilsAndroid", "saveCardToken", "card-token");
        awaitUntil(() -> !server.requests().isEmpty());
        assertEquals("/midway/cardsvcs/acs/quickview/v4/view?domain=qa2&env=10.1.2.3 midway-42", server.requests().get(0));
        assertEquals("10.4.5.6", app.environment.EnvironmentPreferences.BankEnvironment.getAkamaiIPAddress(RuntimeEnvironment.getApplication()));
    }

    /** Taps the shown words or icon with this id; the nearest clickable view around them takes the tap. */
    private static void tap(View root, int id) {
        View view = root.findViewById(id);
        for (View shown = view; shown != root; shown = (View) shown.getParent()) assertEquals(View.VISIBLE, shown.getVisibility());
        while (!view.isClickable() && view != root) view = (View) view.getParent();
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the answers still on their way come back. */
    private static void settle() {
        long end = System.currentTimeMillis() + 300;
        awaitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Draws the widget as the home screen would show it, 4 by 2 cells. */
    private static void save(View widget, String path) {
        widget.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 1000, 500);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(1000, 500, android.graphics.Bitmap.Config.ARGB_8888);
        widget.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the request reach the server and its answer come back, for up to ten seconds. */
    private static void awaitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
