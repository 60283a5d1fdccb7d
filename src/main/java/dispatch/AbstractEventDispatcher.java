package dispatch;

import java.util.List;

import app.event.info.SendableEvent;
import app.session.ServiceRequest;

/**
 * An upload request over a list of events, sent one by one in order.
 */
public abstract class AbstractEventDispatcher<E extends SendableEvent> implements EventDispatcher {

    @Override
    @SuppressWarnings("unchecked")
    public DispatchResult dispatch(ServiceRequest request) {
        List<E> events = request.getData();
        return dispatchEvents(events);
    }

    public abstract DispatchResult dispatchEvents(List<E> events);

    public DispatchResult send(List<E> events) {
        return dispatchEvents(events);
    }
}
