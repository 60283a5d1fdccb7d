/*
 * Serializable holder for a list of view pager list items, which starts empty and is reached and
 * changed through its public field.
 */
package com.talrolio.mobile.bank.account;

import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListViewPagerListItem implements Serializable {

	private static final long serialVersionUID = -460653038917782931L;
	public List<ViewPagerListItem> viewPagerItemList;

	public ListViewPagerListItem() {
		viewPagerItemList = new ArrayList<ViewPagerListItem>();
	}

}
