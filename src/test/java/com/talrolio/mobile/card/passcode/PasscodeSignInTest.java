package com.talrolio.mobile.card.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The card's passcode: set up from the passcode settings after a card sign-in (a passcode against
 * the rule is refused), then offered on the sign-in screen, where a wrong passcode shows the card's
 * error and the passcode set signs in to the card's drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeSignInTest {

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void passcodeSetUpAfterSignInSignsIn() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			server.card().addCustomer("cardholder3", "Secret123", "Cy");
			server.card().addCard("cardholder3", "6011000055556666", "Cashback Card", "90.00", "1000.00", "15.00",
					"2027-03-01");
			UrlChangerTest.pointAppAt(server.getUrl());
			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();
			login.findViewById(com.talrolio.mobile.common.R.id.login_card_toggle).performClick();
			final EditText passcodeLogin = (EditText) login.findViewById(com.talrolio.mobile.common.R.id.login_passcode);
			assertEquals(View.GONE, passcodeLogin.getVisibility());

			// signed in with the password, the passcode settings set one up
			CardSignInTest.signIn(login, "cardholder3", "Secret123");
			final CardDrawerActivity drawer = Robolectric.buildActivity(CardDrawerActivity.class,
					CardSignInTest.waitFor(login)).setup().visible().get();
			FacadeFactory.getCardFacade().navToPasscode(drawer);
			settle();
			final PasscodeMasterFrag settings = (PasscodeMasterFrag) drawer.getSupportFragmentManager()
					.findFragmentByTag(PasscodeMasterFrag.class.getSimpleName());
			final View step1 = settings.getChildFragmentManager().getFragments().get(0).getView();
			((EditText) step1.findViewById(R.id.passcode_input)).setText("1234");
			assertEquals(View.VISIBLE, step1.findViewById(R.id.passcode_error).getVisibility());
			((EditText) step1.findViewById(R.id.passcode_input)).setText("1357");
			settle();
			final View step2 = settings.getChildFragmentManager().getFragments()
					.get(settings.getChildFragmentManager().getFragments().size() - 1).getView();
			((EditText) step2.findViewById(R.id.passcode_input)).setText("1357");
			settle();
			assertTrue(new PasscodeUtils(drawer, true).doesDeviceTokenExist());

			// the sign-in screen offers the passcode: a wrong one shows the card's error
			final LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();
			final EditText passcode = (EditText) again.findViewById(com.talrolio.mobile.common.R.id.login_passcode);
			assertEquals(View.VISIBLE, passcode.getVisibility());
			((EditText) again.findViewById(com.talrolio.mobile.common.R.id.login_user_id)).setText("cardholder3");
			ShadowDialog.reset();
			passcode.setText("2468");
			assertEquals(null, CardSignInTest.waitFor(again));
			final EnhancedContentModal error = (EnhancedContentModal) ShadowDialog.getLatestDialog();
			assertTrue(CardSignInTest.texts(error.getWindow().getDecorView()).contains(again.getString(R.string.default_msg)));
			assertEquals("", passcode.getText().toString());
			error.dismiss();
			ShadowDialog.reset();

			// the passcode set: the card's drawer
			passcode.setText("1357");
			final Intent home = CardSignInTest.waitFor(again);
			assertEquals(CardDrawerActivity.class.getName(), home.getComponent().getClassName());
		} finally {
			server.stop();
		}
	}
}
