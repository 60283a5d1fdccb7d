/*
 * Shared touch listener behind the swipe-to-delete gesture on every row. On phones an expanded row
 * ignores touches. Otherwise touches are swallowed while a slide animates, finish a pending
 * delete, or, while a prompt is open, choose between cancelling and confirming. When none of these
 * states holds, a leftward drag past touch slop moves the row, and release either opens the delete
 * area or snaps the row back.
 */
package com.talrolio.mobile.smc.uni;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

class SMCMessageListAdapter$RowTouchListener implements View.OnTouchListener {
    float downX;
    boolean isSwiping;
    final SMCMessageListAdapter adapter;
    private int touchSlop;

    SMCMessageListAdapter$RowTouchListener(SMCMessageListAdapter adapter) {
        this.adapter = adapter;
        touchSlop = -1;
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {

        boolean rval = false;
        SMCMessageListAdapter$ItemViewHolder holder = (SMCMessageListAdapter$ItemViewHolder) v.getTag();
        // Every touch, even one that is then ignored, makes this row's message the selected one.
        SMCMessageListAdapter.selectedMessageId= holder.messageId;
        
        if(BankDrawerActivity.isTablet || !holder.expandLayout.isShown())
        {
        float x;
        float offset;
        // Touch slop is read lazily from the active activity on first use; -1 marks it unset.
        if(touchSlop < 0){
            touchSlop = ViewConfiguration.get(DiscoverActivityManager.getActiveActivity()).getScaledTouchSlop();
        }
        if(adapter.animating) {
            return true;
        }
        // A touch on the row being deleted removes it at once instead of waiting for the delayed
        // removal; touches on other rows are swallowed.
        if(adapter.deleting) {
            if(v.equals(adapter.swipedRowView)){
                adapter.removeRowAfterDelete(holder.rowContainer);
            }
            return true;
        }
        if(adapter.deleteConfirmOpen) {
            if(v.equals(adapter.swipedRowView)){
            	SMCMessageListItem selectedDeletedItem = null;
            	for(int i=0;i<adapter.items.size();i++)
				{
				if(adapter.items.get(i).id.equalsIgnoreCase(holder.messageId))
				{
					selectedDeletedItem= adapter.items.get(i);
					break;
				}
				}
                x = event.getX();
                // The offset is the touch x minus the left edge of the exposed strip. With width
                // 1000 and ratio .3 the edge is at 700, so a touch at 750 cancels the prompt and a
                // touch at 400 confirms the delete.
                offset = x-(v.getWidth() - v.getWidth()*adapter.deleteSwipeRatio);
                if(offset >= 0) {
                    SMCMessageListAdapter.callResetSwipe(adapter, holder);
                } else {
                    SMCMessageListAdapter.callConfirmDeleteRow(adapter, holder.rowContainer, selectedDeletedItem);
                }

            }
            return true;
        }
        
        switch (event.getAction())
        {
            case MotionEvent.ACTION_CANCEL:
                isSwiping = false;
                break;
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                rval = false;
                isSwiping = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // x is the distance from the down point, negative for a leftward drag.
                x = event.getX()-downX;
                if (x > 0) {
                    // ignore right-ward swipes
                    return true;
                }
                if (!isSwiping && Math.abs(x) > touchSlop ) {
                    isSwiping = true;
                    // disallow parent list view's touch events on left-ward swipes
                    adapter.fragmentRef.get().getMessageListView().requestDisallowInterceptTouchEvent(true);
                }
                if(isSwiping) {
                    SMCMessageListAdapter.callApplySwipeOffset(adapter, holder.rowContainer, x);
                }
                rval = isSwiping;
                break;

            case MotionEvent.ACTION_UP:
                x = event.getX();
                if(isSwiping) {
                    // Here x is the absolute touch position. Lifting left of three quarters of the
                    // width opens the delete area; with width 1000, that means below 750.
                    if(x < (v.getWidth() - v.getWidth()/4)) {
                        adapter.animateSwipe(holder.rowContainer,-(v.getWidth()*adapter.deleteSwipeRatio),1000);
                    } else {
                        adapter.animateSwipe(holder.rowContainer,0,1000);
                    }
                    // Hands touch interception back to the list so it can scroll again.
                    adapter.fragmentRef.get().getMessageListView().requestDisallowInterceptTouchEvent(false);
                }
                rval = isSwiping;

                break;
        }
       }
        return rval;
    }
}
