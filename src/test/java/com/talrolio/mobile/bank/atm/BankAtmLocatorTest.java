package com.talrolio.mobile.bank.atm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerTest;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.TrialDepositVerificationTest;
import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;

/**
 * The bank's ATM locator against the bank's stand-in: from the drawer's ATM Locator, and signed out
 * from the sign-in screen's Find an ATM. The device's location is given here (a device service).
 * mvn -q -o test -Dtest=BankAtmLocatorTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BankAtmLocatorTest {

	private CardBankServer server;

	@Before
	public void setUp() throws Exception {
		server = new CardBankServer().start();
		server.bank().addCustomer("jdoe", "Secret123", "Jane", "1234", "1980-01-01");
		server.bank().addAccount("jdoe", "checking", "Everyday Checking", "1000111122223333", 152045);
		server.bank().addAtm("Deerfield Road", "100 Deerfield Rd", "Deerfield", "IL", "60015", 42.17, -87.85, "24 hours", true, "Deposits");
		server.bank().addAtm("Lake Cook", "1 Lake Cook Rd", "Riverwoods", "IL", "60015", 42.18, -87.90, "Mon-Fri 9-5", false);
		server.bank().addAtm("Capitol", "1 Main St", "Springfield", "IL", "62701", 39.78, -89.65, "24 hours", true);
	}

	@After
	public void tearDown() throws Exception {
		BankSignInTest.stop(server);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void drawerFindsTheNearestAtmsAndOnesByAddress() throws Exception {
		final BankDrawerActivity drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		BankDrawerTest.tap(drawer, "ATM Locator");
		shadowOf(Looper.getMainLooper()).idle();
		final AtmMapFragment locator = (AtmMapFragment) drawer.getCurrentContentFragment();
		final ListView list = drawer.findViewById(R.id.atm_list);

		// no address typed: nothing is searched
		searchFor(locator, "");
		assertEquals(0, list.getAdapter().getCount());

		// near the customer: the two within 50 miles, nearest first
		openNearest(drawer, locator, list);
		CardAccountScreensTest.shot(drawer, "bank-atm-nearby");
		assertTrue(CardSignInTest.texts(list), CardSignInTest.texts(list).startsWith(
				"1. Lake Cook\n1 Lake Cook Rd\nRiverwoods, IL 60015\n0.62 miles\nHours\nMon-Fri 9-5\n"));
		assertTrue(CardSignInTest.texts(list), CardSignInTest.texts(list).contains("2. Deerfield Road\n100 Deerfield Rd\nDeerfield, IL 60015\n2.08 miles\n"));
		assertEquals(3, list.getAdapter().getCount());

		// by address (this device has no geocoder: the bank's search by the address), however far
		ShadowGeocoder.setIsPresent(false);
		searchFor(locator, "Springfield");
		TrialDepositVerificationTest.waitFor(() -> CardSignInTest.texts(list).startsWith("1. Capitol"));
		assertTrue(CardSignInTest.texts(list), CardSignInTest.texts(list).startsWith("1. Capitol\n1 Main St\nSpringfield, IL 62701\n"));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void signedOutLocatorAsksToTurnLocationOnThenFindsTheNearest() throws Exception {
		final LoginActivity login = BankSignInTest.bankSignInScreen(server);
		CardSignInTest.checkActivities(login.getApplication());
		login.findViewById(com.talrolio.mobile.common.R.id.login_atm).performClick();
		// the bank's links, the ATM search's among them
		TrialDepositVerificationTest.waitFor(() -> !"/".equals(BankUrlManager.getAtmSearchUrl()));
		final Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(AtmLocatorActivity.class.getName(), next.getComponent().getClassName());
		final AtmLocatorActivity screen = Robolectric.buildActivity(AtmLocatorActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final AtmMapFragment locator = screen.getMapFragment();

		// location services off: the prompt to turn them on, and nothing searched
		locateAt(screen, locator, 42.175, -87.89, false);
		assertEquals(screen.getString(R.string.atm_location_search_help),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		final ListView list = screen.findViewById(R.id.atm_list);
		assertEquals(0, list.getAdapter().getCount());

		locateAt(screen, locator, 42.175, -87.89, true);
		TrialDepositVerificationTest.waitFor(() -> list.getChildCount() > 1);
		screen.findViewById(R.id.atm_list_toggle).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.getChildAt(1).findViewById(R.id.top).performClick();
		TrialDepositVerificationTest.waitFor(() -> list.getChildAt(1).findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		CardAccountScreensTest.shot(screen, "bank-atm-signed-out");
		assertTrue(CardSignInTest.texts(list), CardSignInTest.texts(list).contains(
				"2. Deerfield Road\n100 Deerfield Rd\nDeerfield, IL 60015\n2.08 miles\nHours\n24 hours\nServices\nDeposits\n"));
	}

	@Test
	public void searchBoxSuggestsPlacesAndTheOneTouchedIsSearched() throws Exception {
		// the places autocomplete service is reached through the device's HTTP proxy: the stand-in
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", server.getUrl().substring(server.getUrl().lastIndexOf(':') + 1));
		final BankDrawerActivity drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		BankDrawerTest.tap(drawer, "ATM Locator");
		shadowOf(Looper.getMainLooper()).idle();
		final AtmMapFragment locator = (AtmMapFragment) drawer.getCurrentContentFragment();
		final AutoCompleteTextView box = locator.searchBar.findViewById(R.id.search_box);
		// the screen in front has the window's focus, as on a device, which the suggestions' list needs
		((ShadowViewRootImpl) Shadow.extract(drawer.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		for (final char letter : "spr".toCharArray()) {
			box.append(String.valueOf(letter));
		}
		// the places that the stand-in knows (its ATMs' addresses and cities) that match the letters
		TrialDepositVerificationTest.waitFor(() -> box.isPopupShowing() && ((ListView) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView()).getChildCount() > 1);
		final ListView suggestions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("1 Main St, Springfield, IL\nSpringfield, IL\n", CardSignInTest.texts(suggestions));

		// the place touched fills the box, and the search finds the ATMs there
		CardAccountScreensTest.touch(suggestions, "Springfield, IL");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("Springfield, IL", box.getText().toString());
		ShadowGeocoder.setIsPresent(false);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView list = drawer.findViewById(R.id.atm_list);
		TrialDepositVerificationTest.waitFor(() -> CardSignInTest.texts(list).startsWith("1. Capitol"));
		assertTrue(CardSignInTest.texts(list), CardSignInTest.texts(list).contains("\nSpringfield, IL 62701\n"));
		// the ATM and the list's footer
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void aRowsDirectionsEmailAndReportOpenTheMapsTheMailAppAndTheReportPage() throws Exception {
		final BankDrawerActivity drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		mailApp(drawer.getApplication());
		final ListView list = nearest(drawer);
		final String directions = "https://www.google.com/maps/dir/?api=1&origin=42.175%2C-87.89&destination=1+Lake+Cook+Rd+Riverwoods+IL+60015";

		list.getChildAt(0).findViewById(R.id.directions).performClick();
		Intent next = shadowOf(drawer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals(directions, next.getDataString());

		// Email: the mail app, on the ATM's name, its address and the directions
		CardAccountScreensTest.touch(drawer, "Email");
		next = shadowOf(drawer).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, next.getAction());
		assertEquals("mailto:", next.getDataString());
		assertEquals("Directions: Lake Cook", next.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Lake Cook\n1 Lake Cook Rd Riverwoods IL 60015\n" + directions, next.getStringExtra(Intent.EXTRA_TEXT));

		CardAccountScreensTest.touch(drawer, "Report a problem with this ATM");
		assertEquals("https://support.google.com/maps", leaveTheApp(drawer).getDataString());

		// the list's footer: the feedback page, on the request id of the bank's last answer
		CardAccountScreensTest.touch(drawer, "Provide Feedback");
		final String feedback = leaveTheApp(drawer).getDataString();
		assertTrue(feedback, feedback.contains("|RequestID=" + server.getLastRequestId() + "|"));
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-xhdpi")
	public void onALargeScreenTheListsFeedbackOpensTheFeedbackPage() throws Exception {
		final BankDrawerActivity drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		nearest(drawer);
		CardAccountScreensTest.touch(drawer, "Provide Feedback");
		final String feedback = leaveTheApp(drawer).getDataString();
		assertTrue(feedback, feedback.startsWith("https://bank.invalid/feedback.html")
				&& feedback.contains("|RequestID=" + server.getLastRequestId() + "|"));
	}

	@Test
	public void theListsPrivacyAndTermsOpenEachTermsPage() throws Exception {
		server.cardContent().setBankDocuments("<p>Privacy</p>", "<p>Terms</p>", "<p>Payees are paid on the date set.</p>",
				"<p>Checks deposited by noon count that day.</p>", "<p>Loan payments post the next business day.</p>");
		final BankDrawerActivity drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		nearest(drawer);
		CardAccountScreensTest.touch(drawer, "Privacy & Terms");
		TrialDepositVerificationTest.waitFor(() -> CardSignInTest.texts(drawer.getWindow().getDecorView()).contains("Maps terms of use"));
		CardAccountScreensTest.shot(drawer, "bank-terms");

		// the bill pay, deposit and loan terms: the pages that the bank's links name, as the stand-in serves them
		final String[][] rows = { { "Bill pay terms", "/content/payments-terms.html", "Payees are paid" },
				{ "Check deposit terms", "/content/deposits-terms.html", "Checks deposited" },
				{ "Loan payment terms", "/content/loans-terms.html", "Loan payments post" } };
		for (final String[] row : rows) {
			CardAccountScreensTest.touch(drawer, row[0]);
			final String page = leaveTheApp(drawer).getDataString();
			assertEquals(server.getUrl() + row[1], page);
			try (java.util.Scanner served = new java.util.Scanner(new java.net.URL(page).openStream(), "UTF-8")) {
				assertTrue(served.useDelimiter("\\A").next().contains(row[2]));
			}
		}
		CardAccountScreensTest.touch(drawer, "Maps terms of use");
		assertEquals("https://www.google.com/intl/en_US/help/terms_maps.html", leaveTheApp(drawer).getDataString());
	}

	/** The drawer's ATM Locator, the ATMs near the customer listed, the nearest one's row opened. */
	private static ListView nearest(final BankDrawerActivity drawer) throws Exception {
		BankDrawerTest.tap(drawer, "ATM Locator");
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = drawer.findViewById(R.id.atm_list);
		openNearest(drawer, (AtmMapFragment) drawer.getCurrentContentFragment(), list);
		return list;
	}

	/** The customer located near Riverwoods: the ATMs near listed, the nearest one's row opened. */
	private static void openNearest(final BankDrawerActivity drawer, final AtmMapFragment locator, final ListView list)
			throws Exception {
		locateAt(drawer, locator, 42.175, -87.89, true);
		TrialDepositVerificationTest.waitFor(() -> list.getChildCount() > 1);
		drawer.findViewById(R.id.atm_list_toggle).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.getChildAt(0).findViewById(R.id.top).performClick();
		TrialDepositVerificationTest.waitFor(() -> list.getChildAt(0).findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** OK in the Leaving the App modal: the address that the device's browser is asked to open. */
	private static Intent leaveTheApp(final Activity screen) throws Exception {
		TrialDepositVerificationTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		CardAccountScreensTest.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
		final Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		return page;
	}

	/** A mail app on the device, which opens mailto: addresses. */
	private static void mailApp(final Application app) {
		final ComponentName mail = new ComponentName("com.android.email", "com.android.email.ComposeActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
		final IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("mailto");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
	}

	/** Types the place in the search bar and searches, as the keyboard's search key does. */
	private static void searchFor(final AtmMapFragment locator, final String place) {
		final TextView box = locator.searchBar.findViewById(R.id.search_box);
		box.setText(place);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the own-location toggle, the location allowed, and the device finds itself at the point. */
	private static void locateAt(final Activity screen, final AtmMapFragment locator, final double latitude,
			final double longitude, final boolean locationOn) {
		shadowOf(screen.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
		final LocationManager device = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(device).setLocationEnabled(locationOn);
		locator.searchBar.getLocationToggle().performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		final Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		shadowOf(device).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
