/*
 * Gson type token that lets `QuickReplyDropDownSheet` deserialize its `ListItem` list argument
 * from JSON.
 */
package chat.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.fragment.ListItem;

class MessageFragmentListToken extends TypeToken<List<ListItem>> {

    final QuickReplyDropDownSheet host;

    MessageFragmentListToken(QuickReplyDropDownSheet host) {
        this.host = host;
    }
}
