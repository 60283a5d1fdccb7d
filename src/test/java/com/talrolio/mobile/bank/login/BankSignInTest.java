package com.talrolio.mobile.bank.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.framework.BankNetworkServiceCallManager;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.login.CardSignInTest;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.login.LoginActivityTest;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Bank sign-in from the native app's start, against the bank's stand-in: the bank chosen on the
 * sign-in screen, a wrong password shows the server's error there, the right one opens the
 * signed-in drawer on the account summary with the customer's two accounts.
 * mvn -q -o test -Dtest=BankSignInTest
 */
@RunWith(RobolectricTestRunner.class)
public class BankSignInTest {

	@Test
	public void wrongThenRightPasswordOpensTheAccountSummary() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			server.bank().addCustomer("jdoe", "Secret123", "Jane", "1234", "1980-01-01");
			server.bank().addAccount("jdoe", "savings", "Online Savings", "2000444455556666", 1000000);
			server.bank().addAccount("jdoe", "checking", "Everyday Checking", "1000111122223333", 152045);
			final LoginActivity login = bankSignInScreen(server);
			signIn(login, "jdoe", "wrong1234");
			assertEquals(View.VISIBLE, login.getErrorLabel().getVisibility());
			assertEquals("The user ID or password you entered is incorrect.", login.getErrorLabel().getText().toString());
			assertNull(shadowOf(login).getNextStartedActivity());

			signIn(login, "jdoe", "Secret123");
			final Intent next = shadowOf(login).getNextStartedActivity();
			assertEquals(BankDrawerActivity.class.getName(), next.getComponent().getClassName());
			assertTrue(login.isFinishing());
			final BankDrawerActivity drawer = Robolectric.buildActivity(BankDrawerActivity.class, next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			final BankAccountSummaryFragment summary = (BankAccountSummaryFragment) drawer.getCurrentContentFragment();
			assertTrue(((TextView) summary.getHeaderView().findViewById(
					com.talrolio.mobile.bank.R.id.account_summary_greeting)).getText().toString().endsWith("Jane"));
			// checking before savings
			assertEquals(2, BankAccountSummaryFragment.accountSummaryItems.size());
			assertEquals("Everyday Checking", BankAccountSummaryFragment.accountSummaryItems.get(0).nickname);
			assertEquals("Online Savings", BankAccountSummaryFragment.accountSummaryItems.get(1).nickname);
		} finally {
			stop(server);
		}
	}

	/**
	 * The sign-in screen as the app opens it, pointed at the stand-in, with the bank chosen, on a
	 * device that has a camera and the Maps app (as the deposit and ATM entries check).
	 */
	public static LoginActivity bankSignInScreen(final CardBankServer server) {
		final ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		device.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		final PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		maps.applicationInfo = new ApplicationInfo();
		maps.applicationInfo.packageName = maps.packageName;
		device.installPackage(maps);
		UrlChangerTest.pointAppAt(server.getUrl());
		// the links an earlier sign-in brought (another stand-in's port) go, as at the app's start
		BankUrlManager.retainEssentialLinks();
		// an earlier sign-in's session ends, as at its sign-out: its screens stop listening to the user
		BankUser.instance().clearSession();
		// and a modal of an earlier run (the login assistance of a refused sign-in) is no longer the active one
		DiscoverModalManager.clearActiveModal();
		// nor does a call of an earlier test count as under way (an answer that the looper's reset dropped at its end):
		// the answer to the last call under way closes the progress dialog
		try {
			final Field running = BankNetworkServiceCallManager.class.getDeclaredField("runningCalls");
			running.setAccessible(true);
			running.setInt(BankNetworkServiceCallManager.getInstance(), 0);
		} catch (final ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				LoginActivityTest.nativeLauncher()).setup().get();
		login.findViewById(R.id.login_bank_toggle).performClick();
		return login;
	}

	/** Gives the stand-in the customer jdoe (password Secret123) and her checking account; @return the account's id */
	public static String addJane(final CardBankServer server) {
		server.bank().addCustomer("jdoe", "Secret123", "Jane", "1234", "1980-01-01");
		return (String) server.bank().addAccount("jdoe", "checking", "Everyday Checking", "1000111122223333", 152045)
				.get("id");
	}

	/**
	 * Lets each call of the test answer in it (settle), then stops the stand-in and drops what a signed-in test
	 * leaves: the links it brought, a modal still open.
	 */
	public static void stop(final CardBankServer server) throws Exception {
		settle();
		server.stop();
		BankUrlManager.retainEssentialLinks();
		DiscoverModalManager.clearActiveModal();
	}

	/**
	 * Waits until no call is under way (the calls' worker threads are idle) and each answer has run on the main thread.
	 * An answer still queued when a test ends is dropped by Robolectric's reset of the main looper, and with it the
	 * call's completion; one that comes after the reset answers in the next test, on screens whose windows the reset
	 * left behind.
	 */
	public static void settle() throws Exception {
		final Field workers = NetworkServiceCall.class.getDeclaredField("WORKERS");
		workers.setAccessible(true);
		final ThreadPoolExecutor calls = (ThreadPoolExecutor) workers.get(null);
		// twice in a row, as a call handed to a worker thread shows as running only once the thread takes it
		for (int i = 0, quiet = 0; quiet < 2; i++) {
			if (i == 800) {
				throw new AssertionError("a call was still under way after ~20 s");
			}
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			quiet = calls.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
		}
	}

	/** Signs in from the sign-in screen and opens the drawer that it starts. */
	public static BankDrawerActivity signInToDrawer(final CardBankServer server, final String userId,
			final String password) throws InterruptedException {
		final LoginActivity login = bankSignInScreen(server);
		signIn(login, userId, password);
		final BankDrawerActivity drawer = Robolectric.buildActivity(BankDrawerActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return drawer;
	}

	/**
	 * Types the user id and password (a refused sign-in clears both) and waits for the answer; from
	 * here on a screen that the manifest lacks fails to start.
	 */
	public static void signIn(final LoginActivity login, final String userId, final String password)
			throws InterruptedException {
		CardSignInTest.checkActivities(login.getApplication());
		((EditText) login.findViewById(R.id.login_user_id)).setText(userId);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		for (int i = 0; i < 80 && shadowOf(login).peekNextStartedActivity() == null
				&& login.getErrorLabel().getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
