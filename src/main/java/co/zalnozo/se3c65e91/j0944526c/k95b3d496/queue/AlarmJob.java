/*
 * Passes a queue listener and its backoff job straight to OneTimeJob and adds no behavior of its
 * own.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue;

import co.dortatix.jobs.BackoffJob;
import co.dortatix.mobile.push.sdk.task.OneTimeJob;
import co.dallavan.QueueListener;

/**
 * A one time job for queue.
 */
public class AlarmJob extends OneTimeJob {
	public AlarmJob(QueueListener listener, BackoffJob attemptJob) {
		super(listener, attemptJob);
	}
}
