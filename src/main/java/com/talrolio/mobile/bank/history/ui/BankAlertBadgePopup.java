package com.talrolio.mobile.bank.history.ui;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;

import java.io.Serializable;
import java.util.Map;
import java.util.List;

/**
 * TODO
 */
public class BankAlertBadgePopup implements Serializable {

	private static final long serialVersionUID = 1L;

	public void addAlerts(final List<AlertHistoryResponse> arg0) {
	}
	public void close() {
	}
	public boolean getParent() {
		return false;
	}
	public boolean isLoadMore() {
		return false;
	}
	public void setAlertHistoryResponseInListView(final List<AlertHistoryResponse> arg0) {
	}
	public void setPullToRefresh(final Map<String,ReceivedUrl> arg0) {
	}
	public void setVisibility(final int arg0) {
	}
}
