/*
 * Adapter listener that runs a selected slash command through the chat screen as a button-type
 * action rather than a slash-command action.
 */
package app.attachment.preview;

import brinoria.r960c017c.m21339b33.k95b3d496.adapter.SlashCommandAdapter;
import brinoria.r960c017c.m21339b33.k95b3d496.util.QuickActions;

class SlashCommandListener implements SlashCommandAdapter.Listener {
    final ChatFragment host;

    SlashCommandListener(ChatFragment chatFragment) {
        host = chatFragment;
    }

    @Override
    public void onCommandSelected(String command) {
        ChatFragment.performAction(host, QuickActions.ActionType.BUTTON, command);
    }
}
