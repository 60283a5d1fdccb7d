/*
 * Defines one kind of job run by MceJobService: it is started with typed parameters, ended, and
 * reports whether it is threaded.
 */
package co.dortatix.jobs;

import android.app.job.JobParameters;
import android.content.Context;

public interface JobRunner<T> {

    boolean startJob(Context context, MceJobService service, T params, JobParameters jobParameters, String key);

    void endJob(MceJobService service, T jobParameters);

    public boolean isThreaded();

}
