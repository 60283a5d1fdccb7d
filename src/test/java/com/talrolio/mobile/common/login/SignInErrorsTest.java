package com.talrolio.mobile.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.net.json.JsonMessageErrorResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The sign-in's error handling on the sign-in screen: a last-attempt warning stays inline, a
 * locked account replaces the sign-in with the lockout screen, and other errors are left to the
 * caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInErrorsTest {

	private static JsonMessageErrorResponse error(final int code) {
		final JsonMessageErrorResponse response = new JsonMessageErrorResponse();
		response.setHttpStatusCode(403);
		response.setMessageStatusCode(code);
		return response;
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

		// too many attempts: the title names the secure sign-in
		assertTrue(handler.handleFailure(null, error(1101)));
		final LockOutUserActivity maxAttempts = Robolectric.buildActivity(LockOutUserActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		assertEquals(login.getString(R.string.secure_login),
				((TextView) maxAttempts.findViewById(R.id.error_text_view)).getText().toString());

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
