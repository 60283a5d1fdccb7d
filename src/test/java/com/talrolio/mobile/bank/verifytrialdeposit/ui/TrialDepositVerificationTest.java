package com.talrolio.mobile.bank.verifytrialdeposit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.AccountActivityTest;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTableTablet;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Trial-deposit verification from the account summary: the external account's scheduled activity
 * holds its pending trial deposits, whose verify button opens the verification; wrong amounts show
 * the stand-in's message there, the right two verify the account and the activity page says so.
 * mvn -q -o test -Dtest=TrialDepositVerificationTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrialDepositVerificationTest {

	@Test
	public void externalAccountIsVerifiedWithItsTwoDeposits() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			server.bank().addCustomer("jdoe", "Secret123", "Jane", "1234", "1980-01-01");
			server.bank().addAccount("jdoe", "checking", "Everyday Checking", "1000111122223333", 152045);
			final String external = (String) server.bank().addAccount("jdoe", "external", "Credit Union Savings",
					"9000888877776666", 0).get("id");
			final int[] deposits = server.bank().trialDeposits("jdoe", external);
			final BankDrawerActivity drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");

			// the summary's external account opens its activity; its scheduled items hold the deposits
			final ListView summary = drawer.getCurrentContentFragment().getView().findViewById(R.id.bank_table);
			int row = 0;
			while (!(summary.getItemAtPosition(row) instanceof Account)
					|| !"Credit Union Savings".equals(((Account) summary.getItemAtPosition(row)).nickname)) {
				row++;
			}
			summary.performItemClick(null, row, 0);
			waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAccountActivityTableTablet);
			BankAccountActivityTableTablet.headerButtons.getScheduledButton().performClick();
			final BankAccountActivityTableTablet activity = (BankAccountActivityTableTablet) drawer.getCurrentContentFragment();
			waitFor(() -> activity.getActivityMAdaptor().getCount() == 1);
			final View transfer = activity.getActivityMAdaptor().getView(0, null, activity.getScheduledListView());
			final View verify = transfer.findViewById(R.id.delete_recurring_transfer_series_button);
			assertEquals(View.VISIBLE, verify.getVisibility());
			verify.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			final View screen = drawer.getCurrentContentFragment().getView();
			assertEquals("Enter the two trial deposits we made to Credit Union Savings.",
					((TextView) screen.findViewById(R.id.verify_trial_deposit_text)).getText().toString());

			// a field emptied and left stays empty
			final EditText first = screen.findViewById(R.id.deposit1_value);
			first.requestFocus();
			first.setText("");
			screen.findViewById(R.id.deposit2_value).requestFocus();
			assertEquals("", first.getText().toString());

			// one amount wrong; then both right, in the other order
			enter(screen, deposits[0] % 99 + 1, deposits[1]);
			waitFor(() -> screen.findViewById(R.id.global_error_trial_deposit_layout).getVisibility() == View.VISIBLE);
			assertEquals("The amounts you entered do not match our deposits.",
					((TextView) screen.findViewById(R.id.vtd_globalError)).getText().toString());

			enter(screen, deposits[1], deposits[0]);
			// the activity page shows the banner above its items, once they are read again
			waitFor(() -> drawer.getCurrentContentFragment() == activity
					&& activity.getView().findViewById(com.talrolio.mobile.common.R.id.banner_text) != null
					&& activity.getView().findViewById(R.id.activity_loading).getVisibility() == View.GONE);
			shadowOf(Looper.getMainLooper()).idle();
			final TextView banner = activity.getView().findViewById(com.talrolio.mobile.common.R.id.banner_text);
			assertTrue(banner.isShown() && banner.getGlobalVisibleRect(new Rect()));
			assertEquals("The trial deposits to Credit Union Savings are verified.", banner.getText().toString());
			AccountActivityTest.save(drawer, "target/bank-trial-deposits-verified.png");
			assertNull(server.bank().trialDeposits("jdoe", external));
		} finally {
			BankSignInTest.stop(server);
		}
	}

	/** Types the two amounts as the fields show them ($0.NN) and submits. */
	private static void enter(final View screen, final int first, final int second) {
		((EditText) screen.findViewById(R.id.deposit1_value)).setText(String.format("$0.%02d", first));
		((EditText) screen.findViewById(R.id.deposit2_value)).setText(String.format("$0.%02d", second));
		screen.findViewById(R.id.verify_submit_btn).performClick();
	}

	/** Lets the stand-in's answers come back until the condition holds (at most ~20 s, for a busy machine), else fails. */
	public static void waitFor(final Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 800 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.call()) {
			throw new AssertionError("the condition did not hold within the wait's ~20 s");
		}
	}
}
