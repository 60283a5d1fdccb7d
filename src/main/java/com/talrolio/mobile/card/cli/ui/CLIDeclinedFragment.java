package com.talrolio.mobile.card.cli.ui;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * The credit line increase was declined: a letter goes to the member's e-mail address
 * ("bundle_data"), when one is given. Its button leaves for the card's home.
 */
public class CLIDeclinedFragment extends CLIResultFragment {

	@Override
	protected void populate(final Bundle arguments) {
		title.setText(R.string.cli_declined_title);
		final String email = arguments.getString("bundle_data");
		message.setText(email != null ? getString(R.string.cli_declined_message_email, email)
				: getString(R.string.cli_declined_message));
		button.setText(R.string.cli_done);
	}

	@Override
	public void onClick(final View v) {
		Utils.exitCurrentFlow();
	}
}
