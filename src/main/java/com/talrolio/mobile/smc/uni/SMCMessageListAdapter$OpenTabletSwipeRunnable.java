/*
 * Dual-pane counterpart of the open-swipe task, posted by getView with the row's close button. It
 * reopens that row's swipe using swipedPositionTablet as read when the task runs.
 */
package com.talrolio.mobile.smc.uni;

import android.view.View;

class SMCMessageListAdapter$OpenTabletSwipeRunnable implements Runnable {
	final SMCMessageListAdapter adapter;
	final View view;

	SMCMessageListAdapter$OpenTabletSwipeRunnable(final SMCMessageListAdapter adapter, final View slideClose) {
		this.adapter = adapter;
		this.view = slideClose;
	}

	@Override
	public void run() {
		SMCMessageListAdapter.callOpenSwipeRow(adapter, adapter.swipedPositionTablet, this.view);
	}
}
