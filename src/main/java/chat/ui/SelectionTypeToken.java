/*
 * Gson type token for reading the sheet's `ListConfig.ListMode` argument from JSON.
 */
package chat.ui;

import com.google.gson.reflect.TypeToken;

import app.message.model.ListConfig;

class SelectionTypeToken extends TypeToken<ListConfig.ListMode> {

    final QuickReplyDropDownSheet host;

    SelectionTypeToken(QuickReplyDropDownSheet host) {
        this.host = host;
    }
}
