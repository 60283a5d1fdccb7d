/*
 * Routes each ServiceRequest to the EventDispatcher registered for its handler id, and returns a
 * failed DispatchResult after logging when none matches. create registers ids 0 and 5 with one
 * shared DispatchHandler whose isReady is false, and id 1 with its own handler whose isReady is
 * true. Each DispatchHandler stores received batches through a new EventStoreFactory.
 */
package app.session;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.crypto.EventStoreFactory;
import app.event.info.EventData;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import dispatch.AbstractEventDispatcher;
import dispatch.DispatchEventsRequest;
import dispatch.DispatchResult;
import dispatch.EventDispatcher;

public class RequestRouter implements IndexedAccessor {

    public static final Logger LOG = LoggerFactory.getLogger(RequestRouter.class);
    public final Map<Integer, EventDispatcher> handlers;


    public RequestRouter(Map<Integer, EventDispatcher> handlers) {
        this.handlers = handlers;
    }


    @Override
    public EventDispatcher getSeries(int seriesId) {
        return handlers.get(seriesId);
    }

    @Override
    public AbstractEventDispatcher getIndexedSeries(int seriesId) {
        EventDispatcher eventDispatcher = getSeries(seriesId);
        if (eventDispatcher instanceof AbstractEventDispatcher) {
            return (AbstractEventDispatcher) eventDispatcher;
        }
        return null;
    }

    @Override
    public DispatchResult dispatch(final ServiceRequest request) {
        EventDispatcher handler = handlers.get(request.getHandlerId());
        if (handler != null) {
            return handler.dispatch(request);
        }
        LOG.log('w', "No handler for request handler %s", request.getHandlerId());

        return new DispatchResult(false);
    }

    public static RequestRouter create(final Context context, EventSink sink) {
        Map<Integer, EventDispatcher> handlers = new HashMap<>();
        LOG.log('d', "populate request handlers map");

        // Keys 0 and 5 share this single instance, so they behave identically apart from how the
        // events arrive.
        final DispatchHandler handler = new DispatchHandler(context, false);
        handlers.put(
                0,
                new DispatchEventsRequest<>(context, sink, handler));
        handlers.put(5,
                new DispatchEventsRequest<>(context, sink, handler));
        handlers.put(1,
                new DispatchEventsRequest<>(context, sink, new DispatchHandler(context, true)));

        return new RequestRouter(handlers);
    }

    public static class DispatchHandler implements DispatchEventsRequest.BatchListener<EventData> {
        public final Context context;
        public final boolean enabled;

        public DispatchHandler(final Context context, final boolean enabled) {
            this.context = context;
            this.enabled = enabled;

        }

        @Override
        public void onBatch(Iterable<EventData> data) {
            EventStoreFactory factory = new EventStoreFactory(context);
            factory.createEventStore().storeEvents(data);
        }

        @Override
        public boolean isReady() {
            return enabled;
        }
    }
}
