package com.talrolio.mobile.bank.p2p;

import android.widget.TextView;

/**
 * Serves as view holder for the list items
 */
public class P2PContactSearchAadpter$ItemViewHolder {
	
	/**
	 * Caches the row's views so reused rows skip findViewById.
	 */
	P2PCircleImageView imageView;
	TextView nameText;
	TextView detailText;
	int position;
	final P2PContactSearchAadpter adapter;

	public P2PContactSearchAadpter$ItemViewHolder(final P2PContactSearchAadpter adapter) {
		this.adapter = adapter;
	}
}
