package com.talrolio.mobile.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.net.json.JsonMessageErrorResponse;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sign-in's error handling on the sign-in screen: a last-attempt warning stays inline, a
 * locked account replaces the sign-in with the lockout screen, and other errors are left to the
 * caller. From the sign-in button, against the stand-in: the card's wrong password, its last
 * attempt and its lockout; the bank's lockout.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInErrorsTest {

	private static JsonMessageErrorResponse error(final int code) {
		final JsonMessageErrorResponse response = new JsonMessageErrorResponse();
		response.setHttpStatusCode(403);
		response.setMessageStatusCode(code);
		return response;
	}

	/** Waits for the card's answer to show: a modal, the inline error or another screen. */
	private static Intent answer(final LoginActivity login) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 200 && next == null && ShadowDialog.getLatestDialog() == null
				&& login.getErrorLabel().getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(login).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void cardWrongPasswordsFromTheSignInButtonEndInTheLockout() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			server.card().addCustomer("cardholder9", "Secret123", "Ada");
			server.card().addCard("cardholder9", "6011000011119999", "Cashback Card", "10.00", "500.00", "0.00",
					"2027-01-10");
			UrlChangerTest.pointAppAt(server.getUrl());
			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();
			login.findViewById(R.id.login_card_toggle).performClick();

			// the first: the card's error modal tells what went wrong, in the stand-in's words
			CardSignInTest.signIn(login, "cardholder9", "wrong1");
			assertEquals(null, answer(login));
			final EnhancedContentModal modal = (EnhancedContentModal) ShadowDialog.getLatestDialog();
			final String shown = CardSignInTest.texts(modal.getWindow().getDecorView());
			assertTrue(shown, shown.contains("We're Sorry\nThe user ID or password you entered is incorrect."));
			modal.dismiss();
			ShadowDialog.reset();

			// the second: one attempt is left, said on the sign-in screen
			CardSignInTest.signIn(login, "cardholder9", "wrong2");
			assertEquals(null, answer(login));
			assertEquals(login.getString(R.string.login_attempt_warning), login.getErrorLabel().getText().toString());
			assertEquals(null, ShadowDialog.getLatestDialog());

			// the third: the most attempts, on the lockout screen, its title above why; then even the right password is locked out
			CardSignInTest.signIn(login, "cardholder9", "wrong3");
			assertEquals("Secure Log In\n" + login.getString(R.string.max_attempts_exceeded_text) + "\n", lockoutText(answer(login)));
			// no title: only why, with no empty line above it
			CardSignInTest.signIn(login, "cardholder9", "Secret123");
			assertEquals(login.getString(R.string.locked_account) + "\n", lockoutText(answer(login)));
		} finally {
			server.stop();
		}
	}

	private static String lockoutText(final Intent lockout) {
		assertEquals(LockOutUserActivity.class.getName(), lockout.getComponent().getClassName());
		final LockOutUserActivity screen = Robolectric.buildActivity(LockOutUserActivity.class, lockout).setup().get();
		return CardSignInTest.texts(screen.findViewById(android.R.id.content));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bankThirdWrongPasswordShowsTheLockedAccount() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			server.bank().addCustomer("jlocked", "Secret123", "Jane", "1234", "1980-01-01");
			final LoginActivity login = BankSignInTest.bankSignInScreen(server);
			BankSignInTest.signIn(login, "jlocked", "wrong1");
			BankSignInTest.signIn(login, "jlocked", "wrong2");
			ShadowDialog.reset();
			BankSignInTest.signIn(login, "jlocked", "wrong3");
			shadowOf(Looper.getMainLooper()).idle();
			final BankCustomTwoButtonModal sorry = (BankCustomTwoButtonModal) ShadowDialog.getLatestDialog();
			final String shown = CardSignInTest.texts(sorry.getWindow().getDecorView());
			assertTrue(shown, shown.contains(login.getString(com.talrolio.mobile.bank.R.string.error_permanent_lock)));
			assertTrue(shown, shown.contains("Need help? Call\n1-800-555-0199\n"));
			// the title, the text and the number stand inside the box's edges
			final View box = (View) sorry.getOkButton().getParent();
			for (final int id : new int[] { R.id.modal_alert_title, R.id.modal_alert_text, R.id.help_number_label }) {
				assertTrue(box.findViewById(id).getLeft() > 0 && box.findViewById(id).getRight() < box.getWidth());
			}
			com.talrolio.mobile.bank.account.ui.BankAccountsMenuTest.saveDialog(sorry, "target/bank-were-sorry.png");
			assertEquals("Your account is locked. Please reset your password to unlock it.",
					login.getErrorLabel().getText().toString());
			assertEquals(null, shadowOf(login).getNextStartedActivity());
		} finally {
			BankSignInTest.stop(server);
		}
	}

	@Test
	public void lockedAccountGoesToTheLockoutScreenAndBack() {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				LoginActivityTest.nativeLauncher()).setup().get();
		final LoginErrorResponseHandler handler = new LoginErrorResponseHandler();

		// one attempt left: the warning shows on the sign-in screen itself
		assertTrue(handler.handleFailure(null, error(1103)));
		assertEquals(View.VISIBLE, login.getErrorLabel().getVisibility());
		assertEquals(login.getString(R.string.login_attempt_warning), login.getErrorLabel().getText().toString());
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		// locked: the lockout screen takes over and shows why
		assertTrue(handler.handleFailure(null, error(1402)));
		assertEquals(1402, handler.getErrorCode());
		assertEquals(View.GONE, login.getErrorLabel().getVisibility());
		final Intent lockout = shadowOf(login).getNextStartedActivity();
		assertEquals(LockOutUserActivity.class.getName(), lockout.getComponent().getClassName());
		final LockOutUserActivity screen = Robolectric.buildActivity(LockOutUserActivity.class, lockout).setup().get();
		assertEquals(screen.getString(R.string.locked_account),
				((TextView) screen.findViewById(R.id.error_text_view)).getText().toString());

		// back leaves the lockout screen for the sign-in
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// a code that the sign-in doesn't know, or an error without a message code, is not handled here
		assertFalse(handler.handleFailure(null, error(9999)));
		final ErrorResponse<Object> serverError = new ErrorResponse<Object>();
		serverError.setHttpStatusCode(500);
		assertFalse(handler.handleFailure(null, serverError));
	}
}
