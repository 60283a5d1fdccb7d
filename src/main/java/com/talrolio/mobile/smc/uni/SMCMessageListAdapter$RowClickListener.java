/*
 * Tablet row click handler. It drops any pending swipe and asks the fragment to open the message,
 * using the position fixed at creation and the message id read from the row's tag at click time.
 */
package com.talrolio.mobile.smc.uni;

import android.view.View;

class SMCMessageListAdapter$RowClickListener implements
		View.OnClickListener {
	final SMCMessageListAdapter adapter;
	final int position;

	SMCMessageListAdapter$RowClickListener(final SMCMessageListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
	    adapter.pendingSwipeItemId = -1;
	    String messageId = ((SMCMessageListAdapter$ItemViewHolder)v.getTag()).messageId;
	    adapter.fragmentRef.get().openMessage(position, messageId);
	}
}
