package com.talrolio.mobile.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Card sign-in from the native app's start, against the card stand-in chosen in the URL changer:
 * with the card chosen, a wrong password shows the sign-in's error, the right one opens the card's
 * signed-in drawer, which opens on its home, the account's summary.
 */
@RunWith(RobolectricTestRunner.class)
public class CardSignInTest {

	/** Lets the sign-in's answers come back: until a screen is started or an error modal shows. */
	public static Intent waitFor(final LoginActivity login) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 200 && next == null && !(ShadowDialog.getLatestDialog() instanceof EnhancedContentModal); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(login).getNextStartedActivity();
		}
		return next;
	}

	public static String texts(final View view) {
		final StringBuilder out = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				out.append(((TextView) view).getText()).append('\n');
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					out.append(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return out.toString();
	}

	/**
	 * From here on a screen that the manifest lacks fails to start, as on a device, whose
	 * permission controller answers the permission requests.
	 */
	public static void checkActivities(final Application app) {
		final ResolveInfo permissions = new ResolveInfo();
		permissions.activityInfo = shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(
				"com.android.permissioncontroller", "com.android.permissioncontroller.GrantPermissionsActivity"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				app.getPackageManager().buildRequestPermissionsIntent(new String[] { "" }), permissions);
		shadowOf(app).checkActivities(true);
	}

	public static void signIn(final LoginActivity login, final String userId, final String password) {
		checkActivities(login.getApplication());
		((EditText) login.findViewById(R.id.login_user_id)).setText(userId);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	@Test
	public void cardSignInOpensTheSignedInDrawer() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			server.card().addCustomer("cardholder1", "Secret123", "Ada");
			server.card().addCard("cardholder1", "6011000011112222", "Cashback Card", "1234.56", "5000.00", "35.00",
					"2027-01-10");
			UrlChangerTest.pointAppAt(server.getUrl());
			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();
			login.findViewById(R.id.login_card_toggle).performClick();

			// a wrong password: the server refuses it and the card's error modal shows over the sign-in
			signIn(login, "cardholder1", "wrong");
			assertEquals(null, waitFor(login));
			final EnhancedContentModal error = (EnhancedContentModal) ShadowDialog.getLatestDialog();
			assertTrue(texts(error.getWindow().getDecorView()).contains("The user ID or password you entered is incorrect."));
			error.dismiss();
			ShadowDialog.reset();

			// the right one: the session's card details, then the card's signed-in drawer
			signIn(login, "cardholder1", "Secret123");
			final Intent home = waitFor(login);
			assertEquals(CardDrawerActivity.class.getName(), home.getComponent().getClassName());
			final AccountDetails details = (AccountDetails) CardShareDataStore.getInstance(login)
					.getValue(login.getString(com.talrolio.mobile.card.R.string.account_details));
			assertEquals("2222", details.lastFourAcctNbr);
			assertEquals("3765.44", details.availableCredit);
			final CardDrawerActivity drawer = Robolectric.buildActivity(CardDrawerActivity.class, home).setup().get();
			assertFalse(drawer.isFinishing());
			assertTrue(Globals.isCardLoggedIn());

			// the drawer opens on its home: the account's summary from the stand-in
			shadowOf(Looper.getMainLooper()).idle();
			final String summary = texts(drawer.getWindow().getDecorView());
			assertTrue(summary, summary.contains("Cashback Card ending in 2222"));
			assertTrue(summary, summary.contains("Current Balance\n1234.56\nAvailable Credit\n3765.44"));
		} finally {
			server.stop();
		}
	}
}
