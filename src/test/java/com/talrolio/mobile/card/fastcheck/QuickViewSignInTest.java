package com.talrolio.mobile.card.fastcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.card.common.utils.FastcheckUtil;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.shared.utils.QuickViewUtils;
import com.talrolio.mobile.common.shared.utils.TokenUtil;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The quick view on the sign-in screen, from the native app's start against the card stand-in's
 * quick view service: with the card's and the bank's quick view tokens saved on the device, their
 * balances at a glance show above the sign-in, and a group's link offers its account's sign-in;
 * without a token, none shows and nothing is asked; a token that the service refuses shows none.
 * mvn -q -o test -Dtest=QuickViewSignInTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickViewSignInTest {

	@Test
	public void savedTokenShowsTheCardsBalances() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			final Application app = RuntimeEnvironment.getApplication();
			final String token = TokenUtil.generateRandomToken();
			final String bankToken = TokenUtil.generateRandomToken();
			// kept as the card's quick view setup and the bank's quick view setting keep the tokens their servers gave
			FastcheckUtil.saveTokenWithType(app, TokenUtil.encryptToJsonToken(app, token), false);
			QuickViewUtils.saveQuickViewToken(app, bankToken);
			server.quickView().addMember("Ada", token, bankToken).bankAccount("Checking 1234", "checking", "2500.00")
					.card("2222", "1234.56", "3765.44", "35.00", "01/10/2027", "12.34");
			UrlChangerTest.pointAppAt(server.getUrl());
			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();
			final ViewGroup quickView = (ViewGroup) login.findViewById(R.id.login_quick_view);
			for (int i = 0; i < 200 && quickView.getVisibility() != View.VISIBLE; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("Card ending in 2222\nCurrent Balance:\n$1,234.56\nAvailable Credit\n$3,765.44\n"
					+ "Minimum Payment Due\n$35.00\nPayment Due Date\n01/10/2027\nRewards\n$12.34\n"
					+ "VIEW ACTIVITY\nMAKE A PAYMENT\nChecking 1234\nAvailable Balance:\n$2,500.00\nVIEW ACTIVITY\nDEPOSIT CHECK\n",
					CardSignInTest.texts(quickView));
			CardAccountScreensTest.shot(login, "quickview-signin");

			((QuickViewBase) quickView.getChildAt(1)).getRightLink().performClick();
			assertTrue(((RadioButton) login.findViewById(R.id.login_bank_toggle)).isChecked());
			((QuickViewBase) quickView.getChildAt(0)).getRightLink().performClick();
			assertTrue(((RadioButton) login.findViewById(R.id.login_card_toggle)).isChecked());
		} finally {
			server.stop();
		}
	}

	@Test
	public void withoutATokenOrWithARefusedOneNoQuickViewShows() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			UrlChangerTest.pointAppAt(server.getUrl());
			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.GONE, login.findViewById(R.id.login_quick_view).getVisibility());
			assertTrue(server.quickView().requests().isEmpty());

			// a token that the service no longer knows (quick view turned off elsewhere): refused, none shows
			QuickViewUtils.saveQuickViewToken(login, TokenUtil.generateRandomToken());
			LoginActivity.refresh(login, true);
			for (int i = 0; i < 200 && server.quickView().requests().isEmpty(); i++) {
				Thread.sleep(25);
			}
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, server.quickView().requests().size());
			assertEquals(View.GONE, login.findViewById(R.id.login_quick_view).getVisibility());
			assertEquals(null, shadowOf(login).getNextStartedActivity());
		} finally {
			server.stop();
		}
	}
}
