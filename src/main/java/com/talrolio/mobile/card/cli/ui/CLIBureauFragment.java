package com.talrolio.mobile.card.cli.ui;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.cli.utils.CLIUtils;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * The credit bureau could not confirm the request: the member gives a home phone number and the
 * request goes again with it (CLIUtils.submitNewCreditLineWithPhone), with the values first given.
 */
public class CLIBureauFragment extends CLIResultFragment {

	@Override
	protected void populate(final Bundle arguments) {
		title.setText(R.string.cli_bureau_title);
		message.setText(R.string.cli_bureau_message);
		input.setVisibility(View.VISIBLE);
		button.setText(R.string.cli_request_submit);
	}

	@Override
	public void onClick(final View v) {
		final String phone = input.getText().toString().trim();
		if (phone.length() == 0) {
			input.setError(getString(R.string.cli_bureau_message));
			return;
		}
		final Bundle arguments = getArguments();
		Utils.showSpinner(getActivity());
		new CLIUtils(getActivity()).submitNewCreditLineWithPhone(arguments.getString("annualIncome"),
				arguments.getString("totalAvailableAssets"), arguments.getString("housingPayment"),
				arguments.getBoolean("isLirEligible"), arguments.getBoolean("isFromLHN"),
				arguments.getString("employerName"), arguments.getString("emailAdd"), master(), phone, false);
	}
}
