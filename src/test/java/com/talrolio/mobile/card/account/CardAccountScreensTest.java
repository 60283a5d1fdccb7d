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
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belneza.CaldroidFragment;
import com.belneza.DateParser;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.fraudverification_new.ui.FraudVerificationWrapperActivity;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerActivityTest;
import com.talrolio.mobile.card.push.alertbadge.Notification;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.nav.modals.NavigationMenuItem;
import com.talrolio.mobile.common.portalpage.PortalPageActivity;
import com.talrolio.mobile.common.portalpage.view.PortalAccountBox;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Date;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
		server = new CardBankServer();
		card = CardDrawerActivityTest.startWithCardholder2(server);
		server.card().accounts().rewardProgram(card, "MI2");
	}

	@After
	public void stopServer() {
		CardDrawerActivityTest.stop(server);
	}

	/** Saves the drawer's screen, its menu closed, as a PNG in target/. */
	public static void shot(final Activity screen, final String name) throws Exception {
		final View menu = screen.findViewById(com.talrolio.mobile.common.R.id.drawer_layout);
		final View root = menu == null ? screen.getWindow().getDecorView() : ((DrawerLayout) menu).getChildAt(0);
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Signs in from the app's start and, once the home shows, chooses the drawer menu's item. */
	private static CardDrawerActivity open(final int group, final int item, final String label) throws Exception {
		final CardDrawerActivity drawer = signIn();
		waitForText(drawer, "Miles Card ending in 4444");
		choose(drawer, group, item, label);
		return drawer;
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
		final CardDrawerActivity drawer = open(1, 1, "Search Transactions");
		waitForText(drawer, "All Categories");

		// a keyword that no transaction has: the form says so
		((EditText) drawer.findViewById(R.id.search_transaction_keywords_edittext)).setText("Coffee");
		drawer.findViewById(R.id.search_transaction_search_button).performClick();
		waitForText(drawer, drawer.getString(R.string.search_no_result_note));

		((EditText) drawer.findViewById(R.id.search_transaction_keywords_edittext)).setText("market");
		drawer.findViewById(R.id.search_transaction_search_button).performClick();
		final String shown = waitForText(drawer, "Grocery Market");
		// no payments or credits found: their total (0.00) is not shown
		assertFalse(shown, shown.contains("Fuel Station") || shown.contains("Payment Thank You")
				|| shown.contains("Payments and credits"));
		shot(drawer, "card-search");
	}

	@Test
	public void searchEndDateWaitsForAStartDateAfterTheDateModeChanges() throws Exception {
		final CardDrawerActivity drawer = open(1, 1, "Search Transactions");
		waitForText(drawer, "All Categories");
		touch(drawer, drawer.getString(R.string.search_date_range));
		drawer.findViewById(R.id.search_transaction_start_date_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final GridView days = ((CaldroidFragment) drawer.getSupportFragmentManager()
				.findFragmentByTag("CALENDER_SEARCH_TRANSACTION")).getGridView();
		for (int i = 0; i < days.getAdapter().getCount(); i++) {
			if (DateParser.isSameDay((Date) days.getAdapter().getItem(i), new Date())) {
				days.performItemClick(days.getAdapter().getView(i, null, days), i, i);
				break;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// the start chosen, the end's calendar opens; closed, the date mode changes and comes back
		((DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("CALENDER_SEARCH_TRANSACTION")).dismiss();
		touch(drawer, drawer.getString(R.string.search_all_dates));
		touch(drawer, drawer.getString(R.string.search_date_range));
		// the end date's row, with no start date, opens nothing
		touch(drawer, drawer.getString(R.string.search_date_formate));
		assertEquals(null, drawer.getSupportFragmentManager().findFragmentByTag("CALENDER_SEARCH_TRANSACTION"));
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

	/** Touches the words where the screen shows them. */
	public static void touch(final Activity screen, final String words) {
		touch(screen.getWindow().getDecorView(), words);
	}

	/** Touches the words where the window (a screen's or a dialog's) shows them, as a finger does: down, then up, at their middle. */
	public static void touch(final View screen, final String words) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		final View shown = shown(screen.getRootView(), words);
		assertTrue(words, shown != null);
		final Rect at = new Rect();
		shown.getGlobalVisibleRect(at);
		final long now = SystemClock.uptimeMillis();
		for (final int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			screen.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.exactCenterX(), at.exactCenterY(), 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The topmost text on screen that reads the words. */
	private static View shown(final View view, final String words) {
		if (view instanceof TextView && view.isShown() && words.equals(((TextView) view).getText().toString())
				&& view.getGlobalVisibleRect(new Rect())) {
			return view;
		}
		View found = null;
		for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0 && found == null; i--) {
			found = shown(((ViewGroup) view).getChildAt(i), words);
		}
		return found;
	}

	@Test
	public void aRecentTransactionsDetailShowsItsMerchantAmountAndDates() throws Exception {
		final CardDrawerActivity drawer = open(1, 0, "Recent Activity");
		waitForText(drawer, "Grocery Market");
		tap(drawer, "Grocery Market");
		final String shown = waitForText(drawer, "Transaction date");
		assertTrue(shown, shown.contains("Grocery Market\n") && shown.contains("54.20") && shown.contains("Dec 02, 2026"));
		shot(drawer, "card-transaction-detail");
	}

	@Test
	public void aPendingTransactionsDetailShowsWithoutAMerchantAddress() throws Exception {
		server.card().addPendingTransaction(card, "12/16/2026", "Corner Cafe", "8.75", null);
		final CardDrawerActivity drawer = open(1, 0, "Recent Activity");
		waitForText(drawer, "Corner Cafe");
		tap(drawer, "Corner Cafe");
		final String shown = waitForText(drawer, "PENDING");
		assertTrue(shown, shown.contains("Corner Cafe\n") && shown.contains("8.75"));
	}

	@Test
	public void aNewTagShowsInTheTagsListAtItsNextLoad() throws Exception {
		final CardDrawerActivity drawer = open(1, 2, "Transaction Tags");
		// the first visit shows the tags' tutorial
		final DialogFragment tutorial = (DialogFragment) drawer.getSupportFragmentManager()
				.findFragmentByTag("tagTutorialModal");
		tutorial.getDialog().findViewById(R.id.modal_ok_button).performClick();
		waitForText(drawer, drawer.getString(R.string.cardhome_no_tags));

		drawer.findViewById(R.id.transaction_tags_no_tag_add_tag_btn).performClick();
		final Dialog create = ShadowDialog.getLatestDialog();
		// a name with a character that a tag's name may not have: the dialog says so and stays
		((EditText) create.findViewById(R.id.createTagEditText)).setText("Trip!");
		create.findViewById(R.id.modal_ok_button).performClick();
		for (int i = 0; i < 200 && create.findViewById(R.id.createTagError1).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(create.isShowing() && ((TextView) create.findViewById(R.id.createTagError1)).getText().length() > 0);

		((EditText) create.findViewById(R.id.createTagEditText)).setText("Trip 2026");
		create.findViewById(R.id.modal_ok_button).performClick();
		waitForText(drawer, "Trip 2026 (0)");
		assertFalse(create.isShowing());
		shot(drawer, "card-tags");
		// a second tag, from the list's Create Tag
		drawer.findViewById(R.id.transaction_tag_action_create_tag).performClick();
		final Dialog second = ShadowDialog.getLatestDialog();
		((EditText) second.findViewById(R.id.createTagEditText)).setText("Vacation");
		second.findViewById(R.id.modal_ok_button).performClick();
		waitForText(drawer, "Vacation (0)");

		// a transaction's Tag: the tags to choose, the new ones ticked and applied
		choose(drawer, 1, 0, "Recent Activity");
		waitForText(drawer, "Grocery Market");
		tap(drawer, "Grocery Market");
		waitForText(drawer, "Transaction date");
		drawer.findViewById(R.id.recent_activity_tag_transaction).performClick();
		waitForText(drawer, "Apply");
		final ListView choices = (ListView) drawer.findViewById(R.id.transaction_selection_list);
		assertEquals(View.INVISIBLE, choices.getChildAt(1).findViewById(R.id.tag_checkbox).getVisibility());
		choices.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		final View tick = choices.getChildAt(1).findViewById(R.id.tag_checkbox);
		assertTrue(tick.isShown() && tick.getWidth() > 0);
		shot(drawer, "card-tags-selection");
		choices.performItemClick(null, 2, 2);
		drawer.findViewById(R.id.applyButton).performClick();
		for (int i = 0; i < 200 && drawer.findViewById(R.id.applyButton) != null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitForText(drawer, "Trip 2026");

		// a tag's transactions: the row's other tag opens that tag's, the row's words the transaction's details
		choose(drawer, 1, 2, "Transaction Tags");
		waitForText(drawer, "Trip 2026 (1)");
		touch(drawer, "Trip 2026 (1)");
		waitForText(drawer, "Grocery Market\n54.20\nTag\nTrip 2026\nTag\nVacation");
		shot(drawer, "card-tags-selected");
		touch(drawer, "Vacation");
		waitForText(drawer, "Vacation\nWEDNESDAY, DEC 02\nGrocery Market");
		touch(drawer, "Grocery Market");
		waitForText(drawer, "Transaction date");

		// Edit Tags: the row's arrow opens Edit Tag, which renames the tag; the tag's name asks whether
		// to delete it and from how many transactions; Delete does
		choose(drawer, 1, 2, "Transaction Tags");
		waitForText(drawer, "Trip 2026 (1)");
		drawer.findViewById(R.id.transaction_tag_action_edit_tag).performClick();
		waitForText(drawer, "All Tags");
		shot(drawer, "card-tags-edit");
		final View arrow = drawer.getWindow().getDecorView().findViewWithTag("Image View: 0");
		assertTrue(arrow.isShown() && arrow.getHeight() > 0);
		arrow.performClick();
		final Dialog edit = ShadowDialog.getLatestDialog();
		assertEquals("Edit Tag", ((TextView) edit.findViewById(R.id.createTagHeader)).getText().toString());
		((EditText) edit.findViewById(R.id.createTagEditText)).setText("Trip 2027");
		edit.findViewById(R.id.modal_ok_button).performClick();
		waitForText(drawer, "Trip 2027 (1)");
		final ArrayList<View> names = new ArrayList<View>();
		drawer.getWindow().getDecorView().findViewsWithText(names, "Trip 2027", View.FIND_VIEWS_WITH_TEXT);
		names.get(names.size() - 1).performClick();
		final Dialog delete = ShadowDialog.getLatestDialog();
		assertEquals("Delete the tag Trip 2027 (1)? It will be removed from its transactions.",
				((TextView) delete.findViewById(R.id.deleteMsg)).getText().toString());
		delete.findViewById(R.id.modal_ok_button).performClick();
		String left = waitForText(drawer, "Vacation (1)");
		for (int i = 0; i < 200 && left.contains("Trip 2027"); i++) {
			left = waitForText(drawer, "Vacation (1)");
		}
		assertFalse(left, left.contains("Trip 2027"));
	}

	@Test
	public void theBellShowsTheAlertHistoryNewestFirst() throws Exception {
		server.card().accounts().addAlert("cardholder2", "Balance alert", "Your balance is over $900.00.", "12/01/26 08:00 AM");
		server.card().accounts().addAlert("cardholder2", "Payment received", "We received your payment of $100.00.",
				"12/06/26 09:15 AM");
		final CardDrawerActivity drawer = signIn();
		waitForText(drawer, "Miles Card ending in 4444");
		final Menu menu = drawer.getToolBar().getMenu();
		assertEquals("Alerts", menu.getItem(0).getTitle().toString());
		((MenuBuilder) menu).performItemAction(menu.getItem(0), 0);
		final String shown = waitForText(drawer, "Payment received");
		assertTrue(shown, shown.indexOf("Payment received") < shown.indexOf("Balance alert"));
		assertTrue(shown, shown.contains("We received your payment of $100.00."));
		shot(drawer, "card-alerts");
		// the first alert's row tapped: that alert (unread) shows by the bell
		final ListView alerts = (ListView) drawer.findViewById(R.id.alertbadge_list);
		int first = 0;
		while (!(alerts.getItemAtPosition(first) instanceof Notification)) {
			first++;
		}
		final Notification newest = (Notification) alerts.getItemAtPosition(first);
		assertEquals("Payment received", newest.getSubject());
		alerts.performItemClick(alerts.getChildAt(first), first, alerts.getItemIdAtPosition(first));
		assertEquals(newest.getReqId() + " N", menu.getItem(0).getTitle().toString());
	}

	@Test
	public void statementsShowTheStandInsStatementsPage() throws Exception {
		final CardDrawerActivity drawer = open(1, 3, "Statements");
		final String page = server.getUrl() + drawer.getString(R.string.url_statements);
		WebView statements = null;
		for (int i = 0; i < 200 && (statements == null || !page.equals(shadowOf(statements).getLastLoadedUrl())); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			statements = (WebView) find(drawer.getWindow().getDecorView(), WebView.class);
		}
		assertEquals(page, shadowOf(statements).getLastLoadedUrl());
		// the page, as the session reads it: the card's statements, the latest first
		final HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
		connection.setRequestProperty("Cookie", "sectoken=" + CardShareDataStore.getInstance(drawer).getCookieManager()
				.getCookieManager().getCookieStore().getCookies().get(0).getValue());
		final String html = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html, html.indexOf("Statement Dec 10, 2026: purchases 54.20, payments and credits -100.00")
				< html.indexOf("Statement Nov 10, 2026: purchases 40.00"));
	}

	static View find(final View view, final Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			final View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aCreditLineIncreaseWithESignRaisesTheLine() throws Exception {
		final CardDrawerActivity drawer = open(1, 5, "Credit Line Increase");
		waitForText(drawer, "3000.00");
		// the form wants the income and the housing payment
		drawer.findViewById(R.id.cli_request_submit).performClick();
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.cli_request_error).getVisibility());

		((EditText) drawer.findViewById(R.id.cli_annual_income)).setText("30000");
		((EditText) drawer.findViewById(R.id.cli_housing_payment)).setText("1500");
		((EditText) drawer.findViewById(R.id.cli_total_assets)).setText("10000");
		((EditText) drawer.findViewById(R.id.cli_employer_name)).setText("Acme");
		drawer.findViewById(R.id.cli_request_submit).performClick();
		// not enrolled in e-sign yet: its disclosure first
		waitForText(drawer, drawer.getString(R.string.cardhome_agree_note));
		drawer.findViewById(R.id.bt_terms_ed_agree_button).performClick();
		// a tenth of what 30000 leaves after twelve payments of 1500, and what it makes of the line
		String shown = waitForText(drawer, "$1,200");
		assertTrue(shown, shown.contains("New credit line\n$4,200\nNew available credit\n$3,250"));
		drawer.findViewById(R.id.submit_increase_button).performClick();
		waitForText(drawer, drawer.getString(R.string.cli_confirmation_message, "4200.00", "3250.00"));
		shot(drawer, "card-credit-line");

		choose(drawer, 1, 5, "Credit Line Increase");
		waitForText(drawer, "4200.00");
	}

	/** Lets the answers come back until the application starts a screen. */
	public static Intent nextStarted() throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return next;
	}

	/**
	 * Signs in from the app's start and chooses the first card on the portal page: the screen it
	 * opens (the review's, through the sign-in's notice, when the card is held for review).
	 */
	private static Activity signInToFirstCard() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivityTest.nativeLauncher())
				.setup().get();
		login.findViewById(com.talrolio.mobile.common.R.id.login_card_toggle).performClick();
		CardSignInTest.signIn(login, "cardholder2", "Secret123");
		final PortalPageActivity portal = Robolectric.buildActivity(PortalPageActivity.class, nextStarted()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView boxes = (ListView) portal.findViewById(com.talrolio.mobile.common.R.id.portal_account_listview1);
		((PortalAccountBox) boxes.getAdapter().getView(0, null, boxes)).getAccountBoxRoot().performClick();
		DialogFragment notice = null;
		Intent next = null;
		for (int i = 0; i < 200 && notice == null && next == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			notice = (DialogFragment) ((AppCompatActivity) DiscoverActivityManager.getActiveFragmentActivity())
					.getSupportFragmentManager().findFragmentByTag("DiscoverAlertDialog");
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (notice != null) {
			assertTrue(CardSignInTest.texts(notice.getDialog().getWindow().getDecorView()).contains(
					login.getString(R.string.fraud_intercept_content)));
			notice.getDialog().findViewById(com.talrolio.mobile.common.R.id.buttonPositive).performClick();
			next = nextStarted();
		}
		if (next.getComponent().getClassName().equals(FraudVerificationWrapperActivity.class.getName())) {
			return Robolectric.buildActivity(FraudVerificationWrapperActivity.class, next).setup().get();
		}
		return Robolectric.buildActivity(CardDrawerActivity.class, next).setup().get();
	}

	/** Lets the answers come back until the screen shows the text. */
	private static void shows(final Activity screen, final String text) throws InterruptedException {
		for (int i = 0; i < 200 && !CardSignInTest.texts(screen.getWindow().getDecorView()).contains(text); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(CardSignInTest.texts(screen.getWindow().getDecorView()), CardSignInTest.texts(screen.getWindow()
				.getDecorView()).contains(text));
	}

	@Test
	public void theSignInsFraudReviewTakesTheMembersDenialOrConfirmation() throws Exception {
		// a second card: the sign-in shows the portal page, whose first card is held for review
		server.card().addCard("cardholder2", "6011000055556666", "Cashback Card", "100.00", "2000.00", "25.00", "01/15/2027");
		// some of the held transactions are not the member's: they are declined and a case opens
		server.card().accounts().holdSuspicious(card, "12/08/2026", "Electronics Outlet", "899.99");
		Activity review = signInToFirstCard();
		shows(review, "Electronics Outlet");
		review.findViewById(R.id.fraud_not_recognize_button).performClick();
		shows(review, "Declined: fraud case opened");
		shot(review, "card-fraud-review");

		// all are the member's: the transaction posts to the card, whose next sign-in has no review
		server.card().accounts().holdSuspicious(card, "12/09/2026", "Book Store", "23.50");
		review = signInToFirstCard();
		review.findViewById(R.id.fraud_recognize_button).performClick();
		assertEquals(PortalPageActivity.class.getName(), nextStarted().getComponent().getClassName());
		final CardDrawerActivity drawer = (CardDrawerActivity) signInToFirstCard();
		choose(drawer, 1, 0, "Recent Activity");
		final String shown = waitForText(drawer, "Book Store");
		assertFalse(shown, shown.contains("Electronics Outlet"));
	}

	@Test
	public void theDrawersFooterOpensPrivacyAndTermsWithTheServersTerms() throws Exception {
		server.cardContent().setPrivacyTerms("<p>How we keep your data.</p>", "<p>The terms of using the app.</p>");
		final CardDrawerActivity drawer = signIn();
		waitForText(drawer, "Miles Card ending in 4444");
		// the footer's "Privacy & Terms", after the version
		final TextView footer = (TextView) drawer.findViewById(com.talrolio.mobile.common.R.id.textView2);
		final ClickableSpan[] parts = ((Spanned) footer.getText()).getSpans(0, footer.length(), ClickableSpan.class);
		parts[1].onClick(footer);
		waitForText(drawer, drawer.getString(R.string.card_terms_of_use_heading));
		shot(drawer, "card-privacy-terms");
		WebView terms = null;
		for (int i = 0; i < 200 && terms == null; i++) {
			drawer.findViewById(R.id.termsofuserow).performClick();
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			terms = (WebView) find(drawer.getWindow().getDecorView(), WebView.class);
		}
		assertEquals("<p>The terms of using the app.</p>", shadowOf(terms).getLastLoadData().data);
	}

	@Test
	public void aBalanceTransferDepositsIntoTheBankAccountChosen() throws Exception {
		server.card().accounts().addTransferOffer(card, "0", 12, "3", "01/31/2027");
		server.card().accounts().addBankAccount(card, "First Savings Bank", "000123451111");
		server.card().accounts().addBankAccount(card, "Second National Bank", "000987652222");
		final CardDrawerActivity drawer = open(1, 4, "Balance Transfer");
		waitForText(drawer, "0% APR for 12 months");
		drawer.findViewById(R.id.offer_details_select_offer_btn).performClick();
		// the card has bank accounts on file: the type page offers a deposit, whose form lists them to choose from
		waitForText(drawer, "Deposit into checking");
		shot(drawer, "card-bt-types");
		// each type's words open its form: a creditor's account, then, back on the types, the deposit's
		touch(drawer, "Pay off other creditors");
		waitForText(drawer, drawer.getString(R.string.cardhome_bt_creditor_name));
		drawer.onBackPressed();
		touch(drawer, "Deposit into checking");
		waitForText(drawer, drawer.getString(R.string.bt_select_bank_acc_txt));
		touch(drawer, drawer.getString(R.string.bt_select_bank_acc_txt));
		waitForText(drawer, "First Savings Bank\nAccount ending in 1111\nSecond National Bank\nAccount ending in 2222\n");
		shot(drawer, "card-bt-banks");
		final ListView banks = (ListView) drawer.findViewById(R.id.list_banks);
		banks.performItemClick(banks.getChildAt(2), 2, 1);
		waitForText(drawer, "Second National Bank\nAccount ending in 2222");
		((EditText) drawer.findViewById(R.id.transfer_amount_val_deposit)).setText("300");
		drawer.findViewById(R.id.continue_btn).performClick();
		waitForText(drawer, drawer.getString(R.string.bt_imp_info_header));
		drawer.findViewById(R.id.bt_terms_ed_agree_button).performClick();
		waitForText(drawer, "$9");
		drawer.findViewById(R.id.bt_trans_continue_button).performClick();
		waitForText(drawer, "Your transfer of $300 (fee $9.00) is on its way.");
		// the transfers made: the deposit into the account chosen
		drawer.findViewById(R.id.bt_confirmation_view_transfers).performClick();
		waitForText(drawer, "Deposit into\nSecond National Bank\nEnding in 2222\nType:  Deposit\n");
		shot(drawer, "card-bt-deposit-history");
	}

	@Test
	public void aBalanceTransferMovesItsAmountOntoTheCard() throws Exception {
		server.card().accounts().addTransferOffer(card, "0", 12, "3", "01/31/2027");
		server.card().accounts().addCreditor("4111", "First Bank Card Services", "100 Main Street", "Springfield", "IL",
				"62701");
		final CardDrawerActivity drawer = open(1, 4, "Balance Transfer");
		waitForText(drawer, "0% APR for 12 months");
		// the offers' footer: the card's credit line that they were made on, and its day
		waitForText(drawer, "Based on your credit line of $3,000.00 as of "
				+ new java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US).format(new java.util.Date()) + ".");
		shot(drawer, "card-balance-transfer-offers");
		drawer.findViewById(R.id.offer_details_select_offer_btn).performClick();
		waitForText(drawer, "Account 1");
		// the states came: the form is made again with them, its "State" still asking for one
		Spinner states = (Spinner) drawer.findViewById(R.id.bt_creditors_address_val_state);
		for (int i = 0; i < 200 && states.getCount() < 2; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			states = (Spinner) drawer.findViewById(R.id.bt_creditors_address_val_state);
		}
		assertEquals("AK", states.getItemAtPosition(1));
		assertEquals("State", states.getSelectedItem());
		((EditText) drawer.findViewById(R.id.bt_account_num_val)).setText("4111222233334444");
		((EditText) drawer.findViewById(R.id.bt_creditors_name_val)).setText("First Bank");
		// back in the account number's field, the number typed stays whole
		drawer.findViewById(R.id.bt_creditors_name_val).requestFocus();
		drawer.findViewById(R.id.bt_account_num_val).requestFocus();
		assertEquals("4111222233334444", ((EditText) drawer.findViewById(R.id.bt_account_num_val)).getText().toString());
		// more than the card's available credit (2050.00): the form says so
		((EditText) drawer.findViewById(R.id.transfer_amount_val)).setText("5000");
		drawer.findViewById(R.id.continue_btn).performClick();
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.invalid_transfer_amount_error_tv).getVisibility());
		((EditText) drawer.findViewById(R.id.transfer_amount_val)).setText("500");
		drawer.findViewById(R.id.continue_btn).performClick();
		// the creditor that holds the account: its address
		AlertDialog addresses = null;
		for (int i = 0; i < 800 && addresses == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			addresses = ShadowAlertDialog.getLatestAlertDialog();
		}
		shadowOf(addresses).clickOnItem(0);
		waitForText(drawer, drawer.getString(R.string.bt_imp_info_header));
		drawer.findViewById(R.id.bt_terms_ed_agree_button).performClick();
		// the fee at the offer's 3% and the credit that remains
		final String review = waitForText(drawer, "$1,535.00");
		assertTrue(review, review.contains("Transfer fee\n$15\n") && review.contains("Creditor address\n100 Main Street\n"));
		shot(drawer, "card-balance-transfer");
		drawer.findViewById(R.id.bt_trans_continue_button).performClick();
		waitForText(drawer, "Your transfer of $500 (fee $15.00) is on its way.");

		// the transfers made: the history's row, then its details with the offer's terms
		drawer.findViewById(R.id.bt_confirmation_view_transfers).performClick();
		waitForText(drawer, "Status:  Pending");
		shot(drawer, "card-balance-transfer-history");
		((ListView) drawer.findViewById(R.id.transferHistoryList)).performItemClick(null, 1, 0);
		final String details = waitForText(drawer, "Payment sent to:");
		assertTrue(details, details.contains("Ending 4444\n") && details.contains("$500.00\n")
				&& details.contains("0% APR\nTransfer fee:\n3%, $5.00 Minimum,\n$100.00 Maximum\n") && details.contains("100 MAIN STREET, "));
		shot(drawer, "card-balance-transfer-details");

		// the card's next answer: the transfer and its fee on its balance
		choose(drawer, 2, 1, "Payment Activity");
		waitForText(drawer, "$1,465.00");
	}
}
