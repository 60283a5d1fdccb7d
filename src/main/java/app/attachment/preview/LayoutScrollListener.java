/*
 * Global-layout listener that, after each layout pass of the observed view tree, has the chat
 * screen recompute its scroll state from the layout manager it was given.
 */
package app.attachment.preview;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

class LayoutScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatFragment host;
    final LinearLayoutManager layoutManager;

    LayoutScrollListener(ChatFragment chatFragment, LinearLayoutManager manager) {
        host = chatFragment;
        layoutManager = manager;
    }

    @Override
    public void onGlobalLayout() {
        ChatFragment.updateScrollState(host, layoutManager);
    }
}
