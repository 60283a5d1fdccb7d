/*
 * Item click handler for the slash-command list that empties the input field and performs the
 * tapped item as a slash-command action.
 */
package app.attachment.preview;

import android.view.View;
import android.widget.AdapterView;

import brinoria.r960c017c.m21339b33.k95b3d496.util.QuickActions.ActionType;

class SlashCommandItemClick implements AdapterView.OnItemClickListener {
    final ChatFragment host;

    SlashCommandItemClick(ChatFragment chatFragment) {
        host = chatFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatFragment.getInputField(host).setText("");
        // The list's items must be Strings, or this cast throws.
        String item = (String) parent.getItemAtPosition(position);
        ChatFragment.performAction(host, ActionType.SLASH_COMMAND, item);
    }
}
