/*
 * Attached by animateSwipe, this reacts to the end of each slide by setting the adapter's swipe
 * state and the row's look from the target offset. A target of minus the full width is a delete
 * slide-out. Any other negative target opens the prompt and records the row and its id as pending.
 * Zero closes the prompt. In every case the listener clears the adapter's animating flag at the
 * end.
 */
package com.talrolio.mobile.smc.uni;

import android.view.View;
import android.view.animation.Animation;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

class SMCMessageListAdapter$SwipeAnimationListener implements
		Animation.AnimationListener {
	
	final SMCMessageListAdapter adapter;
	final View view;
	final float targetX;

	SMCMessageListAdapter$SwipeAnimationListener(final SMCMessageListAdapter adapter, final View v,final float targetX) {
		this.adapter = adapter;
		this.view = v;
		this.targetX = targetX;

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The animated view is the row container, and its parent carries the holder tag; without
		// that tag only the animating flag is cleared.
		if(((View) this.view.getParent()).getTag() instanceof SMCMessageListAdapter$ItemViewHolder)
		{
		    SMCMessageListAdapter$ItemViewHolder holder = (SMCMessageListAdapter$ItemViewHolder) ((View) this.view.getParent()).getTag();
		    if(this.targetX == -this.view.getWidth()) {
		        adapter.deleteConfirmOpen = false;
		        adapter.swipeOffset = 0;
		    } else if (this.targetX < 0){
		        adapter.deleteConfirmOpen = true;
		        // The message id is parsed as a long here, so a non-numeric id throws.
		        adapter.pendingSwipeItemId = Long.valueOf(holder.messageId);
		        adapter.swipedRowView = (View) this.view.getParent();
		        String deleteText = DiscoverActivityManager.getString(R.string.delete_prompt);
		        if(holder.deleteConfirmText!=null){
		            holder.deleteConfirmText.setText(deleteText);
		        }
		        if(holder.deleteIcon!=null){
		            holder.deleteIcon.setVisibility(View.VISIBLE);
		        }
		        // showRowText hides the subject, account and date on tablets and shows them on
		        // phones.
		        adapter.showRowText((View) this.view.getParent());
		        adapter.swipeOffset = this.targetX;
		        holder.swipeBackground.setBackgroundResource(R.drawable.swipe_to_delete_cancel_background);
		        holder.swipeBackground.invalidate();
		        holder.closeButton.setImageDrawable(adapter.getOrangeCloseIcon());
		        
		        if(!BankDrawerActivity.isTablet){
		        	holder.deleteLayout.setVisibility(View.VISIBLE);
		        }
		    }
		    else {
		     	if(!BankDrawerActivity.isTablet){
		    		holder.deleteLayout.setVisibility(View.GONE);
		    	}
		        if(holder.deleteConfirmText!=null){
		            holder.deleteConfirmText.setText("");
		        }
		        if(holder.deleteIcon!=null){
		            holder.deleteIcon.setVisibility(View.GONE);
		        }
		        holder.closeButton.setImageDrawable(adapter.getGrayCloseIcon());
		        adapter.deleteConfirmOpen = false;
		        adapter.swipedRowView = null;
		        adapter.pendingSwipeItemId = -1;
		        adapter.swipeOffset = this.targetX;
		    }
		}
		adapter.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}


	@Override
	public void onAnimationStart(Animation animation) {
	    // At the start of every slide the close button is shown only when the row is sliding back
	    // to zero.
	    SMCMessageListAdapter$ItemViewHolder holder = SMCMessageListAdapter.callGetRowHolder(adapter, view);
	    holder.swipeBackground.setBackgroundResource(R.drawable.swipe_to_delete_cancel_background);
	    holder.swipeBackground.invalidate();
	    if(this.targetX == 0){
	        holder.closeButton.setVisibility(View.VISIBLE);
	    } else {
	        holder.closeButton.setVisibility(View.GONE);
	    }
	}
}
