package com.talrolio.mobile.card.rewards.statement_credit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.uiwidget.HeaderProgressIndicator;
import com.talrolio.mobile.card.common.uiwidget.HeaderThreeStepProgressIndicator;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.rewards.statement_credit.utils.Statement_Credit_Constants;
import com.talrolio.mobile.common.BaseChildFragment;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Statement credit's last step: the redemption done (the balance left, the amount, the account and
 * the date). Its button saves the confirmation to the photos (StatementCreditConfirmationStep2Fragment)
 * until that is done, then goes home. The account's details are refreshed, as electronic deposit's
 * confirmation does, so that the screens after it show the balance left.
 */
public class StatementCreditConfirmationFragment extends BaseChildFragment implements View.OnClickListener,
		CardEventListener {

	private StatementCreditMasterFragment masterFragment;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.direct_deposit_confirm_page, container, false);
		masterFragment = (StatementCreditMasterFragment) getActivity().getSupportFragmentManager()
				.findFragmentByTag(StatementCreditMasterFragment.class.getSimpleName());
		final Bundle arguments = getArguments();
		// the flow's steps, this one current, as its review step shows them
		final HeaderProgressIndicator steps = new HeaderThreeStepProgressIndicator(getActivity());
		((LinearLayout) view.findViewById(R.id.dd_header_layout)).addView(steps);
		steps.setTitle(R.string.stmt_cr_review_edit_header_txt, R.string.stmt_cr_verify_header_txt,
				R.string.stmt_cr_confirmation_header_txt);
		steps.setPosition(2);
		final NumberFormat currency = NumberFormat.getCurrencyInstance(Locale.US);
		((TextView) view.findViewById(R.id.cash_back_val_text))
				.setText(currency.format(Double.valueOf(arguments.getString("currentCBB"))));
		((TextView) view.findViewById(R.id.redemption_amt_val))
				.setText(currency.format(Double.valueOf(arguments.getString("RedemptionAmt"))));
		((TextView) view.findViewById(R.id.account_val)).setText(arguments.getString("acctDetail"));
		((TextView) view.findViewById(R.id.date_val)).setText(arguments.getString("date"));
		final Button button = (Button) view.findViewById(R.id.home_btn);
		button.setText(saveToPhotos() ? R.string.dd_confirm_home_txt : R.string.dd_confirm_txt_after_save_to_photos);
		button.setOnClickListener(this);
		com.talrolio.mobile.card.common.utils.Utils.fetchAccountDetails(getActivity(), this, "Northwind Card",
				"Updating Account Details...");
		return view;
	}

	private boolean saveToPhotos() {
		return masterFragment.state == Statement_Credit_Constants.ConfirmationPageState.SAVE_TO_PHOTOS_STATE;
	}

	@Override
	public void onClick(final View v) {
		if (saveToPhotos()) {
			final Bundle arguments = new Bundle();
			arguments.putString("RedemptionAmt", getArguments().getString("RedemptionAmt"));
			arguments.putString("acctDetail", getArguments().getString("acctDetail"));
			final StatementCreditConfirmationStep2Fragment step2 = new StatementCreditConfirmationStep2Fragment();
			step2.setArguments(arguments);
			masterFragment.showChildFragment(step2);
		} else {
			masterFragment.resetState();
			((CardDrawerActivity) getActivity()).makeFragmentVisible(new HomeSummaryMasterFragment());
		}
	}

	/** The refreshed details, which fetchAccountDetails keeps for the next screens. */
	@Override
	public void onSuccess(final Object response) {
	}

	@Override
	public void OnError(final Object response) {
		new CardErrorResponseHandler((CardErrorHandlerUi) getActivity()).handleCardError((CardErrorBean) response);
	}
}
