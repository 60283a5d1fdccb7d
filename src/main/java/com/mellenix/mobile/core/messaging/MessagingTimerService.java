/*
 * Runs a delayed one-shot timer as a JobScheduler job. schedule stores the delay in the job
 * extras. When the system starts the job, onStartJob spawns a thread that sleeps for that delay,
 * broadcasts ACTION_COMPLETED through LocalBroadcastManager and calls jobFinished. cancelJob
 * removes the pending job by its fixed id.
 */
package com.mellenix.mobile.core.messaging;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MessagingTimerService extends JobService {
    /**
     * A single fixed id, so scheduling again replaces any pending timer, and cancelJob needs only
     * this id.
     */
    private static final int JOB_ID = 1;
    private static final int ONE_SEC = 1000;
    private boolean jobCancelled = false;

    public static final String ACTION_COMPLETED = "action.COMPLETED";
    public static final String DELAY = "delay";
    private Thread currentThread;

    public static void schedule(Context context, int delay) {
        ComponentName component = new ComponentName(context, MessagingTimerService.class);
        PersistableBundle bundle = new PersistableBundle();
        bundle.putInt(DELAY, delay);
        // The job starts between one and five seconds after scheduling, and the thread then sleeps
        // the delay on top of that. Example: a delay of 3000 gives a broadcast roughly 4 to 8
        // seconds after the call.
        JobInfo.Builder builder = new JobInfo
                .Builder(JOB_ID, component)
                .setMinimumLatency(ONE_SEC)
                .setOverrideDeadline(5000L)
                .setExtras(bundle);

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

    public static void cancelJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(JOB_ID);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        scheduleBackgroundWork(params);
        // true tells the scheduler the work continues on the thread, which must call jobFinished
        // itself.
        return true;
    }

    // Waits the requested delay on a worker thread, then broadcasts completion and finishes the job
    private void scheduleBackgroundWork(final JobParameters params) {
        int delay = params.getExtras().getInt(DELAY);
        currentThread = new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(delay);
                onCompletionBroadcast();
                // false means the job is not rescheduled after it completes normally.
                jobFinished(params, false);
            }
        });
        currentThread.start();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        jobCancelled = true;
        // Returning true asks the scheduler to reschedule the job when the system stops it early.
        return true;
    }

    private void onCompletionBroadcast() {
        Intent intent = new Intent(ACTION_COMPLETED);
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(intent);
    }

}
