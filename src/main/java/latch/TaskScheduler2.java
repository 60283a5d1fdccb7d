package latch;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import agent.config.Listeners;
import brinoria.g51743671.se3c65e91.exception.TaskScheduleException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

/**
 * Implementation of the TaskScheduler
 */
public class TaskScheduler2 implements TaskScheduler, Listeners.ActivityEventListener2, Listeners.ObjectEventListener, Closeable {

    /**
     * Sentinel meaning "wait without limit". waitForTask and waitForTasks compare against it with
     * ==, so any other negative value is passed on as a real timeout.
     */
    public static final long NO_TIMEOUT = -1L;

    /**
     * Applied as the maximum pool size to every executor this class wraps, including one passed in
     * by the caller.
     */
    public static final int MAX_POOL_SIZE = 3;

    public static final Logger LOG = LoggerFactory.getLogger(TaskScheduler2.class);

    public final ScheduledExecutorService executor;

    /**
     * At most one one-shot future per task type. An entry is removed on cancel, after waitForTask,
     * or when the next schedule call finds it done.
     */
    public final Map<TaskType, ScheduledFuture<?>> tasks;

    /**
     * Per status, a list of at most maxCount futures. It is read and changed only while holding
     * the monitor of this instance.
     */
    public final Map<TaskStatus, List<ScheduledFuture<?>>> boundedTasks;

    /**
     * A suspended task keeps its wrapper here so restartRepeatable can reuse its runnable, delay
     * and period.
     */
    public final Map<TaskType, RepeatingTask> repeatableTasks;

    public TaskScheduler2() {
        this(new ScheduledThreadPoolExecutor(MAX_POOL_SIZE, new PoolThreadFactory()));
    }

    public TaskScheduler2(final ScheduledThreadPoolExecutor executor) {
        this.executor = executor;
        // This overrides whatever maximum the injected executor had. Its core size is left as the
        // caller built it.
        executor.setMaximumPoolSize(MAX_POOL_SIZE);
        this.tasks = Collections.synchronizedMap(new EnumMap<TaskType, ScheduledFuture<?>>(TaskType.class));
        this.boundedTasks = new EnumMap<>(TaskStatus.class);
        this.repeatableTasks = new EnumMap<>(TaskType.class);
    }

    @Override
    public void cancelTask(final TaskType taskToCancel) {
        // cancel(false) lets a job that is already running finish. The entry is removed even if
        // the future was already done.
        ScheduledFuture<?>  future = tasks.get(taskToCancel);
        if (future != null) {
            if (!future.isDone()) {
                LOG.log('d', "Removing running task %s", taskToCancel);
                future.cancel(false);
            }
            tasks.remove(taskToCancel);
        }
        final RepeatingTask repeatingTask = repeatableTasks.get(taskToCancel);
        if (repeatingTask != null) {
            LOG.log('d', "Removing repeatable task %s", taskToCancel);
            repeatingTask.cancel();
            repeatableTasks.remove(taskToCancel);
        }
    }

    @Override
    public boolean isScheduled(final TaskType task) {
        // A one-shot entry counts as scheduled even after it has finished, until something removes
        // it. A repeating task counts only while it is not cancelled.
        boolean isScheduled = tasks.containsKey(task);
        if (!isScheduled) {
            final RepeatingTask repeatingTask = repeatableTasks.get(task);
            if (repeatingTask != null) {
                isScheduled = !repeatingTask.isCancelled();
            }
        }
        return isScheduled;
    }

    @Override
    public void close() {
        // The executor accepts no new work after this. With its default policies, delayed tasks
        // already queued still run and periodic ones stop.
        this.executor.shutdown();
    }

    @Override
    public void scheduleBounded(final Runnable job,
                                final TaskStatus boundedStatus,
                                final long delay,
                                final TimeUnit unit) throws TaskScheduleException {
        synchronized (this) {
            // Done futures are dropped first so that finished jobs free their slots. For example,
            // with maxCount 2 and one of two jobs finished, a third call is accepted. With both
            // still pending, it throws.
            List<ScheduledFuture<?>> limitedTasks = boundedTasks.get(boundedStatus);
            if (limitedTasks == null) {
                limitedTasks = new ArrayList<>(boundedStatus.maxCount);
            }
            for (final Iterator<ScheduledFuture<?>> iter = limitedTasks.iterator(); iter.hasNext(); ) {
                final ScheduledFuture<?> future = iter.next();
                if (future.isDone()) {
                    iter.remove();
                }
            }
            // With maxCount 0 every call throws. The list is stored only after the add, so a
            // rejected first call leaves no entry.
            if (limitedTasks.size() == boundedStatus.maxCount) {
                throw new TaskScheduleException(boundedStatus);
            }
            limitedTasks.add(executor.schedule(job, delay, unit));
            boundedTasks.put(boundedStatus, limitedTasks);
        }
    }

