package com.talrolio.mobile.card.cli.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.cli.beans.CLIEsignBean;
import com.talrolio.mobile.card.cli.beans.CLIInfoBean;
import com.talrolio.mobile.card.cli.services.CLIServiceClass;
import com.talrolio.mobile.card.cli.utils.CLIUtils;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * Credit line increase, from the drawer or its deep link. Its first step (RequestFragment) shows
 * the current credit line and asks for the income, assets, housing payment and employer; a member
 * not enrolled in e-sign first agrees to the electronic disclosure (CLITermsFragment), then the
 * request goes out (CLIUtils) and its answer shows the new credit line (CLINewCreditLineFragment).
 */
public class CLIMasterFragment extends BaseMasterFragment {

	@Override
	public int getActionBarTitle() {
		return R.string.cli_title;
	}

	@Override
	public void populateContent() {
		if (getChildFragmentManager().getBackStackEntryCount() <= 0) {
			showFragment(new RequestFragment());
		}
	}

	/** The credit line increase's request form. */
	public static class RequestFragment extends Fragment implements CardEventListener, View.OnClickListener {

		private CLIInfoBean info;

		private View view;

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
				final Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.cli_request_page, container, false);
			view.findViewById(R.id.cli_request_submit).setOnClickListener(this);
			new CLIServiceClass(getActivity()).fetchCreditLimitInfo(this);
			return view;
		}

		@Override
		public void onSuccess(final Object data) {
			Utils.hideSpinner();
			info = (CLIInfoBean) data;
			((TextView) view.findViewById(R.id.cli_current_credit_line)).setText(info.getCurrentCreditLine());
			text(R.id.cli_annual_income).setText(info.getAnnualIncome());
			text(R.id.cli_housing_payment).setText(info.getHousingPayment());
			text(R.id.cli_total_assets).setText(info.getAbilityToPay());
			text(R.id.cli_employer_name).setText(info.getEmployerName());
		}

		@Override
		public void OnError(final Object error) {
			Utils.hideSpinner();
			if (error instanceof ErrorBean) {
				new CardErrorHandlerImpl(null).handleError(getActivity(), (ErrorBean) error);
			}
		}

		private EditText text(final int id) {
			return (EditText) view.findViewById(id);
		}

		private String value(final int id) {
			return text(id).getText().toString().trim();
		}

		@Override
		public void onClick(final View v) {
			if (info == null) {
				return;
			}
			final TextView error = (TextView) view.findViewById(R.id.cli_request_error);
			if (value(R.id.cli_annual_income).length() == 0 || value(R.id.cli_housing_payment).length() == 0) {
				error.setVisibility(View.VISIBLE);
				return;
			}
			error.setVisibility(View.GONE);
			final CLIMasterFragment master = (CLIMasterFragment) getActivity().getSupportFragmentManager()
					.findFragmentByTag(CLIMasterFragment.class.getSimpleName());
			if (info.isEsignEnrolled()) {
				Utils.showSpinner(getActivity());
				new CLIUtils(getActivity()).submitNewCreditLine(value(R.id.cli_annual_income),
						value(R.id.cli_total_assets), value(R.id.cli_housing_payment), info.isLirEligible(), true,
						value(R.id.cli_employer_name), info.getEmailAddress(), master, true, false);
				return;
			}
			new CLIServiceClass(getActivity()).fetchEsignContent(new CardEventListener() {

				@Override
				public void onSuccess(final Object data) {
					Utils.hideSpinner();
					final Bundle arguments = new Bundle();
					arguments.putSerializable("esigncontent", (CLIEsignBean) data);
					arguments.putString("annualIncome", value(R.id.cli_annual_income));
					arguments.putString("totalAvailableAssets", value(R.id.cli_total_assets));
					arguments.putString("housingPayment", value(R.id.cli_housing_payment));
					arguments.putBoolean("isLirEligible", info.isLirEligible());
					arguments.putString("employerName", value(R.id.cli_employer_name));
					arguments.putString("emailAdd", info.getEmailAddress());
					final CLITermsFragment terms = new CLITermsFragment();
					terms.setArguments(arguments);
					master.showFragment(terms);
				}

				@Override
				public void OnError(final Object error) {
					RequestFragment.this.OnError(error);
				}
			});
		}
	}
}
