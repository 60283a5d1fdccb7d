/*
 * Click handler with the same effect as CheckBoxClickListener. Each click calls the adapter's
 * toggleSelection with the holder and check box captured at construction.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;

class CheckedToggleListener implements View.OnClickListener {

    final MultiSelectAdapter adapter;
    final MultiSelectAdapter.CheckableViewHolder holder;
    final CheckBox checkBox;

    CheckedToggleListener(MultiSelectAdapter adapter, MultiSelectAdapter.CheckableViewHolder holder, CheckBox checkBox) {
        this.adapter = adapter;
        this.holder = holder;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {

        adapter.toggleSelection(holder, checkBox);
    }
}
