/*
 * Click listener that smoothly scrolls the list to the end of the message adapter's messages.
 */
package app.attachment.preview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import analytics.events2.CollectionUtils;

class ScrollToLatestClick implements View.OnClickListener {
    final ChatFragment host;
    final RecyclerView recyclerView;

    ScrollToLatestClick(ChatFragment chatFragment, RecyclerView view) {
        host = chatFragment;
        recyclerView = view;
    }

    @Override
    public void onClick(View view) {
        // The target is the message count, e.g. position 10 for ten messages, one past the last
        // message index.
        recyclerView.smoothScrollToPosition(CollectionUtils.size(ChatFragment.getMessageAdapter(host).getMessages()));
    }
}
