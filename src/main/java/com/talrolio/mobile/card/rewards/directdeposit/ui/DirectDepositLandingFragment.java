package com.talrolio.mobile.card.rewards.directdeposit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.rewards.directdeposit.beans.DirectDepositAccountData;
import com.talrolio.mobile.card.rewards.directdeposit.beans.DirectDepositBankData;
import com.talrolio.mobile.card.rewards.directdeposit.services.DirectDepositServiceClass;
import com.talrolio.mobile.card.rewards.directdeposit.utils.DirectDepositConstants.ErrorType;
import com.talrolio.mobile.card.rewards.directdeposit.utils.DirectDepositUtils;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Direct deposit's first step: the cashback bonus that can be redeemed, the amount to deposit and
 * the bank account to deposit it to (the accounts the rewards service knows). Continue checks both
 * and goes on to the verify step (DirectDepositVerifyFragment) with them.
 */
public class DirectDepositLandingFragment extends BaseChildFragment implements View.OnClickListener, CardEventListener {

	private TextView availableText;

	private EditText amountInput;

	private Spinner bankSpinner;

	private TextView errorText;

	private DirectDepositAccountData accountData;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.redemption_amount_page, container, false);
		availableText = (TextView) view.findViewById(R.id.dd_available_amount);
		amountInput = (EditText) view.findViewById(R.id.dd_amount_input);
		bankSpinner = (Spinner) view.findViewById(R.id.dd_bank_spinner);
		errorText = (TextView) view.findViewById(R.id.dd_error_text);
		final Button continueButton = (Button) view.findViewById(R.id.dd_continue_button);
		continueButton.setOnClickListener(this);
		new DirectDepositServiceClass(getActivity()).fetchDirectDepositData(this);
		return view;
	}

	@Override
	public void onSuccess(final Object data) {
		accountData = (DirectDepositAccountData) data;
		DirectDepositUtils.updateDepositCache(getActivity(), accountData);
		availableText.setText(NumberFormat.getCurrencyInstance(Locale.US).format(available()));
		final List<String> banks = new ArrayList<String>();
		banks.add(getString(R.string.dd_select_bank));
		if (accountData.getBankInfo() != null) {
			for (final DirectDepositBankData bank : accountData.getBankInfo()) {
				banks.add(bank.getBankName() + Utils.formatAccountNumber(bank.getBankAcctNbr()));
			}
		}
		bankSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, banks));
	}

	@Override
	public void OnError(final Object error) {
		if (error instanceof ErrorBean) {
			new CardErrorHandlerImpl(null).handleError(getActivity(), (ErrorBean) error);
		}
	}

	@Override
	public void onClick(final View v) {
		if (accountData == null) {
			return;
		}
		final ErrorType check = check();
		if (check != ErrorType.VALID) {
			errorText.setText(errorMessage(check));
			errorText.setVisibility(View.VISIBLE);
			return;
		}
		errorText.setVisibility(View.GONE);
		final DirectDepositBankData bank = accountData.getBankInfo().get(bankSpinner.getSelectedItemPosition() - 1);
		final Bundle arguments = new Bundle();
		arguments.putString("redemptionType", getString(R.string.sub_section_title_direct_deposit));
		arguments.putString("acctDetail", bank.getBankName() + Utils.formatAccountNumber(bank.getBankAcctNbr()));
		arguments.putDouble("currentCBB", available());
		arguments.putString("RedemptionAmt", String.format(Locale.US, "%.2f", amount()));
		arguments.putString("hashedAcctNbr", bank.getHashedBankAcctNbr());
		arguments.putString("hashedRoutingNumber", bank.getHashedRoutingNumber());
		final DirectDepositVerifyFragment verify = new DirectDepositVerifyFragment();
		verify.setArguments(arguments);
		((DirectDepositMasterFragment) getActivity().getSupportFragmentManager()
				.findFragmentByTag(DirectDepositMasterFragment.class.getSimpleName())).makeFragmentVisible(verify);
	}

	/** What is wrong with the amount and the bank account chosen, or VALID. */
	private ErrorType check() {
		final boolean noBank = bankSpinner.getSelectedItemPosition() <= 0;
		final double amount = amount();
		if (amount <= 0) {
			return noBank ? ErrorType.AMOUNT_EMPTY_BANK_EMPTY : ErrorType.AMOUNT_EMPTY;
		}
		if (amount > available()) {
			return noBank ? ErrorType.AMOUNT_EXCEEDS_CBB_BANK_EMPTY : ErrorType.AMOUNT_EXCEEDS_CBB;
		}
		return noBank ? ErrorType.BANK_EMPTY : ErrorType.VALID;
	}

	private String errorMessage(final ErrorType error) {
		switch (error) {
		case AMOUNT_EMPTY:
			return getString(R.string.dd_error_amount_empty);
		case AMOUNT_EXCEEDS_CBB:
			return getString(R.string.dd_error_amount_exceeds);
		case BANK_EMPTY:
			return getString(R.string.dd_error_bank_empty);
		case AMOUNT_EXCEEDS_CBB_BANK_EMPTY:
			return getString(R.string.dd_error_amount_exceeds) + " " + getString(R.string.dd_error_bank_empty);
		default:
			return getString(R.string.dd_error_amount_empty) + " " + getString(R.string.dd_error_bank_empty);
		}
	}

	private double amount() {
		try {
			return Double.parseDouble(amountInput.getText().toString().replace("$", "").replace(",", "").trim());
		} catch (final NumberFormatException e) {
			return 0;
		}
	}

	private double available() {
		try {
			return Double.parseDouble(accountData.getAvailToRedeem());
		} catch (final RuntimeException e) {
			return 0;
		}
	}
}
