/*
 * Two-slot mother block style using mop_motherblock1_layout: slots 0 and 1 map to offer1 and
 * offer2, and getSlotId throws ArrayIndexOutOfBoundsException for other indexes. The remaining
 * getters give the image, name and root view ids of the category and theme areas, and both theme
 * and category entries use the mop_offer_medium_block layout.
 */
package com.talrolio.mobile.card.mop1d.beans.block;

import com.talrolio.mobile.card.R;

/**
 * This class represents the first style of a motherBlock.
 * It holds offer slots along with theme and category views.
 *
 */
public class MotherBlockStyle1 implements MotherBlockStyle {

	private int [] slotIds = new int[2];

	public MotherBlockStyle1() {
        slotIds[0] = R.id.offer1;
        slotIds[1] = R.id.offer2;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.mop_motherblock1_layout;
	}

	@Override
	public int getItemCount() {
		return 2;
	}

	@Override
	public int getSlotId(int index) {
		return slotIds[index];
	}

	@Override
	public int getCategoryImageId() {
		return R.id.category_image;
	}

	@Override
	public int getCategoryNameId() {
		return R.id.category_name;
	}

	@Override
	public int getThemeImageId() {
		return R.id.theme_image;
	}

	@Override
	public int getThemeNameId() {
		return R.id.theme_name;
	}

	@Override
	public int getCategoryRootId() {
		return R.id.category_root;
	}

	@Override
	public int getThemeRootId() {
		return R.id.theme_root;
	}

	@Override
	public int getThemeItemLayoutId() {
		return R.layout.mop_offer_medium_block;
	}

	@Override
	public int getCategoryItemLayoutId() {
		return R.layout.mop_offer_medium_block;
	}

}
