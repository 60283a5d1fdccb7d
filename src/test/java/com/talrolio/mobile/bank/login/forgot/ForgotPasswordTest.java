package com.talrolio.mobile.bank.login.forgot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Bank forgotten password from the sign-in screen: a second wrong password offers login
 * assistance, whose button opens the personal details; the stand-in knows the customer, the new
 * password is scored against the rules (a weak one and a mistyped confirmation show the code's
 * messages), the stand-in sets it and the customer signs in with it.
 * mvn -q -o test -Dtest=ForgotPasswordTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForgotPasswordTest {

	@Test
	public void forgottenPasswordIsResetAndSignsIn() throws Exception {
		final CardBankServer server = server();
		try {
			final LoginActivity login = twoWrongPasswords(server);
			final BankCustomTwoButtonModal assistance = (BankCustomTwoButtonModal) ShadowDialog.getLatestDialog();
			// the modal is a box as tall as its words and buttons, not the screen's height
			final View box = (View) assistance.getOkButton().getParent();
			final int height = box.getHeight();
			box.measure(View.MeasureSpec.makeMeasureSpec(box.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
			assertEquals(box.getMeasuredHeight(), height);
			final View window = assistance.getWindow().getDecorView();
			final Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream("target/bank-login-assistance.png")) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// above it the window draws nothing: the sign-in shows through
			assertEquals(0, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 8) >>> 24);
			final ChangePasswordActivity change = newPasswordScreen(login);
			assertEquals("jdoe", ((TextView) change.findViewById(R.id.bank_change_password_userid)).getText().toString());
			// under the steps, the user ID and both password fields show on the screen
			for (final int field : new int[] { R.id.bank_change_password_userid, R.id.bank_change_password_widget, R.id.bank_confirm_password_field }) {
				assertTrue(change.findViewById(field).getGlobalVisibleRect(new Rect()));
			}
			CardAccountScreensTest.shot(change, "bank-forgot-new-password");
			// its steps in their order
			assertTrue(com.talrolio.mobile.common.login.CardSignInTest.texts(change.findViewById(R.id.header))
					.startsWith("Enter Info\nVerify Identity\nNew Password\n"));
			// steps 1 and 2 done (their checks show), step 3 the current one (its bar shows, its title bold)
			for (final int marker : new int[] { R.id.step1_confirm, R.id.step2_confirm, R.id.step3_indicator }) {
				assertTrue(change.findViewById(marker).getGlobalVisibleRect(new Rect()));
			}
			assertTrue(((TextView) change.findViewById(R.id.step3_text)).getTypeface().isBold());
			// Cancel asks first; the dialog's Cancel keeps the page
			final BankCustomTwoButtonModal leave = leave(change);
			CardAccountScreensTest.touch(leave.getWindow().getDecorView(), "Cancel");
			assertFalse(leave.isShowing());
			assertFalse(change.isFinishing());

			// too short for the rules: the rules' message
			choose(change, "abc12", "abc12");
			assertEquals(View.VISIBLE, change.findViewById(R.id.bank_general_password_field_error).getVisibility());
			// the confirmation mistyped: the mismatch's message
			choose(change, "NewSecret99", "NewSecret98");
			assertEquals(View.VISIBLE, change.findViewById(R.id.bank_confirm_password_field_error).getVisibility());
			assertEquals("The passwords do not match.",
					((TextView) change.findViewById(R.id.bank_confirm_password_field_error)).getText().toString());
			choose(change, "NewSecret99", "NewSecret99");
			waitFor(change);
			final BankSimpleContentModal done = (BankSimpleContentModal) ShadowDialog.getLatestDialog();
			assertEquals("Your password has been changed. Sign in as jdoe with your new password.",
					done.getContentTextView().getText().toString());
			done.getButton().performClick();
			final LoginActivity again = start(change, LoginActivity.class);
			BankSignInTest.signIn(again, "jdoe", "NewSecret99");
			assertEquals(BankDrawerActivity.class.getName(),
					shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		} finally {
			LoginActivity.isCardLogin = true;
			BankSignInTest.stop(server);
		}
	}

	/** On a large screen, once signed in there (the drawer takes the code's isTablet from the screen), the steps keep their titles. */
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void onALargeScreenTheNewPasswordStepsShowTheirTitles() throws Exception {
		final CardBankServer server = server();
		try {
			BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
			final ChangePasswordActivity change = newPasswordScreen(twoWrongPasswords(server));
			CardAccountScreensTest.shot(change, "bank-forgot-new-password-large");
			assertTrue(com.talrolio.mobile.common.login.CardSignInTest.texts(change.findViewById(R.id.header))
					.startsWith("Enter Info\nVerify Identity\nNew Password\n"));
			// Cancel, then the dialog's Continue: back to the sign-in
			CardAccountScreensTest.touch(leave(change).getWindow().getDecorView(), "Continue");
			start(change, LoginActivity.class);
			assertTrue(change.isFinishing());
		} finally {
			LoginActivity.isCardLogin = true;
			BankSignInTest.stop(server);
		}
	}

	/** The stand-in with the customer and an account. */
	private static CardBankServer server() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		server.bank().addCustomer("jdoe", "Secret123", "Jane", "1234", "01/15/1980");
		server.bank().addAccount("jdoe", "checking", "Everyday Checking", "1000111122223333", 152045);
		return server;
	}

	/** From the app's start with the bank chosen, two wrong passwords: @return the sign-in screen, login assistance showing. */
	private static LoginActivity twoWrongPasswords(final CardBankServer server) throws Exception {
		UrlChangerTest.pointAppAt(server.getUrl());
		// the screen opens on the card, as at the app's start, so that choosing the bank fetches its links
		LoginActivity.isCardLogin = true;
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				LoginActivityTest.nativeLauncher()).setup().get();
		login.findViewById(com.talrolio.mobile.common.R.id.login_bank_toggle).performClick();
		// the bank's links come first
		for (int i = 0; i < 80 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		BankSignInTest.signIn(login, "jdoe", "wrong1234");
		login.getErrorLabel().setVisibility(View.GONE);
		BankSignInTest.signIn(login, "jdoe", "wrong5678");
		return login;
	}

	/** Login assistance's button, then the customer's details: @return the new password's screen. */
	private static ChangePasswordActivity newPasswordScreen(final LoginActivity login) throws Exception {
		((BankCustomTwoButtonModal) ShadowDialog.getLatestDialog()).getOkButton().performClick();
		final PersonalSecurityActivity details = start(login, PersonalSecurityActivity.class);
		type(details, R.id.bank_forgot_user_id, "jdoe");
		type(details, R.id.bank_forgot_ssn_last_four, "1234");
		type(details, R.id.bank_forgot_date_of_birth, "01/15/1980");
		details.findViewById(R.id.bank_forgot_continue).performClick();
		return start(details, ChangePasswordActivity.class);
	}

	/** Touches the page's Cancel: @return the "are you sure" dialog it shows. */
	private static BankCustomTwoButtonModal leave(final ChangePasswordActivity change) {
		CardAccountScreensTest.touch(change, "Cancel");
		final BankCustomTwoButtonModal leave = (BankCustomTwoButtonModal) ShadowDialog.getLatestDialog();
		assertTrue(leave.isShowing());
		assertTrue(com.talrolio.mobile.common.login.CardSignInTest.texts(leave.getWindow().getDecorView()).contains("Leave password reset?"));
		return leave;
	}

	private static void type(final Activity activity, final int id, final String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void choose(final ChangePasswordActivity change, final String password, final String confirmation) {
		type(change, R.id.bank_change_password_widget, password);
		type(change, R.id.bank_confirm_password_field, confirmation);
		change.onContinue(null);
	}

	/** Waits for the stand-in's answer to open a screen or a dialog. */
	private static void waitFor(final Activity from) throws InterruptedException {
		final Dialog before = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 80 && shadowOf(from).peekNextStartedActivity() == null
				&& (ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing()); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits for the screen that the answer opens, and opens it. */
	private static <T extends Activity> T start(final Activity from, final Class<T> screen) throws InterruptedException {
		waitFor(from);
		final Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}
}
