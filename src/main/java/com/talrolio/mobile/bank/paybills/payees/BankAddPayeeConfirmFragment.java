package com.talrolio.mobile.bank.paybills.payees;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.common.BaseFragment;

/**
 * The payee just added or changed (the server's answer, "item" in the arguments): its name,
 * nickname, account and address; from here the customer pays it or manages their payees.
 */
public class BankAddPayeeConfirmFragment extends BaseFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_add_payee_confirm, container, false);
		final PayeeDetail payee = getArguments() == null ? null : (PayeeDetail) getArguments().getSerializable("item");
		if (payee != null) {
			((TextView) view.findViewById(R.id.payee_confirm_name)).setText(payee.name);
			((TextView) view.findViewById(R.id.payee_confirm_nickname)).setText(payee.nickName);
			((TextView) view.findViewById(R.id.payee_confirm_account)).setText(payee.account == null ? "" : payee.account.formatted);
			((TextView) view.findViewById(R.id.payee_confirm_address)).setText(payee.address == null ? "" : payee.address.formattedAddress);
			if (payee.address == null) {
				// a payee of the bank's directory: its answer gives no address, so the row stands hidden
				view.findViewById(R.id.payee_confirm_address_label).setVisibility(View.GONE);
				view.findViewById(R.id.payee_confirm_address).setVisibility(View.GONE);
			}
		}
		view.findViewById(R.id.payee_confirm_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Bundle arguments = new Bundle();
				arguments.putSerializable("selected-payee", payee);
				BankConductor.openPaymentReview(arguments);
			}
		});
		view.findViewById(R.id.payee_confirm_manage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// the payees read again, with the one added
				BankConductor.navigateToPayBills(true);
			}
		});
		return view;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.bank_add_payee_confirm_fragment_title;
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
