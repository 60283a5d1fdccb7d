/*
 * Turns RecyclerView scroll callbacks into two overridable hooks, checked on every scroll event,
 * so either can fire repeatedly while the list rests at an edge.
 */
package app.support.chat.sdk.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public void onReachEnd() {
    }

    public void onReachStart() {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
        super.onScrolled(recyclerView, dX, dY);
        int lastPosition = 0;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        if (manager == null) {
            return;
        }

        int count = manager.getChildCount();
        int total = manager.getItemCount();

        if (manager instanceof GridLayoutManager) {
            // lastPosition holds the first visible position, and a layout manager of any other
            // type leaves it at 0.
            lastPosition = ((GridLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        // With 10 items, first visible 6 and 4 children, 4 + 6 >= 10 fires onReachEnd; an empty or
        // fully visible list also takes this branch, not the start.
        if (count + lastPosition >= total) {
            onReachEnd();
        } else if (lastPosition == 0) {
            onReachStart();
        }
    }
}
