package com.talrolio.mobile.card.cli.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

/**
 * The credit line increase's last pages (declined, confirmed, the credit bureau's phone check):
 * a title, a message, an input where one is asked and a button.
 */
abstract class CLIResultFragment extends Fragment implements View.OnClickListener {

	protected TextView title;

	protected TextView message;

	protected EditText input;

	protected Button button;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.cli_result_page, container, false);
		title = (TextView) view.findViewById(R.id.cli_result_title);
		message = (TextView) view.findViewById(R.id.cli_result_message);
		input = (EditText) view.findViewById(R.id.cli_result_input);
		button = (Button) view.findViewById(R.id.cli_result_button);
		button.setOnClickListener(this);
		populate(getArguments() != null ? getArguments() : new Bundle());
		return view;
	}

	protected abstract void populate(Bundle arguments);

	protected CLIMasterFragment master() {
		return (CLIMasterFragment) getActivity().getSupportFragmentManager()
				.findFragmentByTag(CLIMasterFragment.class.getSimpleName());
	}
}
