package com.talrolio.mobile.bank.ui.recyclerviewstickyheader;

import java.io.Serializable;

/**
 * TODO
 */
public class StickyHeadersItemDecorator implements Serializable {

	private static final long serialVersionUID = 1L;

	public static boolean isItemExpanding;
}
