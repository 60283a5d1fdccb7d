package dispatch;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.event.info.EventData;
import app.event.info.SendableEvent;
import app.event.info.VisualPayload;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.session.EventSink;

/**
 * Uploads events through the sender: each event's JSON (or encrypted metadata), then its
 * screenshot. The first event the server doesn't take ends the request; the events uploaded are
 * handed to the listener when it is ready to take them, which removes their stored copies.
 */
public class DispatchEventsRequest<E extends SendableEvent> extends AbstractEventDispatcher<E> {

    /** Receives the events that a request uploaded. */
    public interface BatchListener<T> {
        void onBatch(Iterable<T> data);

        boolean isReady();
    }

    public static final Logger LOG = LoggerFactory.getLogger(DispatchEventsRequest.class);

    public final Context context;
    public final EventSink sink;
    public final BatchListener<EventData> listener;

    public DispatchEventsRequest(Context context, EventSink sink, BatchListener<EventData> listener) {
        this.context = context;
        this.sink = sink;
        this.listener = listener;
    }

    @Override
    public DispatchResult dispatchEvents(List<E> events) {
        EventTally tally = new EventTally();
        if (events == null || events.isEmpty()) {
            return new DispatchResult(true, 0, tally);
        }
        int sent = 0;
        for (E event : events) {
            if (!(event instanceof EventData) || !send((EventData) event, tally)) {
                break;
            }
            sent++;
        }
        boolean success = sent == events.size();
        if (sent > 0 && listener.isReady()) {
            List<EventData> uploaded = new ArrayList<>();
            for (E event : events.subList(0, sent)) {
                uploaded.add((EventData) event);
            }
            listener.onBatch(uploaded);
        }
        LOG.log('d', "uploaded %d of %d events", sent, events.size());
        return new DispatchResult(success, sent, tally);
    }

    public final boolean send(EventData event, EventTally tally) {
        UUID uuid = event.getCorrelationId() != null ? UUID.fromString(event.getCorrelationId()) : null;
        boolean sent;
        if (event.isEncrypted()) {
            sent = sink.sendEncryptedBatch(event.getMetadata(), event.getSessionId(), event.getEventNumber(),
                    event.getEventType(), event.getStorageKey(), uuid, event.getGroupKey(), tally,
                    event.getIntegrationId(), event.isDeferred());
        } else {
            sent = sink.sendEvent(event.getDescription(), event.getSessionId(), event.getEventNumber(),
                    event.getEventType(), uuid, event.getGroupKey(), tally, event.getIntegrationId());
        }
        VisualPayload snapshot = event.getVisualPayload();
        if (sent && snapshot != null) {
            byte[] bytes = new byte[snapshot.getLength()];
            System.arraycopy(snapshot.getBytes(), 0, bytes, 0, snapshot.getLength());
            // a stored event's screenshot is encrypted already, under the event's own key
            sent = event.isEncrypted()
                    ? sink.sendBatchWithUuid(bytes, event.getSessionId(), event.getEventNumber(), event.getStorageKey(),
                    uuid, tally, event.getIntegrationId())
                    : sink.sendBatchByUuid(bytes, event.getSessionId(), event.getEventNumber(), uuid, tally,
                    event.getIntegrationId());
        }
        return sent;
    }
}
