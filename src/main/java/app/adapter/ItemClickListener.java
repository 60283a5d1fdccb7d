/*
 * On click, passes its item to the adapter's listener with the adapter's host. The item must be a
 * DropDownOption, or the cast throws.
 */
package app.adapter;

import android.view.View;

import app.fragment.DropDownOption;
import app.fragment.ListItem;

class ItemClickListener implements View.OnClickListener {

    final MultiSelectAdapter adapter;
    final ListItem item;

    ItemClickListener(MultiSelectAdapter adapter, ListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        adapter.getListener().onOptionSelected((DropDownOption) item, adapter.getHost());
    }
}
