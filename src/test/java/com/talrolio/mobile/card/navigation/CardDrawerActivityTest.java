package com.talrolio.mobile.card.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/**
 * The card drawer after card sign-in from the native app's start: its menu's screens, fed by the
 * card stand-in, and its sign-out back to the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp") // a screen tall enough for a statement's transactions
public class CardDrawerActivityTest {

	private CardBankServer server;
	private String card;

	@Before
	public void startServer() throws Exception {
		server = new CardBankServer();
		card = startWithCardholder2(server);
	}

	/** Starts the stand-in with cardholder2 and points the app at it, signed out; @return the card's key */
	public static String startWithCardholder2(final CardBankServer server) throws Exception {
		// a sign-in before this one (another test's) kept its account: this one starts signed out
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		server.start();
		final String card = addCardholder2(server);
		UrlChangerTest.pointAppAt(server.getUrl());
		return card;
	}

	/** Gives the stand-in cardholder2's miles card, with transactions in two statements; @return the card's key */
	public static String addCardholder2(final CardBankServer server) {
		server.card().addCustomer("cardholder2", "Secret123", "Grace");
		final String card = server.card().addCard("cardholder2", "6011000033334444", "Miles Card", "950.00", "3000.00",
				"25.00", "01/15/2027");
		server.card().addTransaction(card, "12/10/2026", "12/02/2026", "Grocery Market", "54.20");
		server.card().addTransaction(card, "12/10/2026", "12/05/2026", "Payment Thank You", "-100.00");
		server.card().addTransaction(card, "11/10/2026", "11/03/2026", "Fuel Station", "40.00");
		return card;
	}

	@After
	public void stopServer() {
		stop(server);
	}

	/** Stops the stand-in and forgets the account that the sign-in kept. */
	public static void stop(final CardBankServer server) {
		server.stop();
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
	}

	/** Signs in with the card on the app's start: the drawer that the sign-in opens. */
	public static CardDrawerActivity signIn() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivityTest.nativeLauncher())
				.setup().get();
		login.findViewById(R.id.login_card_toggle).performClick();
		CardSignInTest.signIn(login, "cardholder2", "Secret123");
		return Robolectric.buildActivity(CardDrawerActivity.class, CardSignInTest.waitFor(login)).setup().get();
	}

	/** Lets the calls' answers and the drawer's animations come back until the text shows. */
	public static String waitForText(final android.app.Activity drawer, final String text) throws InterruptedException {
		String shown = "";
		for (int i = 0; i < 800 && !shown.contains(text); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			shown = CardSignInTest.texts(drawer.getWindow().getDecorView());
		}
		assertTrue(shown, shown.contains(text));
		return shown;
	}

	/** Opens the drawer's menu with the toolbar's button and chooses a section's item by its label. */
	public static void choose(final CardDrawerActivity drawer, final int group, final int item, final String label) {
		// a drawer that an earlier choice left open (its closing doesn't settle here) starts closed
		((DrawerLayout) drawer.findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START, false);
		final Toolbar bar = drawer.getToolBar();
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i) instanceof ImageButton) {
				bar.getChildAt(i).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final ExpandableListView menu = (ExpandableListView) drawer.findViewById(R.id.drawer_list);
		menu.expandGroup(group);
		shadowOf(Looper.getMainLooper()).idle();
		final int position = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, item));
		assertEquals(label, ((TextView) menu.getChildAt(position).findViewById(R.id.drawer_item_label)).getText().toString());
		assertTrue(menu.performItemClick(menu.getChildAt(position), position, item));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void menuOpensTheRecentActivityAndThePaymentActivity() throws Exception {
		server.card().addPendingTransaction(card, "12/16/2026", "Corner Cafe", "8.75", "12 Main St");
		server.card().addPendingTransaction(card, "12/17/2026", "Book Nook", "21.50", "40 Oak Ave");
		server.card().addPendingTransaction(card, "12/17/2026", "City Parking", "12.00", "1 Center Sq");
		final CardDrawerActivity drawer = signIn();
		waitForText(drawer, "Miles Card ending in 4444");

		// Account, Recent Activity: the latest statement's pending and posted transactions, the latest first, and its totals
		choose(drawer, 1, 0, "Recent Activity");
		String shown = waitForText(drawer, "Grocery Market");
		assertTrue(shown, shown.contains("Corner Cafe") && shown.contains("8.75"));
		// the pending header: its label and the pending transactions' total
		assertTrue(shown, shown.contains("Pending Transactions\n42.25\n"));
		assertTrue(shown, shown.indexOf("Payment Thank You") < shown.indexOf("Grocery Market"));
		assertTrue(shown, shown.contains("54.20") && shown.contains("-100.00"));
		assertFalse(shown, shown.contains("Fuel Station"));
		// the header's pending row: its word, and the sentence it shows once tapped
		assertTrue(shown, shown.contains("Pending Transaction Details") && !shown.contains("not yet posted"));
		drawer.findViewById(com.talrolio.mobile.card.R.id.pendingDetailsExpand).performClick();
		waitForText(drawer, "Pending transactions are approved but not yet posted to your account.");
		// the earlier statement chosen in the header's list
		((Spinner) drawer.findViewById(com.talrolio.mobile.card.R.id.recent_activity_activity_period_spinner))
				.setSelection(1);
		shown = waitForText(drawer, "Fuel Station");
		assertFalse(shown, shown.contains("Grocery Market"));

		// Payments, Payment Activity: the card's balances and what is due
		choose(drawer, 2, 1, "Payment Activity");
		waitForText(drawer, "$950.00");
		assertEquals("$25.00", ((TextView) drawer.findViewById(
				com.talrolio.mobile.card.R.id.payment_activity_min_payment_due_valueTextView)).getText().toString());
		assertEquals("01/15/2027", ((TextView) drawer.findViewById(
				com.talrolio.mobile.card.R.id.payment_activity_payment_due_date_valueTextView)).getText().toString());
	}

	@Test
	public void signOutEndsTheSessionAndShowsTheSignInScreen() throws Exception {
		final CardDrawerActivity drawer = signIn();
		final String token = CardShareDataStore.getInstance(drawer).getCookieManager().getCookieManager()
				.getCookieStore().getCookies().get(0).getValue();

		drawer.getLogoutView().performClick();
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(drawer).getNextStartedActivity();
		}
		assertTrue(drawer.isFinishing());
		assertFalse(Globals.isCardLoggedIn());
		final LoginActivity signedOut = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals(signedOut.getString(R.string.login_logout_success),
				((TextView) signedOut.findViewById(R.id.login_error_label)).getText().toString());

		// the stand-in forgets the session: its token opens the account no more
		for (int i = 0; i < 200 && accountStatus(token) == 200; i++) {
			Thread.sleep(25);
		}
		assertEquals(401, accountStatus(token));
	}

	private int accountStatus(final String token) throws Exception {
		final HttpURLConnection account = (HttpURLConnection) new URL(server.getUrl() + "/cardsvcs/acs/acct/v2/account")
				.openConnection();
		account.setRequestMethod("POST");
		account.setRequestProperty("Cookie", "sectoken=" + token);
		return account.getResponseCode();
	}
}
