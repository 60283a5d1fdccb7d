/*
 * Holds a title string for an offer-list header, typed as a BtOfferListItemInterface, with a plain
 * getter and setter.
 */
package com.talrolio.mobile.card.balancetransfer.beans;

import com.talrolio.mobile.card.balancetransfer.listener.BtOfferListItemInterface;

public class BtOfferListHeaderBean implements BtOfferListItemInterface {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


}
