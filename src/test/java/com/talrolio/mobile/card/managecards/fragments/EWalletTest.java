package com.talrolio.mobile.card.managecards.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The e-wallet as the card's manage cards screen shows it, from the card stand-in: the card and
 * the devices' wallets that hold it. This device has no wallet (the Tap and Pay stand-in), so the
 * screen offers no adding of the card to one.
 * mvn -q -o test -Dtest=EWalletTest
 */
@RunWith(RobolectricTestRunner.class)
public class EWalletTest {

	@Test
	public void manageCardsShowsTheCardAndItsWalletsWithoutAddingOnThisDevice() throws Exception {
		// a fresh process: no card session's data from an earlier sign-in
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		final CardBankServer server = new CardBankServer().start();
		try {
			server.card().addCustomer("wallet1", "Secret123", "Ada");
			server.card().addCard("wallet1", "6011000011112222", "Cashback Card", "1234.56", "5000.00", "35.00",
					"2027-01-10");
			server.card().addWalletDevice("wallet1", "AN", "Ada's Pixel", "9876");
			server.card().addWalletDevice("wallet1", "AN", "Ada's Watch", "5432");
			UrlChangerTest.pointAppAt(server.getUrl());

			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();
			login.findViewById(com.talrolio.mobile.common.R.id.login_card_toggle).performClick();
			CardSignInTest.signIn(login, "wallet1", "Secret123");
			Intent home = null;
			for (int i = 0; i < 200 && home == null; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
				home = shadowOf(login).getNextStartedActivity();
			}
			final CardDrawerActivity drawer = Robolectric.buildActivity(CardDrawerActivity.class, home).setup().get();

			// as the deep link to manage cards opens it
			drawer.makeFragmentVisible(new ManageCardsMasterFragment());
			ViewGroup list = null;
			for (int i = 0; i < 200 && (list == null || list.getChildCount() < 4); i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
				list = (ViewGroup) drawer.findViewById(R.id.cardsListWrapperlayout);
			}
			final String shown = CardSignInTest.texts(list);
			assertTrue(shown, shown.contains("Ada's Pixel"));
			assertTrue(shown, shown.contains("Ada's Watch"));

			// no wallet on this device: no adding of the card to one
			assertEquals(View.GONE, drawer.findViewById(R.id.android_pay_dp).getVisibility());
		} finally {
			CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
			server.stop();
		}
	}
}
