/*
 * Enqueues a one-time WorkManager request that runs SdkStartWorker, using the WorkManager instance
 * obtained from the application context at construction.
 */
package latch;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import sdk.mobile.core.latch.SdkStartWorker;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class WorkManagerScheduler implements BackgroundWorker {

    public static final String WORK_TAG = "GlassboxWorkTag";

    public static final Logger LOG = LoggerFactory.getLogger(WorkManagerScheduler.class);

    public WorkManager workManager;

    public WorkManagerScheduler(final Context context) {
        // Any Throwable from getInstance is logged and leaves workManager null, so enqueue then
        // does nothing.
        try {
            this.workManager = WorkManager.getInstance(context.getApplicationContext());
        } catch (Throwable tr) {
            LOG.log('s', "error initializing work manager", tr, new Object[0]);
        }
    }

    @Override
    public void enqueue() {
        if (this.workManager != null) {
            // Each call enqueues a new request and tags it with WORK_TAG.
            this.workManager.enqueue(new OneTimeWorkRequest.Builder(SdkStartWorker.class)
                    .addTag(WORK_TAG)
                    .build()
            );
        }
    }


}
