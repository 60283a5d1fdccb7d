/*
 * Holds the AlarmTask listener and the BackoffJob that JobScheduler2 passes to JobManager when
 * scheduling or cancelling.
 */
package co.dortatix.mobile.push.sdk.task;

import co.dortatix.jobs.BackoffJob;
import co.dallavan.AlarmTask;

public abstract class OneTimeJob
{
	private AlarmTask listener;
	private BackoffJob job;
	
	public OneTimeJob(AlarmTask listener, BackoffJob job)
	{
		super();
		this.listener = listener;
		this.job = job;
	}

	public AlarmTask getListener()
	{
		return listener;
	}

	public BackoffJob getJob()
	{
		return job;
	}
}
