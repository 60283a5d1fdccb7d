/*
 * Phone row click handler that toggles an inline detail area, keeping at most one row open through
 * the adapter's expanded fields. It records the selection in the fragment, in the static
 * selectedMessageId and in expandedPosition and expandedHolder. It then collapses a previously
 * expanded row that holds another message and flips this item's flag, area and buttons. Finally it
 * asks the adapter to load the selected message's detail.
 */
package com.talrolio.mobile.smc.uni;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;

class SMCMessageListAdapter$ExpandClickListener implements
		View.OnClickListener {
	final SMCMessageListAdapter adapter;
	final int position;
	final SMCMessageListItem item;

	SMCMessageListAdapter$ExpandClickListener(final SMCMessageListAdapter adapter, final int position,final SMCMessageListItem item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {
	    // Any pending swipe-open is dropped so a later rebind does not slide this row open.
	    adapter.pendingSwipeItemId = -1;
	    SMCMessageListAdapter$ItemViewHolder holder = (SMCMessageListAdapter$ItemViewHolder)v.getTag();
	    adapter.fragmentRef.get().setSelectedPosition(position);
	    SMCMessageListAdapter.selectedMessageId=holder.messageId;
	    adapter.expandedPosition=position;
	    adapter.expandedHolder=holder;
	    
	    // Only an open row holding a different message is collapsed here; tapping the open row
	    // itself falls through to the toggle below, which closes it.
	    if(adapter.expandedLayout != null && !adapter.expandedMessageId.equals(SMCMessageListAdapter.selectedMessageId)){

	    	adapter.expandedLayout.setVisibility(View.GONE);
			adapter.expandedItem.setExpandableFlag(false);
			adapter.expandedPlusButton.setBackgroundResource(R.drawable.plus_btn);
			adapter.expandedCloseButton.setVisibility(View.VISIBLE);
			adapter.expandedCloseButton.setClickable(true);
		}
	   
	    if (item.isExpandableFlag()) {
	        	item.setExpandableFlag(false);
	        	holder.expandLayout.setVisibility(View.GONE);
	        	
	            holder.plusButton.setBackgroundResource(R.drawable.plus_btn);
	            holder.closeButton.setVisibility(View.VISIBLE);
	            // An empty id records that no row is open.
	            adapter.expandedMessageId="";
	        	holder.closeButton.setClickable(true);
	        }
	    else
	    	{
	    	/* Analytics code */
	    	/*selectedMessageId gives the msgId of selected message*/
	    	
	    	BankTrackingHelper.trackPageById(R.string.bank_analytics_smc_detail);
	    	
	        // While the row is expanded the close button is hidden and made unclickable, so it
	        // cannot start a swipe.
	        holder.closeButton.setClickable(false);
	        item.setExpandableFlag(true);
	        
	        holder.expandLayout.setVisibility(View.VISIBLE);
	        holder.plusButton.setBackgroundResource(R.drawable.minus_btn);
	        holder.closeButton.setVisibility(View.GONE);
	        Animation myFadeInAnimation = AnimationUtils.loadAnimation(adapter.getContext(),R.anim.abc_slide_in_bottom);
	    	holder.expandLayout.setAnimation(myFadeInAnimation);
			myFadeInAnimation.start();
			
			
			// These references let the next expand, here or in the adapter's getView, collapse
			// this row.
			adapter.expandedLayout=holder.expandLayout;
			adapter.expandedItem=item;
			adapter.expandedPlusButton=holder.plusButton;
			adapter.expandedMessageId=SMCMessageListAdapter.selectedMessageId;
			adapter.expandedCloseButton=holder.closeButton;
	        }
	    
	    // Detail is requested after both expanding and collapsing, whenever a message id is
	    // selected.
	    if(!SMCMessageListAdapter.selectedMessageId.equals("")){
	    	adapter.activeHolder = holder;
	    	adapter.loadMessageDetail(item);
	    }
	}
}
