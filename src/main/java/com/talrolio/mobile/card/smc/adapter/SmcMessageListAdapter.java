/*
 * Backs a list of messages whose rows can be tapped to select a message or swiped left to reveal
 * an undo strip before deletion. getView inflates or reuses a row, caches its views in an
 * ItemViewHolder, and attaches the shared touch listener, a selection click listener and an undo
 * click listener. The touch listener follows a horizontal drag with slideTo and, on release,
 * animates with slideView; a left slide ends in queueUndo, which records the id in pendingUndoIds
 * and, on a later swipe, removes the older item through removeItem. swipeOffset, animating and
 * pendingUndoIds are shared by every row, and the static selection ids are written here for other
 * code to read.
 */
package com.talrolio.mobile.card.smc.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.smc.beans.MessageListItem;
import com.talrolio.mobile.card.smc.ui.SMCMasterFragment;
import com.talrolio.mobile.card.smc.ui.SMChomePageCard;
import com.talrolio.mobile.card.smc.util.SMCConstants;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmcMessageListAdapter extends ArrayAdapter {

	/** Holds a reference to the current selected message's id **/
	public static String selectedMessageId = null;

	/**
	 * Held weakly so the adapter does not keep the card alive; each use calls get() to select,
	 * delete or show the empty state, or to reach the list view.
	 */
	final  WeakReference<SMChomePageCard> pageCardRef;
	Context context;

	/**
	 * Rows are read from this list, not from ArrayAdapter's own storage, by getCount, getItemId,
	 * getView and removeItem.
	 */
	private List<MessageListItem> items;
	private final LayoutInflater inflater;
	private final Resources resources;

	String lastMessageId = null;
	boolean dismissing = false;
	/**
	 * Horizontal translation in pixels of the row last dragged or animated; slideView starts its
	 * animation from here. Because there is one value for all rows, it assumes one row is swiped
	 * at a time.
	 */
	float swipeOffset = 0;
	/**
	 * Ids of swiped rows awaiting undo, oldest first; queueUndo finalizes the oldest when a new
	 * one arrives, so a second swipe keeps it at one entry.
	 */
	ArrayList<String> pendingUndoIds;
	/**
	 * True while a slideView animation runs; undo taps are ignored meanwhile.
	 */
	boolean animating = false;
	/**
	 * Share of the row width a left swipe slides to, e.g. an 800 px row ends at -480 px.
	 */
	float undoRevealFraction = 0.6f;
	
	private String messageDetailsTag = "MessageDetailsLayout";
	private String dateTag = "DateLayout";
	private String forwardArrowTag = "ForwardArrow";
	private String bulletTag = "Bullet";
	private String undoLayoutTag = "UndoLayout";
	
	public SmcMessageListAdapter(Context context, int textViewResourceId, SMChomePageCard pageCard) {
		super(context, textViewResourceId);
		this.context = context;
		items = new ArrayList<MessageListItem>();
		pendingUndoIds = new ArrayList<String>();
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
		pageCardRef = new WeakReference<SMChomePageCard>(pageCard);
	}

	@Override
	public int getCount() {

		// Returns 0 for a null list, otherwise the list size (both inner branches give the same
		// value).
		return items == null ? 0 : (items.size() > 0 ? items.size()
				: items.size());

	}

	public List<MessageListItem> getItems() {
		return items;
	}

	/**
	 * Keeps the caller's list itself and drops pending undos so stale ids do not hide rows of the
	 * new list; it does not notify the list view.
	 */
	public void setItems(final List<MessageListItem> messages) {
		this.items = messages;
		pendingUndoIds.clear();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public long getItemId(final int position) {
		// Message ids are parsed as longs, so a non-numeric id throws NumberFormatException; an
		// empty list or a position equal to the size gives -1.
		return (position == items.size() || items.size() == 0) 
				? -1L
			    : Long.valueOf(items.get(position).messageId);
	}

	/** {@inheritDoc} */
	@Override
	public View getView(final int position, final View view, final ViewGroup parent) {
		View rowView = view;
		final MessageListItem auth = items.get(position);
		ItemViewHolder holder;
		// A recycled view is reused only if its tag is a holder; anything else gets a freshly
		// inflated row.
		if( view == null  || !(view.getTag() instanceof ItemViewHolder)) {
			rowView = inflater.inflate(R.layout.smc_list_item, null);
			rowView.setFocusable(true);
			holder = new ItemViewHolder();

			holder.titleView = (TextView) rowView.findViewById(R.id.message_title);
			holder.dateView = (TextView) rowView.findViewById(R.id.message_date);
			holder.timeView = (TextView) rowView.findViewById(R.id.message_time);
			holder.arrowButton = (ImageButton) rowView.findViewById(R.id.arrow);
			holder.deleteConfirmLayout = (RelativeLayout) rowView.findViewById(R.id.delete_confirm_layout);
			holder.undoLayout = (LinearLayout) rowView.findViewById(R.id.undolayout);
			holder.container = (RelativeLayout) rowView.findViewById(R.id.list_container);

			holder.bulletView = (ImageView) rowView.findViewById(R.id.bullet);
			holder.detailsLayout = (LinearLayout) rowView.findViewById(R.id.message_details_layout);
			holder.dateLayout = (LinearLayout) rowView.findViewById(R.id.dateLayout);
			
		} else {
			holder = (ItemViewHolder)view.getTag();
		}

		holder.titleView.setText(auth.subject);
		holder.dateView.setText(auth.messageDate);
		holder.timeView.setText(auth.messageTime);
		holder.messageId = auth.messageId;

		//  Read/Unread handling
		if(auth.read.equals(String.valueOf(false))){
			holder.titleView.setTypeface(null, Typeface.BOLD);
			holder.bulletView.setVisibility(View.VISIBLE);
			final int titleTextColor = context.getResources().getColor(R.color.card_smc_smc_title_text);
			holder.dateView.setTextColor(titleTextColor);
			holder.timeView.setTextColor(titleTextColor);
			holder.wasRead = false;
		}else{
			holder.titleView.setTypeface(Typeface.DEFAULT);
			holder.bulletView.setVisibility(View.INVISIBLE);
			final int titleTextColor = context.getResources().getColor(R.color.card_smc_account_title_color);
			holder.dateView.setTextColor(titleTextColor);
			holder.timeView.setTextColor(titleTextColor); 
			holder.wasRead = true;
		}


		//  Reset item view if there are no longer items queued for undo 
		if (pendingUndoIds.size() > 0 && pendingUndoIds.contains(holder.messageId)) {
			// Only the oldest pending id gets the undo appearance; a row whose id sits later in
			// the queue is left as the recycled view already was.
			if (pendingUndoIds.indexOf(holder.messageId) == 0) {
				holder.titleView.setVisibility(View.INVISIBLE);
				holder.dateView.setVisibility(View.INVISIBLE);
				holder.timeView.setVisibility(View.INVISIBLE);
				holder.bulletView.setVisibility(View.INVISIBLE);
				holder.arrowButton.setVisibility(View.INVISIBLE);

				holder.deleteConfirmLayout.setVisibility(View.VISIBLE);
				holder.undoLayout.setVisibility(View.VISIBLE);

				holder.container.setBackgroundColor(context.getResources().getColor(R.color.undo_background_color));
				// Returning false leaves touches on the strip unconsumed.
				holder.deleteConfirmLayout.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				holder.undoLayout.setOnClickListener(createUndoClickListener(holder));
			}
		} else {
			// For a newly inflated row the tag is not yet set (it is set below), so this restores
			// only recycled rows; new rows keep the layout's initial state.
			resetItemView(rowView);
		}

		holder.undoLayout.setOnClickListener(createUndoClickListener(holder));

		// Sets the holder to the views tag 
		rowView.setTag(holder);

		// The listener captures this bind's position, which is passed on when the row is tapped.
		rowView.setOnClickListener(createClickListener(position));

		//  Hide the arrow icon while the split view is active
		final SMCMasterFragment fragment = (SMCMasterFragment) ((FragmentActivity)context).getSupportFragmentManager()
				.findFragmentByTag("SMCMasterFragment");

		final boolean isSplitViewActive = fragment.hasSplitLayout();

		if(isSplitViewActive){
			holder.arrowButton.setVisibility(View.GONE);
		}else{
			holder.arrowButton.setVisibility(View.VISIBLE);
		}

		// The arrow forwards its tap to the row so both share the same selection behavior.
		final View clickRow = rowView;
		holder.arrowButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				clickRow.performClick();
			}
		});

		// One listener instance serves all rows, so its drag state is shared too.
		rowView.setOnTouchListener(touchListener);
		rowView.setFocusable(true);
		final int orientation = context.getResources().getConfiguration().orientation;

		//  In landscape, highlight the current message, or the first row when none is selected on a phone
		if (SMCConstants.currentMessageId != null && SMCConstants.currentMessageId.equalsIgnoreCase(holder.messageId) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
			holder.container.setBackgroundColor(context.getResources().getColor(R.color.list_item_selected_bg_color));
		} 
		else if(orientation == Configuration.ORIENTATION_LANDSCAPE && !Utils.isTablet(context) && SMCConstants.currentMessageId == null && position == 0){
			holder.container.setBackgroundColor(context.getResources().getColor(R.color.list_item_selected_bg_color));
		}
		
		holder.container.setTag(auth);
		// The container gets the item itself; the other views get the item's string form joined
		// with a suffix, giving each message distinct tags.
		holder.detailsLayout.setTag(auth + messageDetailsTag);
		holder.dateLayout.setTag(auth + dateTag);
		holder.titleView.setTag(auth + auth.subject);
		holder.dateView.setTag(auth + auth.messageDate);
		holder.timeView.setTag(auth + auth.messageTime);
		holder.arrowButton.setTag(auth + forwardArrowTag);
		holder.bulletView.setTag(auth + bulletTag);
		holder.undoLayout.setTag(auth + undoLayoutTag);

		return rowView;
	}


	private OnClickListener createClickListener(final int position) {
		return new OnClickListener() {

			@Override
			public void onClick(final View view) {
				final ItemViewHolder holder = (ItemViewHolder) view.getTag();
				// Taps on rows waiting for undo are ignored; otherwise the selection is recorded
				// in both static fields before the page card is told to show the message.
				if (!pendingUndoIds.contains(holder.messageId)) {

					//  Set this item to selected state
					final int selectedBackground = context.getResources().getColor(R.color.list_item_selected_bg_color);					
					holder.container.setBackgroundColor(selectedBackground);
					holder.container.setSelected(true);
					selectedMessageId = holder.messageId;
					SMCConstants.currentMessageId = holder.messageId;
					SMChomePageCard.isSmcActive = true;
					pageCardRef.get().selectMessage(position, holder.messageId, holder.wasRead);	
				}}
		};
	}


	final void slideView(final View view, final float to, final long durationMillis) {
		animating = true;
		// The row's layout position never changes; fillAfter keeps it drawn at the end offset.
		final TranslateAnimation anim = new TranslateAnimation(swipeOffset, to, 0, 0);
		anim.setDuration(durationMillis);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(final Animation animation) {
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				// The holder is read from the container's parent row, so this only acts while the
				// container is still attached to a holder-tagged row.
				if (((View) view.getParent()).getTag() instanceof ItemViewHolder) {
					final ItemViewHolder holder = (ItemViewHolder) ((View)view.getParent()).getTag();
					// A full-width slide only resets the offset; a partial left slide enters the
					// undo state; a slide to 0 or to the right hides the strip and clears every
					// pending id.
					if (to == -view.getWidth()) {
						swipeOffset = 0;
					} else if (to < 0) {
						holder.deleteConfirmLayout.setVisibility(View.VISIBLE);
						holder.undoLayout.setVisibility(View.VISIBLE);
						System.out.println("onAnimationEnd " + holder.messageId);

						hideContent(holder);
						swipeOffset = to;
						holder.container.setBackgroundColor(context.getResources().getColor(R.color.undo_background_color));
						holder.container.invalidate();
						// Queued only after the undo visuals are applied, because queueUndo may
						// remove another item and refresh the list.
						queueUndo(holder.messageId, holder);
					} else {
						holder.deleteConfirmLayout.setVisibility(View.INVISIBLE);
						holder.undoLayout.setVisibility(View.INVISIBLE);
						pendingUndoIds.clear();
						swipeOffset = to;
					}
				}
				animating = false;
			}
		});
		view.startAnimation(anim);
	}

	private void slideTo(final View view, final float to) {
		// A zero-length animation from and to the same offset pins the container at the drag
		// position on each move event.
		final TranslateAnimation anim = new TranslateAnimation(to, to, 0, 0);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		view.startAnimation(anim);
		swipeOffset = to;
		// getHolder expects the container's parent row to carry a holder tag.
		getHolder(view).container.invalidate();
	}

	private  ItemViewHolder getHolder(final View view) {
		return (ItemViewHolder)((View) view.getParent()).getTag();
	}

	private void hideContent(final ItemViewHolder holder) {

		holder.titleView.setVisibility(View.INVISIBLE);
		holder.dateView.setVisibility(View.INVISIBLE);
		holder.timeView.setVisibility(View.INVISIBLE);
		holder.bulletView.setVisibility(View.INVISIBLE);
		holder.arrowButton.setVisibility(View.INVISIBLE);
	}

	private OnClickListener createUndoClickListener(final ItemViewHolder holder) {
		return new OnClickListener() {

			@Override
			public void onClick(final View v) {
				//  Check to see if we are animating and delete items are pending.
				if (!animating && pendingUndoIds.size() != 0) {
					final HashMap<String, Object> fields = new  HashMap<String, Object>();
					fields.put("my.prop1", "SMC_INBOX_UNDO_TXT");
					fields.put("pe", "lnk_o");
					fields.put("pev1", "SMC_INBOX_UNDO_TXT");
					TrackingHelper.trackAction(null, fields);
					undoSwipe(holder);
				}			
			}
		};
	}


	/**
	 * Same restore as resetHolder, but reads the holder from the row's tag and skips views without
	 * one.
	 */
	private void resetItemView(final View view) {
		if (view.getTag() instanceof ItemViewHolder) {
			final ItemViewHolder holder = (ItemViewHolder) view.getTag();
			holder.titleView.setVisibility(View.VISIBLE);
			holder.dateView.setVisibility(View.VISIBLE);
			holder.timeView.setVisibility(View.VISIBLE);
			if(holder.wasRead){
				holder.titleView.setTypeface(Typeface.DEFAULT);
				holder.bulletView.setVisibility(View.INVISIBLE);
			}else{
				holder.titleView.setTypeface(null, Typeface.BOLD);
				holder.bulletView.setVisibility(View.VISIBLE);
			}
			holder.arrowButton.setVisibility(View.VISIBLE);
			holder.deleteConfirmLayout.setVisibility(View.INVISIBLE);
			holder.undoLayout.setVisibility(View.INVISIBLE);
			holder.container.setBackgroundColor(context.getResources().getColor(R.color.card_body_color));
		}
	}


	private void resetHolder(final ItemViewHolder holder) {
		holder.titleView.setVisibility(View.VISIBLE);
		holder.dateView.setVisibility(View.VISIBLE);
		holder.timeView.setVisibility(View.VISIBLE);
		if(holder.wasRead){
			holder.titleView.setTypeface(Typeface.DEFAULT);
			holder.bulletView.setVisibility(View.INVISIBLE);
		}else{
			holder.titleView.setTypeface(null, Typeface.BOLD);
			holder.bulletView.setVisibility(View.VISIBLE);
		}
		holder.arrowButton.setVisibility(View.VISIBLE);
		holder.deleteConfirmLayout.setVisibility(View.INVISIBLE);
		holder.undoLayout.setVisibility(View.INVISIBLE);
		holder.container.setBackgroundColor(context.getResources().getColor(R.color.card_body_color));
	}




	final void undoSwipe(final ItemViewHolder holder) {
		// Ending at 0 makes slideView clear pending ids when the animation finishes; the row
		// content is restored at once, before that.
		this.slideView(holder.container, 0, 500);
		resetHolder(holder);
	}

	/** Queues this swipe and removes the oldest pending message, if any */
	private void queueUndo(final String messageId, final ItemViewHolder holder) {
		// Example: pending [A], swipe B gives [A, B]; A is removed from the list, leaving [B].
		if (pendingUndoIds.size() > 0) {
			pendingUndoIds.add(messageId);
			finalizeRemoval(pendingUndoIds.get(0));
			pendingUndoIds.remove(0);
		} else {
			pendingUndoIds.add(messageId);

			final SMCMasterFragment fragment = (SMCMasterFragment) ((FragmentActivity)context).getSupportFragmentManager()
					.findFragmentByTag("SMCMasterFragment");
			final boolean isSplitViewActive = fragment.hasSplitLayout();

			// Change selection to the next message
			if(isSplitViewActive && items.size() > 1){

				int toSelectPosition = -1;
				for (int i = 0; i < items.size(); i++) {
					if(items.get(i).messageId.equals(messageId)){
						toSelectPosition = i+1;
						break;
					}
				}
				if(toSelectPosition == items.size()){
					toSelectPosition = toSelectPosition-2;
				}

				// Stays -1 when the swiped id is not in the list, and then nothing is selected.
				if(toSelectPosition != -1){
					pageCardRef.get().selectMessage(toSelectPosition, items.get(toSelectPosition).messageId, false);
					holder.container.setSelected(true);
					selectedMessageId = items.get(toSelectPosition).messageId;
				}
			}
		}
	}

	private void finalizeRemoval(final String messageId) {
		removeItem(messageId);
	}	

	public void removeItem(final String messageId) {
		int position = -1;
		// The loop does not stop at a match, so the last matching index is removed.
		for (int i = 0; items.size() > i; i++) {
			if (items.get(i).messageId.equals(messageId)) {
				position = i;
			}
		}
		if (position >= 0) {
			items.remove(position);
		}
		this.notifyDataSetChanged();
		// The card is told to delete the id even when no item matched.
		pageCardRef.get().deleteMessage(messageId);

		if(items.size() == 0){

			// The setup button is hidden unless the card is in its inbox state.
			final boolean hideSetUpButton = pageCardRef.get().isInboxState() ? false : true;
			pageCardRef.get().showEmptyState(hideSetUpButton);
		}
	}

	public void flushPendingUndos() {
		// Finalizes every pending id in queue order, then empties the queue.
		for (int i = 0; i < pendingUndoIds.size(); i++) {
			finalizeRemoval(pendingUndoIds.get(i));
		}
		pendingUndoIds.clear();
	}
	
	@Override
	public int getPosition(final Object item) {
		// The argument must be a List, since it is cast before the lookup; the search runs in
		// ArrayAdapter's own storage, not in items.
		return positionOfList((List<MessageListItem>)item);
	}

	public int positionOfList(final List<MessageListItem> item){
		final int position = super.getPosition(item);
		return position;
	}
	
	// Caches a row's views together with the id and read state of its message
	static class ItemViewHolder {
		TextView titleView;
		TextView dateView;
		TextView timeView;
		RelativeLayout container;
		RelativeLayout deleteConfirmLayout;
		LinearLayout undoLayout;
		ImageButton arrowButton;
		ImageView bulletView;
		String messageId;

		LinearLayout detailsLayout;
		LinearLayout dateLayout;

		boolean wasRead;
	}

	/**
	 * Turns horizontal drags into row slides; touches on a row waiting for undo are all consumed.
	 */
	private  View.OnTouchListener touchListener = new View.OnTouchListener() {

		private int touchSlop = -1;
		boolean dragging;

		float startX;

		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			boolean retVal;
			final ItemViewHolder holder = (ItemViewHolder) v.getTag();
			// Touch slop is read once, from the active activity, on the first event.
			if (touchSlop < 0) {
				final Context context = DiscoverActivityManager.getActiveActivity();
				final ViewConfiguration conf = ViewConfiguration.get(context);
				touchSlop = conf.getScaledTouchSlop();
			}
			if (pendingUndoIds.size() > 0 && pendingUndoIds.contains(holder.messageId)) {
				retVal = true;
			} else {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						startX = event.getX();
						dragging = false;
						break;
					}
					case MotionEvent.ACTION_UP: {
						if (dragging) {
							// Integer division, e.g. width 800 gives 200, so a release left of x =
							// 600 slides to -480 and any other release slides back to 0.
							final float dragLengthMax = v.getWidth() / 4;
							final float swipeStartX = (v.getWidth()) - dragLengthMax;
							if (event.getX() < swipeStartX) {
								final float berth = -(v.getWidth() * undoRevealFraction);
								slideView(holder.container, berth, 500);
							} else {
								slideView(holder.container, 0, 500);
							}
							// Lets the list intercept touches again once the drag ends.
							pageCardRef.get().getListView().requestDisallowInterceptTouchEvent(false);
						}
						break;
					}
					case MotionEvent.ACTION_CANCEL: {
						dragging = false;
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						final float dx = event.getX() - startX;
						// Rightward movement is consumed but never starts a drag.
						if (dx > 0) {
							return true;
						}
						// A drag starts once leftward movement exceeds the slop; the list is then
						// kept from intercepting so it does not scroll.
						if (!dragging && Math.abs(dx) > touchSlop) {
							dragging = true;
							pageCardRef.get().getListView().requestDisallowInterceptTouchEvent(true);
						}
						if (dragging) {
							slideTo(holder.container, dx);
						}
						break;
					}
					default: {
						// Other actions are left unconsumed.
						return false;
					}
				}
				// Events are consumed only once a drag has begun, so a plain tap still reaches the
				// row's click listener.
				retVal = dragging;
			}
			return retVal;
		}
	};
}
