package com.talrolio.mobile.card.cli.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.cli.beans.CreditLimitIncrease;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.analytics.TrackingHelper;

/**
 * The credit line increase's last step: the increase asked for ("progress_value") and the new
 * credit line and available credit that the server confirmed ("bundle_data"). Its button returns
 * to the account's home.
 */
public class CLIConfirmationFrag extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.cli_confirmation_page, container, false);
		final Bundle arguments = getArguments();
		final CreditLimitIncrease result = (CreditLimitIncrease) arguments.getSerializable("bundle_data");
		((TextView) view.findViewById(R.id.cli_confirmation_increase)).setText(getString(
				R.string.cli_confirmation_increase, CLINewCreditLineFragment.formatAmount(
						String.valueOf(arguments.getInt("progress_value")))));
		if (result != null) {
			((TextView) view.findViewById(R.id.cli_confirmation_new_line)).setText(
					"$" + CLINewCreditLineFragment.formatAmount(result.getNewCreditLine()));
			((TextView) view.findViewById(R.id.cli_confirmation_new_available)).setText(
					"$" + CLINewCreditLineFragment.formatAmount(result.getNewCreditLineAvail()));
		}
		view.findViewById(R.id.cli_confirmation_done).setOnClickListener(this);
		TrackingHelper.trackPageView("CLI_Confirmation-pg", null);
		return view;
	}

	@Override
	public void onClick(final View view) {
		((CardDrawerActivity) getActivity()).makeFragmentVisible(new HomeSummaryMasterFragment());
	}
}
