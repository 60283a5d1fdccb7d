package com.talrolio.mobile.card.rewards.statement_credit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.rewards.statement_credit.beans.StatementCreditAccountData;
import com.talrolio.mobile.card.rewards.statement_credit.services.StatementCreditServiceClass;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Statement credit's first step: the cashback bonus that can be redeemed and the amount to credit
 * to the card's statement. Continue checks the amount and goes on to the verify step
 * (StatementCreditVerifyFragment).
 */
public class StatementCreditLandingFragment extends BaseChildFragment implements View.OnClickListener, CardEventListener {

	private TextView availableText;

	private EditText amountInput;

	private TextView errorText;

	private double available = -1;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.redemption_amount_page, container, false);
		availableText = (TextView) view.findViewById(R.id.dd_available_amount);
		amountInput = (EditText) view.findViewById(R.id.dd_amount_input);
		errorText = (TextView) view.findViewById(R.id.dd_error_text);
		view.findViewById(R.id.dd_bank_spinner).setVisibility(View.GONE);
		view.findViewById(R.id.dd_continue_button).setOnClickListener(this);
		new StatementCreditServiceClass(getActivity()).loadStatementCredit(this);
		return view;
	}

	@Override
	public void onSuccess(final Object data) {
		try {
			available = Double.parseDouble(((StatementCreditAccountData) data).getAvailToRedeem());
		} catch (final RuntimeException e) {
			available = 0;
		}
		availableText.setText(NumberFormat.getCurrencyInstance(Locale.US).format(available));
	}

	@Override
	public void OnError(final Object error) {
		if (error instanceof ErrorBean) {
			new CardErrorHandlerImpl(null).handleError(getActivity(), (ErrorBean) error);
		}
	}

	@Override
	public void onClick(final View v) {
		if (available < 0) {
			return;
		}
		double amount;
		try {
			amount = Double.parseDouble(amountInput.getText().toString().replace("$", "").replace(",", "").trim());
		} catch (final NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0 || amount > available) {
			errorText.setText(amount <= 0 ? R.string.dd_error_amount_empty : R.string.dd_error_amount_exceeds);
			errorText.setVisibility(View.VISIBLE);
			return;
		}
		errorText.setVisibility(View.GONE);
		final AccountDetails account = (AccountDetails) CardShareDataStore.getInstance(getActivity())
				.getValue(getString(R.string.account_details));
		final Bundle arguments = new Bundle();
		arguments.putString("redemptionType", getString(R.string.sub_section_title_statement_credit));
		arguments.putString("acctDetail", account == null ? "" : Utils.formatAccountNumber(account.lastFourAcctNbr).trim());
		arguments.putDouble("currentCBB", available);
		arguments.putString("RedemptionAmt", String.format(Locale.US, "%.2f", amount));
		final StatementCreditVerifyFragment verify = new StatementCreditVerifyFragment();
		verify.setArguments(arguments);
		((StatementCreditMasterFragment) getActivity().getSupportFragmentManager()
				.findFragmentByTag(StatementCreditMasterFragment.class.getSimpleName())).showChildFragment(verify);
	}
}
