package com.talrolio.mobile.bank.ui.stickyheader;

import java.io.Serializable;

/**
 * TODO
 */
public class StickyListHeadersListView implements Serializable {

	private static final long serialVersionUID = 1L;

	public void setAdapter(final BillpayBaseAdapter arg0) {
	}
	public void setAdapter(final BillpayBaseAdapterTablet arg0) {
	}
	public void setAdapter(final CBBHistoryBaseAdapter arg0) {
	}
	public void setAreHeadersSticky(final boolean arg0) {
	}
	public void setDrawingListUnderStickyHeader(final boolean arg0) {
	}
	public void setEmptyView(final View arg0) {
	}
	public void setOnItemClickListener(final CashBackBonusLandingFragment arg0) {
	}
}
