/*
 * Click handler that dismisses a simple content modal and then, if the currently active activity
 * is a BankDrawerActivity, asks it to restore its drawer selection.
 */
package com.talrolio.mobile.bank.framework;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

final class BankConductor$26 implements View.OnClickListener {

	BankConductor$26(BankSimpleContentModal bankSimpleContentModal) {
		modal = bankSimpleContentModal;
	}

	@Override
	public void onClick(View v) {
		modal.dismiss();

		// The activity is looked up at click time rather than captured; a null or other activity
		// type skips the restore.
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity instanceof BankDrawerActivity) {
			((BankDrawerActivity) activity).restoreLhnSelection();
		}
	}

    private final BankSimpleContentModal modal;
}
