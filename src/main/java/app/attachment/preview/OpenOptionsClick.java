/*
 * Click listener that opens the chat screen's options on any click, ignoring which view was
 * clicked.
 */
package app.attachment.preview;

import android.view.View;

class OpenOptionsClick implements View.OnClickListener {
    final ChatFragment host;

    OpenOptionsClick(ChatFragment chatFragment) {
        host = chatFragment;
    }

    @Override
    public void onClick(View view) {
        host.openOptions();
    }
}
