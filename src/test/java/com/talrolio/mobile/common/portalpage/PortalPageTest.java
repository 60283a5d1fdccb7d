package com.talrolio.mobile.common.portalpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.bank.account.ui.BankAccountActivityTableTablet;
import com.talrolio.mobile.bank.deposit.ui.BankDepositCheckLandingFragment;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.transfer.ui.uni.BankScheduleTransferMasterFragment;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.TrialDepositVerificationTest;
import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.privacyterms.PrivacyTermsLanding;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.highlightedfeatures.ui.HighlightedFeaturePreLoginActivity;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.view.PortalAccountBox;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The portal page: a customer holding two cards and two bank accounts signs in on the sign-in
 * screen and gets a box for each from the stand-in; the card reported lost shows its status when
 * tapped, the other opens the card's home. A bank account's box and links open the bank (the card
 * session's sign-on to the bank) on the page of that account: its activity, a transfer, a check
 * deposit, on a phone and on a large screen; on a phone held sideways the footer's Provide Feedback
 * opens its page; a sign-on that the bank refuses shows its error on the
 * portal, with no spinner left, the portal's footer then opens the card's pages, and after the card's Log Out
 * the next sign-in opens the portal again.
 * mvn -q -o test -Dtest=PortalPageTest
 */
@RunWith(RobolectricTestRunner.class)
public class PortalPageTest {

	/** Lets the answers come back until the screen starts another. */
	private static Intent waitForNext(final Activity activity) throws InterruptedException {
		for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Signs the customer (password Secret123) in on the sign-in screen, the card chosen; on a phone
	 * the highlighted features are due first, their Continue leads to the portal: @return the portal
	 */
	private static PortalPageActivity signInToPortal(final LoginActivity login, final String userId) throws Exception {
		// once the screen's progress has gone, as a user touches it: the bank's links that choosing the bank loads have
		// answered while it is in front (an answer after the portal showed closes the portal's dialog, not this one)
		BankSignInTest.settle();
		login.findViewById(R.id.login_card_toggle).performClick();
		CardSignInTest.enter(login, userId, "Secret123");
		Intent next = waitForNext(login);
		// a phone (Utils.isTablet answers true below the large screens)
		if (com.talrolio.mobile.common.Utils.isTablet(login)) {
			assertEquals(HighlightedFeaturePreLoginActivity.class.getName(), next.getComponent().getClassName());
			final HighlightedFeaturePreLoginActivity featuresScreen = Robolectric
					.buildActivity(HighlightedFeaturePreLoginActivity.class, next).setup().get();
			featuresScreen.findViewById(R.id.highlighted_features_continue).performClick();
			next = waitForNext(featuresScreen);
		}
		assertEquals(PortalPageActivity.class.getName(), next.getComponent().getClassName());
		final PortalPageActivity portal = Robolectric.buildActivity(PortalPageActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return portal;
	}

	/** @return the portal's box of the title */
	private static PortalAccountBox box(final PortalPageActivity portal, final String title) {
		final ListView list = (ListView) portal.findViewById(R.id.portal_account_listview1);
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			final PortalAccountBox box = (PortalAccountBox) list.getAdapter().getView(i, null, list);
			if (title.equals(((TextView) box.findViewById(R.id.portal_box_title)).getText().toString())) {
				return box;
			}
		}
		throw new AssertionError("no box " + title);
	}

	/** A card customer (Secret123) with a card, a checking and a savings account, and, when asked, the bank customer of the same user ID. */
	private static void addCustomer(final CardBankServer server, final String userId, final boolean atTheBank) {
		server.card().addCustomer(userId, "Secret123", "Ada");
		server.card().addCard(userId, "6011000011112222", "Cashback Card", "1234.56", "5000.00", "35.00", "2027-01-10");
		server.card().addDepositAccount(userId, "002", "Everyday Checking", "$1,520.45");
		server.card().addDepositAccount(userId, "001", "Online Savings", "$10,000.00");
		if (atTheBank) {
			server.bank().addCustomer(userId, "Bank1234", "Ada", "1234", "1980-01-01");
			server.bank().addAccount(userId, "checking", "Everyday Checking", "1000111122223333", 152045);
			server.bank().addAccount(userId, "savings", "Online Savings", "1000444455556666", 1000000);
		}
	}

	/** The bank's drawer that the portal starts (through the card's sign-on to the bank), once its first page shows. */
	private static BankDrawerActivity bankDrawer(final PortalPageActivity portal, final Class<?> page) throws Exception {
		final Intent next = waitForNext(portal);
		assertEquals(BankDrawerActivity.class.getName(), next.getComponent().getClassName());
		final BankDrawerActivity drawer = Robolectric.buildActivity(BankDrawerActivity.class, next).setup().get();
		TrialDepositVerificationTest.waitFor(() -> page.isInstance(drawer.getCurrentContentFragment()));
		return drawer;
	}

	/** Signs out of the bank's drawer: @return the sign-in screen that opens */
	private static LoginActivity signOut(final BankDrawerActivity drawer) throws Exception {
		// once the page's own calls have answered
		BankSignInTest.settle();
		drawer.getLogoutView().performClick();
		BankSignInTest.settle();
		// the sign-in screen that shows last (on a large screen the sign-out starts it twice)
		Intent next = null;
		for (Intent started = shadowOf(drawer).getNextStartedActivity(); started != null; started = shadowOf(drawer).getNextStartedActivity()) {
			next = started;
		}
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	/**
	 * Opens the card's home from the portal's card box, through the onboarding wizard that the
	 * device's first card home shows, and signs out with the menu's Log Out: @return the sign-in screen
	 */
	private static LoginActivity cardHomeThenLogOut(final PortalPageActivity portal) throws Exception {
		box(portal, "Cashback Card ending in 2222").getAccountBoxRoot().performClick();
		Intent home = waitForNext(portal);
		if (OnBoardActivity.class.getName().equals(home.getComponent().getClassName())) {
			final OnBoardActivity wizard = Robolectric.buildActivity(OnBoardActivity.class, home).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			OnBoardHelper.buildFragments(false).get(0).getView().findViewById(R.id.onboard_page_skip).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			OnBoardHelper.buildFragments(false).get(1).getView().findViewById(R.id.onboard_page_button).performClick();
			home = shadowOf(wizard).getNextStartedActivity();
		}
		assertEquals(CardDrawerActivity.class.getName(), home.getComponent().getClassName());
		final CardDrawerActivity drawer = Robolectric.buildActivity(CardDrawerActivity.class, home).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		drawer.getLogoutView().performClick();
		return Robolectric.buildActivity(LoginActivity.class, CardSignInTest.next(LoginActivity.class)).setup().get();
	}

	/**
	 * Signs the customer in, opens the checking account's box, the bank's page of its activity, and
	 * signs out: @return the portal of the next sign-in
	 */
	private static PortalPageActivity checkingThenSignInAgain(final CardBankServer server, final String userId) throws Exception {
		addCustomer(server, userId, true);
		final PortalPageActivity portal = signInToPortal(BankSignInTest.bankSignInScreen(server), userId);
		box(portal, "Everyday Checking").getAccountBoxRoot().performClick();
		final BankDrawerActivity drawer = bankDrawer(portal, BankAccountActivityTableTablet.class);
		final Account shown = (Account) drawer.getCurrentContentFragment().getArguments().getSerializable("acct-info");
		assertEquals("Everyday Checking", shown.nickname);
		assertEquals("$1,520.45", shown.currentBalance.formatted);
		return signInToPortal(signOut(drawer), userId);
	}

	@Test
	public void theCheckingBoxOpensItsActivityAndAfterSigningInAgainTheTransferLinkTheTransferForm() throws Exception {
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		final CardBankServer server = new CardBankServer().start();
		try {
			final PortalPageActivity portal = checkingThenSignInAgain(server, "duo1");
			final PortalAccountBox savings = box(portal, "Online Savings");
			assertEquals("Transfer money", savings.getRightDeepLink().getText().toString());
			savings.getRightDeepLink().performClick();
			bankDrawer(portal, BankScheduleTransferMasterFragment.class);
		} finally {
			CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
			BankSignInTest.stop(server);
		}
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void onALargeScreenTheCheckingBoxAndThenTheSavingsDepositACheckLinkOpenTheirPages() throws Exception {
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		final CardBankServer server = new CardBankServer().start();
		try {
			final PortalPageActivity portal = checkingThenSignInAgain(server, "duo2");
			final PortalAccountBox savings = box(portal, "Online Savings");
			assertEquals("Deposit a check", savings.getLeftDeepLink().getText().toString());
			savings.getLeftDeepLink().performClick();
			final BankDrawerActivity drawer = bankDrawer(portal, BankDepositCheckLandingFragment.class);
			// the link's account is the one chosen to deposit to
			final android.widget.Spinner accounts = (android.widget.Spinner) drawer.getCurrentContentFragment().getView()
					.findViewById(R.id.bank_mcd_deposit_to_account_spinner);
			assertEquals("Online Savings", ((com.talrolio.mobile.bank.ui.widgets.AccountSpinnerData) accounts.getSelectedItem()).getAccount().nickname);
		} finally {
			CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
			BankSignInTest.stop(server);
		}
	}

	@Test
	public void aRefusedSignOnToTheBankShowsItsErrorOnThePortal() throws Exception {
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		final CardBankServer server = new CardBankServer().start();
		try {
			// a card customer whom the bank does not know
			addCustomer(server, "solo1", false);
			final PortalPageActivity portal = signInToPortal(BankSignInTest.bankSignInScreen(server), "solo1");
			box(portal, "Everyday Checking").getAccountBoxRoot().performClick();
			TrialDepositVerificationTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BankSimpleContentModal);
			final BankSimpleContentModal refused = (BankSimpleContentModal) ShadowDialog.getLatestDialog();
			assertTrue(refused.isShowing());
			assertEquals(portal, com.talrolio.mobile.common.shared.DiscoverActivityManager.getActiveActivity());
			assertEquals(portal.getString(com.talrolio.mobile.bank.R.string.sso_bad_bank_status_title), CardSignInTest.texts(
					refused.getWindow().getDecorView()).split("\n")[0]);
			for (final android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
				assertFalse("a spinner is left", shown instanceof android.app.ProgressDialog && shown.isShowing());
			}
			assertNull(shadowOf(portal).getNextStartedActivity());
			// its button closes it; the session is the card's: the footer's Provide Feedback opens an https page in the
			// browser, its Privacy & Terms the card's page
			refused.getButton().performClick();
			// the list scrolled to its footer
			final ListView list = (ListView) portal.findViewById(R.id.portal_account_listview1);
			list.setSelection(list.getCount() - 1);
			CardAccountScreensTest.touch(portal, "Provide Feedback");
			final Intent feedback = shadowOf(portal).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, feedback.getAction());
			assertTrue(feedback.getDataString(), feedback.getDataString().startsWith("https://"));
			CardAccountScreensTest.touch(portal, "Privacy & Terms");
			assertEquals(PrivacyTermsLanding.class.getName(), shadowOf(portal).getNextStartedActivity().getComponent().getClassName());
			// the card's box opens the card, and after its Log Out the next card sign-in opens the portal
			signInToPortal(cardHomeThenLogOut(portal), "solo1");
		} finally {
			CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
			BankSignInTest.stop(server);
		}
	}

	@Test
	@Config(qualifiers = "land")
	public void onAPhoneHeldSidewaysThePortalsFooterOpensTheFeedbackPage() throws Exception {
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		final CardBankServer server = new CardBankServer().start();
		try {
			addCustomer(server, "side1", false);
			final PortalPageActivity portal = signInToPortal(BankSignInTest.bankSignInScreen(server), "side1");
			final ListView list = (ListView) portal.findViewById(R.id.portal_account_listview1);
			list.setSelection(list.getCount() - 1);
			CardAccountScreensTest.touch(portal, "Provide Feedback");
			assertEquals(Intent.ACTION_VIEW, shadowOf(portal).getNextStartedActivity().getAction());
		} finally {
			CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
			BankSignInTest.stop(server);
		}
	}

	@Test
	public void aPayloadTheCardServerRefusesOrAnSsnMismatchShowsItsMessageAndThePortalStaysUsable() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			// a customer whose bank accounts are closed, whose payload the card server refuses; one whose SSN
			// the bank does not match, for whom the card asks for none
			final String[] messages = { "Your bank accounts can't be opened from your card sign-in. Please sign in to the bank.",
					null };
			final int[] statuses = { com.talrolio.mobile.card.R.string.BANK_STATUS_CLOSED,
					com.talrolio.mobile.card.R.string.BANK_STATUS_SSN_MISMATCH };
			for (int i = 0; i < statuses.length; i++) {
				// a fresh start
				CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
				addCustomer(server, "shut" + i, true);
				server.card().setBankStatus("shut" + i, RuntimeEnvironment.getApplication().getString(statuses[i]));
				final PortalPageActivity portal = signInToPortal(BankSignInTest.bankSignInScreen(server), "shut" + i);
				box(portal, "Everyday Checking").getAccountBoxRoot().performClick();
				TrialDepositVerificationTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EnhancedContentModal);
				final EnhancedContentModal refused = (EnhancedContentModal) ShadowDialog.getLatestDialog();
				assertEquals("We're Sorry", CardSignInTest.texts(refused.getWindow().getDecorView()).split("\n")[0]);
				if (messages[i] != null) {
					assertEquals(messages[i], refused.getContentTextView().getText().toString());
				}
				// its button closes it, and no progress is left over the portal
				refused.getBottomView().getButton().performClick();
				shadowOf(Looper.getMainLooper()).idle();
				for (final android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
					assertFalse("a dialog is left: " + shown, shown.isShowing());
				}
				assertNull(shadowOf(portal).getNextStartedActivity());
				// the card's box opens the card; after its Log Out the next card sign-in opens the portal, not the bank
				signInToPortal(cardHomeThenLogOut(portal), "shut" + i);
			}
		} finally {
			CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
			BankSignInTest.stop(server);
		}
	}

	@Test
	public void bothProductsBoxesShowAndTheCardOpensItsHome() throws Exception {
		// a fresh process: no card session's data from an earlier sign-in
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		final CardBankServer server = new CardBankServer().start();
		try {
			server.card().addCustomer("both1", "Secret123", "Ada");
			final String card = server.card().addCard("both1", "6011000011112222", "Cashback Card", "1234.56",
					"5000.00", "35.00", "2027-01-10");
			final String lost = server.card().addCard("both1", "6011000033334444", "Miles Card", "10.00", "2000.00",
					"0.00", "2027-01-10");
			server.card().reportLost("both1", lost);
			server.card().addDepositAccount("both1", "002", "Everyday Checking", "$1,520.45");
			server.card().addDepositAccount("both1", "001", "Online Savings", "$10,000.00");
			UrlChangerTest.pointAppAt(server.getUrl());

			final PortalPageActivity portal = signInToPortal(Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get(), "both1");
			final ListView list = (ListView) portal.findViewById(R.id.portal_account_listview1);
			final String[] titles = { "Cashback Card ending in 2222", "Miles Card ending in 4444", "Everyday Checking",
					"Online Savings" };
			final String[] balances = { "Balance: 1234.56", "Balance: 10.00", "Balance: $1,520.45",
					"Balance: $10,000.00" };
			final PortalAccountBox[] boxes = new PortalAccountBox[titles.length];
			assertEquals(titles.length, list.getAdapter().getCount() - list.getFooterViewsCount());
			for (int i = 0; i < titles.length; i++) {
				boxes[i] = (PortalAccountBox) list.getAdapter().getView(i, null, list);
				assertEquals(titles[i], ((TextView) boxes[i].findViewById(R.id.portal_box_title)).getText()
						.toString());
				assertEquals(balances[i], ((TextView) boxes[i].findViewById(R.id.portal_box_balance))
						.getText().toString());
			}
			assertEquals(portal.getString(R.string.portal_box_pay_bills_link), boxes[2].getRightDeepLink().getText()
					.toString());

			// the lost card: its status's message, and the portal stays
			boxes[1].getAccountBoxRoot().performClick();
			shadowOf(Looper.getMainLooper()).idle();
			final EnhancedContentModal status = (EnhancedContentModal) ShadowDialog.getLatestDialog();
			assertTrue(status.isShowing());
			assertEquals("Card reported lost", ((android.widget.TextView) status.findViewById(R.id.modal_title)).getText().toString());
			assertTrue(status.getContentTextView().getText().toString().startsWith("This card was reported lost"));
			assertNull(shadowOf(portal).getNextStartedActivity());
			status.dismiss();

			// the other card: handed to the card app as the session's account, whose home flow starts once
			boxes[0].getAccountBoxRoot().performClick();
			assertEquals(OnBoardActivity.class.getName(), waitForNext(portal).getComponent().getClassName());
			assertNull(waitForNext(portal));
			assertEquals(card, PortalCacheDataUtils.getInstance().getAccountKey());
			final AccountDetails details = (AccountDetails) CardShareDataStore.getInstance(portal)
					.getValue(portal.getString(com.talrolio.mobile.card.R.string.account_details));
			assertEquals("2222", details.lastFourAcctNbr);
		} finally {
			CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
			// each call of the card's home flow answered here, not in the next test
			BankSignInTest.stop(server);
		}
	}
}
