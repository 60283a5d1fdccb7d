/*
 * Click handler that passes its fixed label to the chat screen as a button-type quick action, then
 * clears the action button's selected state.
 */
package app.attachment.preview;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.util.QuickActions;

class ActionButtonClick implements View.OnClickListener {
    final ChatFragment host;
    final String label;

    ActionButtonClick(ChatFragment chatFragment, String s) {
        host = chatFragment;
        label = s;
    }

    @Override
    public void onClick(View view) {
        ChatFragment.performAction(host, QuickActions.ActionType.BUTTON, label);
        // Deselecting happens after the action is dispatched, so the button is still selected
        // while performAction runs.
        ChatFragment.getActionButton(host).setSelected(false);
    }
}
