package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtConfirmTransfer;
import com.talrolio.mobile.card.balancetransfer.fragments.BTMasterFragment;
import com.talrolio.mobile.card.balancetransfer.fragments.BtTransfersListFragment;
import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;

/**
 * The transfer is confirmed: shows the server's message (argument "BtConfirmTransfer"), forgets the
 * transfer's entered accounts and offers, and leads to the list of transfers.
 */
public class BtConfirmationStep4Fragment extends BtAccountBaseFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bt_confirmation_step_4, container, false);
		final BtConfirmTransfer transfer = (BtConfirmTransfer) getArguments().getSerializable("BtConfirmTransfer");
		((TextView) view.findViewById(R.id.bt_confirmation_message)).setText(transfer.getDisplayMessage());
		BtUtil.clearAllCaches(getActivity(), true);
		view.findViewById(R.id.bt_confirmation_view_transfers).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final BTMasterFragment master = (BTMasterFragment) getParentFragment();
				master.setBottomNavSection(BtBottomNavVisibilityInterface.BottomNavType.TRANSFERS);
				master.addFragment(new BtTransfersListFragment());
			}
		});
		return view;
	}
}
