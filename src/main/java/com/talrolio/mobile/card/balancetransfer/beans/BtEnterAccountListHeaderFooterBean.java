/*
 * A list item holding only a title in a public field, typed as a BtEnterAccountListItemInterface.
 * There is no setter, so code assigns title directly.
 */
package com.talrolio.mobile.card.balancetransfer.beans;

import com.talrolio.mobile.card.balancetransfer.listener.BtEnterAccountListItemInterface;

public class BtEnterAccountListHeaderFooterBean implements
		BtEnterAccountListItemInterface {
	public String title;

	public String getTitle() {
		return title;
	}
}
