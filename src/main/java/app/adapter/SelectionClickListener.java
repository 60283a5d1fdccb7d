/*
 * Toggles whether a message row shows its original message when tapped, using the visibility of
 * the holder's original-message container as the current state. A visible container is hidden and
 * the message id leaves the owner's revealedMessageIds. Otherwise the id is added, the original is
 * rendered and a long-click listener is attached to its wrapper. Either way
 * CalendarUtils.updateSelection gets the new state.
 */
package app.adapter;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import app.message.model.Message2;
import analytics.events2.CalendarUtils;

//Selection change logic inside message layout when click event happens
class SelectionClickListener implements View.OnClickListener { 
        private final MessageListAdapter.MessageViewHolder holder;
        private final View view;
        private final Message2 item;
        private final boolean multiSelect;
        final MessageListAdapter owner;

        SelectionClickListener(MessageListAdapter owner, MessageListAdapter.MessageViewHolder holder, final Message2 item, boolean multiSelect, View view) {
            this.owner = owner;
            this.holder = holder;
            this.view = view;
            this.item = item;
            this.multiSelect = multiSelect;
        }

        @Override
        public void onClick(View v) {
            View itemContainer = holder.getOriginalMessageContainer();
            boolean selected = itemContainer.getVisibility() == View.VISIBLE; //if visible then message currently selected.
            if (selected) {
                CalendarUtils.updateSelection(owner.context, false);
                owner.revealedMessageIds.remove(item.getId());
                ViewUtils.setGone(itemContainer);
            } else {
                CalendarUtils.updateSelection(owner.context, true);
                owner.revealedMessageIds.add(item.getId());
                owner.renderOriginalMessage(holder, item, multiSelect);
                holder.getOriginalFragmentWrapper().setOnLongClickListener(owner.new MessageLongClickListener(
                        item, owner.messageLongClickListener, false)); //reset the long press listener for messages which are selected
            }
            // Gets the new state, which is the opposite of the one read from the container before
            // the toggle.
            owner.updateShowOriginalDescription(view, !selected);
        }
    }
