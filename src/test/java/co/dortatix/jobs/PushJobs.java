package co.dortatix.jobs;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.quanenix.mobile.push.sdk.events.EventsClientImpl;
import co.quanenix.mobile.push.sdk.events.QueuedEventsClientImpl;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/**
 * Plays Android's job scheduler for the push SDK's tests: runs the jobs the SDK scheduled through
 * MceJobService, as the system would, until a condition holds and the jobs it started are done.
 */
public class PushJobs {

    public static void runUntil(Context context, Callable<Boolean> condition) throws Exception {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        MceJobService service = Robolectric.setupService(MceJobService.class);
        // The app's start and resume hand their work to the SDK's executors: it has queued its jobs
        // before the condition is first checked, and none of it runs on into the next test.
        awaitSdkWork();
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
        awaitSdkWork();
    }

    /**
     * Waits for the threads that MceJobService started for its threaded jobs to end, then for the
     * work queued so far on the SDK's executors.
     */
    public static void awaitSdkWork() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(MceJobService.class.getName() + "$")) {
                thread.join(15000);
            }
        }
        for (Class<?> owner : new Class<?>[]{MceSdk.class, QueuedEventsClientImpl.class, EventsClientImpl.class}) {
            Field field = owner.getDeclaredField(owner == MceSdk.class ? "LIFECYCLE_EVENTS_EXECUTOR" : "SENDER");
            field.setAccessible(true);
            FutureTask<Void> drained = new FutureTask<>(() -> null);
            ((Executor) field.get(null)).execute(drained);
            drained.get();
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

    public static JobParameters parameters(JobInfo job) throws Exception {
        Constructor<JobParameters> constructor = JobParameters.class.getDeclaredConstructor(android.os.IBinder.class, String.class,
                int.class, android.os.PersistableBundle.class, Bundle.class, android.content.ClipData.class, int.class,
                boolean.class, boolean.class, boolean.class, android.net.Uri[].class, String[].class, android.net.Network.class);
        constructor.setAccessible(true);
        return constructor.newInstance(null, null, job.getId(), job.getExtras(), new Bundle(), null, 0, false, false, false, null, null, null);
    }
}
