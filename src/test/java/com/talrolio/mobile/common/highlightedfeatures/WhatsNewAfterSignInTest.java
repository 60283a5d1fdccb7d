package com.talrolio.mobile.common.highlightedfeatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.oob.OutOfBandStep1WrapperActivity;
import com.talrolio.mobile.card.auth.strong.oob.StrongAuthSignInTest;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.whatsnew.WhatsNewPreferences;
import com.talrolio.mobile.common.highlightedfeatures.ui.HighlightedFeaturePreLoginActivity;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What's new after the card's first sign-in in a version, on a device whose onboarding wizard is
 * off (as the code turns it off when its check fails): the card's home flow, here after the
 * strong authentication of a new device, shows the card server's highlighted features that are new
 * in the app's version, and Continue opens the card's home.
 * mvn -q -o test -Dtest=WhatsNewAfterSignInTest
 */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewAfterSignInTest {

	private CardBankServer server;

	@After
	public void signOut() {
		server.stop();
		StrongAuthSignInTest.endSession();
	}

	/** The screen that the card's home flow opens last (what's new opens over the card's home). */
	private static Intent whatsNew() throws InterruptedException {
		Intent shown = null;
		for (int i = 0; i < 200 && (shown == null
				|| !shown.getComponent().getClassName().equals(HighlightedFeaturePreLoginActivity.class.getName())); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			final Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			shown = next != null ? next : shown;
		}
		return shown;
	}

	@Test
	public void firstSignInOfTheVersionShowsWhatsNew() throws Exception {
		PortalCacheDataUtils.getInstance().reset();
		WhatsNewPreferences.getInstance(RuntimeEnvironment.getApplication()).setOnboardWizard(false);
		server = new CardBankServer().start();
		server.card().addCustomer("newcomer", "Secret123", "Ada");
		server.card().addCard("newcomer", "6011000011115555", "Cashback Card", "20.00", "800.00", "0.00",
				"2027-01-10");
		server.card().addPhone("newcomer", "555-123-4300", "TEXT", "VOICE");
		server.cardContent().addWhatsNew("Freeze Your Card", "Turn your card off and on from the app.",
				CommonUtils.getApplicationVersion());
		server.cardContent().addWhatsNew("Older Feature", "Shown in an earlier version.", "1.0");
		server.cardContent().addWhatsNew("Quick View", "See your balance without signing in.",
				CommonUtils.getApplicationVersion());
		UrlChangerTest.pointAppAt(server.getUrl());
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				LoginActivityTest.nativeLauncher()).setup().get();
		login.findViewById(com.talrolio.mobile.common.R.id.login_card_toggle).performClick();

		// a new device: the code sent by text opens the session on the card's home flow
		CardSignInTest.signIn(login, "newcomer", "Secret123");
		final OutOfBandStep1WrapperActivity step1 = Robolectric.buildActivity(OutOfBandStep1WrapperActivity.class,
				CardSignInTest.waitFor(login)).setup().get();
		final LinearLayout options = (LinearLayout) step1.findViewById(R.id.OutOfBandTable);
		((RadioButton) ((RadioGroup) ((LinearLayout) options.getChildAt(0)).getChildAt(1)).getChildAt(0)).setChecked(true);
		step1.findViewById(R.id.oob_continue).performClick();
		for (int i = 0; i < 80 && step1.findViewById(R.id.oob_identification_code_field) == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		final EditText code = (EditText) step1.findViewById(R.id.oob_identification_code_field);
		code.requestFocus();
		code.setText(server.card().codeSentTo("555-123-4300"));
		step1.findViewById(R.id.oob_submit).performClick();

		// what's new in this version, in order, and Continue to the card's home
		final Intent whatsNewIntent = whatsNew();
		assertEquals(HighlightedFeaturePreLoginActivity.class.getName(), whatsNewIntent.getComponent().getClassName());
		final HighlightedFeaturePreLoginActivity whatsNew = Robolectric.buildActivity(
				HighlightedFeaturePreLoginActivity.class, whatsNewIntent).setup().get();
		assertEquals("Freeze Your Card\nTurn your card off and on from the app.\n"
				+ "Quick View\nSee your balance without signing in.\n",
				CardSignInTest.texts(whatsNew.findViewById(com.talrolio.mobile.common.R.id.highlighted_features_list)));
		whatsNew.findViewById(com.talrolio.mobile.common.R.id.highlighted_features_continue).performClick();
		assertEquals(CardDrawerActivity.class.getName(),
				shadowOf(whatsNew).getNextStartedActivity().getComponent().getClassName());
		assertTrue(whatsNew.isFinishing());
	}
}
