package com.talrolio.mobile.bank.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.AccountActivityTest;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTableTablet;
import com.talrolio.mobile.bank.deposit.ui.BankCheckDepositConfirmationFragment;
import com.talrolio.mobile.bank.deposit.ui.BankDepositCheckLandingFragment;
import com.talrolio.mobile.bank.login.BankSignInTest;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerTest;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.TrialDepositVerificationTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The drawer's Deposit a Check, from the bank sign-in, against the bank's stand-in: the account,
 * the amount (over the account's limit first), both sides through the camera app, the deposit
 * submitted, confirmed and posted to the account's activity.
 * mvn -q -o test -Dtest=BankCheckDepositTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BankCheckDepositTest {

	private CardBankServer server;

	private BankDrawerActivity drawer;

	@Before
	public void setUp() throws Exception {
		server = new CardBankServer().start();
		BankSignInTest.addJane(server);
		server.bank().addAccount("jdoe", "savings", "Online Savings", "2000444455556666", 1000000);
	}

	@After
	public void tearDown() throws Exception {
		BankSignInTest.stop(server);
	}

	@Test
	public void checkDepositedShowsInTheAccountsActivity() throws Exception {
		drawer = BankSignInTest.signInToDrawer(server, "jdoe", "Secret123");
		BankDrawerTest.tap(drawer, "Deposit a Check");
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankDepositCheckLandingFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		final View screen = drawer.getCurrentContentFragment().getView();
		// the account: its limits come from the stand-in
		final Spinner accounts = (Spinner) screen.findViewById(R.id.bank_mcd_deposit_to_account_spinner);
		accounts.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// it shows its name, its number and its balance
		assertEquals("Everyday Checking", text(accounts, R.id.acctName));
		assertEquals("3333", text(accounts, R.id.acctNumb));
		TrialDepositVerificationTest.waitFor(() -> com.talrolio.mobile.bank.framework.BankUser.instance().getDepositAmountLimitValidation().getLimits() != null);
		// both sides of the check, each through the camera app
		final ResolveInfo cameraApp = new ResolveInfo();
		cameraApp.activityInfo = new ActivityInfo();
		cameraApp.activityInfo.packageName = "com.android.camera";
		cameraApp.activityInfo.name = "com.android.camera.Camera";
		cameraApp.activityInfo.applicationInfo = new ApplicationInfo();
		cameraApp.activityInfo.applicationInfo.packageName = "com.android.camera";
		shadowOf(drawer.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
		capture(screen.findViewById(R.id.bank_mcd_front_image_layout));
		capture(screen.findViewById(R.id.bank_mcd_back_image_layout));
		// back on the deposit screen: both pictures show, each with its Retake
		assertTrue(screen.findViewById(R.id.check_front_image).getBackground() instanceof BitmapDrawable);
		assertTrue(screen.findViewById(R.id.check_back_image).getBackground() instanceof BitmapDrawable);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bank_mcd_back_image_retake).getVisibility());
		// over the limit of a deposit: the code's message under the amount
		final EditText amount = (EditText) screen.findViewById(R.id.bank_mcd_deposit_amount);
		amount.setText("3000.00");
		screen.findViewById(R.id.bank_mcd_deposit_now_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AccountActivityTest.save(drawer, "target/bank-deposit-landing.png");
		assertEquals("We're sorry. This deposit is above the limit of $2,500.00 per deposit.",
				String.valueOf(((com.talrolio.mobile.bank.ui.widgets.DepositCheckTextInputLayout) screen.findViewById(R.id.bank_mcd_deposit_amount_layout)).getError()));
		amount.setText("125.50");
		screen.findViewById(R.id.bank_mcd_deposit_now_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the submission screen sends it; back on the deposit screen its confirmation shows
		final Intent submit = shadowOf(drawer).getNextStartedActivity();
		cover();
		Robolectric.buildActivity(com.talrolio.mobile.bank.deposit.ui.DepositSubmissionActivityTablet.class, submit).setup();
		TrialDepositVerificationTest.waitFor(() -> {
			Robolectric.getForegroundThreadScheduler().advanceBy(0, java.util.concurrent.TimeUnit.MILLISECONDS);
			return com.talrolio.mobile.bank.framework.BankNetworkServiceCallManager.getInstance().getLastServiceCall()
					instanceof com.talrolio.mobile.bank.deposit.services.SubmitCheckDepositCall
					&& ((com.talrolio.mobile.bank.deposit.services.SubmitCheckDepositCall) com.talrolio.mobile.bank.framework.BankNetworkServiceCallManager.getInstance().getLastServiceCall()).getDepositDetail() != null;
		});
		// the submission screen closed: its answer, then the drawer comes back
		shadowOf(drawer).receiveResult(submit, Activity.RESULT_CANCELED, null);
		uncover();
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankCheckDepositConfirmationFragment
				&& drawer.getCurrentContentFragment().getView() != null);
		final View confirmation = drawer.getCurrentContentFragment().getView();
		AccountActivityTest.save(drawer, "target/bank-deposit-confirmation.png");
		assertEquals("$125.50", text(confirmation, R.id.bank_mcd_deposit_amount));
		assertEquals(10, text(confirmation, R.id.bank_mcd_confirmation_number).length());
		// the deposit among the account's posted items
		BankDrawerTest.tap(drawer, "Accounts");
		BankDrawerTest.tap(drawer, "Account Summary");
		// the summary opens on the account last shown: the one deposited to
		TrialDepositVerificationTest.waitFor(() -> drawer.getCurrentContentFragment() instanceof BankAccountActivityTableTablet
				&& ((BankAccountActivityTableTablet) drawer.getCurrentContentFragment()).getPostedListView() != null);
		// its Posted tab: the screen opens on the tab last chosen
		BankAccountActivityTableTablet.headerButtons.getPostedButton().performClick();
		final ListView posted = ((BankAccountActivityTableTablet) drawer.getCurrentContentFragment()).getPostedListView();
		TrialDepositVerificationTest.waitFor(() -> posted.getAdapter() != null && posted.getAdapter().getCount() > 1
				&& posted.getAdapter().getView(1, null, posted).findViewById(R.id.description) != null);
		AccountActivityTest.save(drawer, "target/bank-deposit-activity.png");
		final View row = posted.getAdapter().getView(1, null, posted);
		assertEquals("Mobile check deposit", text(row, R.id.description));
		assertEquals("$125.50", text(row, R.id.amount));
	}

	/** A customer whose only account takes deposits: its limits are loaded and the amount checked against them. */
	@Test
	public void depositToTheOnlyAccountIsCheckedAgainstItsLimits() throws Exception {
		server.bank().addCustomer("jsmith", "Secret123", "John", "5678", "1975-05-05");
		server.bank().addAccount("jsmith", "checking", "Only Checking", "1000999988887777", 50000);
		// as after a fresh start, no account's limits are held
		com.talrolio.mobile.bank.framework.BankUser.getDepositAmountLimitValidation().setLimits(null);
		drawer = BankSignInTest.signInToDrawer(server, "jsmith", "Secret123");
		BankDrawerTest.tap(drawer, "Deposit a Check");
		TrialDepositVerificationTest.waitFor(() -> com.talrolio.mobile.bank.framework.BankUser.getDepositAmountLimitValidation().getLimits() != null
				&& drawer.getCurrentContentFragment().getView() != null);
		final View screen = drawer.getCurrentContentFragment().getView();
		((EditText) screen.findViewById(R.id.bank_mcd_deposit_amount)).setText("3000.00");
		screen.findViewById(R.id.bank_mcd_deposit_now_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("We're sorry. This deposit is above the limit of $2,500.00 per deposit.",
				String.valueOf(((com.talrolio.mobile.bank.ui.widgets.DepositCheckTextInputLayout) screen.findViewById(R.id.bank_mcd_deposit_amount_layout)).getError()));
	}

	/** Taps the side's picture; the camera app answers with a picture from an image file. */
	private void capture(final View side) throws Exception {
		side.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final Intent started = shadowOf(drawer).getNextStartedActivity();
		cover();
		final ActivityController<com.talrolio.mobile.bank.deposit.ui.CheckDepositCaptureActivityTablet> capture =
				Robolectric.buildActivity(com.talrolio.mobile.bank.deposit.ui.CheckDepositCaptureActivityTablet.class, started).setup();
		final Intent camera = shadowOf(capture.get()).getNextStartedActivity();
		final Intent picture = new Intent().putExtra("data", BitmapFactory.decodeStream(new java.io.FileInputStream("src/main/res/drawable-xhdpi/payloans_quicklink_handset.png")));
		shadowOf(capture.get()).receiveResult(camera, Activity.RESULT_OK, picture);
		assertTrue(capture.get().isFinishing());
		uncover();
	}

	/** The system's part while a screen that the drawer started covers it: the drawer pauses, stops and keeps its state. */
	private void cover() {
		((ActivityController<?>) ReflectionHelpers.getField(shadowOf(drawer), "controller")).pause().stop().saveInstanceState(new android.os.Bundle());
	}

	/**
	 * That screen closed: the drawer comes back to the front. Robolectric's file open (ShadowLinux)
	 * takes the permissions for the flags and makes each file it reads: the empty picture file that
	 * the screen's look for a side not taken yet leaves is removed, as a device makes none.
	 */
	private void uncover() {
		((ActivityController<?>) ReflectionHelpers.getField(shadowOf(drawer), "controller")).restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		for (final String side : new String[] { "frontCheckImage", "backCheckImage" }) {
			if (drawer.getFileStreamPath(side).length() == 0) {
				drawer.deleteFile(side);
			}
		}
	}

	private static String text(final View view, final int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
