/*
 * Wraps an EventSink listener so that fatal-exception events first pause the UI executor and wait
 * for outstanding event, activity and popup tasks before being forwarded.
 */
package app.event2;

import latch.TaskScheduler;
import latch.UiExecutor;

public class FatalExceptionHandler {
    public final TaskScheduler executor;
    public final UiExecutor lifecycle;

    public FatalExceptionHandler(UiExecutor uiExecutor, TaskScheduler taskScheduler) {
        this.lifecycle = uiExecutor;
        this.executor = taskScheduler;
    }

    public EventSink.EventListener wrapListener(EventSink.EventListener eventListener) {
        return new EventSink.EventListener() {
            @Override
            public void onEvent(TrackingEvent trackingEvent) {
                if (Boolean.TRUE.equals(trackingEvent.getProperty(EventKeys.IS_FATAL_EXCEPTION))) {
                    try {
                        FatalExceptionHandler.this.lifecycle.pause();
                        // resume sits in finally, so the UI executor restarts even when
                        // waitForTasks throws.
                        FatalExceptionHandler.this.executor.waitForTasks(1L, new TaskScheduler.TaskType[]{
                                TaskScheduler.TaskType.Event, TaskScheduler.TaskType.Activity, TaskScheduler.TaskType.Popup});
                    } finally {
                        FatalExceptionHandler.this.lifecycle.resume();
                    }
                }
                // Non-fatal events come here directly; fatal ones arrive only after the wait
                // returns normally.
                eventListener.onEvent(trackingEvent);
            }
        };
    }
}
