/*
 * Click listener shared by the resolution buttons. The positive button resolves the conversation
 * with true and the negative button with false.
 */
package app.attachment.preview;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.R;

class ResolutionClickListener implements View.OnClickListener {
    final ChatFragment owner;

    ResolutionClickListener(ChatFragment chatFragment) {
        this.owner = chatFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.freshchat_chat_resolution_positive_btn) {
            ChatFragment.resolveConversation(this.owner, true);
        } else if (view.getId() == R.id.freshchat_chat_resolution_negative_btn) {
            ChatFragment.resolveConversation(this.owner, false);
        }
    }
}
