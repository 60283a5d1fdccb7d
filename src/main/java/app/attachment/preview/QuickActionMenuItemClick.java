/*
 * Item click handler for the quick-action menu that notifies the chat screen, closes the options
 * dialog and then performs the tapped entry as a menu action.
 */
package app.attachment.preview;

import android.view.View;
import android.widget.AdapterView;

import brinoria.r960c017c.m21339b33.k95b3d496.util.QuickActions.ActionType;

class QuickActionMenuItemClick implements AdapterView.OnItemClickListener {
    final ChatFragment host;

    QuickActionMenuItemClick(ChatFragment chatFragment) {
        host = chatFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        host.onQuickActionSelected();
        ChatFragment.getOptionsDialog(host).dismiss();
        // The position indexes the host's quickActionsMenuList directly, so the shown rows must
        // follow that list's order.
        ChatFragment.performAction(host, ActionType.MENU, host.quickActionsMenuList.get(position));
    }
}
