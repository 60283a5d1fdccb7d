package co.dortatix.jobs;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.sdk.core.MceConfig;
import co.jalbelia.db.DatabaseAdapter;
import co.zenvenix.registration.PendingRegistrationQueue;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/**
 * Plays Android's job scheduler for the push SDK's tests: runs the jobs the SDK scheduled through
 * MceJobService, as the system would, until a condition holds.
 */
public class PushJobs {

    /**
     * The SDK keeps its database helper and job registry for the process, while each test has a new
     * application: once the application's start of the SDK is done, those and the registration
     * queue are dropped and the SDK is started again as MceApplication starts it.
     */
    public static void restartSdk(Context context) throws Exception {
        Field executor = MceSdk.class.getDeclaredField("LIFECYCLE_EVENTS_EXECUTOR");
        executor.setAccessible(true);
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        ((Executor) executor.get(null)).execute(drained);
        drained.get();
        for (String name : new String[]{"instance", "sdkDatabaseImplInstance"}) {
            Field field = DatabaseAdapter.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        MceJobRegistry.getInstance(context).clear(context);
        new PendingRegistrationQueue(context).clearQueue();
        MceSdk.getRegistrationClient().start(context, MceConfig.load(context));
    }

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
