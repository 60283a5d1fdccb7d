package com.talrolio.mobile.card.managecards;

import static com.talrolio.mobile.card.navigation.CardDrawerActivityTest.signIn;
import static com.talrolio.mobile.card.navigation.CardDrawerActivityTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerActivityTest;
import com.talrolio.mobile.card.rewards.RewardsTest;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.nav.modals.NavigationMenuItem;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The card drawer's Manage Cards after card sign-in from the native app's start, against the card
 * stand-in: the cards, their activation, freezing and replacement, the account's freeze, and the
 * wallets' devices.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi") // a phone
public class ManageCardsTest {

	private CardBankServer server;

	private String card;

	@Before
	public void startServer() throws Exception {
		server = new CardBankServer();
		card = CardDrawerActivityTest.startWithCardholder2(server);
	}

	@After
	public void stopServer() {
		CardDrawerActivityTest.stop(server);
	}

	/** Opens the drawer's menu with the toolbar's button, the menu's and not a back arrow, and chooses the section of the label (one with no items). */
	public static void chooseSection(final CardDrawerActivity drawer, final String label) {
		final DrawerLayout layout = (DrawerLayout) drawer.findViewById(com.talrolio.mobile.common.R.id.drawer_layout);
		layout.closeDrawer(Gravity.START, false);
		final Toolbar bar = drawer.getToolBar();
		assertEquals("Open the menu", String.valueOf(bar.getNavigationContentDescription()));
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, layout.getDrawerLockMode(Gravity.START));
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i) instanceof ImageButton) {
				bar.getChildAt(i).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final ExpandableListView menu = (ExpandableListView) drawer.findViewById(com.talrolio.mobile.common.R.id.drawer_list);
		for (int group = 0; group < menu.getExpandableListAdapter().getGroupCount(); group++) {
			if (label.equals(((NavigationMenuItem) menu.getExpandableListAdapter().getGroup(group)).getGroupLabel())) {
				final int position = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
				assertTrue(menu.performItemClick(menu.getChildAt(position), position, group));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return;
			}
		}
		throw new AssertionError("no section " + label);
	}

	/** The latest dialog's texts, once it shows (a call's progress before it does not count); its button is pressed. */
	static String closeModal() throws InterruptedException {
		Dialog modal = null;
		for (int i = 0; i < 200 && !(modal instanceof EnhancedContentModal && modal.isShowing()); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			modal = ShadowDialog.getLatestDialog();
		}
		final String shown = CardSignInTest.texts(modal.getWindow().getDecorView());
		((EnhancedContentModal) modal).getBottomView().getButton().performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shown;
	}

	@Test
	public void manageCardsFromTheMenuActivatesTheNewCard() throws Exception {
		server.card().issueNewCard(card);
		final CardDrawerActivity drawer = signIn();
		waitForText(drawer, "Miles Card ending in 4444");
		chooseSection(drawer, "Manage Cards");
		// the card in use, the new one to activate, and the tracker of the new one
		String shown = waitForText(drawer, "A001");
		assertTrue(shown, shown.contains("A000") && shown.contains("Your new card is on its way."));
		final LinearLayout cards = (LinearLayout) drawer.findViewById(R.id.cardsListWrapperlayout);
		final View activate = cards.getChildAt(2).findViewById(R.id.activate_card);
		assertEquals(View.VISIBLE, activate.getVisibility());
		CardAccountScreensTest.shot(drawer, "card-manage-cards");
		// the tracker's link: the card tracker's page on the card's web site
		drawer.findViewById(R.id.viewText).performClick();
		assertTrue(RewardsTest.webPage(drawer, "linktocardtracker").contains("Miles Card ending in 4444"));

		activate.performClick();
		assertTrue(closeModal().contains("Your card is active and ready to use."));
		shown = waitForText(drawer, "Active\nCard ID: \nA001");
		assertEquals(View.GONE, cards.getChildAt(2).findViewById(R.id.activate_card).getVisibility());
		// back: the home screen, whose menu opens again, Manage Cards under its own title
		drawer.onBackPressed();
		waitForText(drawer, "Account Summary");
		chooseSection(drawer, "Manage Cards");
		waitForText(drawer, "A001");
		assertEquals("Manage Cards", drawer.getCenterTitle().getText().toString());
		CardAccountScreensTest.shot(drawer, "card-manage-cards-again");
	}

	/** Taps the row of the list's card at the position, once it shows. */
	private static void tapCard(final CardDrawerActivity drawer, final int position, final String sequenceId)
			throws InterruptedException {
		waitForText(drawer, sequenceId);
		final LinearLayout cards = (LinearLayout) drawer.findViewById(R.id.cardsListWrapperlayout);
		cards.getChildAt(position).findViewById(R.id.cardView_rootlayout).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void aCardIsFrozenUnfrozenAndReplaced() throws Exception {
		final CardDrawerActivity drawer = signIn();
		waitForText(drawer, "Miles Card ending in 4444");
		chooseSection(drawer, "Manage Cards");

		// the card's details, Freeze Card, Freeze: the list shows it deactivated
		tapCard(drawer, 1, "A000");
		waitForText(drawer, "Freeze Card");
		drawer.findViewById(R.id.temporarily_deactivate_card).performClick();
		waitForText(drawer, "Freezing your card stops new purchases");
		CardAccountScreensTest.shot(drawer, "card-freeze-card");
		drawer.findViewById(R.id.deactivate_reactivate_card_btn).performClick();
		String shown = waitForText(drawer, "Your card is frozen.");
		assertTrue(shown, shown.contains("Deactivated"));

		// unfrozen the same way
		tapCard(drawer, 1, "A000");
		waitForText(drawer, "Unfreeze Card");
		drawer.findViewById(R.id.temporarily_deactivate_card).performClick();
		waitForText(drawer, "Unfreeze it to use it again.");
		drawer.findViewById(R.id.deactivate_reactivate_card_btn).performClick();
		shown = waitForText(drawer, "Your card is unfrozen.");
		assertTrue(shown, shown.contains("Active"));

		// replaced: the card closes, the new one waits for its activation; the list's banner went with the list
		tapCard(drawer, 1, "A000");
		drawer.findViewById(R.id.replace_card).performClick();
		shown = waitForText(drawer, "We will close this card");
		assertFalse(shown, shown.contains("Your card is unfrozen."));
		drawer.findViewById(R.id.replace_card_btn).performClick();
		assertTrue(closeModal().contains("Replacement Card Requested"));
		shown = waitForText(drawer, "A001");
		assertTrue(shown, shown.contains("Closed") && shown.contains("Your new card is on its way.")
				&& !shown.contains("Your card is unfrozen."));
	}

	/** Presses the positive (or negative) button of the confirmation that shows. */
	private static void confirm(final boolean positive) {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(positive ? com.talrolio.mobile.common.R.id.buttonPositive
				: com.talrolio.mobile.common.R.id.buttonNegative).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void theAccountIsFrozenUnfrozenAndReportedLost() throws Exception {
		final CardDrawerActivity drawer = signIn();
		waitForText(drawer, "Miles Card ending in 4444");
		chooseSection(drawer, "Manage Cards");

		// Freeze Account: not frozen when the confirmation is declined, frozen when confirmed
		waitForText(drawer, "Freeze Account");
		drawer.findViewById(R.id.freezelayout).performClick();
		waitForText(drawer, "Freezing your account stops new purchases");
		CardAccountScreensTest.shot(drawer, "card-freeze-account");
		drawer.findViewById(R.id.freeze_button).performClick();
		confirm(false);
		waitForText(drawer, "Active");
		drawer.findViewById(R.id.freeze_button).performClick();
		confirm(true);
		String shown = waitForText(drawer, "You've successfully frozen your account.");
		assertTrue(shown, shown.contains("Unfreeze Account") && shown.contains("Report Lost or Stolen"));

		// Unfreeze Account: the account opens again
		drawer.findViewById(R.id.unfreezlayout).performClick();
		waitForText(drawer, "Unfreeze your account to use its cards again.");
		drawer.findViewById(R.id.freeze_account_unfreeze_button).performClick();
		shown = waitForText(drawer, "You've successfully unfrozen your account.");
		assertTrue(shown, shown.contains("Freeze Account") && !shown.contains("Unfreeze Account"));

		// the card's Report Lost or Stolen: the card closes and a new one is on its way
		tapCard(drawer, 1, "A000");
		drawer.findViewById(R.id.report_lost_or_stolen_card).performClick();
		waitForText(drawer, "We will close your card ending in 4444");
		drawer.findViewById(R.id.freeze_account_report_lost_continue_button).performClick();
		waitForText(drawer, "Report your card lost or stolen?");
		drawer.findViewById(R.id.freeze_account_report_lost_confirm_button).performClick();
		assertTrue(closeModal().contains("Your card is closed. A new card is on its way."));
		// Close: back on the Manage Cards list, loaded anew
		shown = waitForText(drawer, "A001");
		CardAccountScreensTest.shot(drawer, "card-report-lost-closed");
		assertTrue(shown, shown.contains("Closed") && shown.contains("Your new card is on its way."));
		// back: the home screen, with the menu's button
		drawer.onBackPressed();
		waitForText(drawer, "Account Summary");
		CardAccountScreensTest.shot(drawer, "card-home-after-manage-cards");
		chooseSection(drawer, "Manage Cards");
	}

	/** Taps the list's device (the row after the card), once it shows. */
	private static void openDevice(final CardDrawerActivity drawer) throws InterruptedException {
		waitForText(drawer, "Grace's Pixel");
		final LinearLayout cards = (LinearLayout) drawer.findViewById(R.id.cardsListWrapperlayout);
		cards.getChildAt(2).findViewById(R.id.device_detail_view).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void aWalletsDeviceStaysShownWhenThePhoneTurns() throws Exception {
		server.card().addWalletDevice("cardholder2", "AN", "Grace's Pixel", "9876");
		final CardDrawerActivity drawer = signIn();
		waitForText(drawer, "Miles Card ending in 4444");
		chooseSection(drawer, "Manage Cards");
		openDevice(drawer);
		waitForText(drawer, "Freeze Card in Android Pay");
		// the screen is built again, its device from the saved state
		RuntimeEnvironment.setQualifiers("+land");
		drawer.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		final String shown = waitForText(DiscoverActivityManager.getActiveActivity(), "Freeze Card in Android Pay");
		assertTrue(shown, shown.contains("Grace's Pixel"));
	}

	@Test
	public void aWalletsDeviceIsRemovedFromTheCard() throws Exception {
		server.card().addWalletDevice("cardholder2", "AN", "Grace's Pixel", "9876");
		final CardDrawerActivity drawer = signIn();
		waitForText(drawer, "Miles Card ending in 4444");
		chooseSection(drawer, "Manage Cards");
		openDevice(drawer);
		// Show device information: the device's virtual account number, and the card's account that it is linked to
		drawer.findViewById(R.id.collapsedView).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(drawer.findViewById(R.id.device_account_number_value).getGlobalVisibleRect(new android.graphics.Rect()));
		final String device = CardSignInTest.texts(drawer.findViewById(R.id.expand_colapse_animation_container));
		assertEquals("Virtual account number\nending in 9876\nLinked account number\nending in 4444\n",
				device.replaceAll(" *\n", "\n"));
		// and the screen reader's words for it
		assertEquals("Virtual account number ending in 9876 Linked account number ending in 4444",
				drawer.findViewById(R.id.device_collapsable_view).getContentDescription().toString());
		CardAccountScreensTest.shot(drawer, "card-wallet-device");
		// Freeze, then Unfreeze: the list says so, and the device's screen shows its new state
		drawer.findViewById(R.id.temporarily_deactivate_device).performClick();
		waitForText(drawer, "Freeze Android Pay");
		drawer.findViewById(R.id.device_action_button).performClick();
		waitForText(drawer, "Your card is frozen in Android Pay.");
		openDevice(drawer);
		String shown = waitForText(drawer, "Unfreeze Card in Android Pay");
		assertTrue(shown, shown.contains("Deactivated"));
		CardAccountScreensTest.shot(drawer, "card-wallet-device-frozen");
		drawer.findViewById(R.id.temporarily_deactivate_device).performClick();
		waitForText(drawer, "Unfreeze Android Pay");
		drawer.findViewById(R.id.device_action_button).performClick();
		waitForText(drawer, "Your card is unfrozen in Android Pay.");
		openDevice(drawer);
		shown = waitForText(drawer, "Freeze Card in Android Pay");
		assertTrue(shown, shown.contains("Active") && !shown.contains("Deactivated"));
		drawer.findViewById(R.id.remove_device).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		CardAccountScreensTest.shot(drawer, "card-remove-device");
		drawer.findViewById(R.id.device_action_button).performClick();
		shown = waitForText(drawer, "A000");
		assertFalse(shown, shown.contains("Grace's Pixel"));
	}
}
