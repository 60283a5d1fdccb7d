package com.talrolio.mobile.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.widget.UrlChangerTest;
import com.talrolio.mobile.server.CardBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pre-sign-in check that the sign-in screen makes when it opens, against the card stand-in:
 * a newer version's notice is offered once (not again within 15 days), and a forced upgrade
 * shows the server's message in place of the sign-in.
 * mvn -q -o test -Dtest=PreAuthCheckTest
 */
@RunWith(RobolectricTestRunner.class)
public class PreAuthCheckTest {

	/** Opens the sign-in screen and lets the check's answer come back: the dialog it shows, if any. */
	private static Dialog openSignIn() throws InterruptedException {
		ShadowDialog.reset();
		// an alert an earlier sign-in left flagged as showing would hold the forced upgrade back
		com.talrolio.mobile.common.DiscoverModalManager.setAlertShowing(false);
		Robolectric.buildActivity(LoginActivity.class, LoginActivityTest.nativeLauncher()).setup();
		for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void newerVersionOfferedOnceThenForcedUpgradeShowsTheServersMessage() throws Exception {
		final CardBankServer server = new CardBankServer().start();
		try {
			UrlChangerTest.pointAppAt(server.getUrl());
			server.card().announceVersion("Version 9.1 is out.\\nUpdate for the new features.", null);

			final BankCustomTwoButtonModal optional = (BankCustomTwoButtonModal) openSignIn();
			assertTrue(optional.isShowing());
			assertEquals("Version 9.1 is out.\nUpdate for the new features.",
					optional.getContentTextView().getText().toString());
			optional.getCancelButton().performClick();
			assertFalse(optional.isShowing());

			// the same notice at the next start: not offered again so soon
			assertNull(openSignIn());

			server.card().announceVersion(null, "This version is no longer supported. Please update to sign in.");
			final BankSimpleContentModal forced = (BankSimpleContentModal) openSignIn();
			assertTrue(forced.isShowing());
			assertEquals("This version is no longer supported. Please update to sign in.",
					forced.getContentTextView().getText().toString());
			assertEquals("Update Required",
					((TextView) forced.findViewById(com.talrolio.mobile.bank.R.id.modal_alert_title)).getText().toString());
			// back doesn't leave it
			forced.onBackPressed();
			assertTrue(forced.isShowing());
		} finally {
			server.stop();
		}
	}
}
