/*
 * Click handler that routes a QuickReplyDropDownSheet button press to its list adapter, choosing
 * the adapter action from the sheet's current display mode.
 */
package chat.ui;

import android.view.View;

import app.adapter.ListAdapter2;
import app.message.model.ListConfig;

class DropdownClickListener implements View.OnClickListener
{
    final QuickReplyDropDownSheet owner;

    DropdownClickListener(QuickReplyDropDownSheet owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ListConfig.DisplayMode mode = QuickReplyDropDownSheet.getMode(owner);
        ListAdapter2 adapter = QuickReplyDropDownSheet.getAdapter(owner);

        // Any mode other than DROPDOWN, including null, takes the multi-select path.
        if (mode == ListConfig.DisplayMode.DROPDOWN) {
            adapter.onDropDownButtonClick();
        } else {
            adapter.onMultiSelectButtonClick();
        }
    }
}
