/*
 * Delayed phone task that slides a row left to reveal its delete area when getView binds the item
 * whose id matches pendingSwipeItemId.
 */
package com.talrolio.mobile.smc.uni;

import android.view.View;

class SMCMessageListAdapter$PendingSwipeRunnable implements Runnable {
	final SMCMessageListAdapter adapter;
	final View view;
	final SMCMessageListAdapter$ItemViewHolder holder;

	SMCMessageListAdapter$PendingSwipeRunnable(final SMCMessageListAdapter adapter, final View view,final SMCMessageListAdapter$ItemViewHolder holder) {
		this.adapter = adapter;
		this.view = view;
		this.holder = holder;
	}

	@Override
	public void run() {
	    // The width is read when the task runs, after layout; with the phone ratio of .3, a 1000px
	    // row slides 300px left.
	    float offset = this.view.getWidth()*adapter.deleteSwipeRatio;
	    adapter.animateSwipe(this.holder.rowContainer,-offset,0);
	}
}
