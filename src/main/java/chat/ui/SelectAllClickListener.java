/*
 * Click handler for the sheet's send button. In `DROPDOWN` mode it sends the dropdown selection
 * through the sheet's adapter; in any other mode it sends the button selection.
 */
package chat.ui;

import android.view.View;

import app.message.model.ListConfig;

class SelectAllClickListener implements View.OnClickListener {

    final QuickReplyDropDownSheet host;

    SelectAllClickListener(QuickReplyDropDownSheet host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ListConfig.ListMode style = host.quickReplySelectionType;
        if (style == ListConfig.ListMode.DROPDOWN)
            host.adapter.sendDropDownSelection();
        else
            host.adapter.sendButtonSelection();
    }
}
