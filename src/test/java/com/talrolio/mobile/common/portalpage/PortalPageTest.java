package com.talrolio.mobile.common.portalpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.highlightedfeatures.ui.HighlightedFeaturePreLoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.view.PortalAccountBox;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The portal page: a customer holding two cards and two bank accounts signs in on the sign-in
 * screen and gets a box for each from the stand-in; the card reported lost shows its status when
 * tapped, the other opens the card's home.
 * mvn -q -o test -Dtest=PortalPageTest
 */
@RunWith(RobolectricTestRunner.class)
public class PortalPageTest {

	/** Lets the answers come back until the screen starts another. */
	private static Intent waitForNext(final Activity activity) throws InterruptedException {
		for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void bothProductsBoxesShowAndTheCardOpensItsHome() throws Exception {
		// a fresh process: no card session's data from an earlier sign-in
		CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
		final CardBankServer server = new CardBankServer().start();
		try {
			server.card().addCustomer("both1", "Secret123", "Ada");
			final String card = server.card().addCard("both1", "6011000011112222", "Cashback Card", "1234.56",
					"5000.00", "35.00", "2027-01-10");
			final String lost = server.card().addCard("both1", "6011000033334444", "Miles Card", "10.00", "2000.00",
					"0.00", "2027-01-10");
			server.card().reportLost("both1", lost);
			server.card().addDepositAccount("both1", "002", "Everyday Checking", "$1,520.45");
			server.card().addDepositAccount("both1", "001", "Online Savings", "$10,000.00");
			UrlChangerTest.pointAppAt(server.getUrl());

			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();
			login.findViewById(R.id.login_card_toggle).performClick();
			((EditText) login.findViewById(R.id.login_user_id)).setText("both1");
			((EditText) login.findViewById(R.id.login_password)).setText("Secret123");
			login.findViewById(R.id.login_button).performClick();
			// on a phone the highlighted features are due first; their Continue leads to the portal
			final Intent features = waitForNext(login);
			assertEquals(HighlightedFeaturePreLoginActivity.class.getName(), features.getComponent().getClassName());
			final HighlightedFeaturePreLoginActivity featuresScreen = Robolectric
					.buildActivity(HighlightedFeaturePreLoginActivity.class, features).setup().get();
			featuresScreen.findViewById(R.id.highlighted_features_continue).performClick();
			final Intent next = waitForNext(featuresScreen);
			assertEquals(PortalPageActivity.class.getName(), next.getComponent().getClassName());

			final PortalPageActivity portal = Robolectric.buildActivity(PortalPageActivity.class, next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			final ListView list = (ListView) portal.findViewById(R.id.portal_account_listview1);
			final String[] titles = { "Cashback Card ending in 2222", "Miles Card ending in 4444", "Everyday Checking",
					"Online Savings" };
			final String[] balances = { "Balance: 1234.56", "Balance: 10.00", "Balance: $1,520.45",
					"Balance: $10,000.00" };
			final PortalAccountBox[] boxes = new PortalAccountBox[titles.length];
			assertEquals(titles.length, list.getAdapter().getCount() - list.getFooterViewsCount());
			for (int i = 0; i < titles.length; i++) {
				boxes[i] = (PortalAccountBox) list.getAdapter().getView(i, null, list);
				assertEquals(titles[i], ((TextView) boxes[i].findViewById(R.id.portal_box_title)).getText()
						.toString());
				assertEquals(balances[i], ((TextView) boxes[i].findViewById(R.id.portal_box_balance))
						.getText().toString());
			}
			assertEquals(portal.getString(R.string.portal_box_pay_bills_link), boxes[2].getRightDeepLink().getText()
					.toString());

			// the lost card: its status's message, and the portal stays
			boxes[1].getAccountBoxRoot().performClick();
			shadowOf(Looper.getMainLooper()).idle();
			final EnhancedContentModal status = (EnhancedContentModal) ShadowDialog.getLatestDialog();
			assertTrue(status.isShowing());
			assertEquals("Card reported lost", ((android.widget.TextView) status.findViewById(R.id.modal_title)).getText().toString());
			assertTrue(status.getContentTextView().getText().toString().startsWith("This card was reported lost"));
			assertNull(shadowOf(portal).getNextStartedActivity());
			status.dismiss();

			// the other card: handed to the card app as the session's account, whose home flow starts once
			boxes[0].getAccountBoxRoot().performClick();
			assertEquals(OnBoardActivity.class.getName(), waitForNext(portal).getComponent().getClassName());
			assertNull(waitForNext(portal));
			assertEquals(card, PortalCacheDataUtils.getInstance().getAccountKey());
			final AccountDetails details = (AccountDetails) CardShareDataStore.getInstance(portal)
					.getValue(portal.getString(com.talrolio.mobile.card.R.string.account_details));
			assertEquals("2222", details.lastFourAcctNbr);
		} finally {
			CardShareDataStore.clearShareData(RuntimeEnvironment.getApplication());
			server.stop();
		}
	}
}
