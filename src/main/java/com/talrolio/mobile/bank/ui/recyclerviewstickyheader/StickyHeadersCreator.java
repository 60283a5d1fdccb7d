package com.talrolio.mobile.bank.ui.recyclerviewstickyheader;

import java.io.Serializable;

/**
 * TODO
 */
public class StickyHeadersCreator implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object setAdapter(final RecyclerReviewPaymentsAdapter arg0) {
		return null;
	}
}
