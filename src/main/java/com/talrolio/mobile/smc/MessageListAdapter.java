/*
 * Binds message rows for a list, plus one trailing disclaimer row, and drives swipe-to-delete
 * through state it shares with the row touch listener. A drag or a close-button press makes
 * animateSwipe slide the row's container left by swipeRatio of its width, and when that ends the
 * row enters the confirming state with a prompt. A confirming tap calls deleteMessage, which sends
 * the delete call and slides the row fully off. On a later tap or after two seconds,
 * removeItemAnimated drops the row and slides the remaining rows into place. The flags animating,
 * confirmingDelete and pendingRemoval decide which of these steps a touch takes.
 */
package com.talrolio.mobile.smc;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.bank.ui.widgets.SwipeToDeleteBaseFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.smc.uni.SMCLandingFragment;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MessageListAdapter extends ArrayAdapter<List<MessageListItem>> {
    private Resources resources;
    private LayoutInflater inflater;
    /**
     * Backing messages; the position equal to items.size() is the disclaimer row, so row positions
     * run from 0 to items.size().
     */
    List<MessageListItem> items;

    /**
     * Held weakly so the adapter does not keep the landing fragment reachable; the fragment
     * supplies the ListView and the empty view.
     */
    WeakReference<SMCLandingFragment> fragment;
    /**
     * Set when a row's leftward animation ends short of a full swipe; while it is true, the touch
     * listener treats taps as confirm or cancel.
     */
    boolean confirmingDelete;
    /**
     * True during a timed animation to a non-zero x; touch events and delete clicks are ignored
     * until that animation ends.
     */
    boolean animating;
    /**
     * Set by deleteMessage and cleared by the first removeItemAnimated call, so a row is removed
     * once, whether a tap or the two-second timer comes first.
     */
    boolean pendingRemoval;
    /**
     * Current x translation of the swiped container and the start point of the next animateSwipe;
     * it is reset to 0 before animations that start from rest.
     */
    float swipeOffset;
    /**
     * Fraction of the row width that the container slides left to reveal the prompt.
     */
    float swipeRatio;

    /**
     * Message id of the row showing the prompt, or -1 when no row shows it.
     */
    long swipedItemId;
    /**
     * Two slots hold the position whose prompt must be restored when that row is bound again;
     * useFirstSlot picks the live slot, binding clears the other, and -1 means none.
     */
    int swipedPosition;
    boolean useFirstSlot;
    int lastSwipedPosition;

    /**
     * Row view showing the prompt; the touch listener compares touched views against it.
     */
    View swipedView;
    /**
     * Scratch map from item id to a row's top before a removal; removeItemAnimated fills and
     * clears it.
     */
    HashMap<Long, Integer> itemTops;

    /**
     * One listener shared by every message row and attached in getView.
     */
    private OnTouchListener touchListener;

    /**
     * Ids come from the message ids, so an id stays with its message when rows shift after a
     * removal.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(final int position) {
        // The trailing disclaimer row and an empty list get -1; any other id parses the message id
        // as a decimal long, so a non-numeric id throws NumberFormatException.
        if ((position == items.size()) || (items.size() == 0))
            return -1;
         else
            return Long.valueOf(items.get(position).id);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        // There is one extra row for the disclaimer when messages exist: three messages give four
        // rows, with position 3 as the disclaimer, and an empty list gives no rows.
        if (items.size() > 0) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        final MessageListAdapter$ItemViewHolder holder;
        final int orientation = getContext().getResources().getConfiguration().orientation;

        // The in-list footer appears with at least 2 messages in landscape or 6 in portrait; in
        // that case the fragment's own footer is collapsed to 1 px so only one footer shows,
        // otherwise it gets its full height.
        if ((items.size() >= 2 && orientation == Configuration.ORIENTATION_LANDSCAPE)
                || (items.size() >= 6 && orientation == Configuration.ORIENTATION_PORTRAIT)) {
            // the footer is added at the end of the list, so collapse the fragment's footer
            SwipeToDeleteBaseFragment.footerView.getLayoutParams().height = 1;
        } else {
            // too few messages for a footer in the list, so show the fragment's footer
            SwipeToDeleteBaseFragment.footerView.getLayoutParams().height = getContext().getResources().
                    getDimensionPixelSize(R.dimen.privacy_terms_footer);
            ((BankLayoutFooter) SwipeToDeleteBaseFragment.footerView).setFooterType(3);
        }

        // Position items.size() is the disclaimer row, built fresh on every call; its view carries
        // no holder tag, so the message branch never reuses it.
        if (position == items.size()) {
            final LinearLayout layout = new LinearLayout(
                    DiscoverActivityManager.getActiveActivity());
            convertView = layout;
            layout.setOrientation(LinearLayout.VERTICAL);

            final TextView disclaimerTextView = new TextView(
                    DiscoverActivityManager.getActiveActivity());
            disclaimerTextView.setText(resources.getString(R.string.smc_disclaimer));
            disclaimerTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            disclaimerTextView.setFocusable(false);
            disclaimerTextView.setBackgroundColor(Color.WHITE);
            layout.addView(disclaimerTextView);

            // check to see if a footer needs to be added.
            // a footer is only added with at least 2 messages in landscape or 6 messages in portrait
            if ((items.size() >= 2 && orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                final BankLayoutFooter footer = new BankLayoutFooter(DiscoverActivityManager.getActiveActivity());
                footer.setGravity(Gravity.CENTER_HORIZONTAL);
                footer.setFooterType(3);
                layout.addView(footer);
            } else if ((items.size() >= 6 && orientation == Configuration.ORIENTATION_PORTRAIT)) {
                final BankLayoutFooter footer1 = new BankLayoutFooter(DiscoverActivityManager.getActiveActivity());
                footer1.setGravity(Gravity.CENTER_HORIZONTAL);
                footer1.setFooterType(3);
                layout.addView(footer1);
            } else if ((items.size() < 6 && orientation == Configuration.ORIENTATION_PORTRAIT)
                    || (items.size() < 2 && orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                final BankLayoutFooter footer = new BankLayoutFooter(DiscoverActivityManager.getActiveActivity());
                footer.setVisibility(View.GONE);
                // With fewer messages than the threshold, the fragment's footer keeps its full
                // height and has its padding cleared.
                SwipeToDeleteBaseFragment.footerView.setPadding(0, 0, 0, 0);
                SwipeToDeleteBaseFragment.footerView.getLayoutParams().height = getContext().getResources().
                        getDimensionPixelSize(R.dimen.privacy_terms_footer);
            }
        } else {
            final MessageListItem item = items.get(position);

            // A row is inflated when there is no view to reuse or the recycled view is the
            // disclaimer row; the holder is tagged onto the view only after binding below.
            if (convertView == null || !(convertView.getTag() instanceof MessageListAdapter$ItemViewHolder)) {
                convertView = inflater.inflate(
                        R.layout.bank_smc_list_item, null);

                holder = new MessageListAdapter$ItemViewHolder();
                holder.title = (TextView) convertView
                        .findViewById(R.id.message_title);
                holder.accountLabel = (TextView) convertView
                        .findViewById(R.id.message_account);
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.message_date);
                holder.closeButton = (ImageButton) convertView
                        .findViewById(R.id.close_button);
                holder.deleteConfirmation = (TextView) convertView
                        .findViewById(R.id.delete_confirmation);
                holder.listContainer = (RelativeLayout) convertView
                        .findViewById(R.id.list_container);
                holder.backgroundContainer = (SwipeBackgroundContainer) convertView
                        .findViewById(R.id.list_view_background_container);
            } else {
                holder = (MessageListAdapter$ItemViewHolder) convertView.getTag();
            }

            holder.title.setText(item.subject);
            // Messages not tied to an account show the nickname alone; other messages add the
            // account ending taken from the account number.
            if ("Non-Account Specific".equals(item.account.nickname)) {
                holder.accountLabel.setText(item.account.nickname);
            } else {
                holder.accountLabel.setText(item.account.nickname
                        + " " + item.account.accountNumber.getAccountEndingWithParenthesis());
            }
            if (item.messageDate != null) {
                holder.dateView.setText(formatDate(item.messageDate));
            }

            holder.messageId = item.id;

            // Any status other than "opened" counts as unread and gets a white background and a
            // bold title; decrementUnreadCount uses the same test.
            if (!item.readMessageStatus.equals("opened")) {
                holder.listContainer.setBackgroundColor(resources
                        .getColor(R.color.white));
                holder.title.setTypeface(null, Typeface.BOLD);
            } else {
                holder.listContainer
                        .setBackgroundResource(R.drawable.common_table_list_item_gray);
                holder.title.setTypeface(Typeface.DEFAULT);
            }

            convertView.setTag(holder);
            // A recycled row may still carry hidden labels and prompt text from an earlier delete;
            // this call restores them.
            showItemText(convertView);

            // The listeners capture this binding's position, so they are replaced on every bind.
            final OnClickListener clickListener = createItemClickListener(position);
            convertView.setOnClickListener(clickListener);
            holder.closeButton.setOnClickListener(createDeleteClickListener(position));


            final RelativeLayout listContainer = (RelativeLayout) convertView
                    .findViewById(R.id.list_container);
            convertView.setOnTouchListener(touchListener);

            final ImageButton button = holder.closeButton;

            // if we are showing a single button at a time repositioning of the delete button is not needed,
            // but if we need to ensure the delete button is onscreen, it needs to be positioned appropriately.
            // use the boolean useFirstSlot to decide which slot we are using to keep track of positions
            if (useFirstSlot) {
                // clear the second slot, we are done using it
                lastSwipedPosition = -1;
                // When the tracked row is bound again, its prompt is reopened 200 ms later through
                // revealDelete, posted rather than run during binding.
                if (position == swipedPosition && swipedPosition != -1) {
                    holder.closeButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            revealDelete(swipedPosition, button);
                        }
                    }, 200L);
                } else {
                    // Any other row snaps to x 0 with no duration; its end callback takes the newX
                    // 0 branch, which clears confirmingDelete, swipedView and swipedItemId for the
                    // whole adapter.
                    animateSwipe(holder.listContainer, 0, 0);
                }
            } else {
                // clear the first slot, we are done using it
                swipedPosition = -1;
                if (position == lastSwipedPosition && lastSwipedPosition != -1) {
                    holder.closeButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            revealDelete(lastSwipedPosition, button);
                        }
                    }, 200L);
                } else {
                    animateSwipe(holder.listContainer, 0, 0);
                }
            }
        }

        return convertView;
    }

    /**
     * takes a yyyy-MM-dd date formatted String, and converts it to an MMM d date
     */
    private String formatDate(String dateString) {
        // Locale.US fixes English month abbreviations, and the "MMM d" pattern drops the day's
        // leading zero.
        final SimpleDateFormat parseDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final SimpleDateFormat printDateFormatter = new SimpleDateFormat("MMM d", Locale.US);
        Date formattedDate;

        try {
            formattedDate = parseDateFormatter.parse(dateString);
            dateString = printDateFormatter.format(formattedDate);
        } catch (final ParseException e) {
            // keep the original string if it isn't in the expected format
        }


        return dateString;
    }

    private OnClickListener createItemClickListener(final int position) {
        return new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Opening a message clears the swiped id; the view here is the row, whose tag is
                // the holder set in getView.
                swipedItemId = -1;
                
                final MessageListAdapter$ItemViewHolder holder = (MessageListAdapter$ItemViewHolder) view
                        .getTag();

                fragment.get().openMessage(position, holder.messageId);
            }
        };
    }

    private OnClickListener createDeleteClickListener(final int position) {
        return new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Clicks are ignored while a prompt is open or a timed animation runs, so a second
                // prompt cannot start during either.
                if (confirmingDelete || animating)
                    // Ignore any actions while dialog is showing.
                    return;

                // The container is treated as resting at x 0 and then slides left by swipeRatio of
                // its width; for example, width 1000 with ratio 0.25 gives -250 over one second.
                swipeOffset = 0;
                // The close button's parent is the sliding container, and that container's parent
                // is the tagged row that getViewHolder reads.
                final View layout = (View) v.getParent();
                final float distance = layout.getWidth() * swipeRatio;
                animateSwipe(layout, -distance,
                        1000L);

                // Recording the position lets getView reopen the prompt when this row is bound
                // again after scrolling.
                if (useFirstSlot) {
                    swipedPosition = position;
                } else {
                    lastSwipedPosition = position;
                }

                Log.i("discover", "currentdel:" + swipedPosition);
            }

        };
    }

    /**
     * Performs the same reveal as the close button, but getView calls it with a stored position
     * and the rebound row's close button.
     */
    private void revealDelete(final int position, final View v) {
        if (confirmingDelete || animating)
            // Ignore any actions while dialog is showing.
            return;

        swipeOffset = 0;
        final View layout = (View) v.getParent();
        final float distance = layout.getWidth() * swipeRatio;
        animateSwipe(layout, -distance,
                1000L);

        if (useFirstSlot) {
            swipedPosition = position;
        } else {
            lastSwipedPosition = position;
        }

    }

    /**
     * Hides all text within the current view. This method can be used if
     * needing to present the delete prompt.
     */
    private void hideItemText(final View view) {
        if (view.getTag() instanceof MessageListAdapter$ItemViewHolder) {
            final MessageListAdapter$ItemViewHolder holder = (MessageListAdapter$ItemViewHolder) view.getTag();
            // Only the three labels are hidden; animateSwipe sets the prompt text itself.
            holder.title.setVisibility(View.INVISIBLE);
            holder.accountLabel.setVisibility(View.INVISIBLE);
            holder.dateView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows all text within the current view. This should be used when
     * attempting to restore a list item to its normal state.
     */
    private void showItemText(final View view) {
        if (view.getTag() instanceof MessageListAdapter$ItemViewHolder) {
            final MessageListAdapter$ItemViewHolder holder = (MessageListAdapter$ItemViewHolder) view.getTag();
            holder.title.setVisibility(View.VISIBLE);
            holder.accountLabel.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.VISIBLE);
            // This also clears the prompt text, so a restored row shows no leftover confirmation.
            holder.deleteConfirmation.setText("");
        }
    }

    /**
     * Sends the delete request, hides the current list item and shows the 'Deleted' message.
     */
    void deleteMessage(final View v, final MessageListItem item) {
        // The order matters: confirmingDelete goes off and pendingRemoval goes on first, so the
        // touch listener's next tap removes the row instead of reopening the prompt.
        confirmingDelete = false;
        pendingRemoval = true;

        // v is the sliding container, so its parent row holds the holder.
        final MessageListAdapter$ItemViewHolder holder = getViewHolder(v);
        
        // The message item is null if it wasn't found in the list
        if (null != item) {
            // The request uses the item's "self" link when the item was found, otherwise a null
            // url with the holder's id.
            BankServiceCallFactory.deleteMessageCall(item.links.get("self").url, holder.messageId).submit();
        } else {
            BankServiceCallFactory.deleteMessageCall(null, holder.messageId).submit();
        }

        // Slides the container fully off; animateSwipe's end callback recognises -width as a full
        // swipe and clears confirmingDelete and the offset.
        animateSwipe(v, -v.getWidth(), 500L);
        holder.backgroundContainer.setShowDeleteConfirm(true);
        holder.backgroundContainer.invalidate();
        swipeOffset = 0;

        // After two seconds the row is removed unless a tap already removed it, because
        // pendingRemoval makes the second call a no-op. The no-argument Handler binds to the
        // calling thread's Looper, so this must run on a thread that has one, such as the UI
        // thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                removeItemAnimated(v);
                swipedPosition = -1;

                lastSwipedPosition = -1;

                Log.i("discoger", "currentDel:" + swipedPosition);

                // Shows the empty view once the last message is gone.
                if (items.size() == 0 && !fragment.get().isEmptyViewShown()) {
                    fragment.get().showEmptyView(!fragment.get().isEmptyViewShown());
                }
            }

        }, 2000);

    }

    /**
     * Gets the view holder for when one of the subviews within the list item
     * layout is interacted with.
     */
    final MessageListAdapter$ItemViewHolder getViewHolder(final View subview) {
        // Requires subview to be a direct child of the tagged row; a parent with a null tag yields
        // null.
        return (MessageListAdapter$ItemViewHolder) ((View) subview.getParent()).getTag();
    }

    /**
     * Removes an item from the list with an animation, moving items below it
     * into its position.
     */
    final void removeItemAnimated(final View outView) {
        // Runs once per deletion; see pendingRemoval.
        if (pendingRemoval) {
            pendingRemoval = false;

            final ListView listView = fragment.get().getMessageList();
            final int firstVisiblePosition = listView.getFirstVisiblePosition();
            // Records the top of each other visible row, keyed by stable id, before the data
            // changes; the disclaimer row is keyed under -1, the id getItemId gives it.
            for (int i = 0; i < listView.getChildCount(); ++i) {
                final View child = listView.getChildAt(i);
                final long itemId = getItemId(firstVisiblePosition + i);
                if (child != null && !child.equals(outView)) {
                    itemTops.put(itemId, child.getTop());
                }
            }

            // The position is looked up from the view before the item is removed, because the
            // removal shifts positions.
            final int pos = listView.getPositionForView(outView);
            // The unread count is adjusted while the item is still at pos.
            decrementUnreadCount(items.get(pos));
            items.remove(pos);

            final ViewTreeObserver observer = listView.getViewTreeObserver();
            // This one-shot listener runs after the list lays out again following
            // notifyDataSetChanged, before the new frame is drawn.
            observer.addOnPreDrawListener(new OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener is removed first so it fires only for this layout pass.
                    observer.removeOnPreDrawListener(this);
                    final int firstVisiblePosition = listView
                            .getFirstVisiblePosition();
                    for (int i = 0; i < listView.getChildCount(); ++i) {
                        final View child = listView.getChildAt(i);

                        if (child.getTag() instanceof MessageListAdapter$ItemViewHolder) {
                            final MessageListAdapter$ItemViewHolder holder = (MessageListAdapter$ItemViewHolder) child
                                    .getTag();

                            // Rows that now show different messages snap back to rest and lose any
                            // delete-confirm background.
                            animateSwipe(holder.listContainer, 0, 0);
                            holder.backgroundContainer
                                    .setShowDeleteConfirm(false);
                        }

                        final int position = firstVisiblePosition + i;
                        final long itemId = getItemId(position);
                        Integer startTop = itemTops.get(itemId);
                        final int top = child.getTop();
                        // Rows that were off-screen have no recorded top, so they are assumed to
                        // come from one row height plus the divider below, or from above for the
                        // first child. Example: height 100, divider 2 and top 300 at i 3 give
                        // startTop 402, so the row slides up 102 px.
                        if (startTop == null) {
                            int h = child.getHeight()
                                    + listView.getDividerHeight();
                            startTop = top + (i > 0 ? h : -h);
                        }
                        // delta is the old top minus the new top; rows that did not move are not
                        // animated.
                        final int delta = startTop - top;
                        if (delta != 0) {
                            animateTranslation(child, delta);
                        }
                    }

                    // Cleared so stale tops do not carry into the next removal.
                    itemTops.clear();

                    // Returning true lets the frame draw.
                    return true;
                }
            });

            // Triggers the new layout that the pre-draw listener measures.
            notifyDataSetChanged();
            updateEmptyState();
        }
    }

    private void decrementUnreadCount(final MessageListItem messageItem) {
        // Only unread messages lower the user's unread count, by one each.
        if (!messageItem.readMessageStatus.equals("opened")) {
            int unreadCount = BankUser.instance().getUnreadMessageCount();
            BankUser.instance().setUnreadMessageCount(--unreadCount);
        }
    }

    private void updateEmptyState() {

        // getCount returns 0 only when items is empty, because a non-empty list adds the
        // disclaimer row.
        if (getCount() == 0) {
            // Passes the inverse of the current visibility, so a hidden empty view is shown.
            final boolean emptyViewShown = !fragment.get().isEmptyViewShown();
            fragment.get().showEmptyView(emptyViewShown);
        }
    }

    private void animateTranslation(final View view, final float d) {
        // The view starts d px away from its laid-out y and slides to 0 over 500 ms; a positive d
        // makes it enter from below.
        final TranslateAnimation anim = new TranslateAnimation(0, 0, d, 0);
        anim.setDuration(500L);
        view.startAnimation(anim);
    }

    /**
     * Restores an item to its original state.
     */
    void resetItem(final MessageListAdapter$ItemViewHolder holder) {

        // Slides the container back to rest; the end callback clears the prompt text, the orange X
        // and confirmingDelete.
        animateSwipe(holder.listContainer, 0, 1000L);

        showItemText(holder.backgroundContainer);
        // Clearing both slots stops getView from reopening the prompt on the next bind.
        swipedPosition = -1;
        lastSwipedPosition = -1;
    }

    /**
     * Moves the list item by offset while it is being swiped.
     */
    final void applySwipeOffset(final View view, final float offset) {
        // A zero-length animation with fillAfter holds the container at the finger's offset;
        // TranslateAnimation moves only the drawing, not the layout.
        final TranslateAnimation anim = new TranslateAnimation(offset, offset,
                0, 0);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        view.startAnimation(anim);
        // Stored so the release animation starts where the finger left the row.
        swipeOffset = offset;

        final MessageListAdapter$ItemViewHolder holder = getViewHolder(view);
        holder.backgroundContainer
                .setBackgroundResource(R.drawable.swipe_to_delete_cancel_background);
        holder.backgroundContainer.invalidate();
    }

    /**
     * Gets the 'X' to present with an orange background when the delete
     * confirmation is being shown.
     */
    final Drawable getOrangeXIcon() {
        return DiscoverActivityManager.getActiveActivity().getResources()
                .getDrawable(R.drawable.common_smc_orange_x);
    }

    /**
     * Normal close icon, restored when the prompt closes.
     */
    final Drawable getGrayXIcon() {
        return DiscoverActivityManager.getActiveActivity().getResources()
                .getDrawable(R.drawable.common_smc_gray_x);
    }

    /**
     * Animates the message list item from the current swipe offset to newX and
     * updates the delete prompt when the animation ends.
     */
    final void animateSwipe(final View view, final float newX, final long d) {

        // Only a timed move to a non-zero x blocks input; snaps and slides back to 0 leave
        // animating false.
        if (newX != 0 && d != 0) {
            animating = true;
        }

        // The animation starts from swipeOffset rather than 0, so a drag or an open prompt
        // continues from where the row is.
        final TranslateAnimation anim = new TranslateAnimation(swipeOffset,
                newX, 0, 0);
        anim.setDuration(d);
        // fillAfter keeps the final offset on screen after the animation ends.
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(final Animation animation) {

                final MessageListAdapter$ItemViewHolder holder = getViewHolder(view);
                holder.backgroundContainer
                        .setBackgroundResource(R.drawable.swipe_to_delete_cancel_background);
                holder.backgroundContainer.invalidate();
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {

                // The callback reads the holder from the container's parent row and skips all
                // state changes except clearing animating if that tag is not a holder.
                if (((View) view.getParent()).getTag() instanceof MessageListAdapter$ItemViewHolder) {
                    // Check if we did a full swipe to the left
                    final MessageListAdapter$ItemViewHolder holder = (MessageListAdapter$ItemViewHolder) ((View) view
                            .getParent()).getTag();

                    // An exact -width target is deleteMessage's full swipe; any other negative
                    // target opens the prompt, and 0 or a positive target closes it.
                    if (newX == -view.getWidth()) {
                        // The item was swiped fully out while being deleted.
                        confirmingDelete = false;
                        swipeOffset = 0;
                    } else if (newX < 0) {
                        confirmingDelete = true;
                        // Parses the message id as a long, so the id must be numeric.
                        swipedItemId = Long.valueOf(holder.messageId);
                        swipedView = (View) view.getParent();

                        final String confirmation = DiscoverActivityManager.getString(R.string.delete_prompt);
                        holder.deleteConfirmation.setText(confirmation);

                        hideItemText((View) view.getParent());

                        swipeOffset = newX;

                        // Use this inorder to show the background
                        holder.backgroundContainer
                                .setBackgroundResource(R.drawable.swipe_to_delete_cancel_background);
                        holder.backgroundContainer.invalidate();

                        holder.closeButton.setImageDrawable(getOrangeXIcon());
                    } else {
                        holder.deleteConfirmation.setText("");
                        holder.closeButton.setImageDrawable(getGrayXIcon());

                        confirmingDelete = false;
                        swipedView = null;
                        swipedItemId = -1;
                        swipeOffset = newX;
                    }
                }

                // Cleared in every branch, including when the tag check fails.
                animating = false;
            }

        });
        view.startAnimation(anim);

    }

    /**
     * Leaves every field at its default; getCount returns 0 until items is set, and the other
     * references getView uses must be assigned before any row is bound.
     */
    protected MessageListAdapter() {
        super(null, 0);
    }
}
