package actions;

import java.util.HashMap;
import java.util.Map;

/**
 * A queued piece of work for a task: the id it concerns (a conversation or message id), a request
 * id (or a push token) and its string properties.
 */
public class TaskAction {
    private final String id;
    private final String requestId;
    private final Map<String, String> meta;

    public TaskAction(String id, String requestId, Map<String, String> meta) {
        this.id = id;
        this.requestId = requestId;
        this.meta = meta != null ? meta : new HashMap<String, String>();
    }

    public String getId() {
        return id;
    }

    public String getRequestId() {
        return requestId;
    }

    public Map<String, String> getMeta() {
        return meta;
    }

    @Override
    public String toString() {
        return "TaskAction{id=" + id + ", requestId=" + requestId + ", meta=" + meta + '}';
    }
}
