package com.talrolio.mobile.bank.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerTest;
import com.talrolio.mobile.bank.routingnumber.ui.uni.AccountRoutingNoMasterFragment;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.table.BaseTableAccountSummary;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.TrialDepositVerificationTest;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.LocalDate;

/**
 * The account summary and an account's activity, from the bank sign-in: the summary's quick
 * links, the customer's messages (two in the pager, one dismissed), a checking account's posted items with the month's cash back in the footer, a scheduled
 * loan payment's edit, left unchanged through the menu, and an automatic one's, left through its Cancel.
 * mvn -q -o test -Dtest=AccountActivityTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountActivityTest {

	private CardBankServer server;

	private String checking;

	private String loan;

	@Before
	public void setUp() throws Exception {
		server = new CardBankServer().start();
		server.bank().addCustomer("jdoe", "Secret123", "Jane", "1234", "1980-01-01");
		checking = (String) server.bank().addAccount("jdoe", "checking", "Everyday Checking", "1000111122223333", 152045).get("id");
		loan = (String) server.bank().addAccount("jdoe", "loan", "Personal Loan", "7000555566667777", 850000).get("id");
	}

	@After
	public void tearDown() throws Exception {
		BankSignInTest.stop(server);
	}

	@Test
	public void summaryOffersItsQuickLinks() throws Exception {
		final BankDrawerActivity drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		final View links = ((BankAccountSummaryFragment) drawer.getCurrentContentFragment()).getHeaderView().findViewById(R.id.quick_links);
		save(drawer, "target/bank-quick-links.png");
		// a loan to pay: its link takes bill pay's place, beside transfer and deposit
		for (final int link : new int[] { R.id.bill_pay, R.id.transfer_money, R.id.cheque_deposit }) {
			assertEquals(View.VISIBLE, links.findViewById(link).getVisibility());
			assertTrue(links.findViewById(link).getWidth() > 0);
		}
		links.findViewById(R.id.bill_pay).performClick();
		final Dialog choice = ShadowDialog.getLatestDialog();
		assertEquals("One-time payment", ((TextView) choice.findViewById(R.id.one_time)).getText().toString());
		assertEquals("Automatic payment", ((TextView) choice.findViewById(R.id.auto)).getText().toString());
	}

	@Test
	public void summaryShowsTheCustomersMessagesUntilDismissed() throws Exception {
		server.bank().addAlert("jdoe", "Security", "NEW_DEVICE", "A new device signed in to your account.");
		server.bank().addAlert("jdoe", "Low Balance", "LOW_BALANCE", "Your Everyday Checking balance is below $2,000.00.");
		// as at the app's start: no messages kept from an earlier sign-in
		Utils.cachedItems = null;
		BaseTableAccountSummary.pageBundle.clear();
		final BankDrawerActivity drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		final BankAccountSummaryFragment summary = (BankAccountSummaryFragment) drawer.getCurrentContentFragment();
		save(drawer, "target/bank-summary-messages.png");
		assertTrue(summary.messagingPager.getWidth() > 0 && summary.messagingPager.getHeight() > 0);
		assertEquals(2, summary.messagingAdapter.getCount());
		assertEquals(2, summary.pageIndicators.size());
		assertTrue(summary.pageIndicators.get(1).getWidth() > 0);
		assertTrue(summary.pageIndicators.get(0).getTop() + ((View) summary.pageIndicators.get(0).getParent()).getTop()
				>= summary.messagingPager.getBottom());
		// the second shown, then dismissed: the first stays
		summary.messagingPager.setCurrentItem(1);
		summary.getView().findViewById(R.id.cross_image).performClick();
		save(drawer, "target/bank-summary-message-dismissed.png");
		assertEquals(1, summary.messagingAdapter.getCount());
		assertEquals("Your Everyday Checking balance is below $2,000.00.", summary.messagingAdapter.messages.get(0).summary);
		assertEquals(View.VISIBLE, summary.dynamicMessageLayout.getVisibility());
		// one message left: no page indicators
		assertEquals(0, ((ViewGroup) summary.getView().findViewById(R.id.dynamicmessage_page_indicators)).getChildCount());
	}

	@Test
	public void postedItemsShowWithTheMonthsCashBack() throws Exception {
		final LocalDate lastMonth = LocalDate.now().minusMonths(1).withDayOfMonth(10);
		server.bank().addPosted("jdoe", checking, lastMonth.toString(), "Corner Grocery", "debit", -4500);
		server.bank().addPosted("jdoe", checking, lastMonth.plusDays(2).toString(), "Check 1042", "check", -12000);
		server.bank().addPosted("jdoe", checking, lastMonth.plusDays(3).toString(), "City Water", "bill pay", -8000);
		server.bank().addPosted("jdoe", checking, LocalDate.now().withDayOfMonth(1).toString(), "Payroll", "deposit", 250000);
		final BankDrawerActivity drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		final BankAccountActivityTableTablet activity = openAccount(drawer, "Everyday Checking");
		final AccountActivityFooter footer = (AccountActivityFooter) activity.getView().findViewById(R.id.account_activity_footer);
		final TextView earned = (TextView) footer.findViewById(R.id.tvamount);
		TrialDepositVerificationTest.waitFor(() -> activity.getPostedListView().getAdapter() != null && earned.length() > 0);
		save(drawer, "target/bank-activity.png");
		// the newest first
		final View first = activity.getPostedListView().getAdapter().getView(1, null, activity.getPostedListView());
		assertEquals("Payroll", ((TextView) first.findViewById(R.id.description)).getText().toString());
		assertEquals("$2,500.00", ((TextView) first.findViewById(R.id.amount)).getText().toString());
		// 1% of last month's $245.00 paid out
		assertEquals("$2.45", earned.getText().toString());
		// one privacy link below the list: the page's load-more footer shows none
		assertTrue(!activity.getLoadMoreFooter().isShown());
		assertEquals(View.VISIBLE, footer.findViewById(R.id.loan_payment_layout).getVisibility());
	}

	@Test
	public void scheduledLoanPaymentsEditOpensItsForm() throws Exception {
		final String date = LocalDate.now().plusDays(12).toString();
		server.bank().addScheduled("jdoe", "loan_payment", checking, loan, 25000, date, "One Time Payment");
		final BankDrawerActivity drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		final BankAccountActivityTableTablet activity = openAccount(drawer, "Personal Loan");
		BankAccountActivityTableTablet.headerButtons.getScheduledButton().performClick();
		TrialDepositVerificationTest.waitFor(() -> activity.getActivityMAdaptor().getCount() == 1);
		// the row, tapped, shows its details and its edit
		final View row = activity.getActivityMAdaptor().getView(0, null, activity.getScheduledListView());
		assertEquals("Payment to Personal Loan", ((TextView) row.findViewById(R.id.description)).getText().toString());
		row.performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.edit_button_scheduled).getVisibility());
		row.findViewById(R.id.edit_button_scheduled).performClick();
		TrialDepositVerificationTest.waitFor(() -> DiscoverModalManager.getActiveModal() != null);
		((com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal) DiscoverModalManager.getActiveModal()).getOkButton().performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof ScheduleLoanPaymentFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		final View form = drawer.getCurrentContentFragment().getView();
		save(drawer, "target/bank-loan-edit.png");
		assertEquals("$250.00", ((EditText) form.findViewById(R.id.loan_payment_amount)).getText().toString());
		assertEquals(date, ((EditText) form.findViewById(R.id.loan_payment_date)).getText().toString());
		assertEquals("Everyday Checking (3333)", ((Spinner) form.findViewById(R.id.loan_payment_from)).getSelectedItem());
		// unchanged: a menu item opens at once
		BankDrawerTest.tap(drawer, "Accounts");
		BankDrawerTest.tap(drawer, "Account Numbers");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof AccountRoutingNoMasterFragment);
	}

	@Test
	public void scheduledAutomaticLoanPaymentsEditLeftThroughItsCancel() throws Exception {
		server.bank().addScheduled("jdoe", "loan_payment", checking, loan, 25000, LocalDate.now().plusDays(12).toString(), "Automatic Payment");
		final BankDrawerActivity drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		final BankAccountActivityTableTablet activity = openAccount(drawer, "Personal Loan");
		BankAccountActivityTableTablet.headerButtons.getScheduledButton().performClick();
		TrialDepositVerificationTest.waitFor(() -> activity.getActivityMAdaptor().getCount() == 1);
		final View row = activity.getActivityMAdaptor().getView(0, null, activity.getScheduledListView());
		row.performClick();
		row.findViewById(R.id.edit_button_scheduled).performClick();
		TrialDepositVerificationTest.waitFor(() -> DiscoverModalManager.getActiveModal() instanceof BankCustomTwoButtonModal);
		((BankCustomTwoButtonModal) DiscoverModalManager.getActiveModal()).getOkButton().performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof ScheduleAutoLoanPaymentFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		// the series unchanged, the form's Cancel confirmed: the form closes
		final Dialog edit = ShadowDialog.getLatestDialog();
		drawer.getCurrentContentFragment().getView().findViewById(R.id.cancel_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> ShadowDialog.getLatestDialog() != edit && ShadowDialog.getLatestDialog().isShowing());
		((BankCustomTwoButtonModal) ShadowDialog.getLatestDialog()).getOkButton().performClick();
		TrialDepositVerificationTest.waitFor(() -> !(drawer.getCurrentContentFragment() instanceof ScheduleAutoLoanPaymentFragment));
	}

	/** Taps the account on the summary; its activity page opens on its posted items. */
	public static BankAccountActivityTableTablet openAccount(final BankDrawerActivity drawer, final String nickname) throws Exception {
		final ListView summary = drawer.getCurrentContentFragment().getView().findViewById(R.id.bank_table);
		int row = 0;
		while (!(summary.getItemAtPosition(row) instanceof Account)
				|| !nickname.equals(((Account) summary.getItemAtPosition(row)).nickname)) {
			row++;
		}
		summary.performItemClick(null, row, 0);
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAccountActivityTableTablet);
		return (BankAccountActivityTableTablet) drawer.getCurrentContentFragment();
	}

	public static void save(final BankDrawerActivity drawer, final String file) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		final View root = drawer.getWindow().getDecorView();
		final Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
