package com.talrolio.mobile.card.forgot.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.CustomDatePickerElement;
import com.talrolio.mobile.card.forgot.activity.AlternateLoginActivity;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Forgot user id and forgot password from the sign-in screen's link (card chosen), against the card
 * stand-in: the card's details answer with the user id, then a new password is set; details that
 * don't match and a password outside the rules show the forgot screens' messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotUserIdOrPasswordTest {

	/** Lets the stand-in's answer come back: until the label shows, or without one, a dialog other than the spinner. */
	private static void waitFor(final View label) throws InterruptedException {
		for (int i = 0; i < 200 && (label != null ? label.getVisibility() != View.VISIBLE
				: ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog() instanceof ProgressDialog); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void date(final AlternateLoginActivity screen, final int id, final int year, final int month,
			final int day) {
		final CustomDatePickerElement field = (CustomDatePickerElement) screen.findViewById(id);
		field.setYear(year);
		field.setMonth(month);
		field.setDay(day);
	}

	/** Opens the forgot screens from the sign-in link and picks an option, then fills the card's details. */
	private static AlternateLoginActivity enterInfo(final LoginActivity login, final int option, final String ssn) {
		login.findViewById(com.talrolio.mobile.common.R.id.login_forgot).performClick();
		final AlternateLoginActivity screen = Robolectric.buildActivity(AlternateLoginActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		final ListView options = (ListView) screen.findViewById(android.R.id.list);
		options.performItemClick(null, option, option);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) screen.findViewById(R.id.account_info_main_input_field)).setText("6011000022223333");
		((EditText) screen.findViewById(R.id.account_info_ssn_input_field)).setText(ssn);
		date(screen, R.id.account_info_birth_date_picker, 1980, 4, 17);
		date(screen, R.id.account_info_card_exp_date_picker, 2030, 3, 0);
		screen.findViewById(R.id.account_info_continue_button).performClick();
		return screen;
	}

	/** @return the texts that the view shows, one a line */
	static String texts(final View view) {
		final StringBuilder out = new StringBuilder();
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	@Test
	public void forgotUserIdThenForgotPassword() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			server.card().addCustomer("cardholder2", "Secret123", "Ben");
			server.card().addCard("cardholder2", "6011000022223333", "Miles Card", "100.00", "3000.00", "25.00",
					"2027-02-10");
			server.card().addCustomer("cardholder3", "Other123", "Cy");
			server.card().addIdentity("cardholder3", "6011000044445555", "4/2030", "1234", "5/17/1980");
			server.card().addIdentity("cardholder2", "6011000022223333", "4/2030", "1234", "5/17/1980");
			UrlChangerTest.pointAppAt(server.getUrl());
			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();
			login.findViewById(com.talrolio.mobile.common.R.id.login_card_toggle).performClick();

			// forgot user id, with an SSN that isn't the card's: the server refuses, the form says why
			AlternateLoginActivity screen = enterInfo(login, 0, "9999");
			final TextView error = (TextView) screen.findViewById(R.id.account_info_error_label);
			waitFor(error);
			assertEquals("Some of the information you entered is missing or doesn't match our records. Please check it and try again.",
					error.getText().toString());

			// the right details: the user id shows
			screen = enterInfo(login, 0, "1234");
			waitFor(null);
			final Dialog userId = ShadowDialog.getLatestDialog();
			assertEquals(" cardholder2.", ((TextView) userId.findViewById(R.id.user_id)).getText().toString());
			userId.dismiss();
			ShadowDialog.reset();

			// forgot password: the details, then a new password, first outside the rules
			screen = enterInfo(login, 1, "1234");
			for (int i = 0; i < 200 && screen.findViewById(R.id.new_password_field) == null; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			final EditText newPassword = (EditText) screen.findViewById(R.id.new_password_field);
			newPassword.setText("short");
			((EditText) screen.findViewById(R.id.new_password_confirm_field)).setText("short");
			screen.findViewById(R.id.new_password_submit).performClick();
			assertEquals(screen.getString(R.string.new_password_rules_error),
					((TextView) screen.findViewById(R.id.new_password_error_label)).getText().toString());

			newPassword.setText("NewSecret456");
			((EditText) screen.findViewById(R.id.new_password_confirm_field)).setText("NewSecret456");
			screen.findViewById(R.id.new_password_submit).performClick();
			waitFor(null);
			assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
					.contains(screen.getString(R.string.new_password_success)));
			assertEquals("NewSecret456", server.card().password("cardholder2"));
			assertEquals("Other123", server.card().password("cardholder3"));
		} finally {
			server.stop();
		}
	}
}
