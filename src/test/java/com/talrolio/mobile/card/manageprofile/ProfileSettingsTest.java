package com.talrolio.mobile.card.manageprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.common.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.CardAccountScreensTest;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.CardDrawerActivityTest;
import com.talrolio.mobile.card.navigation.CardDrawerHelper;
import com.talrolio.mobile.card.Constants.PROFILE_SETTINGS_KEY;
import com.talrolio.mobile.card.passcode.PasscodeMasterFrag;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.ui.toggle.DiscoverToggleSwitch;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The card drawer's FICO credit score and Profile & Settings, whose rows open their screens, each
 * run from card sign-in against the stand-in's ProfileServices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ProfileSettingsTest {

	CardBankServer server;

	/** cardholder2's card's key. */
	private String card;

	@Before
	public void startServer() throws Exception {
		server = new CardBankServer();
		card = CardDrawerActivityTest.startWithCardholder2(server);
	}

	@After
	public void stopServer() {
		Utils.setMultipleDeviceAlertPending(false);
		Utils.setSsoAlertPending(false);
		System.clearProperty("robolectric.useRealSpinnerSelection");
		CardDrawerActivityTest.stop(server);
	}

	/** Signs in with the card and chooses the drawer's section (an item without sub-items) by its label. */
	static CardDrawerActivity open(final String label) throws Exception {
		final CardDrawerActivity drawer = CardDrawerActivityTest.signIn();
		CardDrawerActivityTest.waitForText(drawer, "Miles Card ending in 4444");
		choose(drawer, label);
		return drawer;
	}

	/** Opens the drawer's menu with the toolbar's button and chooses the section by its label. */
	static void choose(final CardDrawerActivity drawer, final String label) {
		((DrawerLayout) drawer.findViewById(com.talrolio.mobile.common.R.id.drawer_layout)).closeDrawer(Gravity.START, false);
		final Toolbar bar = drawer.getToolBar();
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i) instanceof ImageButton) {
				bar.getChildAt(i).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final ExpandableListView menu = (ExpandableListView) drawer.findViewById(com.talrolio.mobile.common.R.id.drawer_list);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (CardSignInTest.texts(menu.getChildAt(i)).contains(label)) {
				assertTrue(menu.performItemClick(menu.getChildAt(i), i, i));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return;
			}
		}
		throw new AssertionError("no " + label + " in the drawer");
	}

	/** Opens Profile & Settings and taps the row. */
	static CardDrawerActivity openRow(final int row) throws Exception {
		final CardDrawerActivity drawer = open("Profile & Settings");
		CardDrawerActivityTest.waitForText(drawer, "Paperless Statements");
		drawer.findViewById(row).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return drawer;
	}

	/** Lets the stand-in's answer come back until a dialog shows the text. */
	static void waitForDialog(final String text) throws InterruptedException {
		String shown = "";
		for (int i = 0; i < 200 && !shown.contains(text); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			shown = ShadowDialog.getLatestDialog() == null ? ""
					: CardSignInTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		}
		assertTrue(shown, shown.contains(text));
	}

	@Test
	public void ficoScoreShowsTheLatestAndItsHistory() throws Exception {
		server.profile().addFicoScore("cardholder2", "10/01/2026", "702");
		server.profile().addFicoScore("cardholder2", "11/01/2026", "731");
		final CardDrawerActivity drawer = open("FICO® Credit Score");
		CardDrawerActivityTest.waitForText(drawer, "731");
		assertEquals("731", ((TextView) drawer.findViewById(R.id.fico_score)).getText().toString());
		assertTrue(((TextView) drawer.findViewById(R.id.fico_score_date)).getText().toString().endsWith("11/01/2026"));
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.fico_chart).getVisibility());

		// its key factors: what the rise from the score before gives, numbered, and no section for what hurts
		drawer.findViewById(R.id.fico_key_factors_button).performClick();
		waitForDialog("Key factors behind your November score of 731\nScore as of 11/01/2026\n");
		final String factors = CardSignInTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(factors, factors.contains("1.\nScore rose\nYour score rose since the last one.\n")
				&& !factors.contains("What hurts your score"));
		assertTrue(shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.tips)).getLastLoadDataWithBaseURL().data
				.contains("Pay your bills on time."));
	}

	@Test
	public void ficoWithoutAScoreSaysSo() throws Exception {
		final CardDrawerActivity drawer = open("FICO® Credit Score");
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.fico_no_score));
	}

	@Test
	public void changePasswordRefusesOneOutsideTheRulesAndTheNewOneSignsIn() throws Exception {
		final CardDrawerActivity drawer = openRow(R.id.manage_profile_menu_change_password);
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.change_password_help));
		((EditText) drawer.findViewById(R.id.change_password_current)).setText("Secret123");
		((EditText) drawer.findViewById(R.id.change_password_new)).setText("nodigits");
		((EditText) drawer.findViewById(R.id.change_password_confirm)).setText("nodigits");
		drawer.findViewById(R.id.change_password_submit).performClick();
		CardDrawerActivityTest.waitForText(drawer,
				"Your password must be 8 to 32 characters, with at least one letter and one number.");

		// a wrong current password with no network (Robolectric's networks have no type name, which the
		// card's error handler reads as offline): the offline modal says to check the connection
		((EditText) drawer.findViewById(R.id.change_password_current)).setText("Wrong4567");
		((EditText) drawer.findViewById(R.id.change_password_new)).setText("Newer4567");
		((EditText) drawer.findViewById(R.id.change_password_confirm)).setText("Newer4567");
		drawer.findViewById(R.id.change_password_submit).performClick();
		waitForDialog(drawer.getString(R.string.E_T_UnknownHostException) + "\n"
				+ drawer.getString(R.string.E_UnknownHostException) + "\nClose\n");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");

		// the same on a phone on Wi-Fi: the stand-in refuses it, and the error modal says so
		final NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) drawer.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		((EditText) drawer.findViewById(R.id.change_password_current)).setText("Wrong4567");
		((EditText) drawer.findViewById(R.id.change_password_new)).setText("Newer4567");
		((EditText) drawer.findViewById(R.id.change_password_confirm)).setText("Newer4567");
		drawer.findViewById(R.id.change_password_submit).performClick();
		waitForDialog(drawer.getString(R.string.default_title) + "\n" + drawer.getString(R.string.default_msg) + "\nClose\n");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");

		((EditText) drawer.findViewById(R.id.change_password_current)).setText("Secret123");
		drawer.findViewById(R.id.change_password_submit).performClick();
		waitForDialog(drawer.getString(R.string.change_password_success));

		// signed out, the new password signs in
		ShadowDialog.reset();
		drawer.getLogoutView().performClick();
		for (int i = 0; i < 200 && shadowOf(drawer).getNextStartedActivity() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivityTest.nativeLauncher())
				.setup().get();
		login.findViewById(com.talrolio.mobile.common.R.id.login_card_toggle).performClick();
		CardSignInTest.signIn(login, "cardholder2", "Newer4567");
		assertEquals(CardDrawerActivity.class.getName(), CardSignInTest.waitFor(login).getComponent().getClassName());
	}

	@Test
	public void rowsShowTheirWordsAndQuickViewTurnsOnAndOff() throws Exception {
		final CardDrawerActivity drawer = openRow(R.id.manage_profile_menu_quickview_container);
		// on this device (API 35) the code leaves location services out of the list
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.redesign_quick_view_info_on));
		final DiscoverToggleSwitch toggle = (DiscoverToggleSwitch) drawer.findViewById(R.id.quick_toggle);
		assertFalse(toggle.isChecked());
		toggle.performClick();
		// until the app has the answer too, before Back leaves the screen
		for (int i = 0; i < 200 && !(server.profile().quickViewBound("cardholder2") && sent("com.talrolio.mobile.card.QuickViewEnabled")); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(server.profile().quickViewBound("cardholder2"));
		drawer.onBackPressed();
		CardDrawerActivityTest.waitForText(drawer, "Paperless Statements");
		assertEquals("On", ((TextView) drawer.findViewById(R.id.manage_profile_menu_quickview_status)).getText().toString());
		assertEquals(View.GONE, drawer.findViewById(R.id.manage_profile_menu_location_services_container).getVisibility());

		// opened again, the binding is checked and the switch turns it off
		drawer.findViewById(R.id.manage_profile_menu_quickview_container).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final DiscoverToggleSwitch again = (DiscoverToggleSwitch) drawer.findViewById(R.id.quick_toggle);
		for (int i = 0; i < 200 && !again.isChecked(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		again.performClick();
		// until the app has the answer too (it tells the widget): an answer still under way would come in the next test
		for (int i = 0; i < 200 && (server.profile().quickViewBound("cardholder2") || !sent("com.talrolio.mobile.card.QuickViewDisabled")); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(server.profile().quickViewBound("cardholder2"));
		assertTrue(sent("com.talrolio.mobile.card.QuickViewDisabled"));
	}

	private static boolean sent(final String action) {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(intent -> action.equals(intent.getAction()));
	}

	@Test
	public void passcodeRowSetsOneUp() throws Exception {
		setUpPasscode();
	}

	/** Sets the passcode 1357 up from Profile & Settings' Passcode row (a run such as 1234 refused first). */
	private static CardDrawerActivity setUpPasscode() throws Exception {
		final CardDrawerActivity drawer = openRow(R.id.manage_profile_menu_loginSetup_container);
		final String tag = PasscodeMasterFrag.class.getSimpleName();
		for (int i = 0; i < 200 && step(drawer, tag) == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// over step 1, the overview modal tells what a passcode is for
		waitForDialog(drawer.getString(R.string.passcode_info_heading) + "\n"
				+ drawer.getString(R.string.card_passcode_overview) + "\nClose\n");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");
		final View first = step(drawer, tag);
		((EditText) first.findViewById(R.id.passcode_input)).setText("1234");
		assertEquals(drawer.getString(R.string.card_passcode_invalid),
				((TextView) first.findViewById(R.id.passcode_error)).getText().toString());
		((EditText) first.findViewById(R.id.passcode_input)).setText("1357");
		for (int i = 0; i < 200 && step(drawer, tag) == first; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		((EditText) step(drawer, tag).findViewById(R.id.passcode_input)).setText("1357");
		for (int i = 0; i < 200 && !new PasscodeUtils(drawer, true).doesDeviceTokenExist(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(new PasscodeUtils(drawer, true).doesDeviceTokenExist());
		return drawer;
	}

	@Test
	public void passcodeRowChangesThePasscode() throws Exception {
		final CardDrawerActivity drawer = setUpPasscode();
		final String tag = PasscodeMasterFrag.class.getSimpleName();
		CardDrawerActivityTest.waitForText(drawer, "Paperless Statements");
		drawer.findViewById(R.id.manage_profile_menu_loginSetup_container).performClick();
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.card_passcode_update_step1_header));

		// a wrong current passcode is refused by the stand-in, and the step says so
		((EditText) step(drawer, tag).findViewById(R.id.passcode_input)).setText("2468");
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.card_passcode_invalid));
		((EditText) step(drawer, tag).findViewById(R.id.passcode_input)).setText("1357");
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.card_passcode_update_step2_header));
		((EditText) step(drawer, tag).findViewById(R.id.passcode_input)).setText("2580");
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.card_passcode_update_step3_header));
		((EditText) step(drawer, tag).findViewById(R.id.passcode_input)).setText("2580");
		waitForDialog(drawer.getString(R.string.card_passcode_dialog_updated_title));
		assertEquals("2580", server.profile().passcode("cardholder2"));
		// its icon is the success one, not the error one
		final ImageView icon = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.modal_icon);
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertEquals(R.drawable.checkmark_green, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void forgotPasscodeOnTheSignInScreenResetsItAfterThePasswordSignsIn() throws Exception {
		setUpPasscode();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivityTest.nativeLauncher())
				.setup().get();
		login.findViewById(com.talrolio.mobile.common.R.id.login_forgot_passcode).performClick();
		assertEquals(login.getString(com.talrolio.mobile.common.R.string.login_forgot_passcode_message),
				((TextView) login.findViewById(com.talrolio.mobile.common.R.id.login_error_label)).getText().toString());
		CardSignInTest.signIn(login, "cardholder2", "Secret123");
		final CardDrawerActivity drawer = Robolectric.buildActivity(CardDrawerActivity.class,
				CardSignInTest.waitFor(login)).setup().visible().get();
		final String tag = PasscodeMasterFrag.class.getSimpleName();
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.card_passcode_forgot_step1_header));
		((EditText) step(drawer, tag).findViewById(R.id.passcode_input)).setText("1234");
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.card_passcode_invalid));
		((EditText) step(drawer, tag).findViewById(R.id.passcode_input)).setText("2468");
		for (int i = 0; i < 200 && !"2468".equals(server.profile().passcode("cardholder2")); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("2468", server.profile().passcode("cardholder2"));

		// the new passcode signs in
		final LoginActivity again = Robolectric.buildActivity(LoginActivity.class, LoginActivityTest.nativeLauncher())
				.setup().get();
		((EditText) again.findViewById(com.talrolio.mobile.common.R.id.login_user_id)).setText("cardholder2");
		((EditText) again.findViewById(com.talrolio.mobile.common.R.id.login_passcode)).setText("2468");
		assertEquals(CardDrawerActivity.class.getName(), CardSignInTest.waitFor(again).getComponent().getClassName());
	}

	@Test
	public void passcodeSetOnAnotherDeviceIsTurnedOnHere() throws Exception {
		server.profile().setPasscode("cardholder2", "1357"); // set up on the customer's other device
		final CardDrawerActivity drawer = openRow(R.id.manage_profile_menu_loginSetup_container);
		final String tag = PasscodeMasterFrag.class.getSimpleName();
		for (int i = 0; i < 200 && step(drawer, tag) == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		final View page = step(drawer, tag);
		page.findViewById(R.id.passcode_toggle).performClick();

		// a passcode not the account's is refused by the stand-in, the account's binds this device
		((EditText) page.findViewById(R.id.passcode_input)).setText("2468");
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.card_passcode_invalid));
		((EditText) page.findViewById(R.id.passcode_input)).setText("1357");
		for (int i = 0; i < 200 && !new PasscodeUtils(drawer, true).doesDeviceTokenExist(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		final LoginActivity again = Robolectric.buildActivity(LoginActivity.class, LoginActivityTest.nativeLauncher())
				.setup().get();
		((EditText) again.findViewById(com.talrolio.mobile.common.R.id.login_user_id)).setText("cardholder2");
		((EditText) again.findViewById(com.talrolio.mobile.common.R.id.login_passcode)).setText("1357");
		assertEquals(CardDrawerActivity.class.getName(), CardSignInTest.waitFor(again).getComponent().getClassName());
	}

	/** The passcode settings' step that shows, or null before it does. */
	private static View step(final CardDrawerActivity drawer, final String tag) {
		final Fragment settings = drawer.getSupportFragmentManager().findFragmentByTag(tag);
		if (settings == null || settings.getChildFragmentManager().getFragments().isEmpty()) {
			return null;
		}
		final List<Fragment> steps = settings.getChildFragmentManager().getFragments();
		return steps.get(steps.size() - 1).getView();
	}

	@Test
	public void paperlessStatementsEnrollmentShowsAtTheNextLoad() throws Exception {
		server.rewards().setMember(card, "grace@example.com", "60601");
		CardDrawerActivity drawer = openRow(R.id.manage_profile_menu_statement_preferences);
		CardDrawerActivityTest.waitForText(drawer, "grace@example.com");
		assertFalse(((SwitchCompat) drawer.findViewById(R.id.preference_toggle)).isChecked());
		// the notice cancelled, the toggle shows what holds: not enrolled
		drawer.findViewById(R.id.preference_toggle).performClick();
		waitForDialog(drawer.getString(R.string.stmt_preference_cancel_btn_txt));
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), drawer.getString(R.string.stmt_preference_cancel_btn_txt));
		assertFalse(((SwitchCompat) drawer.findViewById(R.id.preference_toggle)).isChecked());
		drawer.findViewById(R.id.preference_toggle).performClick();
		waitForDialog(drawer.getString(R.string.stmt_preference_accept_btn_txt));
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), drawer.getString(R.string.stmt_preference_accept_btn_txt));
		CardDrawerActivityTest.waitForText(drawer, "You're enrolled in paperless statements.");

		// the next load: enrolled
		choose(drawer, "Profile & Settings");
		CardDrawerActivityTest.waitForText(drawer, "Paperless Statements");
		drawer.findViewById(R.id.manage_profile_menu_statement_preferences).performClick();
		CardDrawerActivityTest.waitForText(drawer, "grace@example.com");
		assertTrue(((SwitchCompat) drawer.findViewById(R.id.preference_toggle)).isChecked());

		// turned off: once its "Changes saved" has gone, the toggle's row shows again
		drawer.findViewById(R.id.preference_toggle).performClick();
		waitForDialog(drawer.getString(R.string.stmt_preference_accept_btn_txt));
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), drawer.getString(R.string.stmt_preference_accept_btn_txt));
		CardDrawerActivityTest.waitForText(drawer, "Changes saved");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(drawer.findViewById(R.id.childLinearLayout).getHeight() > 0);
		assertFalse(((SwitchCompat) drawer.findViewById(R.id.preference_toggle)).isChecked());
	}

	@Test
	public void paperlessStatementsWithNoEmailOnFileSaySo() throws Exception {
		server.rewards().setMember(card, "", "60601");
		openRow(R.id.manage_profile_menu_statement_preferences);
		waitForDialog("No Email Address on File");
	}

	/** Taps the button that shows the text. */
	static void tap(final View view, final String text) {
		if (view instanceof android.widget.Button && text.contentEquals(((TextView) view).getText())) {
			view.performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				tap(((android.view.ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	@Test
	public void fingerprintSignInIsSetUpWithThePasscode() throws Exception {
		server.profile().setPasscode("cardholder2", "1357");
		final ShadowFingerprintManager sensor = Shadow.extract((FingerprintManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.FINGERPRINT_SERVICE));
		sensor.setIsHardwareDetected(true);
		sensor.setDefaultFingerprints(1);
		final CardDrawerActivity drawer = openRow(R.id.manage_profile_menu_loginSetup_fingerprint_container);
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.fingerprint_setup_switch));
		((CompoundButton) drawer.findViewById(R.id.fingerprint_setup_switch)).setChecked(true);
		((EditText) drawer.findViewById(R.id.fingerprint_setup_passcode)).setText("2468");
		drawer.findViewById(R.id.fingerprint_setup_confirm).performClick();
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.fingerprint_setup_error));

		((EditText) drawer.findViewById(R.id.fingerprint_setup_passcode)).setText("1357");
		drawer.findViewById(R.id.fingerprint_setup_confirm).performClick();
		final SharedPreferences prefs = drawer.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		for (int i = 0; i < 200 && prefs.getString(Constants.FINGERPRINT_KEY, null) == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(prefs.getString(Constants.FINGERPRINT_KEY, ""), prefs.getString(Constants.FINGERPRINT_KEY, "").startsWith("true-"));
	}

	@Test
	public void androidWearQuickViewTurnsOnAndOff() throws Exception {
		final CardDrawerActivity drawer = openRow(R.id.manage_profile_menu_androidwear_container);
		CardDrawerActivityTest.waitForText(drawer, "Quick View on your watch");
		final DiscoverToggleSwitch toggle = (DiscoverToggleSwitch) drawer.findViewById(R.id.wear_toggle);
		toggle.performClick();
		for (int i = 0; i < 200 && !server.profile().quickViewBound("cardholder2"); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(server.profile().quickViewBound("cardholder2"));
		// the answer reaches the screen, which keeps the watch's setting on
		for (int i = 0; i < 200 && !CardDrawerHelper.getInstance(drawer).isSettingEnabled(PROFILE_SETTINGS_KEY.ANDROID_WEAR); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		toggle.performClick();
		for (int i = 0; i < 200 && server.profile().quickViewBound("cardholder2"); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(server.profile().quickViewBound("cardholder2"));
	}

	@Test
	public void createPinRefusesFourAlikeAndSetsTheCardsPin() throws Exception {
		final CardDrawerActivity drawer = openRow(R.id.manage_profile_menu_create_change_pin);
		CardDrawerActivityTest.waitForText(drawer, "GRACE");
		type(drawer, new int[] { R.id.createPin01, R.id.createPin02, R.id.createPin03, R.id.createPin04 }, "1111");
		CardDrawerActivityTest.waitForText(drawer, "Your PIN can't be four of the same digit, such as 7777.");
		type(drawer, new int[] { R.id.createPin01, R.id.createPin02, R.id.createPin03, R.id.createPin04 }, "4826");
		// the server checks the new PIN first; its tick shows when it may be sent
		for (int i = 0; i < 200 && drawer.findViewById(R.id.ivCreatePinValidation).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		type(drawer, new int[] { R.id.confirmPin01, R.id.confirmPin02, R.id.confirmPin03, R.id.confirmPin04 }, "4826");
		drawer.findViewById(R.id.bt_update_activate).performClick();
		for (int i = 0; i < 200 && server.profile().pin(card) == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("4826", server.profile().pin(card));
		// the confirmation names the card as the home does
		TextView account = null;
		for (int i = 0; i < 200 && account == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			account = (TextView) drawer.findViewById(R.id.create_change_pin_accountName);
		}
		assertEquals("Miles Card ending in 4444", account.getText().toString());
	}

	/** Types the digits into the PIN's four fields, one each. */
	private static void type(final CardDrawerActivity drawer, final int[] fields, final String digits) throws Exception {
		for (int i = 0; i < fields.length; i++) {
			((EditText) drawer.findViewById(fields[i])).setText(digits.substring(i, i + 1));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pushAlertChosenShowsAtTheNextLoad() throws Exception {
		server.profile().setAlertsPhone("cardholder2", "3125550147");
		final CardDrawerActivity drawer = openRow(R.id.manage_profile_menu_push_and_text_container);
		String shown = CardDrawerActivityTest.waitForText(drawer, "Payments");
		// the number on file with its Edit link; neither the add link nor the choice to keep or remove settings
		assertTrue(shown, shown.contains("Edit") && !shown.contains("Add a mobile number") && !shown.contains("Keep my"));
		drawer.findViewById(R.id.sectionRootlayout).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Payment posted");
		((CompoundButton) drawer.findViewById(R.id.push_toggle)).setChecked(true);
		drawer.findViewById(R.id.pushAlertsCheck).performClick();
		drawer.findViewById(R.id.sumbit_button).performClick();
		for (int i = 0; i < 200 && !server.profile().alertsOn("cardholder2").contains("PYMT/PNRM"); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(server.profile().alertsOn("cardholder2").toString(), server.profile().alertsOn("cardholder2").contains("PYMT/PNRM"));

		// the next load: push on, the payment's push alert chosen
		choose(drawer, "Profile & Settings");
		CardDrawerActivityTest.waitForText(drawer, "Paperless Statements");
		drawer.findViewById(R.id.manage_profile_menu_push_and_text_container).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Payments");
		drawer.findViewById(R.id.sectionRootlayout).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Payment posted");
		assertTrue(((CompoundButton) drawer.findViewById(R.id.push_toggle)).isChecked());
		assertTrue(((CompoundButton) drawer.findViewById(R.id.pushAlertsCheck)).isChecked());

		// alerts set on another device: only the choice shows; Keep, touched, loads them with push off here
		Utils.setMultipleDeviceAlertPending(true);
		shown = openAlertsAgain(drawer, "Keep my current settings");
		assertFalse(shown, shown.contains("Payments") || shown.contains("Save"));
		CardAccountScreensTest.shot(drawer, "card-alerts-keep-or-remove");
		CardAccountScreensTest.touch(drawer, "Keep my current settings");
		shown = CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.alerts_multiple_alerts_update_text_save_data));
		assertFalse(shown, shown.contains("Keep my"));
		assertFalse(((CompoundButton) drawer.findViewById(R.id.push_toggle)).isChecked());
		CardAccountScreensTest.shot(drawer, "card-alerts");
		// through single sign-on: the push warning too; Remove, touched, loads them with push on
		Utils.setSsoAlertPending(true);
		openAlertsAgain(drawer, drawer.getString(R.string.cardscreens_alerts_push_warning));
		CardAccountScreensTest.touch(drawer, drawer.getString(R.string.remove_previous_settings_sso_txt));
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.alerts_multiple_alerts_update_text_clear_data));
		assertTrue(((CompoundButton) drawer.findViewById(R.id.push_toggle)).isChecked());
	}

	/** Opens the alerts from Profile & Settings, until the text shows. */
	private static String openAlertsAgain(final CardDrawerActivity drawer, final String text) throws Exception {
		choose(drawer, "Profile & Settings");
		CardDrawerActivityTest.waitForText(drawer, "Paperless Statements");
		drawer.findViewById(R.id.manage_profile_menu_push_and_text_container).performClick();
		return CardDrawerActivityTest.waitForText(drawer, text);
	}
	@Test
	public void accountProfileEditsAddressAndPhoneAndShowsThemAtTheNextLoad() throws Exception {
		server.profile().accountProfile().setProfile("cardholder2", "12 Elm Street", "Chicago", "IL", "60601",
				"312-555-0147", "grace@example.com");
		// the form's spinners tell their choice once laid out, as on a device
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		final CardDrawerActivity drawer = openRow(R.id.manage_profile_menu_accountprofile);
		CardDrawerActivityTest.waitForText(drawer, "12 Elm Street");
		assertEquals("312 555 0147", ((TextView) drawer.findViewById(R.id.account_profile_homeTelephoneValue)).getText().toString());
		drawer.findViewById(R.id.account_profile_edit_button).performClick();
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.account_profile_save));

		// a phone of nine digits is refused with the form's message
		edit(drawer, R.id.account_profile_mailingAddressline1EditText, "400 Lake Shore Drive");
		edit(drawer, R.id.account_profile_telephoneHomeEditText, "312555019");
		drawer.findViewById(R.id.account_profile_emailEditText).requestFocus();
		drawer.findViewById(R.id.account_profile_save_button).performClick();
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.account_profile_edit_error));
		edit(drawer, R.id.account_profile_telephoneHomeEditText, "3125550199");
		drawer.findViewById(R.id.account_profile_emailEditText).requestFocus();
		drawer.findViewById(R.id.account_profile_save_button).performClick();
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.account_profile_updated));
		assertTrue(((TextView) drawer.findViewById(R.id.account_profile_mailingAddressValue)).getText().toString()
				.startsWith("400 Lake Shore Drive"));

		// the next load, from Profile & Settings
		choose(drawer, "Profile & Settings");
		CardDrawerActivityTest.waitForText(drawer, "Paperless Statements");
		drawer.findViewById(R.id.manage_profile_menu_accountprofile).performClick();
		CardDrawerActivityTest.waitForText(drawer, "400 Lake Shore Drive");
		assertEquals("312 555 0199", ((TextView) drawer.findViewById(R.id.account_profile_homeTelephoneValue)).getText().toString());
	}

	@Test
	public void accountProfileSavesAnEditAfterAnotherFieldIsLeftAsItWas() throws Exception {
		server.profile().accountProfile().setProfile("cardholder2", "12 Elm Street", "Chicago", "IL", "60601",
				"312-555-0147", "grace@example.com");
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		final CardDrawerActivity drawer = openRow(R.id.manage_profile_menu_accountprofile);
		CardDrawerActivityTest.waitForText(drawer, "12 Elm Street");
		drawer.findViewById(R.id.account_profile_edit_button).performClick();
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.account_profile_save));
		// the street changed, then the email entered and left unchanged
		edit(drawer, R.id.account_profile_mailingAddressline1EditText, "400 Lake Shore Drive");
		drawer.findViewById(R.id.account_profile_emailEditText).requestFocus();
		drawer.findViewById(R.id.account_profile_telephoneHomeEditText).requestFocus();
		drawer.findViewById(R.id.account_profile_save_button).performClick();
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.account_profile_updated));
		assertTrue(((TextView) drawer.findViewById(R.id.account_profile_mailingAddressValue)).getText().toString()
				.startsWith("400 Lake Shore Drive"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void accountProfileOfABusinessCardIsEditedOnAPhoneAndACorporateCardShowsItsMailingAddress() throws Exception {
		server.profile().accountProfile().setProfile("cardholder2", "12 Elm Street", "Chicago", "IL", "60601",
				"312-555-0147", "grace@example.com");
		server.profile().accountProfile().setBusinessCard("cardholder2", "BUS",
				new String[] { "200 Market Street", "Chicago", "IL", "60606" },
				new String[] { "PO Box 77", "Chicago", "IL", "60690" });
		final CardDrawerActivity drawer = openRow(R.id.manage_profile_menu_accountprofile);
		final String shown = CardDrawerActivityTest.waitForText(drawer, "Business Address\n200 Market Street\n\nChicago IL 60606");
		assertTrue(shown, shown.contains("Business Mailing Address\nPO Box 77\n\nChicago IL 60690\nHome Address\n12 Elm Street"));
		CardAccountScreensTest.shot(drawer, "card-account-profile-business");
		// its change on a phone, by touches alone: the three addresses and the phones typed, the
		// carrier chosen, Save; no message gives the business phone, so the code's own number is sent
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		touch(drawer, R.id.account_profile_edit_button);
		CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.account_profile_save));
		type(drawer, R.id.account_profile_physical_businessAddressline1EditText, "310 Wacker Drive");
		type(drawer, R.id.account_profile_physical_businessAddressPostalPin1EditText, "60607");
		type(drawer, R.id.account_profile_businessAddressline1EditText, "PO Box 88");
		type(drawer, R.id.account_profile_businessAddressPostalPin1EditText, "60691");
		type(drawer, R.id.account_profile_mailingAddressline1EditText, "14 Elm Street");
		type(drawer, R.id.account_profile_telephoneHomeEditText, "3125550111");
		type(drawer, R.id.account_profile_telephoneWorkEditText, "3125550122");
		type(drawer, R.id.account_profile_telephoneMobileEditText, "3125550133");
		touch(drawer, R.id.account_profile_mobileProviderSpinner);
		CardAccountScreensTest.touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "T-Mobile");
		touch(drawer, R.id.account_profile_emailEditText);
		touch(drawer, R.id.account_profile_save_button);
		final String saved = CardDrawerActivityTest.waitForText(drawer, drawer.getString(R.string.account_profile_updated));
		assertTrue(saved, saved.contains("Business Address\n310 Wacker Drive\n\nChicago IL 60607\nBusiness Mailing Address\nPO Box 88"
				+ "\n\nChicago IL 60691\nHome Address\n14 Elm Street\n\nChicago IL 60601\nHome Phone\n312 555 0111\nWork Phone\n"
				+ "312 555 0122\nMobile Phone\n312 555 0133"));
		assertEquals("223-456-7890", server.profile().accountProfile().businessPhone("cardholder2"));

		server.profile().accountProfile().setBusinessCard("cardholder2", "COR");
		choose(drawer, "Profile & Settings");
		CardDrawerActivityTest.waitForText(drawer, "Paperless Statements");
		drawer.findViewById(R.id.manage_profile_menu_accountprofile).performClick();
		CardDrawerActivityTest.waitForText(drawer, "Mailing Address\n14 Elm Street\n\nChicago IL 60601\nHome Phone\n312 555 0111");
	}

	/** Touches the form's field and types into it, as a user does. */
	private static void type(final CardDrawerActivity drawer, final int field, final String text) {
		touch(drawer, field);
		assertTrue(drawer.findViewById(field).hasFocus());
		((EditText) drawer.findViewById(field)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Swipes the screen's scroll until the view shows whole, then touches its middle as a finger
	 * does: a view outside a scroll, or 0 px high, can't be reached on a phone.
	 */
	private static void touch(final CardDrawerActivity drawer, final int id) {
		final View view = drawer.findViewById(id);
		final String name = drawer.getResources().getResourceEntryName(id);
		ViewParent scroll = view.getParent();
		while (scroll != null && !(scroll instanceof ScrollView)) {
			scroll = scroll.getParent();
		}
		assertTrue(name + " is outside a scroll", scroll instanceof ScrollView);
		final View screen = drawer.getWindow().getDecorView();
		final Rect shown = new Rect();
		final int[] at = new int[2];
		for (int i = 0; i < 30 && view.getHeight() > 0 && !(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight()); i++) {
			((View) scroll).getLocationInWindow(at);
			final float x = at[0] + ((View) scroll).getWidth() / 2f;
			final float y = at[1] + ((View) scroll).getHeight() / 2f;
			view.getLocationInWindow(at);
			// a finger moves down to bring up what is above, up for what is below, then rests
			final float step = (at[1] < y ? 1 : -1) * ((View) scroll).getHeight() / 3f;
			final long t = SystemClock.uptimeMillis();
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y - step / 2, 0));
			for (int k = 1; k <= 10; k++) {
				screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * k, MotionEvent.ACTION_MOVE, x, y - step / 2 + step * k / 10, 0));
			}
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y + step / 2, 0));
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + step / 2, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertTrue(name + " is " + view.getHeight() + " px high", view.isShown() && view.getHeight() > 0
				&& view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
		final long t = SystemClock.uptimeMillis();
		for (final int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t, action, shown.exactCenterX(), shown.exactCenterY(), 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Types into the form's field as a user does: the field has the focus while it changes. */
	private static void edit(final CardDrawerActivity drawer, final int field, final String text) {
		drawer.findViewById(field).requestFocus();
		((EditText) drawer.findViewById(field)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
