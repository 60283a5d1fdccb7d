package com.talrolio.mobile.bank.loans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.loans.LoanPaymentResults;
import com.talrolio.mobile.common.BaseFragment;

/**
 * The loan payment just scheduled (its details in the arguments, "result"): its amount, account,
 * date and confirmation number.
 */
public class LoanPaymentConfirmationFragment extends BaseFragment {

	/** Set while an edited payment is confirmed (rather than a new one). */
	public static boolean editMode;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_simple_screen, container, false);
		((TextView) view.findViewById(R.id.screen_title)).setText(getActionBarTitle());
		final LoanPaymentResults result = getArguments() == null ? null : (LoanPaymentResults) getArguments().getSerializable("result");
		if (result != null) {
			((TextView) view.findViewById(R.id.screen_message)).setText(getString(R.string.loan_payment_confirmation_fragment_message,
					result.amount.formatted, result.fromAccount.name, result.paymentDate, result.confirmation));
		}
		return view;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.loan_payment_confirmation_fragment_title;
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
