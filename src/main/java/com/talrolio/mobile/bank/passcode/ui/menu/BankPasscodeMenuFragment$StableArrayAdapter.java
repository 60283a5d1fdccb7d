package com.talrolio.mobile.bank.passcode.ui.menu;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.talrolio.mobile.bank.R;

import java.util.HashMap;
import java.util.List;

/**
 * Row ids come from each title's list index, e.g. "Disable Passcode" at index 1 gets id 1.
 */
class BankPasscodeMenuFragment$StableArrayAdapter extends ArrayAdapter<String> {
	HashMap<String, Integer> itemPositions = new HashMap<String, Integer>();
	final BankPasscodeMenuFragment fragment;

	public BankPasscodeMenuFragment$StableArrayAdapter(BankPasscodeMenuFragment fragment, Context context, int textViewResourceId, List<String> objects) {
		// textViewResourceId is ignored, and the row layout is always bank_passcode_menu_item.
		super(context, R.layout.bank_passcode_menu_item, R.id.passcode_menu_item_tv, objects);
		this.fragment = fragment;
		// With duplicate titles, put overwrites the earlier entry, so both rows report the last
		// index.
		for (int i = 0; i < objects.size(); ++i) {
            this.itemPositions.put(objects.get(i), i);
        }
    }

    @Override
    public long getItemId(int position) {
        String item = getItem(position);
        return itemPositions.get(item);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
