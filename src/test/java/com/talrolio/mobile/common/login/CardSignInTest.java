package com.talrolio.mobile.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talrolio.mobile.PushHelper;
import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.card.auth.strong.oob.OutOfBandStep1WrapperActivity;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerActivityTest;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.services.push.GetPushData;
import com.talrolio.mobile.card.whatsnew.WhatsNewActivity;
import com.talrolio.mobile.card.whatsnew.WhatsNewPreferences;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFPref;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.shared.Globals;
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
 * Card sign-in from the native app's start, against the card stand-in chosen in the URL changer:
 * with the card chosen, the right password runs the card's login flow, which counts the sign-in and,
 * on a device's first one, opens the onboarding wizard, then the card's signed-in drawer on its
 * home, the account's summary; signed out, a wrong password shows the sign-in's error and another
 * customer's sign-in shows the what's new reminder that is due, then that customer's summary; the
 * reminder's Remind me later, Set Up Passcode and No thanks act at the next sign-ins; the credit
 * line page shows to a customer whom the stand-in finds eligible, and its button opens the increase form.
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
		// and a browser, which web links open
		final ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		final IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		web.addDataScheme("https");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		shadowOf(app).checkActivities(true);
	}

	/**
	 * Signs in on a device whose customer has been through the card's onboarding wizard (which a
	 * device's first card sign-in opens once: cardSignInOpensTheSignedInDrawer).
	 */
	public static void signIn(final LoginActivity login, final String userId, final String password) {
		new HFPref(login).setOnboardWizardShown();
		// a new app's start: no bank deep link left waiting by an earlier test's bank session
		com.talrolio.mobile.bank.framework.BankUser.instance().setDeepLinkValue("");
		enter(login, userId, password);
	}

	/** Enters the user id and password on the sign-in screen and taps its button (the activity check on). */
	public static void enter(final LoginActivity login, final String userId, final String password) {
		checkActivities(login.getApplication());
		((EditText) login.findViewById(R.id.login_user_id)).setText(userId);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	/** Lets the card's home flow come back: the screen that it opens from wherever it runs last. */
	public static Intent next(final Class<?> screen) throws InterruptedException {
		Intent shown = null;
		for (int i = 0; i < 200 && (shown == null || !shown.getComponent().getClassName().equals(screen.getName())); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			final Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			shown = started != null ? started : shown;
		}
		return shown;
	}

	/** Signs out of the drawer and the first customer in again: the screen that the sign-in opens. */
	private static Intent signInAgain(final CardDrawerActivity drawer, final Class<?> screen) throws InterruptedException {
		drawer.getLogoutView().performClick();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup().get();
		login.findViewById(R.id.login_card_toggle).performClick();
		enter(login, "cardholder1", "Secret123");
		return next(screen);
	}

	@Test
	public void cardSignInOpensTheSignedInDrawer() throws Exception {
		PortalCacheDataUtils.getInstance().reset();
		final CardBankServer server = new CardBankServer().start();
		try {
			server.card().addCustomer("cardholder1", "Secret123", "Ada");
			server.card().addCard("cardholder1", "6011000011112222", "Cashback Card", "1234.56", "5000.00", "35.00",
					"2027-01-10");
			server.card().addCustomer("cardholder3", "Secret456", "Ben");
			server.card().addCard("cardholder3", "6011000055556666", "Miles Card", "300.00", "2000.00", "25.00",
					"2027-02-10");
			server.card().addPhone("cardholder3", "555-123-4600", "TEXT");
			server.cardContent().addImage("passcode-new");
			UrlChangerTest.pointAppAt(server.getUrl());
			final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					LoginActivityTest.nativeLauncher()).setup().get();
			login.findViewById(R.id.login_card_toggle).performClick();

			// this device's first sign-in: the card's login flow counts it and, on a phone, opens the
			// onboarding wizard with its pages, whose last page opens the card's signed-in drawer
			enter(login, "cardholder1", "Secret123");
			final Intent onboarding = waitFor(login);
			assertEquals(OnBoardActivity.class.getName(), onboarding.getComponent().getClassName());
			assertEquals(1, WhatsNewPreferences.getInstance(login).getHFPrefValue("card"));
			final AccountDetails details = (AccountDetails) CardShareDataStore.getInstance(login)
					.getValue(login.getString(com.talrolio.mobile.card.R.string.account_details));
			assertEquals("2222", details.lastFourAcctNbr);
			assertEquals("3765.44", details.availableCredit);
			final OnBoardActivity wizard = Robolectric.buildActivity(OnBoardActivity.class, onboarding).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, ((ViewPager) wizard.findViewById(R.id.onboard_pager)).getAdapter().getCount());
			OnBoardHelper.buildFragments(false).get(0).getView().findViewById(R.id.onboard_page_skip).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			OnBoardHelper.buildFragments(false).get(1).getView().findViewById(R.id.onboard_page_button).performClick();
			final Intent home = shadowOf(wizard).getNextStartedActivity();
			assertEquals(CardDrawerActivity.class.getName(), home.getComponent().getClassName());
			final CardDrawerActivity drawer = Robolectric.buildActivity(CardDrawerActivity.class, home).setup().get();
			assertFalse(drawer.isFinishing());
			assertTrue(Globals.isCardLoggedIn());

			// the drawer opens on its home: the account's summary from the stand-in
			shadowOf(Looper.getMainLooper()).idle();
			final String summary = texts(drawer.getWindow().getDecorView());
			assertTrue(summary, summary.contains("Cashback Card ending in 2222"));
			assertTrue(summary, summary.contains("Current Balance\n1234.56\nAvailable Credit\n3765.44"));

			// signed out, in the same run of the app: a wrong password shows the card's error
			drawer.getLogoutView().performClick();
			final LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup().get();
			again.findViewById(R.id.login_card_toggle).performClick();
			enter(again, "cardholder3", "wrong");
			assertEquals(null, waitFor(again));
			final EnhancedContentModal error = (EnhancedContentModal) ShadowDialog.getLatestDialog();
			assertTrue(texts(error.getWindow().getDecorView()).contains("The user ID or password you entered is incorrect."));
			error.dismiss();
			ShadowDialog.reset();

			// another customer, from a device not remembered: the code sent by text opens the session
			enter(again, "cardholder3", "Secret456");
			final OutOfBandStep1WrapperActivity step1 = Robolectric.buildActivity(OutOfBandStep1WrapperActivity.class,
					waitFor(again)).setup().get();
			final LinearLayout options = (LinearLayout) step1.findViewById(com.talrolio.mobile.card.R.id.OutOfBandTable);
			((RadioButton) ((RadioGroup) ((LinearLayout) options.getChildAt(0)).getChildAt(1)).getChildAt(0)).setChecked(true);
			step1.findViewById(com.talrolio.mobile.card.R.id.oob_continue).performClick();
			for (int i = 0; i < 80 && step1.findViewById(com.talrolio.mobile.card.R.id.oob_identification_code_field) == null; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			final EditText code = (EditText) step1.findViewById(com.talrolio.mobile.card.R.id.oob_identification_code_field);
			code.requestFocus();
			code.setText(server.card().codeSentTo("555-123-4600"));
			step1.findViewById(com.talrolio.mobile.card.R.id.oob_submit).performClick();

			// this device's second sign-in: the flow counts it and, the onboarding shown once, shows the
			// what's new reminder that is due, its pages with their images from the stand-in; Remind me
			// later closes it to the drawer on the second customer's own summary
			final WhatsNewActivity reminder = Robolectric.buildActivity(WhatsNewActivity.class,
					next(WhatsNewActivity.class)).setup().visible().get();
			assertEquals(2, WhatsNewPreferences.getInstance(login).getHFPrefValue("card"));
			assertTrue(texts(reminder.getWindow().getDecorView()).contains("Log In with a Passcode"));
			assertTrue(((ImageView) reminder.findViewById(com.talrolio.mobile.card.R.id.whats_new_image)).getDrawable() != null);
			CardAccountScreensTest.touch(reminder, "Remind me later");
			final CardDrawerActivity secondDrawer = Robolectric.buildActivity(CardDrawerActivity.class,
					shadowOf(reminder).getNextStartedActivity()).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			final String secondSummary = texts(secondDrawer.getWindow().getDecorView());
			assertTrue(secondSummary, secondSummary.contains("Miles Card ending in 6666"));
			assertTrue(secondSummary, secondSummary.contains("Current Balance\n300.00\nAvailable Credit\n1700.00"));

			// the next sign-in shows it again: Set Up Passcode opens the card's passcode set-up
			final WhatsNewActivity later = Robolectric.buildActivity(WhatsNewActivity.class,
					signInAgain(secondDrawer, WhatsNewActivity.class)).setup().visible().get();
			CardAccountScreensTest.touch(later, "Set Up Passcode");
			final CardDrawerActivity setUp = Robolectric.buildActivity(CardDrawerActivity.class,
					shadowOf(later).getNextStartedActivity()).setup().get();
			CardDrawerActivityTest.waitForText(setUp, "Step 1: Enter a new passcode");

			// and again at the next sign-in: No thanks closes it, and the sign-in after opens the drawer
			final WhatsNewActivity noThanks = Robolectric.buildActivity(WhatsNewActivity.class,
					signInAgain(setUp, WhatsNewActivity.class)).setup().visible().get();
			CardAccountScreensTest.touch(noThanks, "No thanks");
			final CardDrawerActivity closed = Robolectric.buildActivity(CardDrawerActivity.class,
					shadowOf(noThanks).getNextStartedActivity()).setup().get();
			final Intent drawerAgain = signInAgain(closed, CardDrawerActivity.class);
			assertEquals(CardDrawerActivity.class.getName(), drawerAgain.getComponent().getClassName());

			// the credit line reminder's picture published, the sign-in after shows its page to this
			// customer, whose open card the stand-in finds eligible, the passcode page not again; no
			// progress stays up, and Request an Increase opens the increase form on the card's line
			server.cardContent().addImage("cli-new");
			final WhatsNewActivity cli = Robolectric.buildActivity(WhatsNewActivity.class,
					signInAgain(Robolectric.buildActivity(CardDrawerActivity.class, drawerAgain).setup().get(),
							WhatsNewActivity.class)).setup().visible().get();
			final String cliPage = texts(cli.getWindow().getDecorView());
			assertTrue(cliPage, cliPage.contains("Need More Credit?") && !cliPage.contains("Log In with a Passcode"));
			for (final Dialog dialog : ShadowDialog.getShownDialogs()) {
				assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
			}
			CardAccountScreensTest.touch(cli, "Request an Increase");
			CardDrawerActivityTest.waitForText(Robolectric.buildActivity(CardDrawerActivity.class,
					shadowOf(cli).getNextStartedActivity()).setup().get(), "Your credit line");
		} finally {
			server.stop();
		}
	}

	/** A push registration answered as registered ("T") marks the account's alerts as present and associated. */
	@Test
	public void aRegisteredPushAnswerMarksTheAlertsAsAssociated() {
		final Context app = RuntimeEnvironment.getApplication();
		final String key = app.getString(com.talrolio.mobile.card.R.string.vid_present_and_associated);
		CardShareDataStore.getInstance(app).removeValue(key);
		final GetPushData answer = new GetPushData();
		answer.resultCode = "T";
		new PushHelper().handlePushData(answer);
		assertEquals(Boolean.TRUE, CardShareDataStore.getInstance(app).getValue(key));
	}
}
