package latch;

import java.io.Closeable;
import java.util.concurrent.TimeUnit;

import brinoria.g51743671.se3c65e91.exception.TaskScheduleException;

/**
 * Runs the agent's background work, one pending task of each type at a time.
 */
public interface TaskScheduler extends Closeable {

    /**
     * Kinds of tasks. A critical task is kept when the others are cancelled; one that does not
     * survive the background is suspended while the app is in it.
     */
    enum TaskType {
        Activity(false, false),
        Custom(false, false),
        Event(false, false),
        FlushEvents(true, true),
        Fragment(false, false),
        LoadConfig(true, true),
        LooperTimer(true, true),
        Popup(false, false),
        ProfileCpu(false, false),
        ProfileMemory(false, false),
        Service(true, true),
        StartScreen(false, false);

        public final boolean critical;
        public final boolean survivesBackground;

        TaskType(boolean critical, boolean survivesBackground) {
            this.critical = critical;
            this.survivesBackground = survivesBackground;
        }
    }

    /** Kinds of tasks of which only maxCount may be pending at once. */
    enum TaskStatus {
        Payload(5);

        public final int maxCount;

        TaskStatus(int maxCount) {
            this.maxCount = maxCount;
        }
    }

    void cancelTask(TaskType taskToCancel);

    default void cancel(TaskType taskToCancel) {
        cancelTask(taskToCancel);
    }

    /** Frees the type for a new schedule: a task of the type still pending is cancelled. */
    default void enable(TaskType task) {
        cancelTask(task);
    }

    /** Runs the job every period milliseconds, after the initial delay. */
    default void schedule(Runnable job, TaskType taskType, long initialDelay, long period) throws TaskScheduleException {
        scheduleRepeating(job, taskType, initialDelay, period);
    }

    boolean isScheduled(TaskType task);

    void scheduleBounded(Runnable job, TaskStatus boundedStatus, long delay, TimeUnit unit) throws TaskScheduleException;

    void schedule(Runnable job, TaskType taskType, boolean cancelIfScheduled, long delay) throws TaskScheduleException;

    void schedule(Runnable job, TaskType taskType, boolean cancelIfScheduled, long delay, boolean waitForCompletion) throws TaskScheduleException;

    void schedule(Runnable job, TaskType taskType, boolean cancelIfScheduled, long delay, boolean waitForCompletion,
                  TimeUnit timeUnit) throws TaskScheduleException;

    void schedule(Runnable job, TaskType taskType, boolean cancelIfScheduled, long delay, boolean waitForCompletion,
                  TimeUnit timeUnit, long timeoutInSeconds) throws TaskScheduleException;

    void scheduleImmediate(Runnable job, TaskType request);

    void scheduleRepeating(Runnable job, TaskType request, long initialDelay, long period) throws TaskScheduleException;

    void scheduleRepeating(Runnable job, TaskType request, long initialDelay, long period, boolean cancelIfAlreadyRun)
            throws TaskScheduleException;

    void waitForTasks(long timeoutInMillis, TaskType... tokens);

    void waitForTasks(TaskType... tokens);
}
