package webview.delegate;

import app.event.info.EventImpl;
import app.event2.EventType;

/**
 * A web page's recorded DOM, which the page's script sends whole: it is uploaded as it came, as a
 * DOM event of the session.
 */
public class DomBlob extends EventImpl {
    public DomBlob(String sessionId, String json, String correlationId) {
        super(sessionId, EventType.domEvent, json, null, 0, correlationId, null, 0, null);
    }
}
