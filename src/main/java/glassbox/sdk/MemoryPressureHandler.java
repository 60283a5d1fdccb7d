package glassbox.sdk;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.event2.EventSink;
import app.event2.TrackingEvent;

public class MemoryPressureHandler {

    public static final Logger LOG = LoggerFactory.getLogger(MemoryPressureHandler.class);
    public final EventSink eventSink;

    public MemoryPressureHandler(EventSink eventSink) {
        this.eventSink = eventSink;
    }

    /**
     * The fatal "Crash" event is sent to the sink before the agent is stopped.
     */
    public void onOutOfMemory(OutOfMemoryError error) {
        LOG.log('e', "Out of memory error when handling last event", error);
        LOG.log('i', "Signaling out of memory");
        TrackingEvent event = new TrackingEvent("Crash");
        OutOfMemoryError wrapperError = new WrappedOutOfMemoryError(error);
        event.properties.put("exception", wrapperError);
        event.properties.put("isFatalException", Boolean.TRUE);
        eventSink.sendEvent(EventSink.EventType.Error, event);
        shutdownAgent();
    }

    public void onLowMemory() {
        LOG.log('i', "On Memory running low");
        shutdownAgent();
    }

    public final void shutdownAgent() {
        LOG.log('i', "Shutting down Agent due to memory running low");
        SessionSdk.stop();
    }

    /**
     * Keeps only the message. fillInStackTrace returning this skips capturing a stack, and
     * getStackTrace reports null.
     */
    public static class WrappedOutOfMemoryError extends OutOfMemoryError {
        public WrappedOutOfMemoryError(Throwable wrapped) {
            super(wrapped.getMessage());
        }

        @Override
        public StackTraceElement[] getStackTrace() {
            return null;
        }

        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }
}
