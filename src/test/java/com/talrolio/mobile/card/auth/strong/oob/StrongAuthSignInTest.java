package com.talrolio.mobile.card.auth.strong.oob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.privacyterms.PrivacyTermsLanding;
import com.talrolio.mobile.card.privacyterms.PrivacyTermsTest;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * Strong authentication at card sign-in: the stand-in asks for it from a device that the customer
 * did not have remembered; step 1 offers each contact's ways, a row each (two phones, an email),
 * and wants one chosen; step 2, no field touched, goes back to step 1 by Get a new code and by Back,
 * asks for the code when Submit finds none, opens Privacy & Terms, refuses a wrong code, and the
 * code sent last opens the card's home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi") // a phone
public class StrongAuthSignInTest {

	/** Lets the step's call come back. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Chooses a text to the phone that step 1 shows masked, on its row, and continues to step 2. */
	private static void textTo(final OutOfBandStep1WrapperActivity step1, final String masked) throws InterruptedException {
		final LinearLayout options = (LinearLayout) step1.findViewById(R.id.OutOfBandTable);
		for (int i = 0; i < options.getChildCount(); i++) {
			final LinearLayout row = (LinearLayout) options.getChildAt(i);
			if (masked.equals(((TextView) row.getChildAt(0)).getText().toString())) {
				((RadioGroup) row.getChildAt(1)).getChildAt(0).performClick();
			}
		}
		step1.findViewById(R.id.oob_continue).performClick();
		settle();
	}

	private CardBankServer server;

	@After
	public void signOut() {
		server.stop();
		endSession();
	}

	/** Forgets the signed-in card session that the code opened, and its portal flags. */
	public static void endSession() {
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		PortalUtils.resetPortalFlags();
		PortalCacheDataUtils.getInstance().reset();
		Globals.setLoggedIn(false);
	}

	@Test
	public void unknownDeviceSignsInWithTheCodeSent() throws Exception {
		// a fresh process: no accounts cached by an earlier sign-in
		PortalCacheDataUtils.getInstance().reset();
		server = new CardBankServer().start();
		server.card().addCustomer("cardholder2", "Secret123", "Bo");
		server.card().addCard("cardholder2", "6011000033334444", "Miles Card", "200.00", "3000.00", "25.00",
				"2027-02-01");
		server.card().addPhone("cardholder2", "555-123-4200", "TEXT", "VOICE");
		server.card().addPhone("cardholder2", "555-222-3090", "TEXT");
		server.card().addEmail("cardholder2", "bo@example.com");
		UrlChangerTest.pointAppAt(server.getUrl());
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				LoginActivityTest.nativeLauncher()).setup().get();
		login.findViewById(com.talrolio.mobile.common.R.id.login_card_toggle).performClick();

		// the right password from a new device: step 1 of the check
		CardSignInTest.signIn(login, "cardholder2", "Secret123");
		final Intent step1Intent = CardSignInTest.waitFor(login);
		assertEquals(OutOfBandStep1WrapperActivity.class.getName(), step1Intent.getComponent().getClassName());
		final ActivityController<OutOfBandStep1WrapperActivity> step1Screen = Robolectric.buildActivity(
				OutOfBandStep1WrapperActivity.class, step1Intent).setup().visible();
		final OutOfBandStep1WrapperActivity step1 = step1Screen.get();
		final LinearLayout options = (LinearLayout) step1.findViewById(R.id.OutOfBandTable);
		assertEquals(3, options.getChildCount());
		final String shown = CardSignInTest.texts(options);
		assertTrue(shown, shown.contains("***-***-4200\nText\nVoice\n") && shown.contains("***-***-3090\nText\n")
				&& shown.contains("b****@example.com\nEmail"));
		// each contact is a row of its own, laid out across the screen, one under the other
		for (int i = 0; i < options.getChildCount(); i++) {
			final LinearLayout row = (LinearLayout) options.getChildAt(i);
			final android.graphics.Rect shownAt = new android.graphics.Rect();
			assertTrue("row " + i, row.getGlobalVisibleRect(shownAt) && shownAt.width() == options.getWidth());
			assertTrue("row " + i, i == 0 || row.getTop() == options.getChildAt(i - 1).getBottom());
		}
		com.talrolio.mobile.card.account.CardAccountScreensTest.shot(step1, "card-oob-step1");

		// no way chosen: the step says so and sends nothing
		step1.findViewById(R.id.oob_continue).performClick();
		assertEquals(View.VISIBLE, step1.findViewById(R.id.error_message).getVisibility());
		assertEquals(null, server.card().codeSentTo("555-123-4200"));

		// a text to the second phone, tapped on its row: step 2, where no field has been touched yet
		textTo(step1, "***-***-3090");
		// Get a new code shows step 1 again, where a contact chosen and Continue send a new code
		CardAccountScreensTest.touch(step1, "Get a new code");
		assertTrue(step1.findViewById(R.id.OutOfBandTable).isShown());
		textTo(step1, "***-***-3090");
		// Submit with no code says so under the field
		CardAccountScreensTest.touch(step1, "Submit");
		final TextView noCode = (TextView) step1.findViewById(R.id.no_idCode_entered_error_label);
		assertTrue(noCode.isShown());
		assertEquals("Please enter the code we sent you.", noCode.getText().toString());
		// the device's Back returns to step 1, and Continue to step 2
		PrivacyTermsTest.back(step1);
		assertTrue(step1.findViewById(R.id.OutOfBandTable).isShown());
		textTo(step1, "***-***-3090");
		final TextView codeError = (TextView) step1.findViewById(R.id.no_idCode_entered_error_label);
		final EditText code = (EditText) step1.findViewById(R.id.oob_identification_code_field);
		assertEquals("We sent a one-time code in a text message to",
				((TextView) step1.findViewById(R.id.oob_mode_info_msg_step2)).getText().toString());
		assertEquals("***-***-3090", ((TextView) step1.findViewById(R.id.oob_mode_value_step2)).getText().toString());
		assertEquals(null, server.card().codeSentTo("555-123-4200"));

		// Privacy & Terms, touched where step 2 shows it, opens that page; its Back returns to step 2
		CardAccountScreensTest.touch(step1, "Privacy & Terms");
		final Intent terms = shadowOf(step1).getNextStartedActivity();
		assertEquals(PrivacyTermsLanding.class.getName(), terms.getComponent().getClassName());
		step1Screen.pause().stop();
		final PrivacyTermsLanding page = Robolectric.buildActivity(PrivacyTermsLanding.class, terms).setup().visible().get();
		PrivacyTermsTest.back(page);
		assertTrue(page.isFinishing());
		step1Screen.restart().resume();
		assertTrue(step1.findViewById(R.id.oob_identification_code_field).isShown());

		// a wrong code, typed in the field that has the focus, is refused under the field
		code.setText("000000".equals(server.card().codeSentTo("555-222-3090")) ? "111111" : "000000");
		step1.findViewById(R.id.oob_submit).performClick();
		settle();
		assertEquals(View.VISIBLE, codeError.getVisibility());
		assertEquals("The code you entered is incorrect.", codeError.getText().toString());

		// the code that the phone got: the session opens on the card's home flow, which opens the
		// card's drawer (the onboarding wizard that a device's first sign-in shows: CardSignInTest)
		code.setText(server.card().codeSentTo("555-222-3090"));
		step1.findViewById(R.id.oob_submit).performClick();
		Intent home = null;
		for (int i = 0; i < 200 && home == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(CardDrawerActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(Globals.isLoggedIn());
	}
}
