package com.talrolio.mobile.card.cid.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.BaseFragment;

/**
 * Where to find the card's identification number (the 3 or 4 digits on the card). Back leaves
 * it.
 */
public class CIDFragment extends BaseFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final TextView help = new TextView(getActivity());
		help.setText(R.string.cid_help_text);
		return help;
	}

	public void handleBack() {
		if (getFragmentManager() != null) {
			getFragmentManager().popBackStack();
		}
	}
}
