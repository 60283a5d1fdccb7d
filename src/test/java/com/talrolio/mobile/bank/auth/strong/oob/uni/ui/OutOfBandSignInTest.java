package com.talrolio.mobile.bank.auth.strong.oob.uni.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * Enhanced account security at bank sign-in: the customer has remembered another device, so the
 * stand-in asks this one for a one-time code; the out-of-band steps offer the customer's phone
 * (text, voice) and email, the code goes by voice, a wrong code shows the server's error, the
 * right one opens the account summary with both accounts; this device not remembered, as chosen,
 * the next sign-in asks for a code again, and remembered then, the one after does not.
 * mvn -q -o test -Dtest=OutOfBandSignInTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutOfBandSignInTest {

	@Test
	public void unrecognisedDeviceAnswersACodeThenReachesTheSummary() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			server.bank().addCustomer("jdoe", "Secret123", "Jane", "1234", "1980-01-01");
			server.bank().addAccount("jdoe", "checking", "Everyday Checking", "1000111122223333", 152045);
			server.bank().addAccount("jdoe", "savings", "Online Savings", "2000444455556666", 1000000);
			server.bank().rememberDevice("jdoe", "the customer's other phone");
			final LoginActivity login = BankSignInTest.bankSignInScreen(server);
			BankSignInTest.signIn(login, "jdoe", "Secret123");
			final OutOfBandsStep1 step1 = Robolectric.buildActivity(OutOfBandsStep1.class, next(login, OutOfBandsStep1.class)).setup().get();

			// the phone's row offers text and voice, the email's row email
			final LinearLayout table = step1.findViewById(R.id.OutOfBandTable);
			assertEquals(2, table.getChildCount());
			final RadioGroup phone = (RadioGroup) ((LinearLayout) table.getChildAt(0)).getChildAt(1);
			final RadioGroup email = (RadioGroup) ((LinearLayout) table.getChildAt(1)).getChildAt(1);
			assertEquals(2, phone.getChildCount());
			assertEquals("Email", ((RadioButton) email.getChildAt(0)).getText().toString());
			// both rows show, the email's under the phone's
			final Rect phoneRow = new Rect();
			final Rect emailRow = new Rect();
			assertTrue(table.getChildAt(0).getGlobalVisibleRect(phoneRow));
			assertTrue(table.getChildAt(1).getGlobalVisibleRect(emailRow));
			assertTrue(emailRow.toString(), emailRow.left == phoneRow.left && emailRow.top >= phoneRow.bottom);
			// Continue stands under them
			final Rect go = new Rect();
			assertTrue(step1.findViewById(R.id.oob_continue).getGlobalVisibleRect(go) && go.top >= emailRow.bottom);
			CardAccountScreensTest.shot(step1, "bank-oob-step1");
			((RadioButton) phone.getChildAt(1)).setChecked(true);
			step1.findViewById(R.id.oob_continue).performClick();
			final OutOfBandStep2 step2 = Robolectric.buildActivity(OutOfBandStep2.class, next(step1, OutOfBandStep2.class)).setup().get();
			final String[] sent = server.bank().sentCode("jdoe");
			assertEquals("phone:audio", sent[0]);
			// step 2 names the contact chosen, where the code went
			assertEquals("(555) ***-0142", ((TextView) step2.findViewById(R.id.oob_mode_value_step2)).getText().toString());

			final EditText code = step2.findViewById(R.id.oob_identification_code_field);
			final TextView error = step2.findViewById(R.id.no_idCode_entered_error_label);
			code.setText(sent[1].equals("123456") ? "654321" : "123456");
			step2.findViewById(R.id.oob_submit).performClick();
			waitFor(() -> error.getText().length() > 0);
			assertEquals(View.VISIBLE, error.getVisibility());
			assertEquals("The code you entered is incorrect.", error.getText().toString());

			CardAccountScreensTest.shot(step2, "bank-oob-step2");
			step2.findViewById(R.id.oob_choice_two_radio).performClick();
			code.setText(sent[1]);
			step2.findViewById(R.id.oob_submit).performClick();
			final Intent drawer = next(step2, BankDrawerActivity.class);
			assertEquals(BankDrawerActivity.class.getName(), drawer.getComponent().getClassName());
			assertTrue(step2.isFinishing());
			Robolectric.buildActivity(BankDrawerActivity.class, drawer).setup();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, BankAccountSummaryFragment.accountSummaryItems.size());
			assertEquals("Everyday Checking", BankAccountSummaryFragment.accountSummaryItems.get(0).nickname);

			// not remembered: a code again, by text, and this time the device is remembered
			final LoginActivity again = BankSignInTest.bankSignInScreen(server);
			BankSignInTest.signIn(again, "jdoe", "Secret123");
			final OutOfBandsStep1 step1Again = Robolectric.buildActivity(OutOfBandsStep1.class, next(again, OutOfBandsStep1.class)).setup().get();
			final LinearLayout phoneAgain = (LinearLayout) ((LinearLayout) step1Again.findViewById(R.id.OutOfBandTable)).getChildAt(0);
			((RadioButton) ((RadioGroup) phoneAgain.getChildAt(1)).getChildAt(0)).setChecked(true);
			step1Again.findViewById(R.id.oob_continue).performClick();
			final OutOfBandStep2 step2Again = Robolectric.buildActivity(OutOfBandStep2.class, next(step1Again, OutOfBandStep2.class)).setup().get();
			((EditText) step2Again.findViewById(R.id.oob_identification_code_field)).setText(server.bank().sentCode("jdoe")[1]);
			step2Again.findViewById(R.id.oob_submit).performClick();
			next(step2Again, BankDrawerActivity.class);
			final LoginActivity last = BankSignInTest.bankSignInScreen(server);
			BankSignInTest.signIn(last, "jdoe", "Secret123");
			assertEquals(BankDrawerActivity.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
		} finally {
			BankSignInTest.stop(server);
		}
	}

	/**
	 * Waits for the screen to start the one named, the stand-in answering meanwhile (the customer and
	 * its message count both ask for strong authentication, so its first step may start twice).
	 */
	private static Intent next(final Activity activity, final Class<?> screen) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> {
			for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
				if (screen.getName().equals(intent.getComponent().getClassName())) {
					started[0] = intent;
				}
			}
			return started[0] != null;
		});
		return started[0];
	}

	private static void waitFor(final Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 120 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
