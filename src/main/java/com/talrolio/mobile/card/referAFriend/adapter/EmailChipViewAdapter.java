/*
 * Chooses chip layouts for a chip view based on each Tag's type. Only type 3 gets the chip_close
 * layout, and every other type yields 0. The colour and background methods all return 0, and
 * bindView binds nothing.
 */
package com.talrolio.mobile.card.referAFriend.adapter;

import android.content.Context;
import android.view.View;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.ui.chipView.ChipViewAdapter;
import com.talrolio.mobile.common.ui.chipView.Tag;

public class EmailChipViewAdapter extends ChipViewAdapter{

	public EmailChipViewAdapter(final Context context) {
		super(context);
	}

	@Override
	public int getChipBackgroundColor(final int position) {
		return 0;
	}

	@Override
	public int getChipBackgroundSelectedColor(final int position) {
		return 0;
	}

	@Override
	public int getChipBackgroundRes(final int position) {
		return 0;
	}

	@Override
	public int getChipLayout(final int position) {
		// The cast assumes every chip held by the adapter is a Tag, and any other object throws
		// ClassCastException.
		final Tag chip = (Tag)getChip(position);
		int layoutId = 0;

		// For example, type 1 or 5 breaks at once with layoutId still 0, giving the same result as
		// the default case.
		switch(chip.getType()) {
		case 1:
		case 5:
			break;
		case 3:
			layoutId = R.layout.chip_close;
			break;
		default:
			break;
		}
		return layoutId;
	}

	@Override
	public void bindView(final View view, final int position) {
		final Tag chip = (Tag)getChip(position);

	}
}
