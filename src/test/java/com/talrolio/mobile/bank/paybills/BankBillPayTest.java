package com.talrolio.mobile.bank.paybills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.AccountActivityTest;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTableTablet;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.loans.AutoLoanPaymentConfirmationFragment;
import com.talrolio.mobile.bank.loans.EnterNewBankInfoFragment;
import com.talrolio.mobile.bank.loans.LoanPaymentConfirmationFragment;
import com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.ebills.EBillsLandingFragment;
import com.talrolio.mobile.bank.paybills.payees.BankAddPayeeConfirmFragment;
import com.talrolio.mobile.bank.paybills.payees.BankAddUpdatePayeeFragment;
import com.talrolio.mobile.bank.paybills.payees.BankEditPayeeConfirmFragment;
import com.talrolio.mobile.bank.paybills.payees.PayeeDetailFragment;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.SearchPayeeResult;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddManagedPayeeFragmentTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.PayeeEditDetailTablet;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankPayConfirmFragmentTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankPayBillsTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankSelectPayeeLandingFragmentWithPayeesTablet;
import com.talrolio.mobile.bank.navigation.BankDrawerTest;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.TrialDepositVerificationTest;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.onboardwiz.utils.BannerMessage;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The drawer's Pay Bills and Pay Loans items, from the bank sign-in, against the bank's stand-in:
 * a one-time loan payment scheduled and cancelled (and a form left through the menu, asked first), one from another bank's account, a scheduled bill payment reviewed and cancelled,
 * a scheduled bill payment edited, a payee's details and its deletion, a bill paid today (its form left through the menu, untouched or asked first), a payee added
 * from the biller search, a payee edited from its details (its form kept when the device turns), an automatic loan payment set up and its next payment cancelled, one from another bank's account, the eBills
 * listed from the payees' header and one marked paid there or from its payee's row, a payee edited and deleted from its payment form's link on a large screen.
 * mvn -q -o test -Dtest=BankBillPayTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BankBillPayTest {

	private CardBankServer server;

	private BankDrawerActivity drawer;

	private String checking;

	@Before
	public void setUp() throws Exception {
		server = new CardBankServer().start();
		checking = BankSignInTest.addJane(server);
		server.bank().addAccount("jdoe", "loan", "Personal Loan", "7000555566667777", 850000);
	}

	@After
	public void tearDown() throws Exception {
		BankSignInTest.stop(server);
	}

	/** Signs in and opens the drawer's item under the section. */
	private void open(final String section, final String item) throws Exception {
		drawer = BankDrawerTest.open(server, section, item);
	}

	@Test
	public void oneTimeLoanPaymentIsScheduledAndCancelled() throws Exception {
		open("Pay Loans", "One-Time Payment");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof ScheduleLoanPaymentFragment);
		final View form = drawer.getCurrentContentFragment().getView();
		assertEquals("Personal Loan (7777): $236.12 due", ((TextView) form.findViewById(R.id.loan_payment_loan)).getText().toString());
		final String date = LocalDate.now().plusDays(5).toString();
		// more than the loan's balance: the stand-in's message
		((EditText) form.findViewById(R.id.loan_payment_amount)).setText("9000.00");
		((EditText) form.findViewById(R.id.loan_payment_date)).setText(date);
		form.findViewById(R.id.loan_payment_submit).performClick();
		TrialDepositVerificationTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BankSimpleContentModal);
		assertEquals("Enter an amount more than $0.00 and no more than your balance of $8,500.00.",
				((BankSimpleContentModal) ShadowDialog.getLatestDialog()).getContentTextView().getText().toString());
		final BankSimpleContentModal refusal = (BankSimpleContentModal) ShadowDialog.getLatestDialog();
		refusal.getButton().performClick();

		((EditText) form.findViewById(R.id.loan_payment_amount)).setText("236.12");
		form.findViewById(R.id.loan_payment_submit).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof LoanPaymentConfirmationFragment);
		AccountActivityTest.save(drawer, "target/bank-loan-payment.png");
		assertTrue(((TextView) drawer.getCurrentContentFragment().getView().findViewById(R.id.screen_message)).getText().toString()
				.startsWith("Your payment of $236.12 from Everyday Checking is scheduled for " + date + "."));

		// the loan's scheduled items hold it; its delete cancels it
		BankDrawerTest.tap(drawer, "Home");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAccountSummaryFragment);
		final BankAccountActivityTableTablet activity = AccountActivityTest.openAccount(drawer, "Personal Loan");
		BankAccountActivityTableTablet.headerButtons.getScheduledButton().performClick();
		TrialDepositVerificationTest.waitFor(() -> activity.getActivityMAdaptor().getCount() == 1);
		final View row = activity.getActivityMAdaptor().getView(0, null, activity.getScheduledListView());
		row.performClick();
		row.findViewById(R.id.delete_button_scheduled).performClick();
		TrialDepositVerificationTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BankSimpleContentModal
				&& ShadowDialog.getLatestDialog() != refusal);
		((BankSimpleContentModal) ShadowDialog.getLatestDialog()).getButton().performClick();
		// the stand-in's next answer has none
		BankAccountActivityTableTablet.headerButtons.getPostedButton().performClick();
		BankAccountActivityTableTablet.headerButtons.getScheduledButton().performClick();
		TrialDepositVerificationTest.waitFor(() -> activity.getActivityMAdaptor().getCount() == 0);
		assertEquals(0, activity.getActivityMAdaptor().getCount());

		// the form again, an amount typed: a menu item asks before it opens
		BankDrawerTest.tap(drawer, "One-Time Payment");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof ScheduleLoanPaymentFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		((EditText) drawer.getCurrentContentFragment().getView().findViewById(R.id.loan_payment_amount)).setText("50.00");
		BankDrawerTest.tap(drawer, "Pay Bills");
		BankDrawerTest.leaveForm(drawer, "Review Payments");
		TrialDepositVerificationTest.waitFor(() -> payments() != null);
	}

	@Test
	public void oneTimeLoanPaymentFromAnotherBanksAccount() throws Exception {
		server.bankBills().addBank("123456780", "Harbor Credit Union");
		open("Pay Loans", "One-Time Payment");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof ScheduleLoanPaymentFragment);
		drawer.getCurrentContentFragment().getView().findViewById(R.id.loan_payment_new_account).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof EnterNewBankInfoFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		final View entry = drawer.getCurrentContentFragment().getView();
		// a routing number of 7 digits and account numbers that differ: each field's own words under it
		((EditText) entry.findViewById(R.id.routing_number_edit_text)).setText("1234567");
		((EditText) entry.findViewById(R.id.account_number_edit_text)).setText("987654321");
		((EditText) entry.findViewById(R.id.confirm_account_number_edit_text)).setText("987654329");
		entry.findViewById(R.id.continue_button).performClick();
		AccountActivityTest.save(drawer, "target/bank-loan-other-bank-errors.png");
		assertEquals(View.VISIBLE, entry.findViewById(R.id.general_error_view).getVisibility());
		final String[] errors = { "A routing number has 9 digits.", "The account numbers do not match.", "The account numbers do not match." };
		final int[] views = { R.id.routing_error_view, R.id.account_error_view, R.id.confirm_account_error_view };
		for (int i = 0; i < views.length; i++) {
			assertTrue(entry.findViewById(views[i]).isShown());
			assertEquals(errors[i], ((TextView) entry.findViewById(views[i])).getText().toString());
		}
		// a routing number of no bank: the stand-in's message under it
		((EditText) entry.findViewById(R.id.routing_number_edit_text)).setText("111111118");
		((EditText) entry.findViewById(R.id.account_number_edit_text)).setText("987654321");
		((EditText) entry.findViewById(R.id.confirm_account_number_edit_text)).setText("987654321");
		entry.findViewById(R.id.savings_account_radio).performClick();
		entry.findViewById(R.id.continue_button).performClick();
		final TextView routingError = entry.findViewById(R.id.routing_error_view);
		TrialDepositVerificationTest.waitFor(() -> routingError.getVisibility() == View.VISIBLE);
		AccountActivityTest.save(drawer, "target/bank-loan-other-bank.png");
		assertEquals("We can't find a bank with this routing number. Please check it.", routingError.getText().toString());

		// the bank's: back on the form, which pays from that account
		((EditText) entry.findViewById(R.id.routing_number_edit_text)).setText("123456780");
		entry.findViewById(R.id.continue_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof ScheduleLoanPaymentFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		final View form = drawer.getCurrentContentFragment().getView();
		AccountActivityTest.save(drawer, "target/bank-loan-other-bank-form.png");
		assertEquals("Harbor Credit Union (4321)", ((Spinner) form.findViewById(R.id.loan_payment_from)).getSelectedItem());
		final String date = LocalDate.now().plusDays(2).toString();
		((EditText) form.findViewById(R.id.loan_payment_amount)).setText("100.00");
		((EditText) form.findViewById(R.id.loan_payment_date)).setText(date);
		form.findViewById(R.id.loan_payment_submit).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof LoanPaymentConfirmationFragment);
		AccountActivityTest.save(drawer, "target/bank-loan-other-bank-paid.png");
		assertTrue(((TextView) drawer.getCurrentContentFragment().getView().findViewById(R.id.screen_message)).getText().toString()
				.startsWith("Your payment of $100.00 from Harbor Credit Union is scheduled for " + date + "."));
	}

	@Test
	public void automaticLoanPaymentIsSetUpAndScheduled() throws Exception {
		open("Pay Loans", "Automatic Payment");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof ScheduleAutoLoanPaymentFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		final View form = drawer.getCurrentContentFragment().getView();
		assertEquals("Personal Loan", ((TextView) form.findViewById(R.id.pay_to_text)).getText().toString());
		// another amount above the loan's payoff: the form's message
		form.findViewById(R.id.other_amount_radio).performClick();
		((EditText) form.findViewById(R.id.other_amount_edit)).setText("9000.00");
		form.findViewById(R.id.schedule_payment_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AccountActivityTest.save(drawer, "target/bank-auto-loan-form.png");
		assertEquals(View.VISIBLE, form.findViewById(R.id.max_amount_error_view).getVisibility());
		// above Pay To, the form says what to do
		assertEquals("Please correct the fields marked below.", ((TextView) form.findViewById(R.id.general_error_view)).getText().toString());
		assertTrue(form.findViewById(R.id.general_error_view).isShown());
		// the amount due, monthly from checking, verified
		form.findViewById(R.id.total_amount_radio).performClick();
		form.findViewById(R.id.schedule_payment_button).performClick();
		assertTrue(verified("target/bank-auto-loan-verify.png").contains("Everyday Checking"));
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof AutoLoanPaymentConfirmationFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		AccountActivityTest.save(drawer, "target/bank-auto-loan-confirmed.png");
		final String confirmation = CardSignInTest.texts(drawer.getCurrentContentFragment().getView());
		assertTrue(confirmation, confirmation.contains("$236.12"));

		// the loan's scheduled items hold the series
		BankDrawerTest.tap(drawer, "Home");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAccountSummaryFragment);
		// the bar shows the summary's title, not the screen left
		assertEquals("Account Summary", drawer.getCenterTitle().getText().toString());
		final BankAccountActivityTableTablet activity = AccountActivityTest.openAccount(drawer, "Personal Loan");
		BankAccountActivityTableTablet.headerButtons.getScheduledButton().performClick();
		TrialDepositVerificationTest.waitFor(() -> activity.getActivityMAdaptor().getCount() == 1);
		AccountActivityTest.save(drawer, "target/bank-auto-loan-scheduled.png");
		final View row = activity.getActivityMAdaptor().getView(0, null, activity.getScheduledListView());
		final String texts = CardSignInTest.texts(row);
		assertTrue(texts, texts.contains("$236.12") && texts.contains("Everyday Checking"));

		// its delete cancels the next payment: the series goes on a month later
		final String next = activity.getActivityMAdaptor().getActivityDetails().get(0).sendDate;
		row.performClick();
		row.findViewById(R.id.delete_button_scheduled).performClick();
		TrialDepositVerificationTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BankCustomTwoButtonModal);
		((BankCustomTwoButtonModal) ShadowDialog.getLatestDialog()).getOkButton().performClick();
		BankAccountActivityTableTablet.headerButtons.getPostedButton().performClick();
		BankAccountActivityTableTablet.headerButtons.getScheduledButton().performClick();
		final String later = LocalDate.parse(next).plusMonths(1).toString();
		TrialDepositVerificationTest.waitFor(() -> activity.getActivityMAdaptor().getCount() == 1
				&& later.equals(activity.getActivityMAdaptor().getActivityDetails().get(0).sendDate));
		AccountActivityTest.save(drawer, "target/bank-auto-loan-next-cancelled.png");
	}

	@Test
	public void automaticLoanPaymentFromAnotherBanksAccount() throws Exception {
		server.bankBills().addBank("123456780", "Harbor Credit Union");
		open("Pay Loans", "Automatic Payment");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof ScheduleAutoLoanPaymentFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		final View form = drawer.getCurrentContentFragment().getView();
		final Spinner from = form.findViewById(R.id.account_acct_spinne_onetime_Loan);
		from.setSelection(from.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("New Account", ((com.talrolio.mobile.bank.services.loans.LastPaymentAccount) from.getSelectedItem()).name);
		// a routing number of 7 digits and account numbers that differ: each field's own words under it
		((EditText) form.findViewById(R.id.routing_number_edit_text)).setText("3222716");
		((EditText) form.findViewById(R.id.account_number_edit_text)).setText("987654321");
		((EditText) form.findViewById(R.id.confirm_account_number_edit_text)).setText("987654329");
		form.findViewById(R.id.continue_button).performClick();
		AccountActivityTest.save(drawer, "target/bank-auto-loan-other-bank-errors.png");
		final String[] errors = { "A routing number has 9 digits.", "The account numbers do not match.", "The account numbers do not match." };
		final int[] views = { R.id.routing_error_view, R.id.account_error_view, R.id.confirm_account_error_view };
		for (int i = 0; i < views.length; i++) {
			assertTrue(form.findViewById(views[i]).isShown());
			assertEquals(errors[i], ((TextView) form.findViewById(views[i])).getText().toString());
		}
		// the bank's routing number, the account typed alike, checking: the stand-in's check names the bank
		((EditText) form.findViewById(R.id.routing_number_edit_text)).setText("123456780");
		((EditText) form.findViewById(R.id.confirm_account_number_edit_text)).setText("987654321");
		form.findViewById(R.id.checking_account_radio).performClick();
		form.findViewById(R.id.schedule_payment_button).performClick();
		final String verify = verified("target/bank-auto-loan-other-bank-verify.png");
		assertTrue(verify, verify.contains("Harbor Credit Union\n") && verify.contains("(4321)"));
		// enrolled from that account, which the stand-in keeps under the bank's name
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof AutoLoanPaymentConfirmationFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		AccountActivityTest.save(drawer, "target/bank-auto-loan-other-bank-confirmed.png");
		final String confirmation = CardSignInTest.texts(drawer.getCurrentContentFragment().getView());
		assertTrue(confirmation, confirmation.contains("Harbor Credit Union") && confirmation.contains("4321") && confirmation.contains("$236.12"));
	}

	/** The automatic payment's verify modal, once shown: its texts, before its Schedule Payment is pressed. */
	private String verified(final String file) throws Exception {
		TrialDepositVerificationTest.waitFor(() -> drawer.getSupportFragmentManager().findFragmentByTag("Verify Model") != null);
		final DialogFragment modal = (DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("Verify Model");
		shadowOf(Looper.getMainLooper()).idle();
		// a box as tall as its words and buttons, centred over the screen, its words inset from its edges
		final View box = (View) modal.getView().findViewById(R.id.modal_ok_button).getParent();
		final int height = box.getHeight();
		box.measure(View.MeasureSpec.makeMeasureSpec(box.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertEquals(box.getMeasuredHeight(), height);
		assertEquals(modal.getView().getHeight() - box.getBottom(), box.getTop(), 1);
		assertTrue(box.findViewById(R.id.dpl_acct_nickname).getLeft() > 0);
		com.talrolio.mobile.bank.account.ui.BankAccountsMenuTest.saveDialog(modal.getDialog(), file);
		final String texts = CardSignInTest.texts(modal.getView());
		modal.getView().findViewById(R.id.modal_ok_button).performClick();
		return texts;
	}

	@Test
	public void reviewPaymentsCancelsAScheduledPayment() throws Exception {
		final String payee = (String) server.bankBills().addPayee("jdoe", "City Water", "5550001234", "(555) 010-2000").get("id");
		server.bankBills().addPayment("jdoe", payee, checking, 4500, LocalDate.now().plusDays(3).toString());
		open("Pay Bills", "Review Payments");
		TrialDepositVerificationTest.waitFor(() -> payments() != null && payments().getAdapter().getItemCount() == 1);
		final RecyclerView list = payments();
		final View row = list.getLayoutManager().findViewByPosition(0);
		assertEquals("City Water", ((TextView) row.findViewById(R.id.payment_description)).getText().toString());
		assertEquals("$45.00", ((TextView) row.findViewById(R.id.amount_label)).getText().toString());
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AccountActivityTest.save(drawer, "target/bank-review-payments.png");
		assertEquals(" Scheduled", ((TextView) row.findViewById(R.id.status_field_value)).getText().toString());
		row.findViewById(R.id.delete_button_scheduled).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final DialogFragment confirm = (DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("DiscoverAlertDialog");
		confirm.getDialog().findViewById(com.talrolio.mobile.common.R.id.buttonPositive).performClick();
		// the stand-in's scheduled payments, read again, hold it no more
		TrialDepositVerificationTest.waitFor(() -> payments() != list && payments() != null && payments().getAdapter() == null);
		AccountActivityTest.save(drawer, "target/bank-review-payments-cancelled.png");
		assertEquals("You have no scheduled payments.", ((TextView) drawer.getCurrentContentFragment().getView()
				.findViewById(R.id.dummy_message_testing_reviewpayments)).getText().toString());
	}

	@Test
	public void reviewPaymentsEditsAScheduledPayment() throws Exception {
		final String payee = (String) server.bankBills().addPayee("jdoe", "City Water", "5550001234", "(555) 010-2000").get("id");
		final String date = LocalDate.now().plusDays(3).toString();
		server.bankBills().addPayment("jdoe", payee, checking, 4500, date);
		open("Pay Bills", "Review Payments");
		TrialDepositVerificationTest.waitFor(() -> payments() != null && payments().getAdapter().getItemCount() == 1);
		final View row = payments().getLayoutManager().findViewByPosition(0);
		row.performClick();
		row.findViewById(R.id.edit_button_scheduled).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.amount_edit) != null);
		AccountActivityTest.save(drawer, "target/bank-bill-edit-form.png");
		// the form holds the payment; a new amount changes it at the stand-in
		assertEquals("$45.00", ((EditText) drawer.findViewById(R.id.amount_edit)).getText().toString());
		assertEquals(date, ((EditText) drawer.findViewById(R.id.date_value)).getText().toString());
		((EditText) drawer.findViewById(R.id.amount_edit)).setText("60.00");
		drawer.findViewById(R.id.actionButton).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentFragment() instanceof BankPayConfirmFragmentTablet);
		AccountActivityTest.save(drawer, "target/bank-bill-edited.png");
		final String confirmation = CardSignInTest.texts(drawer.getCurrentFragment().getView());
		assertTrue(confirmation, confirmation.contains("Confirmation\nYour payment has been changed.") && confirmation.contains("$60.00"));
		// its Review Payments link opens the scheduled payments: the payment changed, under its date (the list's header, drawn over it)
		CardAccountScreensTest.touch(drawer, "Review Payments");
		TrialDepositVerificationTest.waitFor(() -> payments() != null && payments().getAdapter().getItemCount() == 1);
		AccountActivityTest.save(drawer, "target/bank-bill-edited-reviewed.png");
		final List<String> drawn = new ArrayList<String>();
		payments().draw(new Canvas(Bitmap.createBitmap(payments().getWidth(), payments().getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(final CharSequence text, final int start, final int end, final float x, final float y, final Paint paint) {
				drawn.add(text.subSequence(start, end).toString());
			}
		});
		assertEquals(Arrays.asList("City Water", "$60.00", "Pay from", " Everyday Checking", date), drawn);
		// the menu's items work after it
		BankDrawerTest.tap(drawer, "Manage Payments");
		TrialDepositVerificationTest.waitFor(() -> payee("City Water") != null);
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void managePaymentsOnALargeScreenListsThePayeesBesideThePayment() throws Exception {
		server.bankBills().addPayee("jdoe", "City Water", "5550001234", "(555) 010-2000");
		server.bankBills().addBiller("City Water Works", "M1001", "Utilities", false);
		open("Pay Bills", "Manage Payments");
		// the landing's left pane holds the payees, its right one asks for one
		TrialDepositVerificationTest.waitFor(() -> left() instanceof BankSelectPayeeLandingFragmentWithPayeesTablet
				&& drawer.getCurrentContentFragment().getChildFragmentManager().findFragmentById(R.id.navigation_content_payee_left_menu) instanceof BankPayBillsTablet
				&& payee("City Water") != null);
		AccountActivityTest.save(drawer, "target/bank-payees-large.png");
		assertTrue(CardSignInTest.texts(left().getView()), CardSignInTest.texts(left().getView()).contains(drawer.getString(R.string.bank_payee_search_text)));
		// the payee's row, touched, opens its payment's form beside the payees
		CardAccountScreensTest.touch(drawer, "City Water");
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.amount_edit) != null);
		AccountActivityTest.save(drawer, "target/bank-bill-pay-form-large.png");
		assertTrue(CardSignInTest.texts(drawer.findViewById(R.id.main_layout_scroll_payee)).startsWith("City Water\nFrom\nEveryday Checking (3333)"));
		// the search asks the biller directory: the billers found stand above the payees
		final View payees = drawer.getCurrentContentFragment().getChildFragmentManager().findFragmentById(R.id.navigation_content_payee_left_menu).getView();
		((EditText) payees.findViewById(R.id.search_field)).setText("water");
		shadowOf(Looper.getMainLooper()).idle();
		CardAccountScreensTest.touch(drawer, "Search");
		TrialDepositVerificationTest.waitFor(() -> CardSignInTest.texts(payees).contains("City Water Works"));
		AccountActivityTest.save(drawer, "target/bank-payee-search-large.png");
		assertTrue(CardSignInTest.texts(payees), CardSignInTest.texts(payees).contains("Utilities\n1\nCity Water Works\nCreate a Payee\n"));
		// the form untouched: a menu item opens at once
		BankDrawerTest.tap(drawer, "Review Payments");
		TrialDepositVerificationTest.waitFor(() -> payments() != null);
		AccountActivityTest.save(drawer, "target/bank-bill-pay-form-left-large.png");
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void payeeEditedAndDeletedFromItsLinkOnALargeScreen() throws Exception {
		server.bankBills().addPayee("jdoe", "City Water", "5550001234", "(555) 010-2000");
		server.bankBills().addPayee("jdoe", "Gas Company", "5550009876", "(555) 010-3000");
		open("Pay Bills", "Manage Payments");
		TrialDepositVerificationTest.waitFor(() -> payee("City Water") != null);
		// the payee's payment form offers its edit link, in the code's words
		CardAccountScreensTest.touch(drawer, "City Water");
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.amount_edit) != null);
		AccountActivityTest.save(drawer, "target/bank-payee-link-large.png");
		editPayee();
		// the device's Back leaves the form for the payee's payment form beside the payees, nothing sent
		final String sent = server.getLastRequestId();
		com.talrolio.mobile.card.privacyterms.PrivacyTermsTest.back(drawer);
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.amount_edit) != null && drawer.findViewById(R.id.amount_edit).isShown());
		AccountActivityTest.save(drawer, "target/bank-payee-edit-back-large.png");
		assertTrue(CardSignInTest.texts(drawer.findViewById(R.id.main_layout_scroll_payee)).startsWith("City Water\nFrom\n"));
		assertEquals(sent, server.getLastRequestId());
		editPayee();
		// the bar keeps the section's title, the form gives its own: an edit, not an add
		assertEquals("Manage Payments", drawer.getCenterTitle().getText().toString());
		assertTrue(CardSignInTest.texts(drawer.getCurrentFragment().getView()).startsWith("Edit payee\n"));
		// the nickname emptied, key by key: the stand-in refuses it, its words under the field
		CardAccountScreensTest.touch(drawer, drawer.getString(R.string.nickname));
		final View screen = drawer.getWindow().getDecorView();
		for (int i = 0; i < "City Water".length(); i++) {
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		}
		CardAccountScreensTest.touch(drawer, "Save Payee");
		final PayeeEditDetailTablet nickname = ((BankAddManagedPayeeFragmentTablet) drawer.getCurrentFragment()).getFieldAt(1);
		TrialDepositVerificationTest.waitFor(() -> nickname.getErrorLabel().isShown());
		AccountActivityTest.save(drawer, "target/bank-payee-edit-refused-large.png");
		assertEquals("Enter a nickname.", nickname.getErrorLabel().getText().toString());
		// the field touched, a nickname typed: one Save Payee sends the change; the payee's payment form says so under the new nickname
		final Rect at = new Rect();
		nickname.getEditableField().getGlobalVisibleRect(at);
		for (final int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.exactCenterX(), at.exactCenterY(), 0));
		}
		for (final KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("Water Bill".toCharArray())) {
			screen.dispatchKeyEvent(key);
		}
		AccountActivityTest.save(drawer, "target/bank-payee-edit-typed-large.png");
		CardAccountScreensTest.touch(drawer, "Save Payee");
		TrialDepositVerificationTest.waitFor(() -> CardSignInTest.texts(screen).contains("Your payee has been updated."));
		AccountActivityTest.save(drawer, "target/bank-payee-edited-large.png");
		final String saved = CardSignInTest.texts(drawer.getCurrentContentFragment().getView());
		assertTrue(saved, saved.contains("Water Bill\nCity Water\n(555) 010-2000\nEdit payee\nYour payee has been updated.\nWater Bill\nFrom\n"));
		// the payees beside it, read again, hold the new nickname, and the payment form shows; its link's Delete Payee deletes it
		assertTrue(saved, saved.contains("Water Bill\nPayee Account:"));
		assertTrue(drawer.findViewById(R.id.actionButton).getGlobalVisibleRect(new Rect()));
		editPayee();
		CardAccountScreensTest.touch(drawer, "Delete Payee");
		TrialDepositVerificationTest.waitFor(() -> payee("Gas Company") != null);
		AccountActivityTest.save(drawer, "target/bank-payee-deleted-large.png");
		assertNull(payee("Water Bill"));
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void payeeFormOpensTheKeyboardOnlyForAFieldTouched() throws Exception {
		server.bankBills().addPayee("jdoe", "City Water", "5550001234", "(555) 010-2000");
		open("Pay Bills", "Manage Payments");
		TrialDepositVerificationTest.waitFor(() -> payee("City Water") != null);
		CardAccountScreensTest.touch(drawer, "City Water");
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.amount_edit) != null);
		editPayee();
		// the form opens with the keyboard closed; the nickname touched opens it, its Done closes it
		final org.robolectric.shadows.ShadowInputMethodManager keyboard = shadowOf(drawer.getSystemService(InputMethodManager.class));
		assertFalse(keyboard.isSoftInputVisible());
		CardAccountScreensTest.touch(drawer, drawer.getString(R.string.nickname));
		assertTrue(keyboard.isSoftInputVisible());
		((BankAddManagedPayeeFragmentTablet) drawer.getCurrentFragment()).getFieldAt(1).getEditableField().onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(keyboard.isSoftInputVisible());
	}

	/** Touches the payment form's link to its payee's edit, which opens the payee's form. */
	private void editPayee() throws Exception {
		CardAccountScreensTest.touch(drawer, drawer.getString(R.string.bank_edit_payee));
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentFragment() instanceof BankAddManagedPayeeFragmentTablet
				&& drawer.getCurrentFragment().isResumed());
	}

	@Test
	public void payeeDeletedFromItsDetails() throws Exception {
		server.bankBills().addPayee("jdoe", "City Water", "5550001234", "(555) 010-2000");
		server.bankBills().addPayee("jdoe", "Gas Company", "5550009876", "(555) 010-3000");
		open("Pay Bills", "Manage Payments");
		TrialDepositVerificationTest.waitFor(() -> payee("City Water") != null);
		AccountActivityTest.save(drawer, "target/bank-payees.png");
		final View row = payee("City Water");
		row.performClick();
		assertEquals("Manage", ((TextView) row.findViewById(R.id.mark_as_paid)).getText().toString());
		row.findViewById(R.id.mark_as_paid).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof PayeeDetailFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		final View details = drawer.getCurrentContentFragment().getView();
		AccountActivityTest.save(drawer, "target/bank-payee-details.png");
		assertEquals("City Water", ((TextView) details.findViewById(R.id.payeename_edit_text)).getText().toString());
		details.findViewById(R.id.delete_payee_button).performClick();
		// the stand-in's payees, read again, are the one left
		TrialDepositVerificationTest.waitFor(() -> payee("Gas Company") != null);
		AccountActivityTest.save(drawer, "target/bank-payee-deleted.png");
		assertNotNull(payee("Gas Company"));
		assertNull(payee("City Water"));
	}

	@Test
	public void eBillsListedFromThePayeesHeader() throws Exception {
		final View screen = openEBills();
		AccountActivityTest.save(drawer, "target/bank-ebills.png");
		final ListView list = (ListView) screen.findViewById(R.id.ebill_list);
		assertEquals(1, list.getAdapter().getCount());
		final String bill = CardSignInTest.texts(list.getAdapter().getView(0, null, list));
		assertTrue(bill, bill.contains("City Water") && bill.contains("$62.75") && bill.contains("12/28/26"));
		// Mark as Paid, then Done with none checked: the editing ends and nothing is sent
		final TextView mark = (TextView) screen.findViewById(R.id.mark_as_paid);
		mark.performClick();
		assertEquals("Done", mark.getText().toString());
		mark.performClick();
		assertEquals("Mark as Paid", mark.getText().toString());
	}

	@Test
	public void eBillsMarkedPaidLeaveTheList() throws Exception {
		final View screen = openEBills();
		final ListView list = (ListView) screen.findViewById(R.id.ebill_list);
		final TextView mark = (TextView) screen.findViewById(R.id.mark_as_paid);
		// Mark as Paid, the bill checked, Done: the stand-in marks it paid, the editing ends, it leaves the list
		mark.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(0), 0, 0);
		AccountActivityTest.save(drawer, "target/bank-ebill-checked.png");
		mark.performClick();
		TrialDepositVerificationTest.waitFor(() -> "Mark as Paid".equals(mark.getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_ebills_notification).getVisibility());
		// the payees, read again, have no eBill due
		BankDrawerTest.tap(drawer, "Home");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAccountSummaryFragment);
		BankDrawerTest.tap(drawer, "Manage Payments");
		TrialDepositVerificationTest.waitFor(() -> payee("City Water") != null);
		assertEquals(View.GONE, left().getView().findViewById(R.id.ebills_notification_text).getVisibility());
	}

	@Test
	public void eBillMarkedPaidFromItsPayeeRow() throws Exception {
		final Object water = server.bankBills().addPayee("jdoe", "City Water", "5550001234", "(555) 010-2000").get("id");
		server.bankBills().addEBill("jdoe", (String) water, 6275, "2026-12-28");
		open("Pay Bills", "Manage Payments");
		TrialDepositVerificationTest.waitFor(() -> payee("City Water") != null);
		assertEquals(View.VISIBLE, left().getView().findViewById(R.id.ebills_notification_text).getVisibility());
		// the payee's row offers its eBill's Mark as Paid; once paid, the payees have none due
		payee("City Water").findViewById(R.id.mark_as_paid).performClick();
		TrialDepositVerificationTest.waitFor(() -> left().getView().findViewById(R.id.ebills_notification_text).getVisibility() == View.GONE);
	}

	@Test
	public void billPaidTodayLowersTheBalance() throws Exception {
		server.bankBills().addPayee("jdoe", "City Water", "5550001234", "(555) 010-2000");
		open("Pay Bills", "Manage Payments");
		TrialDepositVerificationTest.waitFor(() -> payee("City Water") != null);
		final View row = payee("City Water");
		row.performClick();
		row.findViewById(R.id.Pay_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.amount_edit) != null);
		AccountActivityTest.save(drawer, "target/bank-bill-pay-form.png");
		final ListView payees = drawer.findViewById(R.id.list);
		assertTrue(CardSignInTest.texts(payees), CardSignInTest.texts(payees).contains("City Water\nPayee Account:\n****1234"));
		// no amount: the form's message
		drawer.findViewById(R.id.actionButton).performClick();
		assertEquals(drawer.getString(R.string.bank_payment_fields_missing), ((TextView) drawer.findViewById(R.id.error_label)).getText().toString());
		((EditText) drawer.findViewById(R.id.amount_edit)).setText("45.00");
		((EditText) drawer.findViewById(R.id.memo)).setText("Water for May");
		((EditText) drawer.findViewById(R.id.date_value)).setText(LocalDate.now().toString());
		drawer.findViewById(R.id.actionButton).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentFragment() instanceof BankPayConfirmFragmentTablet);
		AccountActivityTest.save(drawer, "target/bank-bill-paid.png");
		final String confirmation = CardSignInTest.texts(drawer.findViewById(R.id.content_table)).toString();
		assertTrue(confirmation, confirmation.contains("City Water") && confirmation.contains("$45.00") && confirmation.contains("Memo\nWater for May"));
		// paid today: the accounts, read again, show the checking account $45.00 lower
		BankDrawerTest.tap(drawer, "Accounts");
		BankDrawerTest.tap(drawer, "Account Summary");
		TrialDepositVerificationTest.waitFor(() -> !BankUser.instance().isAccountOutDated()
				&& drawer.getCurrentContentFragment() instanceof BankAccountSummaryFragment);
		AccountActivityTest.save(drawer, "target/bank-bill-paid-summary.png");
		assertEquals("$1,475.45", BankAccountSummaryFragment.accountSummaryItems.get(0).balance.formatted);

		// the form again, an amount typed: a menu item asks before it opens
		BankDrawerTest.tap(drawer, "Manage Payments");
		TrialDepositVerificationTest.waitFor(() -> payee("City Water") != null);
		CardAccountScreensTest.touch(drawer, "City Water");
		CardAccountScreensTest.touch(drawer, "Pay");
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.amount_edit) != null);
		((EditText) drawer.findViewById(R.id.amount_edit)).setText("20.00");
		((EditText) drawer.findViewById(R.id.memo)).setText("March");
		BankDrawerTest.leaveForm(drawer, "Home");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAccountSummaryFragment);
		// left by Continue: another payee's form starts empty, the same after a new sign-in, and untouched a menu item opens at once
		server.bankBills().addPayee("jdoe", "Gas Company", "5550009876", "(555) 010-3000");
		BankDrawerTest.tap(drawer, "Manage Payments");
		for (final String name : new String[] { "Gas Company", "City Water" }) {
			TrialDepositVerificationTest.waitFor(() -> payee(name) != null);
			CardAccountScreensTest.touch(drawer, name);
			CardAccountScreensTest.touch(drawer, "Pay");
			TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.amount_edit) != null);
			AccountActivityTest.save(drawer, "target/bank-bill-pay-form-after-continue-" + name.charAt(0) + ".png");
			for (final int field : new int[] { R.id.amount_edit, R.id.date_value, R.id.memo }) {
				assertEquals(name, "", ((EditText) drawer.findViewById(field)).getText().toString());
			}
			if (name.equals("Gas Company")) {
				((EditText) drawer.findViewById(R.id.amount_edit)).setText("30.00");
				BankDrawerTest.leaveForm(drawer, "Home");
				TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAccountSummaryFragment);
				open("Pay Bills", "Manage Payments");
			}
		}
		BankDrawerTest.tap(drawer, "Home");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAccountSummaryFragment);
	}

	@Test
	public void payeeAddedFromTheBillerSearch() throws Exception {
		server.bankBills().addBiller("City Water Works", "M1001", "Utilities", false);
		open("Pay Bills", "Manage Payments");
		TrialDepositVerificationTest.waitFor(() -> left() instanceof BankPayBills && left().getView() != null);
		((EditText) left().getView().findViewById(R.id.search_field)).setText("water");
		left().getView().findViewById(R.id.continue_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> row(SearchPayeeResult.class) != null);
		AccountActivityTest.save(drawer, "target/bank-payee-search.png");
		row(SearchPayeeResult.class).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentFragment() instanceof BankAddManagedPayeeFragmentTablet
				&& drawer.getCurrentFragment().isResumed());
		// the device's Back leaves the form, nothing sent, for the payees' screen it was opened from, built afresh:
		// its search emptied (BankPayBillsMasterFragment.init); searched again, the biller opens the form again
		com.talrolio.mobile.card.privacyterms.PrivacyTermsTest.back(drawer);
		TrialDepositVerificationTest.waitFor(() -> left() instanceof BankPayBills && left().getView() != null && left().isResumed());
		AccountActivityTest.save(drawer, "target/bank-payee-add-form-back.png");
		assertEquals("Manage Payments", drawer.getCenterTitle().getText().toString());
		((EditText) left().getView().findViewById(R.id.search_field)).setText("water");
		left().getView().findViewById(R.id.continue_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> row(SearchPayeeResult.class) != null);
		row(SearchPayeeResult.class).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentFragment() instanceof BankAddManagedPayeeFragmentTablet
				&& drawer.getCurrentFragment().isResumed());
		final BankAddManagedPayeeFragmentTablet form = (BankAddManagedPayeeFragmentTablet) drawer.getCurrentFragment();
		assertEquals("City Water Works", form.getFieldText(0));
		// the account number typed twice, not alike: the form's message
		type(form.getFieldAt(2), "4455667788");
		type(form.getFieldAt(3), "4455667789");
		form.getView().findViewById(R.id.actionButton).performClick();
		AccountActivityTest.save(drawer, "target/bank-payee-add-form.png");
		assertEquals(drawer.getString(R.string.bank_nonmatching_acct), form.getFieldAt(3).getErrorLabel().getText().toString());
		type(form.getFieldAt(3), "4455667788");
		form.getView().findViewById(R.id.actionButton).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAddPayeeConfirmFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		AccountActivityTest.save(drawer, "target/bank-payee-added.png");
		final View confirmation = drawer.getCurrentContentFragment().getView();
		assertEquals("****7788", ((TextView) confirmation.findViewById(R.id.payee_confirm_account)).getText().toString());
		// a payee of the directory: its answer has no address, so no Address row
		assertEquals(View.GONE, confirmation.findViewById(R.id.payee_confirm_address_label).getVisibility());
		// the payees, read again, hold it
		confirmation.findViewById(R.id.payee_confirm_manage).performClick();
		TrialDepositVerificationTest.waitFor(() -> payee("City Water Works") != null);
		assertNotNull(payee("City Water Works"));
	}

	@Test
	public void payeeEditedFromItsDetails() throws Exception {
		server.bankBills().addPayee("jdoe", "City Water", "5550001234", "(555) 010-2000");
		open("Pay Bills", "Manage Payments");
		TrialDepositVerificationTest.waitFor(() -> payee("City Water") != null);
		final View row = payee("City Water");
		row.performClick();
		row.findViewById(R.id.mark_as_paid).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof PayeeDetailFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		drawer.getCurrentContentFragment().getView().findViewById(R.id.edit_payee_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentFragment() instanceof BankAddUpdatePayeeFragment
				&& drawer.getCurrentFragment().isResumed());
		// the bar reads the form's title: an edit, not an add
		assertEquals("Edit Payee", drawer.getCenterTitle().getText().toString());
		final View form = drawer.getCurrentFragment().getView();
		final EditText nickname = (EditText) form.findViewById(R.id.nickname_edit_text);
		assertEquals("City Water", nickname.getText().toString());
		// no nickname, Save Changes touched with the field still focused: the form's message, and nothing is sent.
		// Robolectric's Activity.getCurrentFocus answers only what a test sets; a device answers the focused field.
		nickname.requestFocus();
		shadowOf(drawer).setCurrentFocus(nickname);
		nickname.setText("");
		CardAccountScreensTest.touch(drawer, drawer.getString(R.string.tf_save_changes));
		AccountActivityTest.save(drawer, "target/bank-payee-edit-form.png");
		final String refusal = CardSignInTest.texts(form);
		assertTrue(refusal, refusal.contains(drawer.getString(R.string.bank_payee_field_req_error)));
		nickname.requestFocus();
		nickname.setText("Water Bill");
		CardAccountScreensTest.touch(drawer, drawer.getString(R.string.tf_save_changes));
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentFragment() instanceof BankEditPayeeConfirmFragment
				&& drawer.getCurrentFragment().getView() != null);
		AccountActivityTest.save(drawer, "target/bank-payee-edited.png");
		assertTrue(drawer.getCurrentFragment() instanceof BankEditPayeeConfirmFragment);
		final String confirmation = CardSignInTest.texts(drawer.getCurrentFragment().getView());
		assertTrue(confirmation, confirmation.contains("Water Bill"));
		// its banner stands in its container, above the payee's details
		final View banner = BannerMessage.getCurrentBanner().getView();
		assertEquals(R.id.banner_container, ((View) banner.getParent()).getId());
		assertTrue(confirmation, confirmation.contains("Your payee has been updated.\nPayee name\n"));
		// a confirmation: the info banner, not the error's
		assertEquals(drawer.getColor(R.color.banner_info_color), ((android.graphics.drawable.ColorDrawable) banner.getBackground()).getColor());
	}

	@Test
	public void payeeEditFormStaysAnEditWhenTurned() throws Exception {
		server.bankBills().addPayee("jdoe", "City Water", "5550001234", "(555) 010-2000");
		open("Pay Bills", "Manage Payments");
		TrialDepositVerificationTest.waitFor(() -> payee("City Water") != null);
		final View row = payee("City Water");
		row.performClick();
		row.findViewById(R.id.mark_as_paid).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof PayeeDetailFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		drawer.getCurrentContentFragment().getView().findViewById(R.id.edit_payee_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentFragment() instanceof BankAddUpdatePayeeFragment
				&& drawer.getCurrentFragment().isResumed());
		// the device turned: the form is built again from its saved state, still the payee's edit
		RuntimeEnvironment.setQualifiers("+land");
		drawer.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		final View form = ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getSupportFragmentManager().getFragments().get(0).getView();
		assertEquals(drawer.getString(R.string.tf_save_changes), ((TextView) form.findViewById(R.id.edit_payee_save_button)).getText().toString());
		assertEquals("City Water", ((EditText) form.findViewById(R.id.nickname_edit_text)).getText().toString());
	}

	/** Opens the eBills (City Water's due) from the header of Pay Bills > Manage Payments; returns their screen. */
	private View openEBills() throws Exception {
		final Object water = server.bankBills().addPayee("jdoe", "City Water", "5550001234", "(555) 010-2000").get("id");
		server.bankBills().addPayee("jdoe", "Gas Company", "5550009876", "(555) 010-3000");
		server.bankBills().addEBill("jdoe", (String) water, 6275, "2026-12-28");
		open("Pay Bills", "Manage Payments");
		TrialDepositVerificationTest.waitFor(() -> payee("City Water") != null);
		final TextView header = (TextView) left().getView().findViewById(R.id.ebills_notification_text);
		assertEquals("You have 1 payee(s) with eBill(s) due.", header.getText().toString());
		((Spanned) header.getText()).getSpans(0, header.length(), ClickableSpan.class)[0].onClick(header);
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof EBillsLandingFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		return drawer.getCurrentContentFragment().getView();
	}

	/** Types the text into the payee form's row as its user does: the row tapped, the text, Done. */
	private static void type(final PayeeEditDetailTablet row, final String text) {
		row.getView().performClick();
		row.getEditableField().setText(text);
		row.getEditableField().onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** The left pane of the master screen in front, or null. */
	private Fragment left() {
		final Fragment content = drawer.getCurrentContentFragment();
		return content instanceof BankBaseMasterFragment ? ((BankBaseMasterFragment) content).getLeftFragment() : null;
	}

	/** The first row of the payees screen's list whose item is of that kind, or null. */
	private View row(final Class<?> kind) {
		final ListView list = left() == null || left().getView() == null ? null : (ListView) left().getView().findViewById(R.id.list);
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (kind.isInstance(list.getAdapter().getItem(i))) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	/** The row of the payee of that name in the payees shown, or null. */
	private View payee(final String name) {
		final Fragment content = drawer.getCurrentContentFragment();
		final Fragment payees = content instanceof BankBaseMasterFragment ? ((BankBaseMasterFragment) content).getLeftFragment() : null;
		final ListView list = payees == null || payees.getView() == null ? null : (ListView) payees.getView().findViewById(R.id.list);
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof PayeeDetail && name.equals(((PayeeDetail) list.getAdapter().getItem(i)).nickName)) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	/** The review's list of payments in the drawer's frame, once there. */
	private RecyclerView payments() {
		final View frame = drawer.getCurrentContentFragment() == null ? null : drawer.getCurrentContentFragment().getView();
		return frame == null ? null : find(frame);
	}

	private static RecyclerView find(final View view) {
		if (view instanceof RecyclerView) {
			return (RecyclerView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			final RecyclerView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
