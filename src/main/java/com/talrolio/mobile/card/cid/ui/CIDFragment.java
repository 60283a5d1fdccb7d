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

	@Override
	public int getActionBarTitle() {
		return -1;
	}

	@Override
	public int getGroupMenuLocation() {
		return 0;
	}

	@Override
	public int getSectionMenuLocation() {
		return 0;
	}

	public void handleBack() {
		if (getFragmentManager() != null) {
			getFragmentManager().popBackStack();
		}
	}
}
