/*
 * Handles a chip picked in the message list for the owning ChatFragment. A CallbackButtonFragment
 * item is applied to the presenter's messages and turned into a new chat message. Any other item
 * ends progress, passes the chip's string to showErrorMessage, logs it and hides the chat dialog.
 */
package app.attachment.preview;

import app.adapter.MessageListAdapter;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import app.fragment.CallbackButtonFragment;
import app.fragment.ListItem;
import app.attachment.ListPresenter;
import chat.ui.ChatDialog;
import analytics.events2.CalendarUtils;

class ChatResultCallback implements MessageListAdapter.OnChipSelectedListener {
    final ChatFragment owner;

    ChatResultCallback(ChatFragment chatFragment) {
        this.owner = chatFragment;
    }

    @Override // app.adapter.MessageListAdapter.OnChipSelectedListener
    public void onChipSelected(ChatDialog chatDialog, String str, ListItem listItem) {
        // The casts below depend on this check; the early return keeps callback items out of the
        // fallback path.
        if (listItem instanceof CallbackButtonFragment) {
            ListPresenter presenter = ChatFragment.getPresenter(this.owner);
            // The selection is applied to the current message list before the callback message is
            // built and added.
            presenter.applyCallbackSelection(ChatFragment.getPresenter(this.owner).getMessages(), (CallbackButtonFragment) listItem);
            ChatFragment.addNewMessage(this.owner, ChatFragment.getPresenter(this.owner).createCallbackMessage((CallbackButtonFragment) listItem));
            return;
        }
        ChatFragment.hideProgress(this.owner);
        ChatFragment.showErrorMessage(this.owner, str);
        CalendarUtils.logChipSelection(this.owner.getContext(), str);
        ViewUtils.setGone(chatDialog);
    }
}
