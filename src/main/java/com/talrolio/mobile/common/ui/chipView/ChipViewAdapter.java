package com.talrolio.mobile.common.ui.chipView;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a ChipView's chips and tells how each one looks: its layout (0 for the view's own), its
 * background (a drawable, else a colour, 0 for none) and what the view binds to it.
 */
public abstract class ChipViewAdapter {

	private final Context context;

	private final List<Chip> chips = new ArrayList<Chip>();

	public ChipViewAdapter(final Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public abstract int getChipBackgroundColor(int position);

	public abstract int getChipBackgroundSelectedColor(int position);

	public abstract int getChipBackgroundRes(int position);

	public abstract int getChipLayout(int position);

	public abstract void bindView(View view, int position);

	public Chip getChip(final int position) {
		return chips.get(position);
	}

	public int getCount() {
		return chips.size();
	}

	List<Chip> getChips() {
		return chips;
	}
}
