package com.talrolio.mobile.bank.verifytrialdeposit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTable;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTableTablet;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.onboardwiz.utils.BannerMessage;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Trial-deposit verification from the account summary: the external account's activity lists its
 * trial deposits pending among the scheduled items, their verify button opens the verification,
 * wrong amounts show the stand-in's message there, the right two verify the account and the
 * activity page says so.
 * mvn -q -o test -Dtest=TrialDepositVerificationTest
 */
@RunWith(RobolectricTestRunner.class)
public class TrialDepositVerificationTest {

	@Test
	public void externalAccountIsVerifiedWithItsTwoDeposits() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			server.bank().addCustomer("jdoe", "Secret123", "Jane", "1234", "1980-01-01");
			server.bank().addAccount("jdoe", "checking", "Everyday Checking", "1000111122223333", 152045);
			final Map<String, Object> external = server.bank().addAccount("jdoe", "external", "Credit Union Savings",
					"9000888877776666", 0);
			final int[] deposits = server.bank().trialDeposits("jdoe", (String) external.get("id"));
			UrlChangerTest.pointAppAt(server.getUrl());

			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();
			login.findViewById(com.talrolio.mobile.common.R.id.login_bank_toggle).performClick();
			((EditText) login.findViewById(com.talrolio.mobile.common.R.id.login_user_id)).setText("jdoe");
			((EditText) login.findViewById(com.talrolio.mobile.common.R.id.login_password)).setText("Secret123");
			login.findViewById(com.talrolio.mobile.common.R.id.login_button).performClick();
			waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
			final BankDrawerActivity drawer = Robolectric.buildActivity(BankDrawerActivity.class,
					shadowOf(login).getNextStartedActivity()).setup().get();
			shadowOf(Looper.getMainLooper()).idle();

			// the summary's external account opens its activity; its scheduled items hold the deposits
			final ListView summary = drawer.getCurrentContentFragment().getView().findViewById(R.id.bank_table);
			int row = 0;
			while (row < 20 && (!(summary.getItemAtPosition(row) instanceof Account)
					|| !"Credit Union Savings".equals(((Account) summary.getItemAtPosition(row)).nickname))) {
				row++;
			}
			summary.performItemClick(null, row, 0);
			waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAccountActivityTable);
			BankAccountActivityTableTablet.headerButtons.getScheduledButton().performClick();
			final ListView scheduled = ((BankAccountActivityTable) drawer.getCurrentContentFragment()).getScheduledListView();
			waitFor(() -> scheduled.getAdapter() != null && scheduled.getAdapter().getCount() == 1);
			final View deposit = scheduled.getAdapter().getView(0, null, scheduled);
			assertEquals(View.VISIBLE, deposit.findViewById(R.id.verify_button_scheduled).getVisibility());
			deposit.findViewById(R.id.verify_button_scheduled).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			final BankVerifyTrialDepositFragment verify = (BankVerifyTrialDepositFragment) drawer.getCurrentContentFragment();
			final View screen = verify.getView();
			assertEquals("Enter the two trial deposits we made to Credit Union Savings.",
					((TextView) screen.findViewById(R.id.verify_trial_deposit_text)).getText().toString());

			// one amount wrong; then both right, in either order
			enter(screen, deposits[0] % 99 + 1, deposits[1]);
			waitFor(() -> screen.findViewById(R.id.global_error_trial_deposit_layout).getVisibility() == View.VISIBLE);
			assertEquals("The amounts you entered do not match our deposits.",
					((TextView) screen.findViewById(R.id.vtd_globalError)).getText().toString());

			enter(screen, deposits[1], deposits[0]);
			waitFor(() -> BannerMessage.getCurrentBanner() != null);
			assertEquals("The trial deposits to Credit Union Savings are verified.", ((TextView) BannerMessage
					.getCurrentBanner().getView().findViewById(com.talrolio.mobile.common.R.id.banner_text)).getText().toString());
			assertTrue(drawer.getSupportFragmentManager().findFragmentByTag("BankAccountActivityTable").isResumed());
			assertNull(server.bank().trialDeposits("jdoe", (String) external.get("id")));
		} finally {
			server.stop();
		}
	}

	/** Types the two amounts as the fields show them ($0.NN) and submits. */
	private static void enter(final View screen, final int first, final int second) {
		((EditText) screen.findViewById(R.id.deposit1_value)).setText(String.format("$0.%02d", first));
		((EditText) screen.findViewById(R.id.deposit2_value)).setText(String.format("$0.%02d", second));
		screen.findViewById(R.id.verify_submit_btn).performClick();
	}

	private static void waitFor(final Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 120 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
