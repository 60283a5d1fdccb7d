package app.session;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.GlassboxSafeJobIntentService;
import glassbox.sdk.JobRequestHandler;

/**
 * A job service whose work requests its job delegate carries out.
 */
public abstract class BaseJob extends GlassboxSafeJobIntentService {
    public final JobRequestHandler jobDelegate;
    public final Class<?> jobClass;

    public BaseJob(Class<?> jobClass) {
        this.jobClass = jobClass;
        this.jobDelegate = new JobRequestHandler(this);
    }

    /** Queues the work for the job service. */
    public static void startJob(Context context, Class<? extends Service> serviceClass, int jobId, Intent work) {
        enqueueWork(context, serviceClass, jobId, work);
    }

    public abstract void handleWork(Intent intent);

    @Override
    public void a(Intent intent) {
        jobDelegate.initialize();
        handleWork(intent);
    }
}
