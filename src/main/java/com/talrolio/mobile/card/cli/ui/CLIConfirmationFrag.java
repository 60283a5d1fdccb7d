package com.talrolio.mobile.card.cli.ui;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.cli.beans.CreditLimitIncrease;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * The credit line increase was approved: the new credit line ("bundle_data") and what is now
 * available. Its button leaves for the card's home.
 */
public class CLIConfirmationFrag extends CLIResultFragment {

	@Override
	protected void populate(final Bundle arguments) {
		final CreditLimitIncrease increase = (CreditLimitIncrease) arguments.getSerializable("bundle_data");
		title.setText(R.string.cli_confirmation_title);
		if (increase != null) {
			message.setText(getString(R.string.cli_confirmation_message, increase.getNewCreditLine(),
					increase.getNewCreditLineAvail()));
		}
		button.setText(R.string.cli_done);
	}

	@Override
	public void onClick(final View v) {
		Utils.exitCurrentFlow();
	}
}
