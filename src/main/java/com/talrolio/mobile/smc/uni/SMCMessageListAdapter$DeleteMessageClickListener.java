/*
 * Phone delete-button handler that opens the confirmation modal through confirmDeleteMessage.
 */
package com.talrolio.mobile.smc.uni;

import android.view.View;

class SMCMessageListAdapter$DeleteMessageClickListener implements
		View.OnClickListener {
	final SMCMessageListAdapter adapter;
	final int position;
	final SMCMessageListAdapter$ItemViewHolder holder;

	SMCMessageListAdapter$DeleteMessageClickListener(final SMCMessageListAdapter adapter, final int position,final SMCMessageListAdapter$ItemViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;

	}

	@Override
	public void onClick(View v) {
	    // The position was fixed when the listener was made, while the message id is read from the
	    // holder at click time, so a recycled row reports the message it now shows.
	    adapter.confirmDeleteMessage(position, holder.messageId);
	}
}
