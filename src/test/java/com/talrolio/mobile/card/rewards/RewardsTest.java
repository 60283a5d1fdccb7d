package com.talrolio.mobile.card.rewards;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;

import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerActivityTest;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.nav.NavigationItemAdapter;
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

import java.io.FileOutputStream;
import java.time.Duration;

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
		final NavigationItemAdapter menu = (NavigationItemAdapter) ((ExpandableListView) drawer
				.findViewById(R.id.drawer_list)).getExpandableListAdapter();
		int group = 0;
		while (!section.equals(menu.getGroup(group).getGroupLabel())) {
			group++;
		}
		CardDrawerActivityTest.choose(drawer, group, item, label);
		return drawer;
	}

	/** Clicks the view of the id that shows in front. */
	private static void click(final CardDrawerActivity drawer, final int id) {
		View shown = null;
		for (final View view : drawer.getWindow().getDecorView().getTouchables()) {
			if (view.getId() == id && view.isShown()) {
				shown = view;
			}
		}
		assertTrue(shown.performClick());
	}

	/** Clicks the shown text's view, or the nearest of its parents that takes clicks. */
	private static void clickText(final CardDrawerActivity drawer, final String text) {
		View view = find(drawer.getWindow().getDecorView(), text);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(final View view, final String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				final View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Saves the screen as target/NAME.png. */
	private static void shot(final CardDrawerActivity drawer, final String name) throws Exception {
		// the drawer's menu closes at once (its closing slide is drawn by frames that don't come here)
		((DrawerLayout) drawer.findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START, false);
		shadowOf(Looper.getMainLooper()).idle();
		final View root = drawer.getWindow().getDecorView();
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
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
		shot(drawer, "rewards-promotions");

		// back on the list, the stand-in's next answer has the card signed up
		drawer.onBackPressed();
		final String shown = CardDrawerActivityTest.waitForText(drawer, "You're signed up\n5% Cashback Bonus at gas stations");
		assertTrue(shown, shown.contains("You'll earn 5% at gas stations."));
		assertFalse(shown, shown.contains("Earn 5% on up to"));
	}

	@Test
	public void offersListDetailAndSave() throws Exception {
		server.rewards().addOffer("OF1", "CB", "Corner Books", "Books", "5% back at Corner Books",
				"5% Cashback Bonus", "01/01/2026", "12/31/2027", "Earn 5% on books, in store and online.",
				"One use a card.");
		server.rewards().addOffer("OF2", "MI", "Sky Lounge", "Travel", "2x miles at Sky Lounge", "2x miles",
				"01/01/2026", "12/31/2027", "Earn twice the miles on lounge passes.", "One use a card.");
		final CardDrawerActivity drawer = open("cashback1", "Earn Cashback Bonus", 1, "Deals");
		String shown = CardDrawerActivityTest.waitForText(drawer, "Corner Books");
		System.out.println(shown);
		clickText(drawer, "Corner Books");
		shown = CardDrawerActivityTest.waitForText(drawer, "Earn 5% on books, in store and online.");
		System.out.println(shown);
		click(drawer, com.talrolio.mobile.card.R.id.save_img);
		shown = CardDrawerActivityTest.waitForText(drawer, "Saved");
		shot(drawer, "rewards-offers");
		System.out.println(shown);
	}
}
