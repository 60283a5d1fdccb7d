package com.talrolio.mobile.card.temppassword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.whatsnew.WhatsNewPreferences;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A card user with a temporary password signs in: the sign-in leads to the temporary password
 * screen, where a new password (typed twice, to the password rules) is set through the card
 * stand-in, and the confirmation shows the user id and email.
 */
@RunWith(RobolectricTestRunner.class)
public class TempPasswordTest {

	/** Lets the stand-in's answers come back, until the activity starts another screen. */
	private static Intent next(final Activity activity) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	private static void enter(final TempPasswordActivity screen, final String password, final String confirm) {
		((EditText) screen.findViewById(R.id.account_info_two_pass_field)).setText(password);
		((EditText) screen.findViewById(R.id.account_info_two_pass_confirm_field)).setText(confirm);
		screen.findViewById(R.id.temp_pass_submit).performClick();
	}

	@Test
	public void temporaryPasswordIsReplacedOnSignIn() throws Exception {
		// a fresh process: no card session's data, nor chosen account, from an earlier sign-in
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		PortalCacheDataUtils.getInstance().reset();
		final CardBankServer server = new CardBankServer().start();
		try {
			server.card().addCustomer("cardholder4", "Secret123", "Dee");
			server.card().addCard("cardholder4", "6011000066667777", "Travel Card", "250.00", "2000.00", "25.00",
					"2027-03-10");
			server.card().setTemporaryPassword("cardholder4", "Temp5678x");
			server.profile().accountProfile().setProfile("cardholder4", "9 Oak St", "Chicago", "IL", "60601", "312-555-0100",
					"dee@example.com");
			UrlChangerTest.pointAppAt(server.getUrl());
			// the onboarding wizard was seen at an earlier sign-in
			WhatsNewPreferences.getInstance(RuntimeEnvironment.getApplication()).setOnboardWizard(false);
			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();
			login.findViewById(com.talrolio.mobile.common.R.id.login_card_toggle).performClick();
			CardSignInTest.signIn(login, "cardholder4", "Temp5678x");

			// the temporary password leads to the screen that replaces it
			final Intent temporary = next(login);
			assertEquals(TempPasswordActivity.class.getName(), temporary.getComponent().getClassName());
			final TempPasswordActivity screen = Robolectric.buildActivity(TempPasswordActivity.class, temporary)
					.setup().get();
			// the two fields are masked, each with its caption
			final EditText confirmField = (EditText) screen.findViewById(R.id.account_info_two_pass_confirm_field);
			assertEquals("Confirm new password", confirmField.getHint().toString());
			assertTrue(confirmField.getTransformationMethod() instanceof PasswordTransformationMethod);

			// the confirmation left empty: the screen says the input is incomplete
			enter(screen, "NewPass789", "");
			final TextView error = (TextView) screen.findViewById(R.id.account_info_error_label);
			assertEquals(View.VISIBLE, error.getVisibility());
			assertEquals("Some of the information you entered is missing or doesn't match our records. Please check it and try again.",
					error.getText().toString());

			// both typed: the stand-in takes the new password and the confirmation shows the user id
			enter(screen, "NewPass789", "NewPass789");
			for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof EnhancedCustomContentModal); i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			final EnhancedCustomContentModal confirmation = (EnhancedCustomContentModal) ShadowDialog.getLatestDialog();
			assertEquals("cardholder4", ((TextView) confirmation.getContentView()
					.findViewById(R.id.account_info_confirm_id_label)).getText().toString());
			assertEquals("dee@example.com", ((TextView) confirmation.getContentView()
					.findViewById(R.id.account_info_confirm_email_label)).getText().toString());
			assertEquals("NewPass789", server.card().password("cardholder4"));

			assertTrue(screen.passwordChanged);

			// the confirmation's button loads the account and opens the card's home, its summary
			confirmation.getOkButton().performClick();
			final Intent home = next(screen);
			assertEquals(CardDrawerActivity.class.getName(), home.getComponent().getClassName());
			final CardDrawerActivity drawer = Robolectric.buildActivity(CardDrawerActivity.class, home).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(CardSignInTest.texts(drawer.getWindow().getDecorView()).contains("Travel Card ending in 7777"));
		} finally {
			server.stop();
		}
	}
}
