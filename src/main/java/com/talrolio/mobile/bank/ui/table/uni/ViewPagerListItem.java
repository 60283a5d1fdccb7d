package com.talrolio.mobile.bank.ui.table.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class ViewPagerListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object getBottomLabel() {
		return null;
	}
	public Object getDividerLine() {
		return null;
	}
	public Object getMiddleLabel() {
		return null;
	}
	public Object getTopLabel() {
		return null;
	}
}
