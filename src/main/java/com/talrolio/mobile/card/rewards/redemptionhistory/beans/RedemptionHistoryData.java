/*
 * Root bean of the order history response. Gson maps the JSON array under the orderHistory key to
 * a list of RedemptionHistoryAllOrderData, and leaves the list null when the key is absent.
 */
package com.talrolio.mobile.card.rewards.redemptionhistory.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * RedemptionHistory Data bean -- Root Info
 * 
 */

public class RedemptionHistoryData implements Serializable {

	private static final long serialVersionUID = 2837839971297597603L;

	@SerializedName("orderHistory")
	private List<RedemptionHistoryAllOrderData> orderHistory;

	public List<RedemptionHistoryAllOrderData> getOrderHistory() {
		return orderHistory;
	}
	public void setOrderHistory(List<RedemptionHistoryAllOrderData> orderHistory) {
		this.orderHistory = orderHistory;
	}
}
