package com.talrolio.mobile.smc.uni;

import android.view.View;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

/**
 * Tablet close-button handler that slides the button's parent row left to reveal delete. It is
 * ignored while a prompt is open or a slide is running.
 */
class SMCMessageListAdapter$SwipeDeleteListener implements
		View.OnClickListener {
	final SMCMessageListAdapter adapter;
	final int position;

	SMCMessageListAdapter$SwipeDeleteListener(final SMCMessageListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
	    if(adapter.deleteConfirmOpen || adapter.animating)
	    	return;
	    
	    adapter.swipeOffset = 0;
	    View parentView = (View) v.getParent(); 
	    float offset = - parentView.getWidth()*adapter.deleteSwipeRatio;
	    adapter.animateSwipe(parentView,offset,1000);
	    
	    // The position is kept in the field for the current pane mode, so getView can reopen this
	    // row's swipe after a rebind.
	    if(BankDrawerActivity.isTablet){
	    	if(adapter.dualPane){
	    		adapter.swipedPositionTablet = position;
	    	}else{
	    		adapter.swipedPosition = position;
	    	}
	    	
	    }
	    
	}
}
