package com.talrolio.mobile.bank.transfer.ui.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.BaseFragment;

/**
 * Reviewing a transfer before it is scheduled.
 */
public class BankTransferMoneyVerifyFragment extends BaseFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_simple_screen, container, false);
		((TextView) view.findViewById(R.id.screen_title)).setText(getActionBarTitle());
		((TextView) view.findViewById(R.id.screen_message)).setText(R.string.bank_transfer_money_verify_fragment_message);
		return view;
	}

	/** Shows the server's reason why the transfer can't be scheduled. */
	public void handleErrorResponse(final BankErrorResponse error) {
		((TextView) getView().findViewById(R.id.screen_message)).setText(error.getErrorMessage());
	}

	@Override
	public int getActionBarTitle() {
		return R.string.bank_transfer_money_verify_fragment_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return 0;
	}

	@Override
	public int getSectionMenuLocation() {
		return 0;
	}
}
