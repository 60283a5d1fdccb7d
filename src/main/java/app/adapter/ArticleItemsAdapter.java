/*
 * Feeds the article list's size to the LoadMoreAdapter base class, which uses it to work out the
 * row count and the rows that are not articles.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.support.chat.sdk.ui.RecordActionListener;
import analytics.events2.CollectionUtils;

class ArticleItemsAdapter extends LoadMoreAdapter {

  final ArticleListAdapter2 owner;
  final List items;

  ArticleItemsAdapter(
      ArticleListAdapter2 owner, RecyclerView.Adapter adapter, RecordActionListener listener, List items) {
    super(adapter, listener);
    this.owner = owner;
    this.items = items;
  }

  @Override
  public int getDataItemCount() {
    // Reads the list the adapter was built with, so any changes to that shared list show up in the
    // next count.
    return CollectionUtils.size(items);
  }
}
