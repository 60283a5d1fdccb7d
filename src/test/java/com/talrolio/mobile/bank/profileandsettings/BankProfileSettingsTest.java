package com.talrolio.mobile.bank.profileandsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.AccountActivityTest;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankPushAlertMasterFragment;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankSimpleManageAlertContentModal;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankTextEmailAlertHeader;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankTextEmailAlertMasterFragment;
import com.talrolio.mobile.bank.managealerts.ui.uni.PushAlertBase;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerTest;
import com.talrolio.mobile.bank.passcode.forgot.BankPasscodeForgotStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep3Fragment;
import com.talrolio.mobile.bank.fingerprint.ui.BankFingerPrintMasterFragment;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.quickview.uni.QuickViewSettingMasterFragment;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.wear.BankAndroidWearSettingsFragment;
import com.talrolio.mobile.common.androidwear.BankAndroidWearUtils;
import com.talrolio.mobile.common.fingerprint.utils.FingerPrintUtils;
import com.talrolio.mobile.common.shared.utils.QuickViewUtils;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep2Fragment;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessEnrollModal;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessMasterFragment;
import com.talrolio.mobile.bank.profileandsettings.uni.BankYourProfileEditMasterLandingFragment;
import com.talrolio.mobile.bank.profileandsettings.uni.BankYourProfileMasterLandingFragment;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.TrialDepositVerificationTest;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Profile and Settings' rows, each from the native app's start, the bank sign-in and the drawer's
 * Profile & Settings, against the bank's stand-in.
 * mvn -q -o test -Dtest=BankProfileSettingsTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BankProfileSettingsTest {

	private CardBankServer server;

	private BankDrawerActivity drawer;

	private String checking;

	@Before
	public void setUp() throws Exception {
		server = new CardBankServer().start();
		checking = BankSignInTest.addJane(server);
		server.bank().addAccount("jdoe", "savings", "Online Savings", "2000444455556666", 1000000);
	}

	@After
	public void tearDown() throws Exception {
		BankSignInTest.stop(server);
		// Your Profile's screens keep their bundles in statics for the process: the next test starts as a new one
		BankUser.getEditBundle().clear();
		BankYourProfileMasterLandingFragment.editBundle = BankUser.getEditBundle();
	}

	/** Signs in, opens the drawer's Profile & Settings and taps its row. */
	private View open(final int row) throws Exception {
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		return tapRow(row);
	}

	/** Opens the drawer's Profile & Settings and taps its row. */
	private View tapRow(final int row) throws Exception {
		BankDrawerTest.tap(drawer, "Profile & Settings");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankProfileAndSettingsFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		drawer.getCurrentContentFragment().getView().findViewById(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return drawer.getCurrentContentFragment().getView();
	}

	@Test
	public void yourProfileIsEditedAndShowsAtTheNextLoad() throws Exception {
		server.bankProfile().setProfile("jdoe", "Jane Q Doe", "jane@example.com", "12 Elm St", "Chicago", "IL", "60601",
				"3125550142");
		open(R.id.your_profile);
		waitFor(BankYourProfileMasterLandingFragment.class);
		AccountActivityTest.save(drawer, "target/bank-your-profile.png");
		assertEquals("12 Elm St", text(R.id.profile_address_optional_id));
		drawer.findViewById(R.id.edit_actionButton).performClick();
		waitFor(BankYourProfileEditMasterLandingFragment.class);
		AccountActivityTest.save(drawer, "target/bank-your-profile-edit.png");
		// no mailing address: none of its fields
		assertFalse(drawer.findViewById(R.id.mailing_address_txtspinner).isShown());

		// a ZIP code of four digits: the stand-in refuses it, the code shows its message under the field
		type(R.id.profile_address_value, "400 Lake Shore Dr");
		type(R.id.profile_address_zipcode, "6061");
		type(R.id.home_phone_value, "312-555-0199");
		drawer.findViewById(R.id.actionButton).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.zipcode_error).getVisibility() == View.VISIBLE);
		assertEquals(drawer.getString(R.string.profile_edit_invalid_zipcode), text(R.id.zipcode_error));

		type(R.id.profile_address_zipcode, "60611");
		drawer.findViewById(R.id.actionButton).performClick();
		waitFor(BankYourProfileMasterLandingFragment.class);
		assertEquals("Your profile has been updated.", text(R.id.general_profile_error_view));
		assertEquals("400 Lake Shore Dr", text(R.id.profile_address_optional_id));
		assertEquals("60611", ((java.util.Map<?, ?>) ((java.util.Map<?, ?>) server.bankProfile().profile("jdoe")
				.get("addresses")).get("Home")).get("postalCode"));

		// the next load, from Profile & Settings, shows the change
		BankDrawerTest.tap(drawer, "Profile & Settings");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankProfileAndSettingsFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		drawer.getCurrentContentFragment().getView().findViewById(R.id.your_profile).performClick();
		waitFor(BankYourProfileMasterLandingFragment.class);
		AccountActivityTest.save(drawer, "target/bank-your-profile-changed.png");
		assertEquals("400 Lake Shore Dr", text(R.id.profile_address_optional_id));
		assertEquals("312-555-0199", ((TextView) ((ViewGroup) drawer.findViewById(R.id.your_profile_non_editable_main_layout))
				.getChildAt(2).findViewById(R.id.your_profile_value)).getText().toString());
	}

	/** On a large screen, where the code's isTablet does not hold, a rotation rebuilds the form: the edit made before it is still saved. */
	@Test
	@Config(qualifiers = "w1024dp-h768dp-large-xhdpi")
	public void yourProfileEditKeptThroughARotationIsSaved() throws Exception {
		server.bankProfile().setProfile("jdoe", "Jane Q Doe", "jane@example.com", "12 Elm St", "Chicago", "IL", "60601",
				"3125550142");
		open(R.id.your_profile);
		waitFor(BankYourProfileMasterLandingFragment.class);
		drawer.findViewById(R.id.edit_actionButton).performClick();
		waitFor(BankYourProfileEditMasterLandingFragment.class);
		type(R.id.profile_address_value, "400 Lake Shore Dr");
		final android.content.res.Configuration rotated = new android.content.res.Configuration(drawer.getResources().getConfiguration());
		rotated.orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;
		drawer.onConfigurationChanged(rotated);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("400 Lake Shore Dr", ((EditText) drawer.findViewById(R.id.profile_address_value)).getText().toString());
		drawer.findViewById(R.id.actionButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(drawer.getString(R.string.no_changes_made).equals(text(R.id.general_profile_error_view)));
		waitFor(BankYourProfileMasterLandingFragment.class);
		assertEquals("400 Lake Shore Dr", ((java.util.Map<?, ?>) ((java.util.Map<?, ?>) server.bankProfile().profile("jdoe")
				.get("addresses")).get("Home")).get("streetAddress"));
	}

	@Test
	public void profileEmailWithAPlusIsSaved() throws Exception {
		server.bankProfile().setProfile("jdoe", "Jane Q Doe", "jane@example.com", "12 Elm St", "Chicago", "IL", "60601",
				"3125550142");
		open(R.id.your_profile);
		waitFor(BankYourProfileMasterLandingFragment.class);
		drawer.findViewById(R.id.edit_actionButton).performClick();
		waitFor(BankYourProfileEditMasterLandingFragment.class);
		type(R.id.your_email_value, "jane+bank@example.com");
		drawer.findViewById(R.id.actionButton).performClick();
		waitFor(BankYourProfileMasterLandingFragment.class);
		assertEquals("jane+bank@example.com", server.bankProfile().profile("jdoe").get("email"));
	}

	@Test
	public void paperlessStatementsAreTurnedOn() throws Exception {
		server.bankProfile().setProfile("jdoe", "Jane Q Doe", "jane@example.com", "12 Elm St", "Chicago", "IL", "60601",
				"3125550142");
		server.bankProfile().offerPaperless("jdoe", checking);
		open(R.id.paperless_statement);
		waitFor(PaperlessMasterFragment.class);
		// Save with nothing changed: the code's no-change note, nothing sent
		drawer.findViewById(R.id.paperless_save_button).performClick();
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.nochange_text_msg).getVisibility());
		assertFalse(server.bankProfile().paperless("jdoe", checking));

		// the checking account's switch on, Save, the modal's Accept: the stand-in turns it on
		((CompoundButton) drawer.findViewById(R.id.paperless_toggle)).setChecked(true);
		drawer.findViewById(R.id.paperless_save_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaperlessEnrollModal);
		final PaperlessEnrollModal accept = (PaperlessEnrollModal) ShadowDialog.getLatestDialog();
		assertEquals(drawer.getString(R.string.single_account_impact_enroll) + " (3333).",
				((TextView) accept.view.findViewById(R.id.paperless_accept_enroll_text)).getText().toString());
		accept.getOkButton().performClick();
		TrialDepositVerificationTest.waitFor(() -> landing().findViewById(R.id.paperless_message).getVisibility() == View.VISIBLE);
		AccountActivityTest.save(drawer, "target/bank-paperless.png");
		assertEquals("Your statement preferences have been saved.",
				((TextView) landing().findViewById(R.id.paperless_message)).getText().toString());
		assertTrue(server.bankProfile().paperless("jdoe", checking));
	}

	/** On a large screen, where the code's isTablet does not hold, the saved message's check mark is a glyph. */
	@Test
	@Config(qualifiers = "w1024dp-h768dp-large-xhdpi")
	public void paperlessStatementsAreTurnedOnOnALargeScreen() throws Exception {
		server.bankProfile().offerPaperless("jdoe", checking);
		open(R.id.paperless_statement);
		waitFor(PaperlessMasterFragment.class);
		((CompoundButton) drawer.findViewById(R.id.paperless_toggle)).setChecked(true);
		drawer.findViewById(R.id.paperless_save_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaperlessEnrollModal);
		((PaperlessEnrollModal) ShadowDialog.getLatestDialog()).getOkButton().performClick();
		TrialDepositVerificationTest.waitFor(() -> landing().findViewById(R.id.paperless_message).getVisibility() == View.VISIBLE);
		AccountActivityTest.save(drawer, "target/bank-paperless-large.png");
		assertEquals("\u2713", ((TextView) landing().findViewById(R.id.paperless_check_mark)).getText().toString());
		assertTrue(landing().findViewById(R.id.paperless_check_mark).isShown());
		assertTrue(server.bankProfile().paperless("jdoe", checking));
	}

	@Test
	public void pushAlertIsTurnedOnAndShowsAtTheNextLoad() throws Exception {
		open(R.id.push_alerts);
		waitFor(BankPushAlertMasterFragment.class);
		AccountActivityTest.save(drawer, "target/bank-push-alerts.png");
		PushAlertBase row = (PushAlertBase) ((ViewGroup) landing().findViewById(R.id.alert_layout)).getChildAt(0);
		assertEquals("Security", row.titleText.getText().toString());
		assertEquals("Sign-in from a new device", row.alertName.getText().toString());
		assertFalse(row.checkBox.isChecked());
		// a display alert: no amount to enter
		assertFalse(row.amountField.isShown());
		// its category's info button: the category's alerts, each with what it tells, and Close
		final String info = info(row);
		assertTrue(info, info.startsWith("Security\nSign-in from a new device\nWe let you know: sign-in from a new device.\n")
				&& info.endsWith("Close\n"));

		// turned on and saved: the stand-in keeps the customer's push subscription enrolled
		row.checkBox.performClick();
		landing().findViewById(R.id.alert_save_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> landing().findViewById(R.id.save_status_message).getVisibility() == View.VISIBLE);
		AccountActivityTest.save(drawer, "target/bank-push-alerts-saved.png");
		assertEquals(View.GONE, landing().findViewById(R.id.alert_save_button).getVisibility());
		assertEquals("true", server.bankProfile().subscriptions("jdoe").get(0).get("enrolled"));
		assertEquals("false", server.bankProfile().subscriptions("jdoe").get(3).get("enrolled"));

		// the next load, from Profile & Settings, shows it on
		tapRow(R.id.push_alerts);
		waitFor(BankPushAlertMasterFragment.class);
		row = (PushAlertBase) ((ViewGroup) landing().findViewById(R.id.alert_layout)).getChildAt(0);
		assertTrue(row.checkBox.isChecked());
	}

	@Test
	public void passcodeIsSetUpAndSignsIn() throws Exception {
		open(R.id.passcode_txt);
		step(BankPasscodeSetupStep1Fragment.class);
		AccountActivityTest.save(drawer, "target/bank-passcode-setup.png");
		// a run up: the rule refuses it on the device, nothing is sent
		enter("1234");
		assertEquals(drawer.getString(R.string.talk_back_passcode_incorrect),
				drawer.findViewById(R.id.validation).getContentDescription().toString());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		enter("1357");
		step(BankPasscodeSetupStep2Fragment.class);
		enter("1357");
		TrialDepositVerificationTest.waitFor(() -> server.bankPasscode().passcode("jdoe") != null);
		assertEquals("1357", server.bankPasscode().passcode("jdoe"));

		// the sign-in screen offers the bank's passcode: a wrong one is refused with the stand-in's
		// message (no expired session), the one set signs in
		final LoginActivity login = BankSignInTest.bankSignInScreen(server);
		final EditText passcode = (EditText) login.findViewById(R.id.login_passcode);
		assertEquals(View.VISIBLE, passcode.getVisibility());
		passcode.setText("2468");
		TrialDepositVerificationTest.waitFor(() -> passcode.getText().length() == 0);
		assertEquals("The passcode you entered is incorrect.", login.getErrorLabel().getText().toString());
		assertEquals(null, shadowOf(login).peekNextStartedActivity());
		passcode.setText("1357");
		TrialDepositVerificationTest.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(BankDrawerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void passcodeSetOnAnotherDeviceIsEnabledHereAndSignsIn() throws Exception {
		server.bankPasscode().setPasscode("jdoe", "1357", "device-1");
		open(R.id.passcode_txt);
		step(BankPasscodeEnableStep1Fragment.class);
		// the enable prompt's Yes leads on (step 1's own switch listener keeps the prompt hidden)
		drawer.findViewById(R.id.passcode_enable_prompt_yes).performClick();
		step(BankPasscodeEnableStep2Fragment.class);
		enter("1357");
		final PasscodeUtils device = new PasscodeUtils(drawer, false);
		TrialDepositVerificationTest.waitFor(() -> device.isPasscodeStored());
		assertEquals("jdoe", server.bankPasscode().boundTo(device.getPasscode()));
		final LoginActivity login = BankSignInTest.bankSignInScreen(server);
		((EditText) login.findViewById(R.id.login_passcode)).setText("1357");
		TrialDepositVerificationTest.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(BankDrawerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void passcodeIsChanged() throws Exception {
		passcodeOnThisDevice();
		open(R.id.passcode_txt);
		step(BankPasscodeUpdateStep1Fragment.class);
		AccountActivityTest.save(drawer, "target/bank-passcode-change.png");
		// a wrong current passcode: the stand-in refuses it, the step stays
		enter("2468");
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(R.id.validation).getContentDescription() != null);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(drawer.getCurrentContentFragment() instanceof BankPasscodeUpdateStep1Fragment);
		enter("1357");
		step(BankPasscodeUpdateStep2Fragment.class);
		enter("8642");
		step(BankPasscodeUpdateStep3Fragment.class);
		enter("8642");
		TrialDepositVerificationTest.waitFor(() -> "8642".equals(server.bankPasscode().passcode("jdoe")));
		assertEquals("8642", server.bankPasscode().passcode("jdoe"));
	}

	@Test
	public void forgotPasscodeAsksBeforeTheMenuLeavesIt() throws Exception {
		passcodeOnThisDevice();
		// the bank's forgot flag and the name that the passcode steps keep: the account summary leads to the reset
		final PasscodeUtils bank = new PasscodeUtils(org.robolectric.RuntimeEnvironment.getApplication(), false);
		bank.setForgotPasscode(true);
		bank.storeCustomerName("Jane");
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		step(BankPasscodeForgotStep1Fragment.class);
		AccountActivityTest.save(drawer, "target/bank-passcode-forgot.png");
		// a menu item asks first: going back stays on the reset, Continue closes the question and opens the item
		BankDrawerTest.leaveForm(drawer, "Home");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAccountSummaryFragment);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void passcodeIsRemovedFromThisDevice() throws Exception {
		passcodeOnThisDevice();
		open(R.id.passcode_txt);
		step(BankPasscodeUpdateStep1Fragment.class);
		final CompoundButton toggle = (CompoundButton) drawer.findViewById(R.id.passcode_toggle);
		assertTrue(toggle.isChecked());
		// turned off, then kept: nothing is sent and the switch is on again
		toggle.setChecked(false);
		((BankCustomTwoButtonModal) ShadowDialog.getLatestDialog()).getCancelButton().performClick();
		assertTrue(toggle.isChecked());
		toggle.setChecked(false);
		((BankCustomTwoButtonModal) ShadowDialog.getLatestDialog()).getOkButton().performClick();
		TrialDepositVerificationTest.waitFor(() -> server.bankPasscode().boundTo("device-1") == null
				&& !new PasscodeUtils(drawer, false).isPasscodeStored());
		AccountActivityTest.save(drawer, "target/bank-passcode-removed.png");
		assertEquals(null, server.bankPasscode().boundTo("device-1"));
		assertFalse(new PasscodeUtils(drawer, false).isPasscodeStored());
		assertEquals(View.GONE, BankSignInTest.bankSignInScreen(server).findViewById(R.id.login_passcode).getVisibility());
	}

	@Test
	public void fingerprintIsTurnedOnWithThePasscode() throws Exception {
		passcodeOnThisDevice();
		((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.hardware.fingerprint.FingerprintManager.class))).setIsHardwareDetected(true);
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		assertEquals("Off", indicator(R.id.fingerprint_text_view));
		final View row = drawer.getCurrentContentFragment().getView().findViewById(R.id.fingerprint_text_view);
		assertEquals(View.VISIBLE, row.getVisibility());
		row.performClick();
		waitFor(BankFingerPrintMasterFragment.class);
		((CompoundButton) landing().findViewById(R.id.fingerprint_setup_switch)).setChecked(true);
		// a wrong passcode: the bank refuses it (passcode:verify), the screen says so
		((EditText) landing().findViewById(R.id.fingerprint_setup_passcode)).setText("2468");
		landing().findViewById(R.id.fingerprint_setup_confirm).performClick();
		TrialDepositVerificationTest.waitFor(() -> landing().findViewById(R.id.fingerprint_setup_error).getVisibility() == View.VISIBLE);
		assertFalse(new FingerPrintUtils(drawer).isFingerprintEnabled());
		((EditText) landing().findViewById(R.id.fingerprint_setup_passcode)).setText("1357");
		landing().findViewById(R.id.fingerprint_setup_confirm).performClick();
		TrialDepositVerificationTest.waitFor(() -> new FingerPrintUtils(drawer).isFingerprintEnabled());
		AccountActivityTest.save(drawer, "target/bank-fingerprint.png");
		assertEquals(View.GONE, landing().findViewById(R.id.fingerprint_setup_error).getVisibility());
	}

	@Test
	public void quickViewIsTurnedOnThenOff() throws Exception {
		open(R.id.quick_view);
		waitFor(QuickViewSettingMasterFragment.class);
		final CompoundButton toggle = (CompoundButton) landing().findViewById(R.id.quick_toggle);
		// turned on, the disclosure cancelled: the switch goes back off and nothing is sent
		toggle.setChecked(true);
		((BankCustomTwoButtonModal) ShadowDialog.getLatestDialog()).getCancelButton().performClick();
		assertFalse(toggle.isChecked());
		assertEquals(null, QuickViewUtils.getQuickViewToken(drawer));
		toggle.setChecked(true);
		((BankCustomTwoButtonModal) ShadowDialog.getLatestDialog()).getOkButton().performClick();
		TrialDepositVerificationTest.waitFor(() -> QuickViewUtils.getQuickViewToken(drawer) != null);
		AccountActivityTest.save(drawer, "target/bank-quickview.png");
		final String token = QuickViewUtils.getQuickViewToken(drawer);
		assertEquals("jdoe", server.bankPasscode().quickViewOf(token));
		assertEquals("On", indicator(R.id.quick_view));

		// the row again: the stand-in's status (quickview:status) shows it on; turned off, it is unbound
		drawer.getCurrentContentFragment().getView().findViewById(R.id.quick_view).performClick();
		waitFor(QuickViewSettingMasterFragment.class);
		final CompoundButton on = (CompoundButton) landing().findViewById(R.id.quick_toggle);
		assertTrue(on.isChecked());
		on.setChecked(false);
		TrialDepositVerificationTest.waitFor(() -> server.bankPasscode().quickViewOf(token) == null
				&& QuickViewUtils.getQuickViewToken(drawer) == null);
		assertEquals(null, server.bankPasscode().quickViewOf(token));
		assertEquals(null, QuickViewUtils.getQuickViewToken(drawer));
	}

	/** On a large screen, where the code's isTablet does not hold, the code sizes the questions' link in its RelativeLayout. */
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void quickViewOpensOnALargeScreen() throws Exception {
		open(R.id.quick_view);
		waitFor(QuickViewSettingMasterFragment.class);
		AccountActivityTest.save(drawer, "target/bank-quickview-large.png");
		assertTrue(landing().findViewById(R.id.quick_view_faq).isShown());
	}

	@Test
	public void wearIsTurnedOnThenOff() throws Exception {
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		assertEquals("Off", indicator(R.id.android_wear));
		final View row = drawer.getCurrentContentFragment().getView().findViewById(R.id.android_wear);
		// shown once the look for a connected watch, off the main thread, finds one
		TrialDepositVerificationTest.waitFor(() -> row.getVisibility() == View.VISIBLE);
		row.performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAndroidWearSettingsFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		final CompoundButton toggle = (CompoundButton) drawer.findViewById(R.id.wear_toggle);
		assertFalse(toggle.isChecked());
		// on: a new token for the watch, bound to the customer at the stand-in (quickview:bind)
		toggle.setChecked(true);
		TrialDepositVerificationTest.waitFor(() -> BankAndroidWearUtils.getStoredToken(drawer) != null);
		AccountActivityTest.save(drawer, "target/bank-wear.png");
		final String token = BankAndroidWearUtils.getStoredToken(drawer);
		assertEquals("jdoe", server.bankPasscode().quickViewOf(token));
		// off: unbound, and forgotten on the phone
		toggle.setChecked(false);
		TrialDepositVerificationTest.waitFor(() -> BankAndroidWearUtils.getStoredToken(drawer) == null);
		assertEquals(null, server.bankPasscode().quickViewOf(token));
	}

	/** Opens the info modal of the row's category: @return its texts (and it is closed again) */
	private String info(final PushAlertBase row) throws Exception {
		row.imageView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final BankSimpleManageAlertContentModal modal = (BankSimpleManageAlertContentModal) ShadowDialog.getLatestDialog();
		final String texts = CardSignInTest.texts(modal.getWindow().getDecorView());
		modal.getButton().performClick();
		return texts;
	}

	/** @return the On/Off of a Profile & Settings row, opened from the drawer */
	private String indicator(final int row) throws Exception {
		BankDrawerTest.tap(drawer, "Profile & Settings");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankProfileAndSettingsFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		return ((TextView) drawer.getCurrentContentFragment().getView().findViewById(row)
				.findViewById(R.id.profile_setting_indicator)).getText().toString();
	}

	/** The customer's passcode 1357, set up on this device as the set-up leaves it. */
	private void passcodeOnThisDevice() {
		server.bankPasscode().setPasscode("jdoe", "1357", "device-1");
		new PasscodeUtils(org.robolectric.RuntimeEnvironment.getApplication(), false).saveDeviceId("device-1");
	}

	/** Waits for the passcode step, then for the step after its answer's pause. */
	private void step(final Class<?> screen) throws Exception {
		for (int i = 0; i < 200 && !(screen.isInstance(drawer.getCurrentContentFragment())
				&& drawer.getCurrentContentFragment().getView() != null); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
		assertTrue(String.valueOf(drawer.getCurrentContentFragment()), screen.isInstance(drawer.getCurrentContentFragment()));
	}

	/** Types a passcode, a digit a field. */
	private void enter(final String passcode) {
		final int[] fields = { R.id.passcode01, R.id.passcode02, R.id.passcode03, R.id.passcode04 };
		for (int i = 0; i < 4; i++) {
			((EditText) drawer.getCurrentContentFragment().getView().findViewById(fields[i])).setText(passcode.substring(i, i + 1));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void textAlertIsTurnedOnAndSaved() throws Exception {
		server.bankProfile().setProfile("jdoe", "Jane Q Doe", "jane@example.com", "12 Elm St", "Chicago", "IL", "60601",
				"3125550142");
		open(R.id.textemail_alerts);
		waitFor(BankTextEmailAlertMasterFragment.class);
		AccountActivityTest.save(drawer, "target/bank-text-email-alerts.png");
		final PushAlertBase row = (PushAlertBase) ((ViewGroup) landing().findViewById(R.id.alert_layout)).getChildAt(0);
		assertEquals("Sign-in from a new device", row.alertName.getText().toString());
		// one subscription: no accounts count
		assertFalse(row.displayText.isShown());
		assertTrue(info(row).contains("Sign-in from a new device\nWe let you know: sign-in from a new device.\n"));
		row.checkBox.performClick();
		landing().findViewById(R.id.alert_save_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> landing().findViewById(R.id.save_status_message).getVisibility() == View.VISIBLE);
		AccountActivityTest.save(drawer, "target/bank-text-email-alerts-saved.png");
		assertEquals("true", server.bankProfile().subscriptions("jdoe").get(1).get("enrolled"));

		// the Email tab: the customer's address, the same alert by email still off
		((BankTextEmailAlertHeader) landing().findViewById(R.id.text_email_list_header)).getEmailBoxButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("jane@example.com", ((TextView) landing().findViewById(R.id.text_email_to_spinner_data)).getText().toString());
		assertFalse(((PushAlertBase) ((ViewGroup) landing().findViewById(R.id.alert_layout)).getChildAt(0)).checkBox.isChecked());
	}

	@Test
	public void userIdIsChangedAndTheNewOneSignsIn() throws Exception {
		open(R.id.your_profile_user_id);
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankChangeUserIdLandingFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		assertEquals("jdoe", text(R.id.current_user_id_value));

		// a user ID with a space: the code's rule shows red with its message, the password is emptied, nothing is sent
		type(R.id.new_user_id_edittext, "jane doe");
		type(R.id.password_edittext, "Secret123");
		drawer.findViewById(R.id.userid_save_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AccountActivityTest.save(drawer, "target/bank-change-user-id.png");
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.userid_global_error).getVisibility());
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.red_check_mark1).getVisibility());
		assertEquals("", text(R.id.password_edittext));

		// a wrong password: the stand-in refuses it, the code's message for a request not completed, the user ID kept
		type(R.id.new_user_id_edittext, "jane.doe80");
		type(R.id.password_edittext, "Secret124");
		drawer.findViewById(R.id.userid_save_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BankSimpleContentModal);
		assertEquals(drawer.getString(R.string.error_request_not_completed_msg),
				((BankSimpleContentModal) ShadowDialog.getLatestDialog()).getContentTextView().getText().toString());
		((BankSimpleContentModal) ShadowDialog.getLatestDialog()).getButton().performClick();
		assertEquals("jdoe", text(R.id.current_user_id_value));

		type(R.id.new_user_id_edittext, "jane.doe80");
		type(R.id.password_edittext, "Secret123");
		drawer.findViewById(R.id.userid_save_button).performClick();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankProfileAndSettingsFragment);
		assertEquals(null, server.bank().customer("jdoe"));

		// the new user ID signs in, and the screen shows it
		drawer = BankSignInTest.signInToDrawer(server, "jane.doe80", "Secret123");
		tapRow(R.id.your_profile_user_id);
		assertEquals("jane.doe80", text(R.id.current_user_id_value));
	}

	@Test
	public void theBellShowsTheAlertHistoryNewestFirst() throws Exception {
		server.bankAlertHistory().addAlert("jdoe", "Low balance", "Your Everyday Checking balance is below $100.00.",
				"2026-11-20T08:00:00");
		server.bankAlertHistory().addAlert("jdoe", "Sign-in from a new device", "You signed in from a new phone.",
				"2026-11-25T09:30:00");
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		final ListView alerts = bell();
		AccountActivityTest.save(drawer, "target/bank-alert-history.png");
		assertEquals("Sign-in from a new device", ((TextView) alerts.getChildAt(0).findViewById(R.id.bank_alertTitle)).getText().toString());
		assertEquals("Low balance", ((TextView) alerts.getChildAt(1).findViewById(R.id.bank_alertTitle)).getText().toString());
		assertEquals(View.VISIBLE, alerts.getChildAt(0).findViewById(R.id.bank_readibilitysign).getVisibility());

		// the bell again closes them; once more, they come again, read now
		final Menu menu = drawer.getToolBar().getMenu();
		((MenuBuilder) menu).performItemAction(menu.getItem(0), 0);
		assertEquals(View.GONE, drawer.getAlertBadgePopup().getVisibility());
		assertEquals(View.GONE, bell().getChildAt(0).findViewById(R.id.bank_readibilitysign).getVisibility());
	}

	/** Taps the toolbar's bell: the alert history's list, once its rows show. */
	private ListView bell() throws Exception {
		final Menu menu = drawer.getToolBar().getMenu();
		((MenuBuilder) menu).performItemAction(menu.getItem(0), 0);
		final ListView alerts = drawer.getAlertBadgePopup().listView;
		TrialDepositVerificationTest.waitFor(() -> drawer.getAlertBadgePopup().isShown() && alerts.getChildCount() > 0);
		return alerts;
	}

	private void waitFor(final Class<?> screen) throws Exception {
		TrialDepositVerificationTest.waitFor(() -> screen.isInstance(drawer.getCurrentContentFragment())
				&& ((BankBaseMasterFragment) drawer.getCurrentContentFragment()).getLeftFragment() != null
				&& ((BankBaseMasterFragment) drawer.getCurrentContentFragment()).getLeftFragment().getView() != null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** @return the view of the screen in the drawer's master frame */
	private View landing() {
		return ((BankBaseMasterFragment) drawer.getCurrentContentFragment()).getLeftFragment().getView();
	}

	private String text(final int id) throws Exception {
		TrialDepositVerificationTest.waitFor(() -> drawer.findViewById(id) != null);
		return ((TextView) drawer.findViewById(id)).getText().toString();
	}

	private void type(final int id, final String text) {
		drawer.findViewById(id).requestFocus();
		((EditText) drawer.findViewById(id)).setText(text);
	}
}
