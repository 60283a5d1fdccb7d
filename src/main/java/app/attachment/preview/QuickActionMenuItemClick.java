package app.attachment.preview;

import android.view.View;
import android.widget.AdapterView;

import com.support.chat.sdk.api.helper.QuickActions.ActionType;

class QuickActionMenuItemClick implements AdapterView.OnItemClickListener {
    final ChatFragment host;

    QuickActionMenuItemClick(ChatFragment chatFragment) {
        host = chatFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes before the action runs. Position indexes quickActionsMenuList, so that
        // list must match the dialog's items.
        host.onQuickActionSelected();
        ChatFragment.getOptionsDialog(host).dismiss();
        ChatFragment.performAction(host, ActionType.MENU, host.quickActionsMenuList.get(position));
    }
}
