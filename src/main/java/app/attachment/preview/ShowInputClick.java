/*
 * Click listener that hides the soft keyboard for the chat input field and then shows the send
 * options, in that order.
 */
package app.attachment.preview;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class ShowInputClick implements View.OnClickListener {
    final ChatFragment host;

    ShowInputClick(ChatFragment chatFragment) {
        this.host = chatFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ViewUtils.hideKeyboardForView(this.host.getContext(), (View) ChatFragment.getInputField(this.host));
        ChatFragment.showSendOptions(this.host);
    }
}
