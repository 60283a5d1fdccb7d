/*
 * Scroll listener for a ChatFragment's message list. Reaching the start asks for older messages,
 * and reaching the end hides the loading view and tells the fragment that messages are loaded.
 */
package app.attachment.preview;

import app.freshchat.api.ResultStatus;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import app.support.chat.sdk.ui.EndlessScrollListener;

class ChatTaskListener extends EndlessScrollListener {
    final ChatFragment owner;

    ChatTaskListener(ChatFragment chatFragment) {
        this.owner = chatFragment;
    }

    @Override // app.support.chat.sdk.ui.EndlessScrollListener
    public void onReachStart() {
        // Once the presenter reports COMPLETE, no further pages are requested. Otherwise the
        // adapter is marked as having more before older messages load.
        if (ChatFragment.getPresenter(this.owner).getLoadStatus() != ResultStatus.COMPLETE) {
            ChatFragment.getMessageAdapter(this.owner).setHasMore(true);
            ChatFragment.loadOlderMessages(this.owner);
        }
    }

    @Override // app.support.chat.sdk.ui.EndlessScrollListener
    public void onReachEnd() {
        ViewUtils.setGone(this.owner.loadingMsgs);
        ChatFragment.onMessagesLoaded(this.owner);
    }
}
