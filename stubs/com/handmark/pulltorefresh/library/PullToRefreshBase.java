package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the PullToRefresh library's base view (not served by Maven): it holds the view that
 * can be refreshed; pulling it (setRefreshing) tells the listener once, and onRefreshComplete ends
 * the refresh so that the next pull is heard.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Told when the user pulls the view to refresh it. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private OnRefreshListener<T> listener;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /** The user's pull: starts a refresh unless one is running. */
    public void setRefreshing() {
        if (!refreshing) {
            refreshing = true;
            if (listener != null) {
                listener.onRefresh(this);
            }
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }
}
