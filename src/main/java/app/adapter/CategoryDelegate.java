/*
 * Plugs LoadMoreAdapter into a CategoryListAdapter by answering getDataItemCount with the owner's
 * count of category items, not its total row count.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.support.chat.sdk.ui.RecordActionListener;

class CategoryDelegate extends LoadMoreAdapter {

    final CategoryListAdapter owner;

    CategoryDelegate(CategoryListAdapter owner, RecyclerView.Adapter adapter, RecordActionListener recordActionListener) {
        super(adapter, recordActionListener);
        this.owner = owner;
    }

    @Override
    public int getDataItemCount() {
        return owner.getDataItemCount();
    }
}
