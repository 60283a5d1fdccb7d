package conversation.flow;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.chat.support.sdk.model.Message;

/**
 * Type token for a list of flow messages stored as JSON.
 */
class FlowMessageListType extends TypeToken<ArrayList<Message>> {

    final FlowMessageLoader loader;

    /**
     * @param loader loader
     */
    FlowMessageListType(FlowMessageLoader loader) {
        // TypeToken reads ArrayList<Message> from this subclass's generic superclass for Gson.
        super();
        this.loader = loader;
    }

}
