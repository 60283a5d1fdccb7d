/*
 * Adds one pagination footer row after the data rows of a wrapped RecyclerView adapter, chosen by
 * the current ResultStatus. Subclasses give the data row count, the footer sits at that index,
 * onCreateViewHolder builds a loading row or an error-with-retry row for it, and setStatus
 * refreshes the wrapped adapter.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.ui.holder.PaginationAlertViewHolder;
import brinoria.r960c017c.m21339b33.k95b3d496.ui.holder.TextErrorViewHolder;
import app.freshchat.api.ResultStatus;
import app.support.chat.sdk.ui.RecordActionListener;

public abstract class LoadMoreAdapter {

    private final RecyclerView.Adapter adapter;
    /**
     * INIT_LOADING is not a footer state, so no footer row shows until setStatus moves to one.
     */
    private ResultStatus status = ResultStatus.INIT_LOADING;
    private final RecordActionListener callbacks;

    LoadMoreAdapter(RecyclerView.Adapter adapter, RecordActionListener callbacks) {
        this.adapter = adapter;
        this.callbacks = callbacks;
    }

    public abstract int getDataItemCount();

    /**
     * With 5 data rows and status SUCCESS this returns 6; with INIT_LOADING it returns 5; with no
     * data rows it returns 0 in every status, so an empty list shows no footer.
     */
    public int getItemCount() {
        int count = getDataItemCount();
        if (count > 0) {
            return count + (isFooterVisible() ? 1 : 0);
        } else {
            return count;
        }
    }

    /**
     * The position equal to the data count is the footer: it is 2 for the error row when status is
     * ERROR or NO_INTERNET, else 1 for the loading row; every other position is 0.
     */
    public int getItemViewType(int viewPosition) {
        if (viewPosition == getDataItemCount()) {
            if (status == ResultStatus.ERROR || status == ResultStatus.NO_INTERNET) {
                return 2;
            }

            // Return load more view
            return 1;
        } else {
            // Data item view type
            return 0;
        }
    }

    /**
     * Binding the loading row sets status to LOADING_MORE without notifying the adapter; an error
     * row gets the status and the callbacks it uses for its retry action.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PaginationAlertViewHolder) {
            status = ResultStatus.LOADING_MORE;
        } else if (holder instanceof TextErrorViewHolder) {
            ((TextErrorViewHolder) holder).bindError(status, callbacks);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2 || status == ResultStatus.NO_INTERNET) {
            View errorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.freshchat_li_pagination_error_with_retry, parent, false);
            return new TextErrorViewHolder(errorView);
        } else {
            View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.freshchat_faq_load_more, parent, false);
            return new PaginationAlertViewHolder(loadingView);
        }
    }

    private boolean isFooterVisible() {
        // Show footer for the error, loading more and success states.
        return status == ResultStatus.ERROR || status == ResultStatus.NO_INTERNET
                || status == ResultStatus.LOADING_MORE || status == ResultStatus.SUCCESS;
    }

    /**
     * Refreshes only on a real change, which recomputes the item count and footer type.
     */
    public void setStatus(ResultStatus status) {
        if (this.status != status) {
            this.status = status;
            adapter.notifyDataSetChanged();
        }
    }
}
