package com.talrolio.mobile.card.payment.makepayment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.uiwidget.PaymentEditText;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.payment.makepayment.bean.EditPayment;
import com.talrolio.mobile.card.payment.makepayment.bean.ValidationInfo;
import com.talrolio.mobile.card.payment.makepayment.components.MakePaymentHeaderProgress;
import com.talrolio.mobile.card.payment.makepayment.utils.EditPaymentValidator;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.MessageType;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.SelectedAdditionalPaymentOption;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.SelectedRadioOption;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * Step 1 of editing a scheduled payment: the amount, one of the balances or another amount, which
 * starts as the payment's own. The payment to edit ("editpayment"), its sequence number and the
 * HA-mode flag come in the arguments and go on to step 2 with the amount chosen.
 */
public class EditPaymentStep1Fragment extends BaseChildFragment implements View.OnClickListener {

	private EditPayment editPayment;

	private String masterFragmentTag;

	private ImageButton currentBalanceRadio;

	private ImageButton statementBalanceRadio;

	private ImageButton minimumBalanceRadio;

	private ImageButton otherBalanceRadio;

	private PaymentEditText otherAmountEdit;

	private TextView errorText;

	private SelectedRadioOption selectedOption = SelectedRadioOption.OTHERAMOUNT;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final Bundle args = getArguments();
		masterFragmentTag = args.containsKey(Constants.currentMasterFragmentKey)
				? args.getString(Constants.currentMasterFragmentKey) : args.getString(Constants.WHICH_SERVICE);
		editPayment = (EditPayment) args.getSerializable("editpayment");
		MakePaymentUtil.saveEditPayment(getActivity(), editPayment);

		final View rootView = inflater.inflate(Utils.isTablet(getActivity()) ? R.layout.make_payment_payment_landing_tb
				: R.layout.make_payment_payment_landing_hs, null);
		final MakePaymentHeaderProgress headerProgress = new MakePaymentHeaderProgress(getActivity());
		((LinearLayout) rootView.findViewById(R.id.payment_header)).addView(headerProgress);
		headerProgress.setTitle("Amount", "Source/Date", "Verify", "Confirmation");
		headerProgress.setPosition(0);

		currentBalanceRadio = (ImageButton) rootView.findViewById(R.id.current_balance_rd_btn);
		statementBalanceRadio = (ImageButton) rootView.findViewById(R.id.statement_balance_rd_btn);
		minimumBalanceRadio = (ImageButton) rootView.findViewById(R.id.minimum_balance_rd_btn);
		otherBalanceRadio = (ImageButton) rootView.findViewById(R.id.other_balance_rd_btn);
		otherAmountEdit = (PaymentEditText) rootView.findViewById(R.id.other_balance_tv);
		errorText = (TextView) rootView.findViewById(R.id.payment_other_balance_error_tv);
		((TextView) rootView.findViewById(R.id.current_balance_tv))
				.setText(MakePaymentUtil.formatCurrency(editPayment.getCurrentBalance()));
		((TextView) rootView.findViewById(R.id.statement_balance_tv))
				.setText(MakePaymentUtil.formatCurrency(editPayment.getLastStatementBalance()));
		((TextView) rootView.findViewById(R.id.minimum_balance_tv))
				.setText(MakePaymentUtil.formatCurrency(editPayment.getMinimumPayment()));
		for (final View view : new View[] { currentBalanceRadio, statementBalanceRadio, minimumBalanceRadio,
				otherBalanceRadio, rootView.findViewById(R.id.payment_conf_continue_btn),
				rootView.findViewById(R.id.additional_payment_opt) }) {
			view.setOnClickListener(this);
		}

