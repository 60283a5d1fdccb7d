/*
 * Once the message adapter reports that its chips container is ready, asks the owning ChatFragment
 * to dismiss it. The dialog argument is not read.
 */
package app.attachment.preview;

import app.adapter.MessageListAdapter;
import chat.ui.ChatDialog;

class DismissCallback implements MessageListAdapter.OnChipsContainerListener {
    final ChatFragment owner;

    DismissCallback(ChatFragment chatFragment) {
        this.owner = chatFragment;
    }

    @Override // app.adapter.MessageListAdapter.OnChipsContainerListener
    public void onChipsContainerReady(ChatDialog chatDialog) {
        ChatFragment.dismissChipsContainer(this.owner);
    }
}
