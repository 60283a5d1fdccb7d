/*
 * Shows the no-ebills notice and hides the list's dividers and mark-as-paid button once the
 * fragment's adapter holds no bills.
 */
package com.talrolio.mobile.bank.paybills.ebills;

import android.view.View;

import com.talrolio.mobile.bank.R;

/**
 * Shows the empty list notification when no ebills are left.
 */
class EmptyBillsRunnable implements Runnable {
	/**
	 * Assigned by onMarkEBillsPaidSuccess before this runnable is posted; run reads the adapter,
	 * root view and button through it.
	 */
	EBillsLandingFragment fragment;

	@Override
	public void run() {
		if (fragment.adapter.getCount() == 0) {
			fragment.rootView.findViewById(R.id.no_ebills_notification).setVisibility(View.VISIBLE);
			fragment.rootView.findViewById(R.id.top_divider).setVisibility(
					View.GONE);
			fragment.rootView.findViewById(R.id.bottom_divider).setVisibility(
					View.GONE);
			fragment.markAsPaidButton.setVisibility(View.GONE);
		}
	}

}
