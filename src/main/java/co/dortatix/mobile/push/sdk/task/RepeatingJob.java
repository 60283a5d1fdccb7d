/*
 * Holds the AlarmTask listener and the jobs-package RepeatingJob that JobScheduler2 schedules
 * repeatedly or cancels by class.
 */
package co.dortatix.mobile.push.sdk.task;

import co.dallavan.AlarmTask;

public abstract class RepeatingJob
{
	private AlarmTask listener;
	private co.dortatix.jobs.RepeatingJob job;
	
	public RepeatingJob(AlarmTask listener, co.dortatix.jobs.RepeatingJob job)
	{
		super();
		this.listener = listener;
		this.job = job;
	}

	public AlarmTask getListener()
	{
		return listener;
	}

	public co.dortatix.jobs.RepeatingJob getJob()
	{
		return job;
	}
}
