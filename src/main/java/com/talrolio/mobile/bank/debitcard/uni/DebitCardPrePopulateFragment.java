package com.talrolio.mobile.bank.debitcard.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.BaseFragment;

/**
 * A debit card's details as the bank has them, before it is activated.
 */
public class DebitCardPrePopulateFragment extends BaseFragment {

	/** Set once a card was activated, or its PIN changed, in this session. */
	public static boolean cardActivated;

	public static boolean pinChanged;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_simple_screen, container, false);
		((TextView) view.findViewById(R.id.screen_title)).setText(getActionBarTitle());
		((TextView) view.findViewById(R.id.screen_message)).setText(R.string.debit_card_pre_populate_fragment_message);
		return view;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.debit_card_pre_populate_fragment_title;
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
