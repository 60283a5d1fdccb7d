package com.talrolio.mobile.card.privacyterms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.portalpage.PortalPageActivity;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Privacy and terms of the card: the portal page's footer link, after a sign-in with the card
 * chosen, opens the card's privacy and terms page, whose terms of use come from the card server;
 * Back returns from the terms to the list, then leaves the page.
 * mvn -q -o test -Dtest=PrivacyTermsTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivacyTermsTest {

	@Test
	public void portalFooterOpensTheCardsTermsOfUse() throws Exception {
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		final CardBankServer server = new CardBankServer().start();
		try {
			server.card().addCustomer("both2", "Secret123", "Ada");
			server.card().addCard("both2", "6011000011116666", "Cashback Card", "10.00", "900.00", "0.00", "2027-01-10");
			server.card().addCard("both2", "6011000011117777", "Miles Card", "30.00", "900.00", "0.00", "2027-01-10");
			server.cardContent().setPrivacyTerms("<p>We keep what you tell us private.</p>",
					"<p>Use the app as these terms of use say.</p>");
			UrlChangerTest.pointAppAt(server.getUrl());
			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();
			login.findViewById(com.talrolio.mobile.common.R.id.login_card_toggle).performClick();
			CardSignInTest.signIn(login, "both2", "Secret123");
			final PortalPageActivity portal = Robolectric.buildActivity(PortalPageActivity.class,
					CardSignInTest.waitFor(login)).setup().get();
			shadowOf(Looper.getMainLooper()).idle();

			// the footer's link, the last row of the portal's list
			final ListView list = (ListView) portal.findViewById(com.talrolio.mobile.common.R.id.portal_account_listview1);
			list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
					.findViewById(com.talrolio.mobile.common.R.id.privacy_terms_portal).performClick();
			final Intent page = shadowOf(portal).getNextStartedActivity();
			assertEquals(PrivacyTermsLanding.class.getName(), page.getComponent().getClassName());

			// its rows open once the content has come; the terms of use show the card server's
			final PrivacyTermsLanding landing = Robolectric.buildActivity(PrivacyTermsLanding.class, page).setup().get();
			final View termsRow = landing.findViewById(R.id.termsofuserow);
			for (int i = 0; i < 200 && !termsRow.hasOnClickListeners(); i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			CardAccountScreensTest.touch(landing, "Terms of Use");
			final WebView terms = (WebView) landing.findViewById(R.id.content_text_view);
			assertTrue(shadowOf(terms).getLastLoadData().data.contains("Use the app as these terms of use say."));

			// Back returns to the list, and from the list leaves the page
			back(landing);
			assertFalse(landing.isFinishing());
			assertTrue(landing.findViewById(R.id.termsofuserow).isShown() && landing.findViewById(R.id.content_text_view) == null);
			CardAccountScreensTest.shot(landing, "card-privacy-terms-back");
			back(landing);
			assertTrue(landing.isFinishing());
		} finally {
			CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
			server.stop();
		}
	}

	/** Presses the device's Back key. */
	public static void back(final Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
