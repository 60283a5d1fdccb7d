/*
 * Forwards a tap on a category row to the adapter's click listener, along with the row position
 * captured when the row was bound.
 */
package app.adapter;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;
    final int position;

    CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        adapter.listener.onItemClick(view, position);
    }
}
