package com.talrolio.mobile.bank.paybills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.AccountActivityTest;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTableTablet;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.loans.LoanPaymentConfirmationFragment;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerTest;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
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
import java.time.LocalDate;

/**
 * The drawer's Pay Bills and Pay Loans items, from the bank sign-in, against the bank's stand-in.
 * mvn -q -o test -Dtest=BankBillPayTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BankBillPayTest {

	private CardBankServer server;

	private BankDrawerActivity drawer;

	@Before
	public void setUp() throws Exception {
		server = new CardBankServer().start();
		server.bank().addCustomer("jdoe", "Secret123", "Jane", "1234", "1980-01-01");
		server.bank().addAccount("jdoe", "checking", "Everyday Checking", "1000111122223333", 152045);
		server.bank().addAccount("jdoe", "loan", "Personal Loan", "7000555566667777", 850000);
	}

	@After
	public void tearDown() {
		server.stop();
		BankUrlManager.retainEssentialLinks();
		DiscoverModalManager.clearActiveModal();
	}

	/** Signs in and opens the drawer's item under the section. */
	private void open(final String section, final String item) throws Exception {
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		BankDrawerTest.tap(drawer, section);
		BankDrawerTest.tap(drawer, item);
		shadowOf(Looper.getMainLooper()).idle();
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
		TrialDepositVerificationTest.waitFor(() -> ShadowDialog.getLatestDialog() != refusal);
		((BankSimpleContentModal) ShadowDialog.getLatestDialog()).getButton().performClick();
		// the stand-in's next answer has none
		BankAccountActivityTableTablet.headerButtons.getPostedButton().performClick();
		BankAccountActivityTableTablet.headerButtons.getScheduledButton().performClick();
		TrialDepositVerificationTest.waitFor(() -> activity.getActivityMAdaptor().getCount() == 0);
		assertEquals(0, activity.getActivityMAdaptor().getCount());
	}
}
