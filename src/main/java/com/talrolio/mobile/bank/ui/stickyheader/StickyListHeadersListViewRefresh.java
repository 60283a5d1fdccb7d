package com.talrolio.mobile.bank.ui.stickyheader;

import java.io.Serializable;

/**
 * TODO
 */
public class StickyListHeadersListViewRefresh implements Serializable {

	private static final long serialVersionUID = 1L;

	public void addHeaderView(final View arg0, final Object arg1, final boolean arg2) {
	}
	public Object getFooter() {
		return null;
	}
	public void releaseResources() {
	}
	public void setAdapter(final StickyListHeadersAdapter arg0) {
	}
	public void setDrawingListUnderStickyHeader(final boolean arg0) {
	}
	public void setPadding(final int arg0, final int arg1, final int arg2, final int arg3) {
	}
	public void setPullLoadEnable(final boolean arg0) {
	}
	public void setRefreshableListViewListener(final BaseTableAccountSummary arg0) {
	}
	public void setRefreshableListViewListener(final BaseTableReview arg0) {
	}
	public void setprivacyterms(final boolean arg0) {
	}
}
