/*
 * Click listener that keeps the chat screen and, on any click, asks it through a static helper to
 * clear its input.
 */
package app.attachment.preview;

import android.view.View;

class ClearInputClick implements View.OnClickListener {
    final ChatFragment host;

    ClearInputClick(ChatFragment chatFragment) {
        this.host = chatFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChatFragment.clearInput(this.host);
    }
}
