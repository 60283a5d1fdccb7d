package co.dortatix.mobile.push.sdk.task;

import co.dortatix.mobile.push.sdk.jobs.PeriodicJob;
import co.dallavan.AlarmTask;

/**
 * Pairs an alarm listener with the periodic job that JobScheduler2 schedules, and cancels by the
 * job's class.
 */
public abstract class RepeatingJob
{
	private AlarmTask listener;
	private PeriodicJob job;
	
	public RepeatingJob(AlarmTask listener, PeriodicJob job)
	{
		super();
		this.listener = listener;
		this.job = job;
	}

	public AlarmTask getListener()
	{
		return listener;
	}

	public PeriodicJob getJob()
	{
		return job;
	}
}
