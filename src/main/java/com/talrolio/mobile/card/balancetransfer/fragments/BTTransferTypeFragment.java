/*
 * Lets the user pick between depositing into checking or savings and paying off creditors. Both
 * option rows open a new BtEnterAccountInfoStep1Fragment, with no arguments, through addFragment
 * on the master found by the tag "BTMasterFragment". onCreateView inflates the layout and finds
 * the master and the pay-off row; onStart then attaches the two click listeners, so it relies on
 * those fields being set first.
 */
package com.talrolio.mobile.card.balancetransfer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.accountinfo.BtEnterAccountInfoStep1Fragment;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * This screen lets the user select the transfer type: Deposit into
 * Checking/Savings or Pay Off Creditors.
 */

public class BTTransferTypeFragment extends Fragment {

	private View rootView;
	BaseMasterFragment masterFragment;
	private RelativeLayout optionsLayout;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.transfer_type_layout, null);
		optionsLayout = (RelativeLayout) rootView.findViewById(R.id.pay_off_creditors_layout_type);
		masterFragment = (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag("BTMasterFragment");
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		rootView.findViewById(R.id.deposit_into_checking_layout_type).setOnClickListener(new DepositIntoCheckingListener());
		optionsLayout.setOnClickListener(new PayOffCreditorsListener());
	}

	private class DepositIntoCheckingListener implements OnClickListener {
		@Override
		public void onClick(final View v) {
			final BtEnterAccountInfoStep1Fragment depositSavings = new BtEnterAccountInfoStep1Fragment();
			// The same screen class is pushed as for paying off creditors; nothing passed here
			// tells it which option was tapped.
			masterFragment.addFragment(depositSavings);
		}
	}

	private class PayOffCreditorsListener implements OnClickListener {
		@Override
		public void onClick(final View v) {
			final BtEnterAccountInfoStep1Fragment payOffScreen = new BtEnterAccountInfoStep1Fragment();
			masterFragment.addFragment(payOffScreen);
		}
	}

}
