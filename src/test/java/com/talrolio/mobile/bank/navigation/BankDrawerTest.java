package com.talrolio.mobile.bank.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.paybills.uni.BankReviewPaymentsMasterFragment;
import com.talrolio.mobile.bank.routingnumber.ui.uni.AccountRoutingNoMasterFragment;
import com.talrolio.mobile.bank.statements.uni.ui.BankStatementsOnlyMasterFragment;
import com.talrolio.mobile.bank.transfer.ui.uni.BankScheduleTransferMasterFragment;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.TrialDepositVerificationTest;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.nav.NavigationItemAdapter;
import com.talrolio.mobile.common.shared.net.SessionTokenManager;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/**
 * The bank drawer after sign-in, against the bank's stand-in: its menu (the bank_lhn_menu.json
 * asset) leads to the account numbers of the customer's two accounts (fetched from the stand-in)
 * and back home to their summary; its log-out button signs out at the stand-in and returns to the
 * sign-in screen, told so.
 * mvn -q -o test -Dtest=BankDrawerTest
 */
@RunWith(RobolectricTestRunner.class)
public class BankDrawerTest {

	private CardBankServer server;

	private BankDrawerActivity drawer;

	@Before
	public void signIn() throws Exception {
		server = new CardBankServer().start();
		server.bank().addCustomer("jdoe", "Secret123", "Jane", "1234", "1980-01-01");
		server.bank().addAccount("jdoe", "checking", "Everyday Checking", "1000111122223333", 152045);
		server.bank().addAccount("jdoe", "savings", "Online Savings", "2000444455556666", 1000000);
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
	}

	@After
	public void stopServer() throws Exception {
		BankSignInTest.stop(server);
	}

	@Test
	public void menuLeadsToAccountNumbersAndBackHome() throws Exception {
		tap(drawer, "Accounts");
		tap(drawer, "Account Numbers");
		waitFor(AccountRoutingNoMasterFragment.class);
		// this screen size lays the accounts out in two columns, the first account on the left
		final View checking = ((LinearLayout) drawer.findViewById(R.id.odd_routing)).getChildAt(0);
		final View savings = ((LinearLayout) drawer.findViewById(R.id.even_routing)).getChildAt(0);
		assertEquals("Everyday Checking", text(checking, R.id.routing_title));
		assertEquals("1000111122223333", text(checking, R.id.account_value));
		assertEquals("031100649", text(checking, R.id.value_routing));
		// each number under its caption, with its Copy
		assertTrue(CardSignInTest.texts(checking).contains("Routing number\n031100649\nCopy\nAccount number\n1000111122223333\nCopy\n"));
		assertEquals("2000444455556666", text(savings, R.id.account_value));

		// the item shown already: nothing happens
		final int screens = drawer.getSupportFragmentManager().getBackStackEntryCount();
		tap(drawer, "Account Numbers");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screens, drawer.getSupportFragmentManager().getBackStackEntryCount());

