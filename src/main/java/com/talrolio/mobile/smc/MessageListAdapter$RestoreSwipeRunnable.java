package com.talrolio.mobile.smc;

import android.view.View;
import android.widget.ListView;

/**
 * Moves the list item with the given id back to its swiped position without animating.
 */
class MessageListAdapter$RestoreSwipeRunnable implements Runnable {
	
	ListView listView;
	long itemId;
	MessageListAdapter adapter;

	@Override
	public void run() {
		for (int i = 0; i < listView.getChildCount(); ++i) {
			if (Long.valueOf(adapter.getItemId(listView.getFirstVisiblePosition() + i)) == itemId) {
				View v = listView.getChildAt(i);

				float distance = v.getWidth() * adapter.swipeRatio;

				MessageListAdapter$ItemViewHolder holder = (MessageListAdapter$ItemViewHolder) v.getTag();
				// Zero duration jumps straight to the revealed offset, and the end handler then
				// shows the delete prompt.
				adapter.animateSwipe(holder.listContainer, -distance, 0);
			}
		}
	}
	
}
