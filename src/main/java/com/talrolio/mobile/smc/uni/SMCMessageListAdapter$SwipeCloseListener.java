/*
 * Phone close-button handler that slides the given row container left by deleteSwipeRatio of its
 * width over one second. It is ignored while a prompt is open or a slide is running.
 */
package com.talrolio.mobile.smc.uni;

import android.view.View;

class SMCMessageListAdapter$SwipeCloseListener implements
		View.OnClickListener {
	final SMCMessageListAdapter adapter;
	final View view;

	SMCMessageListAdapter$SwipeCloseListener(final SMCMessageListAdapter adapter, final View v) {
		this.adapter = adapter;
		this.view = v;
	}

	@Override
	public void onClick(final View x) {
	    if(adapter.deleteConfirmOpen || adapter.animating) {
	        return;
	    }
	    // Zeroing swipeOffset makes the slide start from the row's resting place.
	    adapter.swipeOffset = 0;
	    View vv = this.view; 
	    float offset = - vv.getWidth()*adapter.deleteSwipeRatio;
	    adapter.animateSwipe(vv,offset,1000);
	}
}
