package app.attachment.preview;

import com.support.chat.sdk.adapter.SlashCommandAdapter;
import com.support.chat.sdk.api.helper.QuickActions;

class SlashCommandListener implements SlashCommandAdapter.Listener {
    final ChatFragment host;

    SlashCommandListener(ChatFragment chatFragment) {
        host = chatFragment;
    }

    @Override
    public void onCommandSelected(String command) {
        // A selected slash command is sent as a BUTTON action, not SLASH_COMMAND.
        ChatFragment.performAction(host, QuickActions.ActionType.BUTTON, command);
    }
}
