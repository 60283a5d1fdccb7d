package com.talrolio.mobile.common.ui.chipView;

/**
 * Told when a chip of a ChipView is tapped, or its close button.
 */
public interface OnChipClickListener {

	void onChipClick(Chip chip);

	void onChipDelete(Chip chip);
}
