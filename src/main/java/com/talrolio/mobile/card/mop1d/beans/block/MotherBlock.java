/*
 * Holds the content of a mother block: a fixed array of offers sized from its MotherBlockStyle,
 * growable lists of theme and category entries, and two more offer references, firstItem and
 * secondItem, kept apart from the array. The style is fixed at construction and also answers
 * getItemCount.
 */
package com.talrolio.mobile.card.mop1d.beans.block;

import com.talrolio.mobile.card.mop1d.beans.CategoryOrThemeItem;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;

import java.util.ArrayList;

/**
 * This class represents the content of the motherBlock.
 */
public class MotherBlock implements Block {
	
	private OffersExtraItem [] items; 
	private ArrayList <CategoryOrThemeItem> themeItems;
	private ArrayList <CategoryOrThemeItem> categoryItems;
	private MotherBlockStyle style;
	private OffersExtraItem firstItem;
	private OffersExtraItem secondItem;
	
	public MotherBlock(MotherBlockStyle style) {
		this.style = style;
		themeItems = new ArrayList<CategoryOrThemeItem>();
		categoryItems = new ArrayList<CategoryOrThemeItem>();
		// Sized once from the style, so setItem and getItem accept slots 0 to getItemCount() minus
		// one and throw ArrayIndexOutOfBoundsException outside that range; slots never set read as
		// null.
		this.items = new OffersExtraItem[style.getItemCount()];
	}

	public int getItemCount() {
		return style.getItemCount();
	}
	
	public void setItem(int slotNumber, OffersExtraItem item) {
		items[slotNumber] = item;
	}
	
	@Override
	public OffersExtraItem getItem(int slotNumber) {
		return items[slotNumber];
	}
	
	/**
	 * Returns the live list, so a caller's changes show up in getThemeItem; getCategoryItems
	 * behaves the same way for the category list.
	 */
	public ArrayList <CategoryOrThemeItem> getThemeItems() {
		return themeItems;
	}
	
	public ArrayList <CategoryOrThemeItem> getCategoryItems() {
		return categoryItems;
	}
	
	public CategoryOrThemeItem getThemeItem(int slotNumber) {
		return themeItems.get(slotNumber);
	}
	
	public void addThemeItem(CategoryOrThemeItem item) {
		themeItems.add(item);
	}
	
	public CategoryOrThemeItem getCategoryItem(int slotNumber) {
		return categoryItems.get(slotNumber);
	}
	
	public void addCategoryItem(CategoryOrThemeItem item) {
		categoryItems.add(item);
	}

	public OffersExtraItem getFirstItem() {
		return firstItem;
	}

	public void setFirstItem(OffersExtraItem firstItem) {
		this.firstItem = firstItem;
	}

	public OffersExtraItem getSecondItem() {
		return secondItem;
	}

	public void setSecondItem(OffersExtraItem secondItem) {
		this.secondItem = secondItem;
	}

	@Override
	public Style getStyle(){
		return style;
	}

}
