package com.talrolio.mobile.card.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The card's passcode: set up from the passcode settings after a card sign-in (a passcode against
 * the rule is refused), then offered on the sign-in screen, where a wrong passcode shows the card's
 * error and the passcode set signs in to the card's drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeSignInTest {

	private CardBankServer server;

	@After
	public void stopServer() {
		server.stop();
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
	}

	/** Lets the stand-in's answers come back until the condition holds (at most ~10 s). */
	private static void waitFor(final Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The passcode settings' step that shows. */
	private static View step(final PasscodeMasterFrag settings) {
		final List<Fragment> steps = settings.getChildFragmentManager().getFragments();
		return steps.get(steps.size() - 1).getView();
	}

	@Test
	public void passcodeSetUpAfterSignInSignsIn() throws Exception {
		// a fresh process: no card session's data from an earlier sign-in
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		server = new CardBankServer().start();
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
		final String tag = PasscodeMasterFrag.class.getSimpleName();
		waitFor(() -> drawer.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& !drawer.getSupportFragmentManager().findFragmentByTag(tag)
						.getChildFragmentManager().getFragments().isEmpty());
		final PasscodeMasterFrag settings = (PasscodeMasterFrag) drawer.getSupportFragmentManager()
				.findFragmentByTag(tag);
		final View step1 = step(settings);
		((EditText) step1.findViewById(R.id.passcode_input)).setText("1234");
		final TextView refused = (TextView) step1.findViewById(R.id.passcode_error);
		assertEquals(View.VISIBLE, refused.getVisibility());
		assertEquals(drawer.getString(R.string.card_passcode_invalid), refused.getText().toString());
		((EditText) step1.findViewById(R.id.passcode_input)).setText("1357");
		waitFor(() -> step(settings) != step1);
		final View step2 = step(settings);
		((EditText) step2.findViewById(R.id.passcode_input)).setText("1357");
		waitFor(() -> new PasscodeUtils(drawer, true).doesDeviceTokenExist());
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
		assertTrue(CardSignInTest.texts(error.getWindow().getDecorView()).contains("The user ID or password you entered is incorrect."));
		assertEquals("", passcode.getText().toString());
		error.dismiss();
		ShadowDialog.reset();

		// the passcode set: the card's drawer
		passcode.setText("1357");
		final Intent home = CardSignInTest.waitFor(again);
		assertEquals(CardDrawerActivity.class.getName(), home.getComponent().getClassName());
	}
}
