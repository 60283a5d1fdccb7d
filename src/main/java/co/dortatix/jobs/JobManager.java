package co.dortatix.jobs;

import android.content.Context;

import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.Logger;

import app.reflect2.ReflectUtils;
import app.strings.StringDecoder;

import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public class JobManager implements LogTags {
    private static final String TAG = "MceJobManager";
    /**
     * Grace period in milliseconds added to every registry expiry time; an entry that runs past it
     * is treated as expired by validateJobs and restarted.
     */
    private static final long EXPIRE_DELAY = 120000L;

    /**
     * Schedules a repeating job unless the registry already holds an entry for it.
     * @param ctx Context used to reach the job registry
     * @param job Job to schedule
     * @param item Parameters for the worker's task
     * @param immediate Should job run asap
     * @return True when job was scheduled.
     */
    public static boolean scheduleRepeatingJob(Context ctx, RepeatingJob job, Object item, boolean immediate){
        MceJobRegistry registry = MceJobRegistry.getInstance(ctx);
        if(registry != null) {
            // Entries are keyed by job class name, so only one pending entry per job class can
            // exist and a second request is refused.
            String existingJobId = registry.getJobId(job.getClass().getName());
            if(existingJobId != null) {
                Logger.d(TAG, "Job already exists for  " + job.getClass().getName() + StringDecoder.decode("3647") + existingJobId + ") with " + job.getRepeatingInterval(ctx), "Task");
                return false;
            }
            String jobForLaterId = UUID.randomUUID().toString();
            if(immediate) {
                // The entry is written before the service call so it already holds this ID when
                // the job starts.
                registry.addEntry(ctx, job.getClass().getName(), jobForLaterId, null, -1, (System.currentTimeMillis() + EXPIRE_DELAY), item);
                MceJobService.scheduleForNow(ctx, job.getClass(), item, jobForLaterId);
            } else {
                // A negative backoff means none is recorded, so the job's own repeating interval
                // is used.
                long interval = registry.getCurrentBackoff(job.getClass().getName());
                if(interval < 0L) {
                    interval = job.getRepeatingInterval(ctx);
                }
                // Intervals are floored at 30000 ms, covering both a short backoff and a short job
                // interval.
                if(interval < 30000L) {
                    interval = 30000L;
                }
                // Expiry covers the wait plus the grace period, e.g. a 30000 ms interval expires
                // 150000 ms from now.
                registry.addEntry(ctx, job.getClass().getName(), jobForLaterId, null, -1, (System.currentTimeMillis() + interval + EXPIRE_DELAY), item);
                MceJobService.scheduleWithDelay(ctx, job.getClass(), item, interval, jobForLaterId);
            }
            return true;
        }
        Logger.e(TAG, "Fatal error: job registry was not loaded", "Task");
        return false;
    }

    /**
     * Schedules a one-time job to run now unless the registry already holds an entry for it.
     * @param ctx Context used to reach the job registry
     * @param job Job to schedule
     * @param item Parameters for the worker's task
     * @return True when job was scheduled.
     */
    public static boolean scheduleJob(Context ctx, BackoffJob job, Object item){
        MceJobRegistry registry = MceJobRegistry.getInstance(ctx);
        if(registry != null) {
            String existingJobId = registry.getJobId(job.getClass().getName());
            if(existingJobId != null) {
                Logger.d(TAG, StringDecoder.decode("3644") + job.getClass().getName() + " (" + existingJobId + ")", "Task");
                return false;
            }
            String jobForLaterId = UUID.randomUUID().toString();
            // One-time jobs store their backoff plan with a starting value of 0, where repeating
            // jobs store null and -1.
            registry.addEntry(ctx, job.getClass().getName(), jobForLaterId, job.getBackoffPlan(ctx), 0, (System.currentTimeMillis() + EXPIRE_DELAY), item);
            MceJobService.scheduleForNow(ctx, job.getClass(), item, jobForLaterId);
            return true;
        }
        Logger.e(TAG, "Fatal error: job registry was not loaded", "Task");
        return false;
    }

    /**
     * Schedules a one-time job to run after a delay unless the registry already holds an entry for it.
     * @param ctx Context used to reach the job registry
     * @param job Job to schedule
     * @param item Parameters for the worker's task
     * @param delay For how long to postpone the Job
     * @return True when job was scheduled.
     */
    public static boolean scheduleOneTimeJobForLater(Context ctx, BackoffJob job, Object item, long delay){
        Logger.d(TAG, "scheduleOneTimeJobForLater: " + job.getClass().getName() + StringDecoder.decode("3645") + delay, "Task");

        MceJobRegistry registry = MceJobRegistry.getInstance(ctx);
        if(registry != null) {
            String existingJobId = registry.getJobId(job.getClass().getName());
            if(existingJobId != null) {
                Logger.d(TAG, "Job already exists for  " + job.getClass().getName() + " (" + existingJobId + StringDecoder.decode("3646"), "Task");
                return false;
            }
            String jobForLaterId = UUID.randomUUID().toString();
            registry.addEntry(ctx, job.getClass().getName(), jobForLaterId, job.getBackoffPlan(ctx), 0, (System.currentTimeMillis() + delay + EXPIRE_DELAY), item);
            MceJobService.scheduleWithDelay(ctx, job.getClass(), item, delay, jobForLaterId);
            return true;
        }
        Logger.e(TAG, "Fatal error: job registry was not loaded", "Task");
        return false;
    }

    /**
     * Restart the given job with the given parameters.
     * @param ctx Context used to reach the job registry
     * @param job Class of the job to restart
     * @param item Parameters passed to this job
     */
    public static void restartJob(Context ctx, Class job, Object item) {
        String logTag = StringDecoder.decode("3643");
        Logger.d(TAG, "Restarting job " + job + " with parameters " + item, logTag);

        //Generate a new ID for the job entry; the job is only scheduled if the ID could be replaced
        MceJobRegistry registry = MceJobRegistry.getInstance(ctx);
        String newId = UUID.randomUUID().toString();
        // The job is only rescheduled when the registry accepts the new ID; on false nothing is
        // scheduled and the old entry is left as it is.
        if(registry.replaceId(ctx, job.getName(), newId)) {
            Logger.d(TAG, "ID replaced, scheduling job", logTag);

            // The expiry is pushed forward before scheduling, so a validateJobs pass during the
            // restart does not restart the job again.
            registry.setScheduledTime(ctx, job.getName(), System.currentTimeMillis() + EXPIRE_DELAY);
            MceJobService.scheduleForNow(ctx, job, item, newId);
        }
    }

    /**
     * Allows to cancel a job by removing entry from the job registry.
     * @param ctx Context used to reach the job registry
     * @param job Sort of an entry in the registry
     */
    public static void cancel(Context ctx, Class job) {
        MceJobRegistry registry = MceJobRegistry.getInstance(ctx);
        if(registry != null) {
            registry.clearEntry(ctx, job.getName());
        } else {
            Logger.e(TAG, "Fatal error: job registry was not loaded", "Task");
        }
    }

    /**
     * Passes the job's registry entry on to the registry's backoff handling.
     * @param context Context used to reach the job registry
     * @param job Sort of an entry in the registry
     */
    public static void unregisterJob(Context context, Class job) {
        MceJobRegistry registry = MceJobRegistry.getInstance(context);
        if(registry != null) {
            // Despite the method name, the entry is not cleared here; only increaseBackoff is
            // called for it.
            registry.increaseBackoff(context, job.getName());
        } else {
            Logger.e(TAG, "Fatal error: job registry was not loaded", StringDecoder.decode("3642"));
        }
    }

    /**
     * Will iterate through jobs registry and restart expired jobs
     * @param context Context used to reach the job registry
     */
    public static void validateJobs(Context context) {
        List<String> expiredJobs = MceJobRegistry.getInstance(context).getExpiredJobs();
        Logger.d(TAG, "Validating jobs. Expired are: " + expiredJobs.size() + " (" + expiredJobs + StringDecoder.decode("3648"), "Task");

        //Stored class names from the old package are mapped to the current package before loading
        final Pattern p = Pattern.compile("com\\.[^A-Za-hj-z\\W_]{1}[^A-Zac-z\\W_]{1}[^A-Za-ln-z\\W_]{1}\\.mce");
        for(String job: expiredJobs) {
            // Each job is restarted in its own try block, so a class name that fails to load or
            // restart is only logged and the remaining expired jobs still run.
            try {
                Class jobClazz = ReflectUtils.forName(p.matcher(job).replaceAll("co.ralbevio.mobile.push"));
                JobManager.restartJob(context, jobClazz, MceJobRegistry.getInstance(context).getParameters(job));
            } catch (Exception ex) {
                Logger.e(TAG, StringDecoder.decode("3649") + job);
            }
        }
    }
}