    @Override
    public void schedule(final Runnable job,
                         final TaskType taskType,
                         final boolean cancelIfScheduled,
                         final long delay) throws TaskScheduleException {
        // The delay here is in milliseconds and the caller does not wait.
        schedule(job, taskType, cancelIfScheduled, delay, false, TimeUnit.MILLISECONDS, NO_TIMEOUT);
    }

    @Override
    public void schedule(final Runnable job,
                         final TaskType taskType,
                         final boolean cancelIfScheduled,
                         final long delay,
                         final boolean waitForCompletion
    ) throws TaskScheduleException {
        schedule(job, taskType, cancelIfScheduled, delay, waitForCompletion, TimeUnit.MILLISECONDS);
    }

    @Override
    public void schedule(final Runnable job,
                         final TaskType taskType,
                         final boolean cancelIfScheduled,
                         final long delay,
                         final boolean waitForCompletion,
                         final TimeUnit timeUnit
    ) throws TaskScheduleException {
        schedule(job, taskType, cancelIfScheduled, delay, waitForCompletion, timeUnit, NO_TIMEOUT);
    }

    @Override
    public void schedule(final Runnable job,
                         final TaskType taskType,
                         final boolean cancelIfScheduled,
                         final long delay,
                         final boolean waitForCompletion,
                         final TimeUnit timeUnit,
                         final long timeoutInSeconds) throws TaskScheduleException {

        // The cancel must come first. A cancelled future reports done, and cancelTask also removes
        // the entry, so removeCompletedTask will not throw for it.
        if (cancelIfScheduled) {
            cancelTask(taskType);
        }

        // Throws when a task of this type is still pending and cancelIfScheduled was false. The
        // new job is then not scheduled.
        removeCompletedTask(taskType);

        final ScheduledFuture<?> future = executor.schedule(job, delay, timeUnit);
        tasks.put(taskType, future);

        // Blocks the caller. waitForTask takes the timeout in seconds and removes the entry
        // however the wait ends.
        if(waitForCompletion){
            waitForTask(taskType, future, timeoutInSeconds);
        }
    }

