package com.talrolio.mobile.bank.transfer.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.BaseFragment;

/**
 * The customer's scheduled transfers (the review transfers screen's list).
 */
public class BankReviewTransfersFragment extends BaseFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_simple_screen, container, false);
		((TextView) view.findViewById(R.id.screen_title)).setText(getActionBarTitle());
		((TextView) view.findViewById(R.id.screen_message)).setText(R.string.bank_review_transfers_fragment_message);
		return view;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.bank_review_transfers_fragment_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return 0;
	}

	@Override
	public int getSectionMenuLocation() {
		return 0;
	}
}
