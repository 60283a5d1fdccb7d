/*
 * Scroll listener that refreshes the chat screen's scroll state whenever the list's scroll state
 * changes, for example when a fling comes to rest. It uses the linear layout manager it was built
 * with.
 */
package app.attachment.preview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ListScrollListener extends RecyclerView.OnScrollListener {
    final ChatFragment host;
    final LinearLayoutManager layoutManager;

    ListScrollListener(ChatFragment chatFragment, LinearLayoutManager manager) {
        host = chatFragment;
        layoutManager = manager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);
        ChatFragment.updateScrollState(host, layoutManager);
    }
}
