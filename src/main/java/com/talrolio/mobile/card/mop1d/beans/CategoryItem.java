package com.talrolio.mobile.card.mop1d.beans;

/**
 * Represents a merchant category of the MOP offers screen, as ThemeItem represents a theme.
 */
public class CategoryItem implements CategoryOrThemeItem {

	private final String categoryName;
	private final int count;
	private final String imageUrl;
	private final String categoryCode;

	/**
	 * Arguments are in the order name, count, url, code, as ThemeItem's. The count is what
	 * getPriority returns.
	 */
	public CategoryItem(final String name, final int count, final String url, final String code) {
		categoryName = name;
		this.count = count;
		imageUrl = url;
		categoryCode = code;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	@Override
	public String getName() {
		return categoryName;
	}

	@Override
	public String getCode() {
		return imageUrl;
	}

	@Override
	public int getPriority() {
		return count;
	}
}
