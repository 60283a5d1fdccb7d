package com.talrolio.mobile.bank.transfer.ui.uni;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;

/**
 * The transfer's frequency picker: the frequencies a transfer can have. A pick is kept in the
 * arguments it was given (the schedule transfer screen's saved state: "code" and "text", which
 * its restoreFrequency reads back), and the form opens again.
 */
public class BankTransferFrequencyWidget extends ListFragment {

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.transfer_frequency_strings_tablet)));
	}

	@Override
	public void onListItemClick(final ListView list, final View item, final int position, final long id) {
		if (getArguments() != null) {
			getArguments().putString("code", getResources().getStringArray(R.array.transfer_frequency_codes_tablet)[position]);
			getArguments().putString("text", getResources().getStringArray(R.array.transfer_frequency_strings_tablet)[position]);
		}
		BankConductor.navigateToScheduleTransfer(getArguments());
	}
}
