package com.talrolio.mobile.card.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.card.bbredirect.BBRedirectFrame;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerActivityTest;
import com.talrolio.mobile.card.navigation.MopDetailActivity;
import com.talrolio.mobile.card.navigation.MopListActivity;
import com.talrolio.mobile.card.navigation.MopMapActivity;
import com.talrolio.mobile.card.navigation.MopSearchListAcivity;
import com.talrolio.mobile.card.wear.NavigateToPageWear;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.nav.NavigationItemAdapter;
import com.talrolio.mobile.common.portalpage.PortalPageActivity;
import com.talrolio.mobile.common.portalpage.view.PortalAccountBox;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/**
 * Earning and redeeming the cashback bonus and miles, from the native app's start: card sign-in,
 * then the drawer's Earn Cashback Bonus, Redeem Cashback Bonus and Miles items, against the card
 * stand-in, which keeps each card's balance.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1400dp")
public class RewardsTest {

	private CardBankServer server;

	/** The cashback card's and the miles card's keys. */
	private String cashback;
	private String miles;

	@Before
	public void startServer() throws Exception {
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		server = new CardBankServer().start();
		server.card().addCustomer("cashback1", "Secret123", "Ada");
		cashback = server.card().addCard("cashback1", "6011000055556666", "Cashback Card", "420.00", "4000.00",
				"25.00", "01/15/2027");
		server.rewards().setRewards(cashback, "CBB", "CB1", "DIT", "125.40", "12.60");
		server.card().addCustomer("miles1", "Secret123", "Grace");
		miles = server.card().addCard("miles1", "6011000077778888", "Miles Card", "300.00", "5000.00", "25.00",
				"01/15/2027");
		server.rewards().setRewards(miles, "MI2", "MI1", "MIL", "18000", "950");
		UrlChangerTest.pointAppAt(server.getUrl());
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
	}

	/** Signs in from the app's start and chooses the drawer section's item. */
	private static CardDrawerActivity open(final String userId, final String section, final int item,
			final String label) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivityTest.nativeLauncher())
				.setup().get();
		login.findViewById(R.id.login_card_toggle).performClick();
		CardSignInTest.signIn(login, userId, "Secret123");
		final CardDrawerActivity drawer = Robolectric.buildActivity(CardDrawerActivity.class,
				CardSignInTest.waitFor(login)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		choose(drawer, section, item, label);
		return drawer;
	}

	/** Clicks the view of the id that shows in front. */
	private static void click(final android.app.Activity drawer, final int id) {
		View shown = null;
		for (final View view : drawer.getWindow().getDecorView().getTouchables()) {
			if (view.getId() == id && view.isShown()) {
				shown = view;
			}
		}
		assertTrue(shown.performClick());
	}

	/** Clicks the shown text: its view or the nearest of its parents that listens to clicks. */
	private static void clickText(final android.app.Activity drawer, final String text) {
		assertTrue(text, find(drawer.getWindow().getDecorView(), text, false));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the button of the shown modal that says the text. */
	private static void answerModal(final String button) {
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(button, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button, false));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean find(final View view, final String text, final boolean clickable) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		final boolean takesClicks = clickable || view.hasOnClickListeners();
		if (view instanceof android.widget.TextView && takesClicks
				&& text.equals(((android.widget.TextView) view).getText().toString().trim())) {
			View target = view;
			while (!target.hasOnClickListeners()) {
				target = (View) target.getParent();
			}
			return target.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (find(((ViewGroup) view).getChildAt(i), text, takesClicks)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Saves the screen (the drawer's, under its menu, which a closing slide leaves drawn here) as target/NAME.png. */
	private static void shot(final android.app.Activity activity, final String name) throws Exception {
		final View screen = activity instanceof CardDrawerActivity
				? ((ViewGroup) activity.findViewById(R.id.drawer_layout)).getChildAt(0) : activity.getWindow().getDecorView();
		final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/rewards-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void cashbackPromotionsSignUp() throws Exception {
		server.rewards().addPromotion("Q3GAS", "CBB", "CB1", "5% Cashback Bonus at gas stations", "Gas stations",
				"Jul 1 - Sep 30", "Earn 5% on up to $1,500 at gas stations.", "You'll earn 5% at gas stations.");
		final CardDrawerActivity drawer = open("cashback1", "Earn Cashback Bonus", 0, "Cashback Promotions");
		CardDrawerActivityTest.waitForText(drawer, "Earn 5% on up to $1,500 at gas stations.");

		// the promotion's sign-up page, with the card's cashback bonus; signing up shows its confirmation
		click(drawer, com.talrolio.mobile.card.R.id.cbb_promo_sign_up_btn);
		CardDrawerActivityTest.waitForText(drawer, "Cashback Bonus balance\n$125.40");
		click(drawer, com.talrolio.mobile.card.R.id.cbb_promo_sign_up_btn);
		CardDrawerActivityTest.waitForText(drawer, "You're signed up for this promotion.");
		shot(drawer, "promotions");

		// back on the list, the stand-in's next answer has the card signed up
		drawer.onBackPressed();
		final String shown = CardDrawerActivityTest.waitForText(drawer, "You're signed up\n5% Cashback Bonus at gas stations");
		assertTrue(shown, shown.contains("You'll earn 5% at gas stations."));
		assertFalse(shown, shown.contains("Earn 5% on up to"));
	}

	@Test
	@Config(qualifiers = "w800dp-h1400dp") // a tablet: the sign-up page's tablet layout
	public void cashbackPromotionsSignUpOnATablet() throws Exception {
		cashbackPromotionsSignUp();
	}

	@Test
	public void offersListDetailAndSave() throws Exception {
		addOffers();
		server.rewards().addOffer("OF3", "CB", "Harbor Cafe", "Dining", "10% back at Harbor Cafe", "10% Cashback Bonus",
				"01/01/2026", "12/31/2027", "Earn 10% on coffee and pastries.", "One use a card.");
		server.rewards().featureOffer("OF3");
		final CardDrawerActivity drawer = open("cashback1", "Earn Cashback Bonus", 1, "Deals");
		String shown = CardDrawerActivityTest.waitForText(drawer, "Corner Books");
		assertFalse(shown, shown.contains("Sky Lounge"));
		shot(drawer, "deals-featured");

		// the featured deal: its block's words open its page
		CardAccountScreensTest.touch(drawer, "Harbor Cafe");
		CardDrawerActivityTest.waitForText(drawer, "Earn 10% on coffee and pastries.");
		drawer.onBackPressed();
		CardDrawerActivityTest.waitForText(drawer, "Corner Books");

		// none saved yet: Saved shows how to save one
		clickText(drawer, "Saved");
		final PopupWindow note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("Tap * on a deal to save it here.", ((TextView) note.getContentView()
				.findViewById(com.talrolio.mobile.card.R.id.no_saved_offers)).getText().toString());
		note.dismiss();

		// an offer's details, from its tile among the online deals; saving it, the stand-in keeps it saved for the card
		openOnlineDeal(drawer, "deals-online");
		click(drawer, com.talrolio.mobile.card.R.id.save_img);
		CardDrawerActivityTest.waitForText(drawer, "Saved");
		shot(drawer, "offer");
		drawer.onBackPressed();
		CardDrawerActivityTest.waitForText(drawer, "All(1)");
		clickText(drawer, "Corner Books");
		shown = CardDrawerActivityTest.waitForText(drawer, "Earn 5% on books, in store and online.");
		assertTrue(shown, shown.contains("Saved"));

		// a search that finds nothing says so; the next search screen opens without it
		drawer.onBackPressed();
		click(drawer, com.talrolio.mobile.card.R.id.mopSearchHeader);
		shadowOf(Looper.getMainLooper()).idle();
		final ViewGroup frame = (ViewGroup) drawer.findViewById(com.talrolio.mobile.card.R.id.left_frame);
		((android.widget.EditText) ((ViewGroup) frame.getChildAt(frame.getChildCount() - 1)).getChildAt(0)).setText("Nowhere");
		CardDrawerActivityTest.waitForText(drawer, "No offers match your search.");
		drawer.onBackPressed();
		click(drawer, com.talrolio.mobile.card.R.id.mopSearchHeader);
		shadowOf(Looper.getMainLooper()).idle();
		shown = CardSignInTest.texts(drawer.getWindow().getDecorView());
		assertFalse(shown, shown.contains("No offers match your search."));

		// the deals' search finds the deal, which tapped opens its page
		search(drawer, (ViewGroup) drawer.findViewById(com.talrolio.mobile.card.R.id.left_frame));
		CardDrawerActivityTest.waitForText(drawer, "Earn 5% on books, in store and online.");
	}

	@Test
	public void theSearchListsEachOfAMerchantsDealsWithItsNameOnce() throws Exception {
		addOffers();
		server.rewards().addOffer("OF3", "CB", "Corner Books", "Books", "Corner Books gift cards: 10% back",
				"10% Cashback Bonus", "01/01/2026", "12/31/2027", "Earn 10% on gift cards.", "One use a card.");
		final CardDrawerActivity drawer = open("cashback1", "Earn Cashback Bonus", 1, "Deals");
		CardDrawerActivityTest.waitForText(drawer, "Corner Books");
		click(drawer, com.talrolio.mobile.card.R.id.mopSearchHeader);
		shadowOf(Looper.getMainLooper()).idle();
		final ViewGroup frame = (ViewGroup) drawer.findViewById(com.talrolio.mobile.card.R.id.left_frame);
		final ViewGroup screen = (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
		((android.widget.EditText) screen.getChildAt(0)).setText("Corner");
		final ListView results = (ListView) screen.getChildAt(2);
		for (int i = 0; i < 200 && results.getCount() == 0; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// both of the merchant's deals, the one whose title starts with its name naming it once
		final String rows = CardSignInTest.texts(results);
		assertEquals(rows, 2, results.getCount());
		assertTrue(rows, rows.contains("5% back at") && rows.contains("gift cards: 10% back"));
		assertFalse(rows, rows.contains("Corner BooksCorner Books"));
	}

	@Test
	public void theFeaturedDealNamesItsMerchantOnce() throws Exception {
		addOffers();
		server.rewards().addOffer("OF3", "CB", "Harbor Cafe", "Dining", "10% back at Harbor Cafe on pastries",
				"10% Cashback Bonus", "01/01/2026", "12/31/2027", "Earn 10% on coffee and pastries.", "One use a card.");
		server.rewards().featureOffer("OF3");
		final String shown = CardDrawerActivityTest.waitForText(open("cashback1", "Earn Cashback Bonus", 1, "Deals"),
				"10% back at on pastries\n");
		// the offer's words without the name, then the name once
		assertTrue(shown, shown.contains("10% back at on pastries\nHarbor Cafe\nExp:"));
	}

	@Test
	public void milesDealsListTheMilesOffers() throws Exception {
		addOffers();
		final String shown = CardDrawerActivityTest.waitForText(open("miles1", "Miles", 0, "Deals"), "Sky Lounge");
		assertTrue(shown, shown.contains("Miles"));
		assertFalse(shown, shown.contains("Corner Books"));
	}

	@Test
	@Config(qualifiers = "w800dp-h1400dp-large") // where the code's isTablet does not hold, the deals restore their last header
	public void backFromADealShowsTheDealsAfterCategoriesOnALargeScreen() throws Exception {
		addOffers();
		final CardDrawerActivity drawer = open("miles1", "Miles", 0, "Deals");
		CardDrawerActivityTest.waitForText(drawer, "Sky Lounge");
		click(drawer, com.talrolio.mobile.card.R.id.mopCategoryHeader);
		shadowOf(Looper.getMainLooper()).idle();
		click(drawer, com.talrolio.mobile.card.R.id.mopDealsHomeHeader);
		CardAccountScreensTest.touch(drawer, "Sky Lounge");
		CardDrawerActivityTest.waitForText(drawer, "Earn twice the miles on lounge passes.");
		drawer.onBackPressed();
		final String shown = CardDrawerActivityTest.waitForText(drawer, "Sky Lounge");
		assertFalse(shown, shown.contains("All Categories"));
	}

	@Test
	@Config(qualifiers = "w800dp-h1400dp-large")
	public void aDealsCodeIsSavedToPhotosOnALargeScreen() throws Exception {
		addOffers();
		server.rewards().addPromoCode("OF1", "BOOKS5");
		final CardDrawerActivity drawer = open("cashback1", "Earn Cashback Bonus", 1, "Deals");
		CardDrawerActivityTest.waitForText(drawer, "Corner Books");
		openOnlineDeal(drawer, "deals-online-large");

		// saved, the deal opens from Saved's list; back from it, the list keeps the deals' headers
		click(drawer, com.talrolio.mobile.card.R.id.save_img);
		CardDrawerActivityTest.waitForText(drawer, "Saved");
		drawer.onBackPressed();
		clickText(drawer, "Saved");
		CardDrawerActivityTest.waitForText(drawer, "All(1)");
		CardAccountScreensTest.touch(drawer, "Corner Books");
		CardDrawerActivityTest.waitForText(drawer, "Earn 5% on books, in store and online.");
		drawer.onBackPressed();
		CardDrawerActivityTest.waitForText(drawer, "All(1)");
		assertTrue(drawer.findViewById(com.talrolio.mobile.card.R.id.mopSearchHeader).isShown());
		shot(drawer, "deals-saved-large");
		CardAccountScreensTest.touch(drawer, "Corner Books");
		CardDrawerActivityTest.waitForText(drawer, "Earn 5% on books, in store and online.");

		// the deal's page to save: its code and the day it ends; saved to the photos once storage is allowed
		click(drawer, com.talrolio.mobile.card.R.id.save_to_gallary_img);
		final String page = CardDrawerActivityTest.waitForText(drawer, "Promo code:\nBOOKS5\n");
		assertTrue(page, page.contains("DECEMBER\n31\nFriday\n"));
		// its terms, then where they hold, a space between
		assertTrue(page, page.contains("One use a card.\u00a0at participating locations"));
		shot(drawer, "deals-save-to-photos");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		clickText(drawer, drawer.getString(com.talrolio.mobile.card.R.string.dd_confirm_home_txt));
		assertEquals(drawer.getString(com.talrolio.mobile.card.R.string.photo_saved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDealsNotificationSignedOutOpensTheDealItsMapAndTheSearch() throws Exception {
		addOffers();
		// a card and a bank account: the card, chosen on the portal page, binds this device to its deals
		server.card().addDepositAccount("cashback1", "002", "Everyday Checking", "$1,520.45");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivityTest.nativeLauncher())
				.setup().get();
		login.findViewById(R.id.login_card_toggle).performClick();
		CardSignInTest.signIn(login, "cashback1", "Secret123");
		final PortalPageActivity portal = Robolectric.buildActivity(PortalPageActivity.class, CardAccountScreensTest.nextStarted()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView boxes = (ListView) portal.findViewById(R.id.portal_account_listview1);
		((PortalAccountBox) boxes.getAdapter().getView(0, null, boxes)).getAccountBoxRoot().performClick();
		final CardDrawerActivity drawer = Robolectric.buildActivity(CardDrawerActivity.class, CardAccountScreensTest.nextStarted()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.getLogoutView().performClick();
		CardAccountScreensTest.nextStarted();

		// signed out, the deals notification tapped: the card's deals, a deal's page, then its map
		new NavigateToPageWear().onReceive(drawer, new Intent("com.talrolio.mobile.androidwear.NAV_DEEPLINK")
				.putExtra("NAV_DEEPLINK", "requestId=7,pageCode=dlhmnewgf"));
		final MopListActivity list = Robolectric.buildActivity(MopListActivity.class, CardAccountScreensTest.nextStarted()).setup().get();
		CardDrawerActivityTest.waitForText(list, "Corner Books");
		shot(list, "prelogin-deals");
		clickText(list, "Corner Books");
		final MopDetailActivity detail = Robolectric.buildActivity(MopDetailActivity.class, CardAccountScreensTest.nextStarted()).setup().get();
		CardDrawerActivityTest.waitForText(detail, "Earn 5% on books, in store and online.");
		shot(detail, "prelogin-deal");
		click(detail, com.talrolio.mobile.card.R.id.view_map_img);
		answerModal(detail.getString(com.talrolio.mobile.card.R.string.location_decline));
		final MopMapActivity map = Robolectric.buildActivity(MopMapActivity.class, CardAccountScreensTest.nextStarted()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((ViewGroup) map.findViewById(com.talrolio.mobile.card.R.id.navigation_content)).getChildAt(0) instanceof MapView);
		shot(map, "prelogin-map");

		// the list's search: a screen of its own, finding the deal, which tapped opens its page
		click(list, com.talrolio.mobile.card.R.id.mopSearchHeader);
		final MopSearchListAcivity search = Robolectric.buildActivity(MopSearchListAcivity.class, CardAccountScreensTest.nextStarted()).setup().get();
		search(search, (ViewGroup) search.findViewById(com.talrolio.mobile.card.R.id.navigation_content));
		shot(search, "prelogin-search");
		final MopDetailActivity found = Robolectric.buildActivity(MopDetailActivity.class, CardAccountScreensTest.nextStarted()).setup().get();
		CardDrawerActivityTest.waitForText(found, "Earn 5% on books, in store and online.");
	}

	/** Searches "Corner" on the search screen in the view given, then taps the deal found. */
	private static void search(final android.app.Activity activity, final ViewGroup content) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		final ViewGroup screen = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		((android.widget.EditText) screen.getChildAt(0)).setText("Corner");
		CardDrawerActivityTest.waitForText(activity, "Corner Books");
		shadowOf((ListView) screen.getChildAt(2)).performItemClick(0);
	}

	/** The Online tab, whose deals show in blocks of tiles (saved as the PNG), then Corner Books' tile: its details. */
	private static void openOnlineDeal(final CardDrawerActivity drawer, final String png) throws Exception {
		clickText(drawer, "Online");
		CardDrawerActivityTest.waitForText(drawer, "Online(1)");
		shot(drawer, png);
		clickText(drawer, "Corner Books");
		CardDrawerActivityTest.waitForText(drawer, "Earn 5% on books, in store and online.");
	}

	/** A cashback bonus offer and a miles one. */
	private void addOffers() {
		server.rewards().addOffer("OF1", "CB", "Corner Books", "Books", "5% back at Corner Books",
				"5% Cashback Bonus", "01/01/2026", "12/31/2027", "Earn 5% on books, in store and online.",
				"One use a card.");
		server.rewards().addOffer("OF2", "MI", "Sky Lounge", "Travel", "2x miles at Sky Lounge", "2x miles",
				"01/01/2026", "12/31/2027", "Earn twice the miles on lounge passes.", "One use a card.");
	}

	@Test
	public void referAFriendSharesTheLinkByEmail() throws Exception {
		server.rewards().setMember(cashback, "ada@example.com", "60015");
		// the referral platform is reached through the device's HTTP proxy: the stand-in
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", server.getUrl().substring(server.getUrl().lastIndexOf(':') + 1));
		final CardDrawerActivity drawer = open("cashback1", "Earn Cashback Bonus", 2, "Refer A Friend");
		CardDrawerActivityTest.waitForText(drawer, "Email");
		// the landing's logo, the app's own when the server has none
		assertTrue(((android.widget.ImageView) drawer.findViewById(com.talrolio.mobile.card.R.id.raf_logo)).getDrawable().getIntrinsicWidth() > 1);
		// the form left by Back untouched, then opened again
		clickText(drawer, "Email");
		CardDrawerActivityTest.waitForText(drawer, "From\nada@example.com");
		drawer.onBackPressed();
		CardDrawerActivityTest.waitForText(drawer, "Email");
		clickText(drawer, "Email");
		CardDrawerActivityTest.waitForText(drawer, "From\nada@example.com");

		// sending to no one shows the form's error; a friend's address sends the referral link
		click(drawer, com.talrolio.mobile.card.R.id.sendBtn);
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(com.talrolio.mobile.card.R.string.raf_email_invalid_recipient));
		((android.widget.EditText) drawer.findViewById(com.talrolio.mobile.card.R.id.raf_email_id)).setText("grace@example.com");
		click(drawer, com.talrolio.mobile.card.R.id.sendBtn);
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(com.talrolio.mobile.card.R.string.raf_email_confirmation));
		shot(drawer, "refer");
		// back from the form, the bar's back arrow and logo show again
		assertTrue(((android.support.v7.widget.Toolbar) drawer.findViewById(R.id.toolbar)).getNavigationIcon() != null);
		assertTrue(drawer.findViewById(R.id.toolbar_center_logo).isShown());
		final Map<String, Object> sent = server.rewards().referrals().get(0);
		assertEquals(java.util.Arrays.asList("grace@example.com"), sent.get("recipients"));
		assertTrue(sent.toString(), String.valueOf(sent.get("link")).startsWith("http://refer.card.example/apply?ref="));
	}

	@Test
	public void rewardsDetailsShowTheCardsBalance() throws Exception {
		final CardDrawerActivity drawer = open("cashback1", "Earn Cashback Bonus", 3, "Rewards Details");
		CardDrawerActivityTest.waitForText(drawer, "Cashback Bonus\nRewards balance\n125.40\nEarned since your last statement\n12.60");
		shot(drawer, "details");
	}

	@Test
	public void statementCreditLowersTheBalance() throws Exception {
		final CardDrawerActivity drawer = open("cashback1", "Redeem Cashback Bonus", 0, "Statement Credit");
		CardDrawerActivityTest.waitForText(drawer, "$125.40");

		// more than the balance: the code's message
		amount(drawer, "200");
		click(drawer, com.talrolio.mobile.card.R.id.dd_continue_button);
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(com.talrolio.mobile.card.R.string.dd_error_amount_exceeds));

		// the review; its Cancel asks first: Stay keeps the review, Yes, cancel cancels and says so
		amount(drawer, "25");
		click(drawer, com.talrolio.mobile.card.R.id.dd_continue_button);
		String shown = CardDrawerActivityTest.waitForText(drawer, "Amount\n$25.00");
		assertTrue(shown, shown.contains("Cashback Bonus balance\n$125.40\nBalance after\n$100.40"));
		click(drawer, com.talrolio.mobile.card.R.id.cancel_btn);
		answerModal("Stay");
		click(drawer, com.talrolio.mobile.card.R.id.cancel_btn);
		answerModal("Yes, cancel");
		CardDrawerActivityTest.waitForText(drawer, "Your transaction was canceled at your request");
		clickText(drawer, "Start Over");

		// again, then the confirmation with the stand-in's balance after it
		CardDrawerActivityTest.waitForText(drawer, "$125.40");
		amount(drawer, "25");
		click(drawer, com.talrolio.mobile.card.R.id.dd_continue_button);
		CardDrawerActivityTest.waitForText(drawer, "Amount\n$25.00");
		click(drawer, com.talrolio.mobile.card.R.id.confirm_btn);
		// on its way, the redemption can't be confirmed twice
		assertFalse(drawer.findViewById(com.talrolio.mobile.card.R.id.confirm_btn).isEnabled());
		shown = CardDrawerActivityTest.waitForText(drawer, "Cashback Bonus left\n$100.40");
		assertTrue(shown, shown.contains("Amount\nReview\nConfirmation"));
		shot(drawer, "statement-credit");
		click(drawer, com.talrolio.mobile.card.R.id.home_btn);
		CardDrawerActivityTest.waitForText(drawer, "Save to Photos");

		// the redemption history lists it, under the balance left
		choose(drawer, "Redeem Cashback Bonus", 4, "Redemption History");
		shown = CardDrawerActivityTest.waitForText(drawer, "Statement Credit\n$25.00");
		assertTrue(shown, shown.contains("Cashback Bonus balance\n$100.40"));
	}

	@Test
	public void electronicDepositToABankAccountOnFile() throws Exception {
		server.rewards().addBankAccount(cashback, "First Savings Bank", "021000021", "123456789");
		final CardDrawerActivity drawer = open("cashback1", "Redeem Cashback Bonus", 1, "Electronic Deposit");
		CardDrawerActivityTest.waitForText(drawer, "$125.40");

		// no bank account chosen: the code's message
		amount(drawer, "40");
		click(drawer, com.talrolio.mobile.card.R.id.dd_continue_button);
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(com.talrolio.mobile.card.R.string.dd_error_bank_empty));

		((android.widget.Spinner) drawer.findViewById(com.talrolio.mobile.card.R.id.dd_bank_spinner)).setSelection(1);
		click(drawer, com.talrolio.mobile.card.R.id.dd_continue_button);
		String shown = CardDrawerActivityTest.waitForText(drawer, "Amount\n$40.00");
		assertTrue(shown, shown.contains("First Savings Bank"));
		click(drawer, com.talrolio.mobile.card.R.id.confirm_btn);
		assertFalse(drawer.findViewById(com.talrolio.mobile.card.R.id.confirm_btn).isEnabled());
		CardDrawerActivityTest.waitForText(drawer, "Cashback Bonus left\n$85.40");
		shot(drawer, "electronic-deposit");

		// Save to Photos, then its Done: the confirmation's Done opens the ways to redeem, each row's words their page
		click(drawer, com.talrolio.mobile.card.R.id.home_btn);
		CardDrawerActivityTest.waitForText(drawer, "Save to Photos\nDone");
		click(drawer, com.talrolio.mobile.card.R.id.cancel_btn);
		CardDrawerActivityTest.waitForText(drawer, "Cashback Bonus left");
		click(drawer, com.talrolio.mobile.card.R.id.home_btn);
		CardDrawerActivityTest.waitForText(drawer, "Redemption History");
		shot(drawer, "redemption-options");
		for (final String[] row : new String[][] { { "Statement Credit", "Cashback Bonus available to redeem" },
				{ "Electronic Deposit", "Choose a bank account" }, { "Partner Gift Cards & eCerts", "Partners I can redeem now" },
				{ "Redemption History", "Your redemptions are listed with the latest first." } }) {
			CardAccountScreensTest.touch(drawer, row[0]);
			CardDrawerActivityTest.waitForText(drawer, row[1]);
			drawer.onBackPressed();
			CardDrawerActivityTest.waitForText(drawer, "Pay with Cashback Bonus");
		}
		CardAccountScreensTest.touch(drawer, "Pay with Cashback Bonus");
		assertEquals(BBRedirectFrame.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w800dp-h1400dp") // a tablet: the confirmations' and the history's tablet layouts
	public void onATabletRedemptionsOfferTheirSaveToPhotosAndTheHistoryShowsThem() throws Exception {
		server.rewards().addBankAccount(cashback, "First Savings Bank", "021000021", "123456789");
		final CardDrawerActivity drawer = open("cashback1", "Redeem Cashback Bonus", 0, "Statement Credit");
		CardDrawerActivityTest.waitForText(drawer, "$125.40");
		amount(drawer, "25");
		click(drawer, com.talrolio.mobile.card.R.id.dd_continue_button);
		// the review, the phone's page: each amount under its caption, and no error
		String shown = CardDrawerActivityTest.waitForText(drawer, "Cashback Bonus balance\n$125.40\nBalance after\n$100.40");
		assertFalse(shown, shown.contains("could not complete"));
		shot(drawer, "statement-credit-review-tablet");
		click(drawer, com.talrolio.mobile.card.R.id.confirm_btn);
		CardDrawerActivityTest.waitForText(drawer, "Cashback Bonus left\n$100.40");
		click(drawer, com.talrolio.mobile.card.R.id.home_btn);
		shown = CardDrawerActivityTest.waitForText(drawer, "Save to Photos\nDone");
		assertTrue(shown, shown.matches("(?s).*Statement Credit\nDate\n.+\nAmount\n25.00\nTo\nCard Ending in 6666\nSave to Photos\nDone.*"));
		shot(drawer, "statement-credit-tablet");

		choose(drawer, "Redeem Cashback Bonus", 1, "Electronic Deposit");
		CardDrawerActivityTest.waitForText(drawer, "$100.40");
		amount(drawer, "40");
		((android.widget.Spinner) drawer.findViewById(com.talrolio.mobile.card.R.id.dd_bank_spinner)).setSelection(1);
		click(drawer, com.talrolio.mobile.card.R.id.dd_continue_button);
		CardDrawerActivityTest.waitForText(drawer, "Balance after\n$60.40");
		click(drawer, com.talrolio.mobile.card.R.id.confirm_btn);
		CardDrawerActivityTest.waitForText(drawer, "Cashback Bonus left\n$60.40");
		click(drawer, com.talrolio.mobile.card.R.id.home_btn);
		shown = CardDrawerActivityTest.waitForText(drawer, "Save to Photos\nDone");
		assertTrue(shown, shown.matches("(?s).*Electronic Deposit\nDate\n.+\nAmount\n\\$40.00\nTo\n.*First Savings Bank.*"));
		shot(drawer, "electronic-deposit-tablet");

		// the redemption history and an eCertificate's details, with the phone's captions
		server.rewards().addPartner("CB01", "Corner Books", "ENT", "Entertainment", "Books, music and gifts.",
				"Not for resale.", "20", "25");
		server.rewards().addECertRedemption(cashback, "CB01");
		choose(drawer, "Redeem Cashback Bonus", 4, "Redemption History");
		shown = CardDrawerActivityTest.waitForText(drawer, "Corner Books eCertificate");
		assertTrue(shown, shown.contains("Cashback Bonus balance\n$60.40"));
		shot(drawer, "history-list-tablet");
		clickText(drawer, "Corner Books eCertificate");
		shown = CardDrawerActivityTest.waitForText(drawer, "Order 1000");
		assertTrue(shown, shown.matches("(?s).*Amount\n\\$25\neCertificate number\n[0-9]{16}\nPIN\n[0-9]{4}\n.*"));
		shot(drawer, "history-tablet");
	}

	@Test
	public void partnerECertificateAfterTheStrongAuthenticationCheck() throws Exception {
		server.rewards().addPartner("CB01", "Corner Books", "ENT", "Entertainment", "Books, music and gifts.",
				"Not for resale.", "20", "25", "40", "50");
		server.rewards().addPartner("SK01", "Sky Lounge", "TVL", "Travel", "Airport lounges.", "One visit a pass.",
				"150", "175");
		final CardDrawerActivity drawer = open("cashback1", "Redeem Cashback Bonus", 2, "Partner Gift Cards & eCerts");
		String shown = CardDrawerActivityTest.waitForText(drawer, "Corner Books\n$25\n$50");
		// a partner whose cards cost more than the balance says how far it is, and doesn't open
		assertTrue(shown, shown.contains("Sky Lounge\nYou're $24.60 away. Redeem $150 for a $175 card."));
		// the row's tiles are as tall, so that neither covers the next row
		final ViewGroup partners = (ViewGroup) drawer.findViewById(com.talrolio.mobile.card.R.id.partnersGridView);
		assertEquals(partners.getChildAt(0).getHeight(), partners.getChildAt(1).getHeight());
		clickText(drawer, "Sky Lounge");
		CardDrawerActivityTest.waitForText(drawer, "Partners I can redeem now");

		// a $25 eCertificate for $20: the stand-in's strong authentication check, the review, the eCertificate
		clickText(drawer, "Corner Books");
		// eCertificate or gift card, each once: a radio button with no word of its own, then its label
		CardDrawerActivityTest.waitForText(drawer, "Corner Books\n\neCertificate\n\nGift card\nChoose an amount\n$25\nfor $20");
		click(drawer, com.talrolio.mobile.card.R.id.continue_button);
		CardDrawerActivityTest.waitForText(drawer, "Cashback Bonus redeemed: $20\nYou get 1 eCertificate(s) of $25.");
		click(drawer, com.talrolio.mobile.card.R.id.pgc_verify_redeem_button);
		shown = CardDrawerActivityTest.waitForText(drawer, "eCertificate number");
		assertTrue(shown, shown.contains("Corner Books\n$25 eCertificate for $20"));
		assertTrue(shown, shown.contains("Cashback Bonus left\n$105.00"));
		shot(drawer, "partner");
	}

	@Test
	public void partnerGiftCardIsRedeemed() throws Exception {
		server.rewards().addPartner("CB01", "Corner Books", "ENT", "Entertainment", "Books, music and gifts.",
				"Not for resale.", "20", "25", "40", "50");
		final CardDrawerActivity drawer = open("cashback1", "Redeem Cashback Bonus", 2, "Partner Gift Cards & eCerts");
		CardDrawerActivityTest.waitForText(drawer, "Corner Books\n$25\n$50");
		clickText(drawer, "Corner Books");
		CardDrawerActivityTest.waitForText(drawer, "Gift card");
		click(drawer, com.talrolio.mobile.card.R.id.gift_card_radioButton);
		click(drawer, com.talrolio.mobile.card.R.id.continue_button);
		CardDrawerActivityTest.waitForText(drawer, "You get 1 gift card(s) of $25, mailed to your billing address.");
		click(drawer, com.talrolio.mobile.card.R.id.pgc_verify_redeem_button);
		final String shown = CardDrawerActivityTest.waitForText(drawer, "$25 Corner Books Gift Card");
		assertTrue(shown, shown.contains("You got\n$25\n for $20 Cashback Bonus"));
		assertTrue(shown, shown.contains("Cashback Bonus left\n$105.40"));
		shot(drawer, "partner-gift-card");
	}

	@Test
	public void redemptionHistoryOpensAnECertificate() throws Exception {
		server.rewards().addPartner("CB01", "Corner Books", "ENT", "Entertainment", "Books, music and gifts.",
				"Not for resale.", "20", "25");
		server.rewards().addECertRedemption(cashback, "CB01");
		final CardDrawerActivity drawer = open("cashback1", "Redeem Cashback Bonus", 4, "Redemption History");
		CardDrawerActivityTest.waitForText(drawer, "Cashback Bonus balance\n$105.40");
		// the disclaimer under the tabs, in words
		final View disclaimer = drawer.findViewById(com.talrolio.mobile.card.R.id.redem_history_top_message);
		assertTrue(((android.widget.TextView) disclaimer).getText().toString().startsWith("Your redemptions are listed with the latest first."));
		assertTrue(disclaimer.getGlobalVisibleRect(new android.graphics.Rect()));
		shot(drawer, "history-list");
		clickText(drawer, "Corner Books eCertificate");
		String shown = CardDrawerActivityTest.waitForText(drawer, "Order 100001");
		assertTrue(shown, shown.contains("$25 eCertificate for $20"));
		assertTrue(shown, shown.matches("(?s).*Amount\n\\$25\neCertificate number\n[0-9]{16}\nPIN\n[0-9]{4}\n.*"));
		shot(drawer, "history");

		// its page to save to Photos
		click(drawer, com.talrolio.mobile.card.R.id.redemptionHistory_saveToPhotos);
		shown = CardDrawerActivityTest.waitForText(drawer, "Save to photos\nCancel");
		assertTrue(shown, shown.matches("(?s).*Corner Books eCertificate\n\\$25 eCertificate for \\$20\nOrder 100001\nOrdered .*\nAmount\n\\$25\neCertificate number\n[0-9]{16}\nPIN\n[0-9]{4}\nSave to photos.*"));
		shot(drawer, "history-save-to-photos");
	}

	@Test
	public void payWithCashbackBonusAndRedeemMilesOpenTheirWebPages() throws Exception {
		assertTrue(webPage(open("cashback1", "Redeem Cashback Bonus", 3, "Pay with Cashback Bonus"), "linktopaywithcbb")
				.contains("Cashback Card ending in 6666"));
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		assertTrue(webPage(open("miles1", "Miles", 1, "Redeem Miles"), "linktoredeemmiles")
				.contains("Miles Card ending in 8888"));
	}

	/**
	 * The web page of the deep link that the drawer's item opened in BBRedirectFrame, as the stand-in
	 * serves it. The frame is taken off the screens started (the latest), so that a later sign-in's
	 * wait, which reads the same list, waits for its own screen rather than taking the frame.
	 */
	public static String webPage(final CardDrawerActivity drawer, final String deepLink) throws Exception {
		final BBRedirectFrame frame = Robolectric.buildActivity(BBRedirectFrame.class,
				shadowOf(drawer).getNextStartedActivity()).setup().get();
		shot(frame, deepLink);
		final WebView page = (WebView) frame.findViewById(com.talrolio.mobile.card.R.id.pageInfo);
		for (int i = 0; i < 200 && shadowOf(page).getLastLoadedUrl() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		final String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.contains("/cardsvcs/web/" + deepLink + "?"));
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void amount(final CardDrawerActivity drawer, final String amount) {
		((android.widget.EditText) drawer.findViewById(com.talrolio.mobile.card.R.id.dd_amount_input)).setText(amount);
	}

	/** Chooses the drawer section's item. */
	private static void choose(final CardDrawerActivity drawer, final String section, final int item, final String label) {
		final NavigationItemAdapter menu = (NavigationItemAdapter) ((ExpandableListView) drawer
				.findViewById(R.id.drawer_list)).getExpandableListAdapter();
		int group = 0;
		while (!section.equals(menu.getGroup(group).getGroupLabel())) {
			group++;
		}
		CardDrawerActivityTest.choose(drawer, group, item, label);
	}
}
