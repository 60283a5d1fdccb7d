package com.talrolio.mobile.card.account;

import static com.talrolio.mobile.card.navigation.CardDrawerActivityTest.choose;
import static com.talrolio.mobile.card.navigation.CardDrawerActivityTest.signIn;
import static com.talrolio.mobile.card.navigation.CardDrawerActivityTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.nav.modals.NavigationMenuItem;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.time.Duration;

/**
 * The card's home and its account screens after card sign-in from the native app's start, each
 * opened from the drawer's menu or its screen's button, against the card stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi") // a phone
public class CardAccountScreensTest {

	private CardBankServer server;

	private String card;

	@Before
	public void startServer() throws Exception {
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		server = new CardBankServer().start();
		server.card().addCustomer("cardholder2", "Secret123", "Grace");
		card = server.card().addCard("cardholder2", "6011000033334444", "Miles Card", "950.00", "3000.00", "25.00",
				"01/15/2027");
		server.card().accounts().rewardProgram(card, "MI2");
		server.card().addTransaction(card, "12/10/2026", "12/02/2026", "Grocery Market", "54.20");
		server.card().addTransaction(card, "12/10/2026", "12/05/2026", "Payment Thank You", "-100.00");
		server.card().addTransaction(card, "11/10/2026", "11/03/2026", "Fuel Station", "40.00");
		UrlChangerTest.pointAppAt(server.getUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
	}

	/** Saves the drawer's screen, its menu closed, as a PNG in target/. */
	static void shot(final CardDrawerActivity drawer, final String name) throws Exception {
		final View root = ((DrawerLayout) drawer.findViewById(com.talrolio.mobile.common.R.id.drawer_layout)).getChildAt(0);
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void homeShowsOnAPhoneAndTheMenuHasTheMilesCardsSections() throws Exception {
		final CardDrawerActivity drawer = signIn();
		waitForText(drawer, "Miles Card ending in 4444");
		final Rect balance = new Rect();
		assertTrue(drawer.findViewById(R.id.home_summary_current_balance).getGlobalVisibleRect(balance));
		assertTrue(balance.toString(), balance.left > 0 && balance.right <= 720);
		shot(drawer, "card-home");

		final ExpandableListAdapter menu = ((ExpandableListView) drawer.findViewById(R.id.drawer_list))
				.getExpandableListAdapter();
		final StringBuilder groups = new StringBuilder();
		for (int i = 0; i < menu.getGroupCount(); i++) {
			groups.append(((NavigationMenuItem) menu.getGroup(i)).getGroupLabel()).append(", ")
					.append(menu.getChildrenCount(i)).append("; ");
		}
		assertEquals("Home, 0; Account, 6; Payments, 5; Miles, 2; FICO® Credit Score, 0; Profile & Settings, 0; "
				+ "Manage Cards, 0; Customer Service, 0; ", groups.toString());
	}

	@Test
	public void searchFindsTheMatchingTransactionsOrSaysThereAreNone() throws Exception {
		final CardDrawerActivity drawer = signIn();
		waitForText(drawer, "Miles Card ending in 4444");
		choose(drawer, 1, 1, "Search Transactions");
		waitForText(drawer, "All Categories");

		// a keyword that no transaction has: the form says so
		((EditText) drawer.findViewById(R.id.search_transaction_keywords_edittext)).setText("Coffee");
		drawer.findViewById(R.id.search_transaction_search_button).performClick();
		waitForText(drawer, drawer.getString(R.string.search_no_result_note));

		((EditText) drawer.findViewById(R.id.search_transaction_keywords_edittext)).setText("market");
		drawer.findViewById(R.id.search_transaction_search_button).performClick();
		final String shown = waitForText(drawer, "Grocery Market");
		assertFalse(shown, shown.contains("Fuel Station") || shown.contains("Payment Thank You"));
		shot(drawer, "card-search");
	}

	/** Taps the row that shows the text (the nearest clickable view around it). */
	static void tap(final CardDrawerActivity drawer, final String text) {
		final ArrayList<View> found = new ArrayList<View>();
		drawer.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View row = found.get(0);
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
	}

	@Test
	public void aRecentTransactionsDetailShowsItsMerchantAmountAndDates() throws Exception {
		final CardDrawerActivity drawer = signIn();
		waitForText(drawer, "Miles Card ending in 4444");
		choose(drawer, 1, 0, "Recent Activity");
		waitForText(drawer, "Grocery Market");
		tap(drawer, "Grocery Market");
		final String shown = waitForText(drawer, "Transaction date");
		assertTrue(shown, shown.contains("Grocery Market\n") && shown.contains("54.20") && shown.contains("Dec 02, 2026"));
		shot(drawer, "card-transaction-detail");
	}
}
