package com.talrolio.mobile.card.mop1d.beans.block;

/**
 * This interface is for a motherBlock style: offer slots beside a theme and a category view.
 */
public interface MotherBlockStyle extends Style {

	public int getCategoryImageId();

	public int getCategoryNameId();

	public int getThemeImageId();

	public int getThemeNameId();

	public int getCategoryRootId();

	public int getThemeRootId();

	public int getThemeItemLayoutId();

	public int getCategoryItemLayoutId();
}
