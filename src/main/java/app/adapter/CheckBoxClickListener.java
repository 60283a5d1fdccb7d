/*
 * Click handler that asks the multi-select adapter to toggle selection for the row holder and
 * check box fixed when the listener was created.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {

    final MultiSelectAdapter adapter;
    final MultiSelectAdapter.CheckableViewHolder holder;
    final CheckBox checkBox;

    CheckBoxClickListener(MultiSelectAdapter adapter, MultiSelectAdapter.CheckableViewHolder holder, CheckBox checkBox) {
        this.adapter = adapter;
        this.holder = holder;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {

        adapter.toggleSelection(holder, checkBox);
    }
}
