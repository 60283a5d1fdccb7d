/*
 * Long-press handler that hides the keyboard for the input field and shows the send options. It
 * returns true so the long press is consumed and no click follows.
 */
package app.attachment.preview;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class ShowInputLongClick implements View.OnLongClickListener {
    final ChatFragment host;

    ShowInputLongClick(ChatFragment chatFragment) {
        this.host = chatFragment;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        ViewUtils.hideKeyboardForView(this.host.getContext(), (View) ChatFragment.getInputField(this.host));
        ChatFragment.showSendOptions(this.host);
        return true;
    }
}
