/*
 * A BackoffJob that does no work: it reports itself finished at once, has nothing to do on end,
 * has no backoff plan and does not run threaded.
 */
package co.brivono.geofence.cache;

import android.app.job.JobParameters;
import android.content.Context;

import co.dortatix.jobs.BackoffJob;
import co.dortatix.jobs.MceJobService;

public class LocationJob2 implements BackoffJob<Object> {

	@Override
	public boolean startJob(Context context, MceJobService executor, Object job, JobParameters params, String message) {
		// Reports completion to the executor before startJob returns, so the job finishes
		// synchronously.
		executor.reportJobFinished(params, job, this, message, true, -1L, true);
		return true;
	}

	@Override
	public void endJob(MceJobService executor, Object job) {
	}

	@Override
	public long[] getBackoffPlan(Context context) {
		// Returns null, not an empty array, so callers must handle a missing plan.
		return null;
	}

	@Override
	public boolean isThreaded() {
		return false;
	}

}
