package co.dortatix.jobs;

import android.content.Context;

/**
 * Interface for a job that should execute periodically.
 */
public interface RepeatingJob<T> extends JobRunner<T> {

    /**
     * Returns how often the job should be repeated. After the job finishes
     * a next execution is scheduled in milliseconds.
     *
     * @param ctx Application context
     * @return delay and interval in milliseconds between each execution
     */
    long getRepeatingInterval(Context ctx);
}
