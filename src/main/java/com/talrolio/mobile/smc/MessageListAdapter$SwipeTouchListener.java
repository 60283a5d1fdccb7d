/*
 * Routes each touch on a message row by the adapter's shared state: touches are ignored while
 * animating, a tap removes a row awaiting removal, a tap confirms or cancels an open delete
 * prompt, and otherwise a leftward drag moves the row and, on release, either opens the prompt or
 * springs back.
 */
package com.talrolio.mobile.smc;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Touch listener that lets the user swipe a list item to reveal the delete prompt.
 */
class MessageListAdapter$SwipeTouchListener implements View.OnTouchListener {
	
	/**
	 * -1 marks the slop as not yet read; it is loaded once from the active activity.
	 */
	private int touchSlop = -1;
	float downX;
	boolean swiping;
	
	MessageListAdapter adapter;

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		boolean consumeEvent = false;

		final MessageListAdapter$ItemViewHolder holder = (MessageListAdapter$ItemViewHolder) v.getTag();

		if (touchSlop < 0)
			touchSlop = ViewConfiguration
					.get(DiscoverActivityManager.getActiveActivity()).getScaledTouchSlop();

		if (adapter.animating) {
			// Ignore touch events while animating
			consumeEvent = true;
		} else if (adapter.pendingRemoval) {
			if (v.equals(adapter.swipedView))
				adapter.removeItemAnimated(holder.listContainer);

			consumeEvent = true;
		} else if (adapter.confirmingDelete) {
			if (v.equals(adapter.swipedView)) {
				// Example: with width 1000 and swipeRatio 0.25, taps left of x 750 confirm and
				// taps over the revealed strip cancel.
				if (event.getX() < v.getWidth()
						- (v.getWidth() * adapter.swipeRatio)) {
					// Delete confirmed
					MessageListItem item = null;
					for (int i = 0; i < adapter.items.size(); ++i) {
						if (adapter.items.get(i).id
								.equalsIgnoreCase(holder.messageId)) {
							item = adapter.items.get(i);
							break;
						}
					}

					adapter.deleteMessage(holder.listContainer, item);
				} else
					adapter.resetItem(holder);
			}

			consumeEvent = true;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				swiping = false;
				break;
			case MotionEvent.ACTION_UP:
				if (swiping) {
					// A release left of three quarters of the width opens the prompt; a width of
					// 800 gives 600 as the cut-off.
					if (event.getX() < v.getWidth() - v.getWidth() / 4)
						adapter.animateSwipe(holder.listContainer,
								-(v.getWidth() * adapter.swipeRatio),
								1000L);
					else
						adapter.animateSwipe(holder.listContainer, 0,
								1000L);

					adapter.fragment.get().getMessageList()
							.requestDisallowInterceptTouchEvent(false);
				}

				break;
			case MotionEvent.ACTION_CANCEL:
				swiping = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX() - downX;

				if (dx > 0)
					// We are swiping to the right this is not valid
					return true;

				// Once the drag passes the slop, the list is told not to intercept, so it does not
				// scroll during the swipe.
				if (!swiping && Math.abs(dx) > touchSlop) {
					// swiping
					swiping = true;
					adapter.fragment.get().getMessageList()
							.requestDisallowInterceptTouchEvent(true);
				}

				if (swiping)
					adapter.applySwipeOffset(holder.listContainer, dx);

				break;
			default:
				return consumeEvent;
			}

			consumeEvent = swiping;
		}
		
		return consumeEvent;
	}
	
}
