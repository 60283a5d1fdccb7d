/*
 * One-shot pre-draw listener, registered just before a deletion's data change, that animates
 * surviving rows from their old tops to their new ones. It reads the tops that
 * removeRowAfterDelete saved in savedRowTops and snaps every visible row's swipe closed. It then
 * clears the saved tops so they cannot affect a later deletion.
 */
package com.talrolio.mobile.smc.uni;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

class SMCMessageListAdapter$RowShiftPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final SMCMessageListAdapter adapter;
	final ViewTreeObserver observer;
	final ListView listView;

	SMCMessageListAdapter$RowShiftPreDrawListener(final SMCMessageListAdapter adapter, final ViewTreeObserver observer,final ListView listView) {
		this.adapter = adapter;
		this.observer = observer;
		this.listView = listView;
	}

	@Override
	public boolean onPreDraw() {
		// Removing itself first makes the shift run only on the first frame after the data change.
		this.observer.removeOnPreDrawListener(this);
		int firstVisibleItem = this.listView.getFirstVisiblePosition();

		for ( int i = 0; i < this.listView.getChildCount(); i++ ){
		    View child = this.listView.getChildAt(i);
		    if (child.getTag() instanceof SMCMessageListAdapter$ItemViewHolder) {
		    	SMCMessageListAdapter$ItemViewHolder holder = (SMCMessageListAdapter$ItemViewHolder) child.getTag();
		        adapter.animateSwipe( holder.rowContainer, 0, 0);
		        holder.swipeBackground.setShowDeleteConfirm(false);
		    }
		    int position = firstVisibleItem + i;
		    long itemId = adapter.getItemId(position);
		    Integer top = adapter.savedRowTops.get(itemId);
		    int currentTop = child.getTop();
		    if( top == null ){
		        // A row with no saved top has just scrolled into view, so it starts one row height
		        // plus divider away: below for later children, above for the first. For example, a
		        // height of 100 and a divider of 2 start it 102px from its place.
		        top = currentTop + (child.getHeight() + this.listView.getDividerHeight())*(i>0 ? 1 : -1) ;
		    }
		    int offset = top - currentTop;
		    if (offset != 0) {
		        adapter.slideVertically(child, offset);
		    }
		}
		adapter.savedRowTops.clear();
		return true;
	}
}
