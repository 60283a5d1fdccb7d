package co.brivono.geofence.cache;

import android.app.job.JobParameters;
import android.content.Context;

import co.dortatix.jobs.BackoffJob;
import co.fenvomex.push.sdk.internal.jobs.JobExecutor;

public class LocationJob2 implements BackoffJob<Object> {

	@Override
	public boolean startJob(Context context, JobExecutor executor, Object job, JobParameters params, String message) {
		// Reports the job finished as soon as it starts, so startJob does no other work.
		executor.reportJobFinished(params, job, this, message, true, -1L, true);
		return true;
	}

	@Override
	public void endJob(JobExecutor executor, Object job) {
	}

	@Override
	public long[] getBackoffPlan(Context context) {
		return null;
	}

	@Override
	public boolean isThreaded() {
		return false;
	}

}
