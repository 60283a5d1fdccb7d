/*
 * Gson type token that lets `QuickReplyDropDownSheet` read its `DropDownType` argument back from
 * JSON.
 */
package chat.ui;

import com.google.gson.reflect.TypeToken;

import app.message.model.ListConfig.DropDownType;

class DropDownTypeToken extends TypeToken<DropDownType> {

    final QuickReplyDropDownSheet host;

    DropDownTypeToken(QuickReplyDropDownSheet host) {
        this.host = host;
    }
}
