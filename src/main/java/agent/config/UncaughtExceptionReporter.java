package agent.config;

import java.util.Map;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.event2.EventSink;
import app.event2.TrackingEvent;

/**
 * Builds a TrackingEvent describing a thrown exception and sends it through the EventSink.
 */
public class UncaughtExceptionReporter {
    public static final Logger LOGGER = LoggerFactory.getLogger(UncaughtExceptionReporter.class);
    public final EventSink reporter;

    public static final Thread unknownThread = new Thread("Unknown thread");
    public final long startTime = System.currentTimeMillis();

    public UncaughtExceptionReporter(EventSink reporter) {
        this.reporter = reporter;
    }

    /**
     * Report/track exception flow
     * @param value  Event type
     * @param thread reference to current thread
     * @param e      Throwable instance
     * @param sendAll whether to include the stack traces of all running threads
     * @param isFatal whether the exception is fatal
     */
    public void reportException(EventSink.EventType value, Thread thread, Throwable e, boolean sendAll, boolean isFatal) {
        if (e == null) {
            LOGGER.log('e', "Send null throwable");
            return;
        }

        try {
            LOGGER.log('e', "Exception", e);

            TrackingEvent te = new TrackingEvent(String.valueOf(value));
            // Milliseconds since this reporter was built. For example, built at 10,000 and
            // reporting at 12,500 gives 2,500.
            Long crashDuration = System.currentTimeMillis() - startTime;
            te.properties.put("crashDuration", crashDuration);
            te.properties.put("exception", e);
            // A null thread becomes the shared placeholder, so currentThread is never null.
            if (thread == null)
                thread = unknownThread;
            te.properties.put("currentThread", thread);
            Boolean isFatalException = isFatal;
            te.properties.put("isFatalException", isFatalException);

            if (sendAll) {
                Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
                // Thread.getAllStackTraces returns a new map, so this removal affects only this
                // event.
                threads.remove(thread); // remove from the map to avoid duplication
                te.properties.put("runningThreads", threads);
            }

            reporter.send(value, te);
        } catch (Exception ex) {
            LOGGER.log('e', "Exception while processing uncaught excretion", ex);
        }
    }
}
