package conversation.flow;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.message.model.Message2;

/**
 * Type token for a list of flow messages stored as JSON.
 */
class FlowMessageListType extends TypeToken<ArrayList<Message2>> {

    final FlowMessageLoader loader;

    /**
     * @param loader loader
     */
    FlowMessageListType(FlowMessageLoader loader) {
        // TypeToken reads ArrayList<Message2> from this subclass's generic superclass for Gson.
        super();
        this.loader = loader;
    }

}