		final SelectedRadioOption saved = MakePaymentUtil.getEditPaymentRadioOption(getActivity());
		select(saved == null ? SelectedRadioOption.OTHERAMOUNT : saved);
		if (selectedOption == SelectedRadioOption.OTHERAMOUNT) {
			otherAmountEdit.setText(editPayment.getEditPaymentAmount());
		}
		Utils.setupFooter(rootView.findViewById(R.id.make_payment_footer), getActivity());
		return rootView;
	}

	/** An amount chosen among the additional payment options replaces the one the field kept. */
	@Override
	public void onViewStateRestored(final Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		final SelectedAdditionalPaymentOption option = MakePaymentUtil.getEditPaymentAdditionalOption(getActivity());
		if (selectedOption == SelectedRadioOption.OTHERAMOUNT && option != null) {
			otherAmountEdit.setText(option == SelectedAdditionalPaymentOption.OutstandingCurrentBalance
					? editPayment.getOutstandingCurrBal()
					: option == SelectedAdditionalPaymentOption.OutstandingStatementBalance
							? editPayment.getOutstandingStmtBal() : editPayment.getPayOffBal());
		}
	}

	@Override
	public void onClick(final View v) {
		if (v == currentBalanceRadio) {
			select(SelectedRadioOption.CURRENTBALANCE);
		} else if (v == statementBalanceRadio) {
			select(SelectedRadioOption.STATEMENTBALANCE);
		} else if (v == minimumBalanceRadio) {
			select(SelectedRadioOption.MNIMUMPAYMENT);
		} else if (v == otherBalanceRadio) {
			select(SelectedRadioOption.OTHERAMOUNT);
		} else if (v.getId() == R.id.additional_payment_opt) {
			final Bundle bundle = new Bundle(getArguments());
			bundle.putString(Constants.currentMasterFragmentKey, masterFragmentTag);
			final EditPaymentAdditionalPaymentOption options = new EditPaymentAdditionalPaymentOption();
			options.setArguments(bundle);
			((BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(masterFragmentTag))
					.makeFragmentVisible(options);
		} else {
			continueToStep2();
		}
	}

	private void select(final SelectedRadioOption option) {
		selectedOption = option;
		MakePaymentUtil.saveEditPaymentRadioOption(getActivity(), option);
		currentBalanceRadio.setSelected(option == SelectedRadioOption.CURRENTBALANCE);
		statementBalanceRadio.setSelected(option == SelectedRadioOption.STATEMENTBALANCE);
		minimumBalanceRadio.setSelected(option == SelectedRadioOption.MNIMUMPAYMENT);
		otherBalanceRadio.setSelected(option == SelectedRadioOption.OTHERAMOUNT);
		otherAmountEdit.setEnabled(option == SelectedRadioOption.OTHERAMOUNT);
	}

	/** Checks the amount chosen; a valid one (or one with information only) goes to step 2. */
	private void continueToStep2() {
		final ValidationInfo info;
		final String amount;
		switch (selectedOption) {
		case CURRENTBALANCE:
			info = EditPaymentValidator.validateCurrentBalance(getActivity(), editPayment);
			amount = editPayment.getCurrentBalance();
			break;
		case STATEMENTBALANCE:
			info = EditPaymentValidator.validateStatementBalance(getActivity(), editPayment);
			amount = editPayment.getLastStatementBalance();
			break;
		case MNIMUMPAYMENT:
			info = EditPaymentValidator.validateMinimumPayment(getActivity(), editPayment);
			amount = editPayment.getMinimumPayment();
			break;
		default:
			amount = otherAmountEdit.getText().toString().replace(",", "");
			Double value = null;
			try {
				value = amount.length() == 0 ? null : Double.valueOf(amount);
			} catch (final NumberFormatException e) {
				value = -1.0;
			}
			info = EditPaymentValidator.validatePaymentAmount(getActivity(), value, editPayment);
			break;
		}
		if (info.getType() == MessageType.ERROR || info.getType() == MessageType.PAYMENT_DATA_UNDEFINED) {
			errorText.setText(info.getMessage());
			errorText.setVisibility(View.VISIBLE);
			return;
		}
		errorText.setVisibility(View.GONE);
		// step 2 starts on the payment's own bank account, none chosen yet (as a new payment's does)
		final CardShareDataStore store = CardShareDataStore.getInstance(getActivity());
		store.putValue(getString(R.string.select_bank_account_position), null);
		store.putValue(getString(R.string.bank_changed), false);
		final Bundle bundle = new Bundle(getArguments());
		bundle.putString(Constants.currentMasterFragmentKey, masterFragmentTag);
		bundle.putString("selectedpayment", amount.replace(",", ""));
		bundle.putString("warningmessage", info.getMessage());
		final EditPaymentStep2Fragment step2 = new EditPaymentStep2Fragment();
		step2.setArguments(bundle);
		((BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(masterFragmentTag))
				.makeFragmentVisible(step2);
	}
}
