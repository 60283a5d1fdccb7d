/*
 * Click listener that ignores which view was clicked and hands every click to the chat screen's
 * handleClick.
 */
package app.attachment.preview;

import android.view.View;

class ClickDelegate implements View.OnClickListener {
    final ChatFragment host;

    ClickDelegate(ChatFragment chatFragment) {
        host = chatFragment;
    }

    @Override
    public void onClick(View view) {
        host.handleClick();
    }
}
