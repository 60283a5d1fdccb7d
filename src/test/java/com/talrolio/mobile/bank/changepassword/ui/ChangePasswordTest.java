package com.talrolio.mobile.bank.changepassword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.profileandsettings.BankProfileAndSettingsFragment;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Change password, signed in to the bank: the strength meter scores the new password as it is
 * typed, masked, a new password too short shows the code's message (clear of the confirmation's
 * label, gone at the keyboard's Next once it is long enough), a wrong current password the
 * stand-in's; the right one changes it, the code's confirmation shows and the new password signs in.
 * mvn -q -o test -Dtest=ChangePasswordTest
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	@Test
	public void signedInCustomerChangesPassword() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			server.bank().addCustomer("jdoe", "Secret123", "Jane", "1234", "01/15/1980");
			server.bank().addAccount("jdoe", "checking", "Everyday Checking", "1000111122223333", 152045);
			server.bank().addAccount("jdoe", "savings", "Online Savings", "2000444455556666", 1000000);
			final BankDrawerActivity drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");

			// Profile and Settings, then its change password row
			BankConductor.navigateToProfileSettings();
			idle();
			drawer.getCurrentFragment().getView().findViewById(R.id.change_pwd_txt_id).performClick();
			idle();
			final BankChangePasswordLandingFragment change = (BankChangePasswordLandingFragment)
					((BankChangePasswordMasterLandingFragment) drawer.getCurrentContentFragment()).getLeftFragment();
			final TextView meter = (TextView) change.rootView.findViewById(R.id.bank_strength_meter);
			type(change, R.id.bank_change_enter_new_pwd_edit_text, "short1");
			assertEquals("Weak", meter.getText().toString());
			type(change, R.id.bank_change_enter_new_pwd_edit_text, "Better2024");
			assertEquals("Good", meter.getText().toString());

			// a new password under eight characters: the code's message, nothing sent
			type(change, R.id.bank_change_enter_new_pwd_edit_text, "short1");
			type(change, R.id.bank_change_current_pwd_edit_text, "Secret123");
			type(change, R.id.bank_change_confirm_pwd_edit_text, "short1");
			change.saveButton.performClick();
			assertEquals("Your password must be 8 to 32 characters, with at least one letter and one number.",
					change.newPwdErrorText.getText().toString());
			// the message stands clear of the confirmation's label; a valid password, masked as it is
			// typed, and the keyboard's Next take the message away
			idle();
			assertTrue(change.newPwdErrorText.getBottom() <= change.confirmPwdLayout.getTop() + change.confirmPwdLayout.getPaddingTop());
			type(change, R.id.bank_change_enter_new_pwd_edit_text, "Better2024");
			change.newPwdEditText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
			assertEquals(View.GONE, change.newPwdErrorText.getVisibility());
			assertTrue(change.newPwdEditText.getTransformationMethod() instanceof PasswordTransformationMethod);
			// a wrong current password: the stand-in's message
			type(change, R.id.bank_change_current_pwd_edit_text, "Secret000");
			type(change, R.id.bank_change_confirm_pwd_edit_text, "Better2024");
			save(change);
			assertEquals("The current password you entered is incorrect.", String.valueOf(change.currentPwdLayout.getError()));

			type(change, R.id.bank_change_current_pwd_edit_text, "Secret123");
			save(change);
			// back on Profile and Settings with the code's confirmation
			final Fragment profile = drawer.getSupportFragmentManager().findFragmentByTag(
					BankProfileAndSettingsFragment.class.getSimpleName());
			assertTrue(profile.isResumed());
			assertEquals("Your password has been changed.",
					((TextView) profile.getView().findViewById(R.id.banner_text)).getText().toString());
			final LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();
			BankSignInTest.signIn(again, "jdoe", "Better2024");
			assertEquals(BankDrawerActivity.class.getName(),
					shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		} finally {
			BankSignInTest.stop(server);
			// the sign-in screen opens on the card, as at the app's start
			LoginActivity.isCardLogin = true;
		}
	}

	@Test
	public void pastedPasswordLosesOnlyItsDisallowedCharacters() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			server.bank().addCustomer("jdoe", "Secret123", "Jane", "1234", "01/15/1980");
			server.bank().addAccount("jdoe", "checking", "Everyday Checking", "1000111122223333", 152045);
			final BankDrawerActivity drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
			BankConductor.navigateToProfileSettings();
			idle();
			drawer.getCurrentFragment().getView().findViewById(R.id.change_pwd_txt_id).performClick();
			idle();
			final BankChangePasswordLandingFragment change = (BankChangePasswordLandingFragment)
					((BankChangePasswordMasterLandingFragment) drawer.getCurrentContentFragment()).getLeftFragment();
			// '^' and '~' are not taken in a password: a paste loses those two and keeps the rest
			type(change, R.id.bank_change_enter_new_pwd_edit_text, "Better^~2024");
			assertEquals("Better2024", change.newPwdEditText.getText().toString());
		} finally {
			BankSignInTest.stop(server);
			LoginActivity.isCardLogin = true;
		}
	}

	private static void type(final BankChangePasswordLandingFragment change, final int id, final String text) {
		((EditText) change.rootView.findViewById(id)).setText(text);
	}

	/** Saves and waits for the stand-in's answer. */
	private static void save(final BankChangePasswordLandingFragment change) throws InterruptedException {
		change.saveButton.performClick();
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			idle();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
