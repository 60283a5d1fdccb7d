/*
 * Task posted by revealSwipeForItem half a second after the call. It slides open the visible row
 * whose item id matches, and does nothing when that row is scrolled off screen.
 */
package com.talrolio.mobile.smc.uni;

import android.view.View;
import android.widget.ListView;

class SMCMessageListAdapter$RevealSwipeRunnable implements Runnable {
	final SMCMessageListAdapter adapter;
	final ListView listView;
	final long itemId;

	SMCMessageListAdapter$RevealSwipeRunnable(final SMCMessageListAdapter adapter, final ListView listView,final long itemId) {
		this.adapter = adapter;
		this.listView = listView;
		this.itemId = itemId;
	}

	@Override
	public void run() {
	    for (int i = 0; i < this.listView.getChildCount(); i++) {
	    	// Child i shows adapter position firstVisible + i; for example, child 2 with first
	    	// visible position 5 is checked against the id at position 7.
	    	long listItemId = (adapter.getItemId(this.listView.getFirstVisiblePosition() + i));
	        if ((listItemId) == this.itemId) {
	            final View view = this.listView.getChildAt(i);
	            float offset = view.getWidth()*adapter.deleteSwipeRatio;
	            SMCMessageListAdapter$ItemViewHolder holder = (SMCMessageListAdapter$ItemViewHolder)view.getTag();
	            adapter.animateSwipe(holder.rowContainer,-offset,0);
	        }
	    }
	}
}
