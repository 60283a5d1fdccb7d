/*
 * Click listener that hides the chat screen's input options and then hides the soft keyboard for
 * the input field.
 */
package app.attachment.preview;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class ShowKeyboardClick implements View.OnClickListener {
    final ChatFragment host;

    ShowKeyboardClick(ChatFragment chatFragment) {
        this.host = chatFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChatFragment.hideInputOptions(this.host);
        ViewUtils.hideKeyboardForView(this.host.getContext(), (View) ChatFragment.getInputField(this.host));
    }
}
