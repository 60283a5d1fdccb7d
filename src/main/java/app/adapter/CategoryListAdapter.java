/*
 * Adds a LoadMoreAdapter delegate to the category adapter. The delegate supplies the row count and
 * view types, and binds and creates every holder that is not a category row. setStatus passes a
 * result status on to it.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.freshchat.api.ResultStatus;
import app.model.CategoryItem;
import app.support.chat.sdk.ui.RecordActionListener;

public class CategoryListAdapter<T extends CategoryItem> extends CategoryAdapter<T> {

    private final CategoryDelegate delegate;

    public CategoryListAdapter(Context context, List<T> items, boolean grid, OnCategoryClickListener listener, RecordActionListener recordActionListener) {
        super(context, items, grid, listener);
        // The delegate gets this adapter twice: as the owner it asks for the category count, and
        // as the RecyclerView adapter handed to LoadMoreAdapter.
        delegate = new CategoryDelegate(this, this, recordActionListener);
    }

    @Override
    public int getItemCount() {
        return delegate.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            super.onBindViewHolder(holder, position);
        } else {
            delegate.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a category row; every other type is created by the delegate
        return viewType == 0 ? super.onCreateViewHolder(parent, viewType) : delegate.onCreateViewHolder(parent, viewType);
    }

    public void setStatus(ResultStatus status) {
        delegate.setStatus(status);
    }

    int getDataItemCount() {
        // Calls the parent's count, which is the size of the category list. This class's own
        // getItemCount asks the delegate, and the delegate calls back into this method, so using
        // it here would loop.
        return super.getItemCount();
    }
}
