package com.talrolio.mobile.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Card sign-in from the native app's start: the card chosen on the sign-in screen, a wrong password
 * shows the sign-in's error on the screen, the right one opens the card's signed-in home.
 */
@RunWith(RobolectricTestRunner.class)
public class CardSignInTest {

	/** Lets the sign-in's answer come back to the screen: an error shown or a screen started. */
	private static Intent waitFor(final LoginActivity login) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 200 && next == null && !(ShadowDialog.getLatestDialog() instanceof EnhancedContentModal); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(login).getNextStartedActivity();
		}
		return next;
	}

	static String texts(final View view) {
		final StringBuilder out = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				out.append(" | ").append(((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					out.append(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return out.toString();
	}

	private static void signIn(final LoginActivity login, final String userId, final String password) {
		((EditText) login.findViewById(R.id.login_user_id)).setText(userId);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	@Test
	public void cardSignInOpensTheCardHome() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			server.card().addCustomer("cardholder1", "Secret123", "Ada");
			server.card().addCard("cardholder1", "6011000011112222", "Cashback Card", "1234.56", "5000.00", "35.00",
					"2027-01-10");
			UrlChangerTest.pointAppAt(server.getUrl());
			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();
			login.findViewById(R.id.login_card_toggle).performClick();

			signIn(login, "cardholder1", "wrong");
			assertEquals(null, waitFor(login));
			final Dialog error = ShadowDialog.getLatestDialog();
			System.out.println("error: " + texts(error.getWindow().getDecorView()));
			error.dismiss();
			ShadowDialog.reset();

			signIn(login, "cardholder1", "Secret123");
			final Intent home = waitFor(login);
			System.out.println("started: " + home + " dialog " + ShadowDialog.getLatestDialog());
			if (ShadowDialog.getLatestDialog() != null) {
				System.out.println("dialog: " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
			}
			assertNotNull(home);
			final android.app.Activity drawer = Robolectric.buildActivity(
					(Class<? extends android.app.Activity>) Class.forName(home.getComponent().getClassName()), home).setup().get();
			for (int i = 0; i < 80; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("home: " + texts(drawer.getWindow().getDecorView()));
			System.out.println("next: " + shadowOf(drawer).getNextStartedActivity());
		} finally {
			server.stop();
		}
	}
}