    /**
     * Run the job as soon as possible, after any pending task of the same
     * task type has completed
     *
     * @param job          the job to run
     * @param request      The source that schedules this job
     */
    @Override
    public void scheduleImmediate(final Runnable job, final TaskType request) {
        // The wrapper first requeues itself behind the pending task of the same type, then occupies
        // one pool thread while it waits for it. The job runs even if that wait fails. The wrapper
        // itself is not tracked in tasks.
        executor.schedule(new Runnable() {
            private Future<?> deferredFor;

            @Override
            public void run() {
                final ScheduledFuture<?> pending = tasks.get(request);
                if (pending != null && !pending.isDone()) {
                    if (pending != deferredFor) {
                        deferredFor = pending;
                        executor.schedule(this, Math.max(pending.getDelay(TimeUnit.NANOSECONDS), 0L), TimeUnit.NANOSECONDS);
                        return;
                    }
                    waitForTask(request, pending, NO_TIMEOUT);
                }
                job.run();
            }
        }, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * Schedule a repeatable task with an initial delay
     *
     * @param job          the job to run
     * @param request      this job type
     * @param initialDelay Initial delay of the task
     * @param period       the period between executions
     * @throws TaskScheduleException if a repeatable task owned by this request is running
     */
    @Override
    public void scheduleRepeating(final Runnable job, final TaskType request, final long initialDelay,
                                  final long period) throws TaskScheduleException {
        scheduleRepeating(job, request, initialDelay, period, false);
    }

    /**
     * Schedule a periodic task
     *
     * @param job                the job to run
     * @param request            this job type
     * @param initialDelay       the execution delay of the first run
     * @param period             the repeat period
     * @param cancelIfAlreadyRun cancel if the task is already running
     * @throws TaskScheduleException if this task can still run
     */
    @Override
    public void scheduleRepeating(final Runnable job,
                                  final TaskType request,
                                  final long initialDelay,
                                  final long period,
                                  final boolean cancelIfAlreadyRun) throws TaskScheduleException {
        // cancel(true) interrupts a run that is in progress. The wrapper is removed here, so
        // removeCompletedRepeatable finds nothing and cannot throw.
        if (cancelIfAlreadyRun) {
            final RepeatingTask repeatingTask = repeatableTasks.remove(request);
            if (repeatingTask != null) {
                repeatingTask.future.cancel(true);
            }
        }
        // A periodic future is done only once it is cancelled or a run has thrown. A live
        // repeating task of this type therefore makes this throw, while a suspended one does not.
        removeCompletedRepeatable(request);
        // Fixed delay means the period is counted from the end of one run to the start of the
        // next, in milliseconds.
        final ScheduledFuture<?> future = executor.scheduleWithFixedDelay(job, initialDelay, period, TimeUnit.MILLISECONDS);
        repeatableTasks.put(request, new RepeatingTask(job, future, initialDelay, period));
    }

    public void cancelTasks(final boolean cancelCriticalToo) {
        for (final TaskType task : TaskType.values()) {
            if (task.critical && !cancelCriticalToo) {
                LOG.log('d', "ignoring task %s as it's critical to the sdk operation", task);
                continue;
            }
            cancelTask(task);
        }
        // Bounded tasks are cancelled whatever cancelCriticalToo says.
        cancelBounded();
    }

    /**
     * Wait for a scheduled task to complete
     *
     * @param taskType the task to wait on
     * @param future   the Future
     * @param timeout  the wait timeout in seconds, or NO_TIMEOUT to wait without limit
     */
    public final void waitForTask(final TaskType taskType, final Future<?> future, final long timeout) {
        // Timeout, interruption and a job exception are all only logged. The caller cannot tell a
        // completed task from one that failed.
        try {
            if (timeout == NO_TIMEOUT) {
                future.get();
            } else {
                future.get(timeout, TimeUnit.SECONDS);
            }
        } catch (TimeoutException | InterruptedException | ExecutionException e) {
            LOG.log('s', "Wait for task %s to complete failed due to exception", e, new Object[]{taskType.name()});
        } finally {
            // This future's entry is removed even on timeout. A job that keeps running is then no
            // longer tracked, and isScheduled reports false.
            synchronized (tasks) {
                if (tasks.get(taskType) == future) {
                    tasks.remove(taskType);
                }
            }
        }
    }

    /**
     * Wait until all of the tasks identified by the tokens are completed
     * before returning
     *
     * @param tokens          the tasks to wait on
     * @param timeoutInMillis the wait for task timeout, read in seconds as in waitForTask
     *                        (FatalExceptionHandler passes 1: a second for a crash's events)
     */
    @Override
    public void waitForTasks(final long timeoutInMillis, final TaskType... tokens) {
        // The first exception ends the loop, so later tokens are not waited for. Unlike
        // waitForTask, entries are not removed here.
        try {
            for (final TaskType token : tokens) {
                Future<?> future = tasks.get(token);
                if (future != null) {
                    if (timeoutInMillis == NO_TIMEOUT) {
                        future.get();
                    } else {
                        future.get(timeoutInMillis, TimeUnit.SECONDS);
                    }
                }
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            LOG.log('e', "Exception when waiting for task to complete", e, new Object[0]);
        }
    }

    /**
     * @param tokens the tasks to wait on for completion
     */
    @Override
    public void waitForTasks(final TaskType... tokens) {
        waitForTasks(NO_TIMEOUT, tokens);
    }

    public final void cancelBounded() {
        synchronized (this) {
            for (final TaskStatus boundedStatus : TaskStatus.values()) {
                final List<ScheduledFuture<?>> futures = boundedTasks.get(boundedStatus);
                if (futures != null) {
                    LOG.log('d', "Removing bounded tasks %s", boundedStatus);
                    for (final ScheduledFuture<?> future : futures) {
                        // cancel(false) lets bounded jobs that are already running finish. The
                        // whole list for the status is then dropped.
                        future.cancel(false);
                    }
                    boundedTasks.remove(boundedStatus);
                }
            }
        }
    }

    /**
     * Throws exception if the scheduled task is running, if it's done
     * it's removed from the list of tasks
     *
     * @param request the task type
     * @throws TaskScheduleException if the task is still running
     */
    public final void removeCompletedTask(final TaskType request) throws TaskScheduleException {
        final Future<?> future = tasks.get(request);
        if (future == null) {
            return;
        }
        if (!future.isDone()) {
            throw new TaskScheduleException(request);
        }
        tasks.remove(request);
    }

    public static Logger getLogger() {
        return LOG;
    }

    /**
     * The counterpart of removeCompletedTask for repeating tasks. It throws while the periodic
     * future is neither cancelled nor failed.
     */
    public final void removeCompletedRepeatable(final TaskType request) throws TaskScheduleException {
        final RepeatingTask repeatingTask = repeatableTasks.get(request);
        if (repeatingTask == null) {
            return;
        }
        final Future<?> future = repeatingTask.getFuture();
        if (!future.isDone()) {
            throw new TaskScheduleException(request);
        }
        repeatableTasks.remove(request);
    }

    /**
     * Resumes the repeatable tasks that were suspended because they do not
     * survive the background.
     *
     * @param executor the arrived object
     */
    @Override
    public void onObjectCreated(final Object executor) {
        // The loop runs over the enum rather than the map, because restartRepeatable removes and
        // re-adds entries in repeatableTasks.
        for (final TaskType task : TaskType.values()) {
            if (!task.survivesBackground && repeatableTasks.containsKey(task)) {
                getLogger().log('d', "resuming task %s", task);
                try {
                    restartRepeatable(task);
                } catch (Exception ignore) {
                    getLogger().log('e', "Could not resume task %s after application entered foreground", task);
                }
            }
        }
    }

    @Override
    public void onObjectDestroyed(final Object executor) {
        getLogger().log('i', "On application enter foreground, suspending needed tasks");
        // Iterating the key set directly works because suspendRepeatable only cancels the wrapper
        // and never changes the map.
        for (final TaskType task : repeatableTasks.keySet()) {
            if (!task.survivesBackground) {
                getLogger().log('d', "Suspending task %s", task);
                suspendRepeatable(task);
            }
        }
    }

    /**
     * Start a previously cancelled task
     * @param request the task
     * @throws TaskScheduleException if the task is still running
     */
    public final void restartRepeatable(final TaskType request) throws TaskScheduleException {
        // The wrapper is removed before rescheduling so that removeCompletedRepeatable finds
        // nothing and cannot throw. The new wrapper starts with cancelled false.
        final RepeatingTask wrapper = repeatableTasks.remove(request);
        if (wrapper == null) {
            getLogger().log('e', "No wrapper object with token %s", request);
            throw new NullPointerException("No wrapper object for key " + request);
        } else {
            scheduleRepeating(wrapper.getRunnable(), request, wrapper.getInitialDelay(), wrapper.getPeriod());
        }
    }

    /**
     * Suspend this repeatable task, keeping it so that it can be restarted
     *
     * @param request the target task
     */
    public final void suspendRepeatable(final TaskType request) {
        final TaskScheduler2.RepeatingTask repeatingTask = repeatableTasks.get(request);
        // The wrapper stays in the map, so isScheduled reports false but onObjectCreated can still
        // restart the task.
        if (repeatingTask != null) {
            repeatingTask.cancel();
        }
    }

    @Override
    public void onReset() {
        getLogger().log('i', "On agent stopped. stopping all tasks which are not sdk critical");
        cancelTasks(false);
    }

    @Override
    public void onEvent(final ServiceRegistry serviceRegistry) {
        // ignore
    }

    @Override
    public void onDestroy() {
        getLogger().log('i', "On worked completed. stopping all tasks");
        cancelTasks(true);
    }

    /**
     * Wrap the repeatable task for easy access to the initial delay, period, Runnable, and future
     */
    public static class RepeatingTask {

        public final Runnable runnable;

        public final ScheduledFuture<?> future;

        public final long initialDelay;

        public final long period;

        /**
         * Set only by cancel(). The cancel(true) in scheduleRepeating bypasses it.
         */
        public boolean cancelled = false;

        public RepeatingTask(final Runnable runnable, final ScheduledFuture<?> future, final long initialDelay,
                      final long period) {
            this.runnable = runnable;
            this.initialDelay = initialDelay;
            this.period = period;
            this.future = future;
        }

        public long getInitialDelay() {
            return this.initialDelay;
        }

        public long getPeriod() {
            return this.period;
        }

        public Runnable getRunnable() {
            return this.runnable;
        }

        public ScheduledFuture<?> getFuture() {
            return this.future;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public void cancel() {
            future.cancel(false);
            cancelled = true;
        }
    }

    public static class PoolThreadFactory implements ThreadFactory {
        private static final AtomicInteger POOL_COUNTER = new AtomicInteger(1);

        public final AtomicInteger threadCounter;

        public final String namePrefix;

        public final ThreadGroup group;

        public PoolThreadFactory() {
            this.threadCounter = new AtomicInteger(1);
            SecurityManager securityManager = System.getSecurityManager();
            // Threads go to the security manager's group if one is installed, otherwise to the
            // group of the thread creating the executor.
            this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            this.namePrefix = "Acme Thread : pool-" + POOL_COUNTER.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(final Runnable r) {
            // The counter starts at 1, so the third thread created gets number 3 in its name,
            // followed by the runnable's toString.
            final String name = String.format(Locale.US, "%s%d Runnable ID : -%s-", namePrefix, threadCounter.getAndIncrement(), r != null ? r.toString() : "NULL");
            Thread thread = new Thread(group, r, name, 0L);
            // New threads inherit daemon status and priority from their creator. Both are reset so
            // pool threads keep the process alive and run at normal priority.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            getLogger().log('i', "Constructing thread %s", name);
            return thread;
        }
    }
}
