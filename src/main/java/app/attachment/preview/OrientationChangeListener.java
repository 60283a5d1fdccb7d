/*
 * Orientation listener that, on each reported orientation, has the chat screen recompute its
 * scroll state with the screen's own layout manager.
 */
package app.attachment.preview;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationChangeListener extends OrientationEventListener {
    final ChatFragment host;

    OrientationChangeListener(ChatFragment chatFragment, Context context) {
        super(context);
        host = chatFragment;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        ChatFragment chat = this.host;
        ChatFragment.updateScrollState(chat, ChatFragment.getLayoutManager(chat));
    }
}
