package com.talrolio.mobile.card.cli.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.cli.utils.CLIUtils;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

/**
 * Shown when the credit bureau could not give the member's report (4033115): once the member has
 * lifted the freeze at the bureau, its button asks for the request's status again with the same
 * answers (CLIUtils.verifyCreditLineStatus), whose answer shows the new credit line or the
 * decline.
 */
public class CLIBureauFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.cli_bureau_page, container, false);
		view.findViewById(R.id.cli_bureau_retry).setOnClickListener(this);
		TrackingHelper.trackPageView("CLI_Bureau-pg", null);
		return view;
	}

	@Override
	public void onClick(final View view) {
		final Bundle arguments = getArguments();
		final CLIMasterFragment master = (CLIMasterFragment) getActivity().getSupportFragmentManager()
				.findFragmentByTag(CLIMasterFragment.class.getSimpleName());
		Utils.showSpinner(getActivity());
		new CLIUtils(getActivity()).verifyCreditLineStatus(arguments.getString("annualIncome"),
				arguments.getString("totalAvailableAssets"), arguments.getString("housingPayment"),
				arguments.getString("employerName"), null, arguments.getBoolean("isLirEligible"), master,
				arguments.getString("emailAdd"), false);
	}
}