		tap(drawer, "Home");
		waitFor(BankAccountSummaryFragment.class);
		assertEquals(2, BankAccountSummaryFragment.accountSummaryItems.size());
		assertEquals("Online Savings", BankAccountSummaryFragment.accountSummaryItems.get(1).nickname);
	}

	@Test
	public void menuMarksTheItemWhoseScreenShows() throws Exception {
		tap(drawer, "Accounts");
		tap(drawer, "Account Numbers");
		waitFor(AccountRoutingNoMasterFragment.class);
		assertEquals("Account Numbers", chosen(drawer, "Account Numbers"));
		// another item, then back: the account numbers, and their item
		tap(drawer, "Pay Bills");
		tap(drawer, "Review Payments");
		waitFor(BankReviewPaymentsMasterFragment.class);
		assertEquals("Review Payments", chosen(drawer, "Review Payments"));
		drawer.onBackPressed();
		waitFor(AccountRoutingNoMasterFragment.class);
		assertEquals("Account Numbers", chosen(drawer, "Account Numbers"));
		tap(drawer, "Transfer Money");
		tap(drawer, "Schedule a Transfer");
		waitFor(BankScheduleTransferMasterFragment.class);
		assertEquals("Schedule a Transfer", chosen(drawer, "Schedule a Transfer"));
		// an amount typed, Home, "Are you sure?", back: the form stays, and its item
		((EditText) drawer.findViewById(R.id.amount_edit)).setText("25.00");
		tap(drawer, "Home");
		areYouSure().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Schedule a Transfer", chosen(drawer, "Schedule a Transfer"));
		// back from the form, "Are you sure?", Continue: the account numbers again, and their item
		drawer.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		CardAccountScreensTest.touch(areYouSure().getWindow().getDecorView(), "Continue");
		waitFor(AccountRoutingNoMasterFragment.class);
		assertEquals("Account Numbers", chosen(drawer, "Account Numbers"));
		// the form again, an amount, Home, "Are you sure?", Continue: the summary, and Home; the item before the form opens
		continueFromTheForm("40.00", "Home", BankAccountSummaryFragment.class);
		assertEquals("Home", chosen(drawer, "Home"));
		tap(drawer, "Account Numbers");
		waitFor(AccountRoutingNoMasterFragment.class);
		assertEquals("Account Numbers", chosen(drawer, "Account Numbers"));
		// Statements, the form, Account Numbers, Continue, then back: the form, and its item; Statements opens
		tap(drawer, "Statements");
		waitFor(BankStatementsOnlyMasterFragment.class);
		continueFromTheForm("60.00", "Account Numbers", AccountRoutingNoMasterFragment.class);
		assertEquals("Account Numbers", chosen(drawer, "Account Numbers"));
		drawer.onBackPressed();
		waitFor(BankScheduleTransferMasterFragment.class);
		assertEquals("Schedule a Transfer", chosen(drawer, "Schedule a Transfer"));
		tap(drawer, "Statements");
		CardAccountScreensTest.touch(areYouSure().getWindow().getDecorView(), "Continue");
		waitFor(BankStatementsOnlyMasterFragment.class);
	}

	@Test
	public void logOutEndsTheSessionAndReturnsToSignIn() throws Exception {
		final String token = SessionTokenManager.getToken();
		assertEquals(200, customerStatus(token));
		drawer.getLogoutView().performClick();
		for (int i = 0; i < 80 && shadowOf(drawer).peekNextStartedActivity() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		final Intent next = shadowOf(drawer).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(drawer.isFinishing());
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals(login.getString(com.talrolio.mobile.common.R.string.login_logout_success),
				login.getErrorLabel().getText().toString());

		assertEquals(401, customerStatus(token));
	}

	/** @return the stand-in's answer to the session's token (the customer's call) */
	private int customerStatus(final String token) throws Exception {
		final HttpURLConnection customer = (HttpURLConnection) new URL(server.getUrl() + "/api/customers/current").openConnection();
		customer.setRequestProperty("Authorization", token);
		return customer.getResponseCode();
	}

	private static String text(final View row, final int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Signs jdoe in and opens the drawer's item under its section. */
	public static BankDrawerActivity open(final CardBankServer server, final String section, final String item)
			throws Exception {
		final BankDrawerActivity drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		tap(drawer, section);
		tap(drawer, item);
		shadowOf(Looper.getMainLooper()).idle();
		return drawer;
	}

	/** Taps the drawer's item (a section, or an item of an opened section) of the label. */
	public static void tap(final BankDrawerActivity drawer, final String label) {
		final ExpandableListView menu = (ExpandableListView) drawer.findViewById(com.talrolio.mobile.common.R.id.drawer_list);
		menu.performItemClick(null, menu.getFlatListPosition(position(drawer, label)), 0);
	}

	/** Opens the menu and gives the labels of its rows drawn in the chosen colour, the label's row scrolled into view. */
	private static String chosen(final BankDrawerActivity drawer, final String label) {
		final DrawerLayout layout = (DrawerLayout) drawer.findViewById(com.talrolio.mobile.common.R.id.drawer_layout);
		layout.openDrawer(Gravity.START);
		// the frames that slide it open
		for (int i = 0; i < 40 && !layout.isDrawerOpen(Gravity.START); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			layout.computeScroll();
		}
		assertTrue(layout.isDrawerOpen(Gravity.START));
		final ExpandableListView menu = (ExpandableListView) drawer.findViewById(com.talrolio.mobile.common.R.id.drawer_list);
		menu.setSelection(menu.getFlatListPosition(position(drawer, label)));
		shadowOf(Looper.getMainLooper()).idle();
		String chosen = "";
		for (int i = 0; i < menu.getChildCount(); i++) {
			final Drawable shown = menu.getChildAt(i).getBackground().getCurrent();
			if (shown instanceof ColorDrawable && ((ColorDrawable) shown).getColor() == drawer.getColor(R.color.drawer_row_selected)) {
				chosen += text(menu.getChildAt(i), com.talrolio.mobile.common.R.id.drawer_item_label);
			}
		}
		layout.closeDrawer(Gravity.START, false);
		return chosen;
	}

	/** @return the packed position of the drawer's item of the label (a section, or an item of an opened section) */
	private static long position(final BankDrawerActivity drawer, final String label) {
		final ExpandableListView menu = (ExpandableListView) drawer.findViewById(com.talrolio.mobile.common.R.id.drawer_list);
		final NavigationItemAdapter items = drawer.getMenuAdapter();
		for (int group = 0; group < items.getGroupCount(); group++) {
			long position = label.equals(items.getGroup(group).getGroupLabel())
					? ExpandableListView.getPackedPositionForGroup(group) : -1;
			for (int child = 0; menu.isGroupExpanded(group) && child < items.getChildrenCount(group); child++) {
				if (label.equals(items.getChild(group, child).getSubItemLabel())) {
					position = ExpandableListView.getPackedPositionForChild(group, child);
				}
			}
			if (position != -1) {
				return position;
			}
		}
		fail("the menu has no " + label);
		return -1;
	}

	/** Taps the item on a form holding input: "Are you sure?"; going back stays on the form, its input kept, its Continue opens the item. */
	public static void leaveForm(final BankDrawerActivity drawer, final String item) throws Exception {
		final Fragment form = drawer.getCurrentContentFragment();
		final String input = CardSignInTest.texts(form.getView());
		tap(drawer, item);
		areYouSure().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(form, drawer.getCurrentContentFragment());
		assertEquals(input, CardSignInTest.texts(form.getView()));
		assertFalse(BankDrawerActivity.isUnsavedChangesPending);
		tap(drawer, item);
		CardAccountScreensTest.touch(areYouSure().getWindow().getDecorView(), "Continue");
	}

	private static BankSimpleContentModal areYouSure() throws Exception {
		TrialDepositVerificationTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BankSimpleContentModal
				&& ShadowDialog.getLatestDialog().isShowing());
		final BankSimpleContentModal sure = (BankSimpleContentModal) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure?", ((TextView) sure.findViewById(R.id.modal_alert_title)).getText().toString());
		return sure;
	}

	/** The transfer form with an amount typed, then the item, "Are you sure?", Continue: the item's screen. */
	private void continueFromTheForm(final String amount, final String item, final Class<? extends Fragment> screen) throws Exception {
		tap(drawer, "Schedule a Transfer");
		waitFor(BankScheduleTransferMasterFragment.class);
		((EditText) drawer.findViewById(R.id.amount_edit)).setText(amount);
		tap(drawer, item);
		CardAccountScreensTest.touch(areYouSure().getWindow().getDecorView(), "Continue");
		waitFor(screen);
	}

	/** Waits for the screen to show in the drawer's frame. */
	private void waitFor(final Class<? extends Fragment> screen) throws InterruptedException {
		for (int i = 0; i < 80 && !screen.isInstance(shown()); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(screen.getSimpleName(), screen.isInstance(shown()));
	}

	private Fragment shown() {
		return drawer.getSupportFragmentManager().findFragmentById(com.talrolio.mobile.common.R.id.contentView);
	}
}
