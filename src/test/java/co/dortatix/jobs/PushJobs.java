package co.dortatix.jobs;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Constructor;
import java.util.concurrent.Callable;

/**
 * Plays Android's job scheduler for the push SDK's tests: runs the jobs the SDK scheduled through
 * MceJobService, as the system would, until a condition holds and the jobs it started are done.
 */
public class PushJobs {

    public static void runUntil(Context context, Callable<Boolean> condition) throws Exception {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        MceJobService service = Robolectric.setupService(MceJobService.class);
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out; pending jobs: " + scheduler.getAllPendingJobs());
            }
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                if (job.getMinLatencyMillis() <= 1000) {
                    scheduler.cancel(job.getId());
                    service.onStartJob(parameters(job));
                }
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        awaitJobThreads();
    }

    /** Waits for the threads that MceJobService started for its threaded jobs to end. */
    public static void awaitJobThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(MceJobService.class.getName() + "$")) {
                thread.join(15000);
            }
        }
    }

    /** The jobs due now (a repeating job's later runs are not). */
    public static int pendingJobs(Context context) {
        int due = 0;
        for (JobInfo job : context.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (job.getMinLatencyMillis() <= 1000) {
                due++;
            }
        }
        return due;
    }

    private static JobParameters parameters(JobInfo job) throws Exception {
        Constructor<JobParameters> constructor = JobParameters.class.getDeclaredConstructor(android.os.IBinder.class, String.class,
                int.class, android.os.PersistableBundle.class, Bundle.class, android.content.ClipData.class, int.class,
                boolean.class, boolean.class, boolean.class, android.net.Uri[].class, String[].class, android.net.Network.class);
        constructor.setAccessible(true);
        return constructor.newInstance(null, null, job.getId(), job.getExtras(), new Bundle(), null, 0, false, false, false, null, null, null);
    }
}
