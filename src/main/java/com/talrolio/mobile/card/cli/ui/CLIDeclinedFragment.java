package com.talrolio.mobile.card.cli.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.analytics.TrackingHelper;

/**
 * The credit line increase's end when the request is declined (4033104, or 4033117 for a member
 * eligible for the limited review): the decision goes out by mail, to the e-mail address given
 * in "bundle_data" when there is one. Its button returns to the account's home.
 */
public class CLIDeclinedFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.cli_declined_page, container, false);
		final String email = getArguments() == null ? null : getArguments().getString("bundle_data");
		final TextView message = (TextView) view.findViewById(R.id.cli_declined_message);
		if (email != null && email.length() > 0) {
			message.setText(getString(R.string.cli_declined_email_message, email));
		} else {
			message.setText(R.string.cli_declined_message);
		}
		view.findViewById(R.id.cli_declined_home).setOnClickListener(this);
		TrackingHelper.trackPageView("CLI_Declined-pg", null);
		return view;
	}

	@Override
	public void onClick(final View view) {
		((CardDrawerActivity) getActivity()).makeFragmentVisible(new HomeSummaryMasterFragment());
	}
}
