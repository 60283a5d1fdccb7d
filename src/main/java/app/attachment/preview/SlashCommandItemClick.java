package app.attachment.preview;

import android.view.View;
import android.widget.AdapterView;

import com.support.chat.sdk.api.helper.QuickActions.ActionType;

class SlashCommandItemClick implements AdapterView.OnItemClickListener {
    final ChatFragment host;

    SlashCommandItemClick(ChatFragment chatFragment) {
        host = chatFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears the input, then sends the tapped item as SLASH_COMMAND. Adapter items must be
        // Strings or the cast throws.
        ChatFragment.getInputField(host).setText("");
        String item = (String) parent.getItemAtPosition(position);
        ChatFragment.performAction(host, ActionType.SLASH_COMMAND, item);
    }
}
