package com.talrolio.mobile.bank.util;

import android.app.Activity;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * The paperless settings' leaving rule: a screen with changes not saved asks the customer before
 * it is left.
 */
public final class BankPaperlessUtil {

	private BankPaperlessUtil() {
	}

	/** The screen in front has paperless changes not saved: the customer is asked whether to leave it. */
	public static void allowConfirmationModal() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity instanceof DiscoverBaseActivity) {
			final BaseFragment fragment = ((DiscoverBaseActivity) activity).getCurrentContentFragment();
			if (fragment != null) {
				final AreYouSureGoBackModal modal = new AreYouSureGoBackModal(fragment);
				modal.setBodyTextId(R.string.are_you_sure_cancel_body);
				modal.showDialog();
			}
		}
	}
}
