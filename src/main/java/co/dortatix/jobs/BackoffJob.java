package co.dortatix.jobs;

import android.content.Context;

/**
 * A job that supplies a backoff plan stored with its registry entry.
 * @param <T> parameter type
 */
public interface BackoffJob<T> extends JobRunner<T> {
    /**
     * Provides the backoff intervals stored in the job registry when the job is scheduled.
     *
     * @param ctx App context to retrieve settings, SharedPreferences, etc.
     * @return Backoff intervals for this job.
     */
    long[] getBackoffPlan(Context ctx);
}
