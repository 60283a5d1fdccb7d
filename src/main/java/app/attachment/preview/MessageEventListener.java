/*
 * Routes invite actions on a message to the owning ChatFragment's presenter. Finding a slot lets
 * the presenter handle the message and then binds it into the chat. Declining hands the
 * presenter's result to the fragment's onInviteDeclined.
 */
package app.attachment.preview;

import app.message.model.Message2;
import app.attachment.ListPresenter;
import analytics.events2.InviteViewFactory;

class MessageEventListener implements InviteViewFactory.InviteListener {
    final ChatFragment owner;

    MessageEventListener(ChatFragment chatFragment) {
        this.owner = chatFragment;
    }

    @Override // analytics.events2.InviteViewFactory.InviteListener
    public void onFindSlot(Message2 message2) {
        ListPresenter presenter = ChatFragment.getPresenter(this.owner);
        presenter.handleFindSlot(message2);
        // Binding runs only after handleFindSlot has returned.
        ChatFragment.bindNewMessage(this.owner, message2);
    }

    @Override // analytics.events2.InviteViewFactory.InviteListener
    public void onNotInterested(Message2 message2) {
        ListPresenter presenter = ChatFragment.getPresenter(this.owner);
        this.owner.onInviteDeclined(presenter.handleNotInterested(message2));
    }
}
