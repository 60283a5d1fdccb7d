/*
 * Subtype of InterruptedException, so handlers that catch InterruptedException also catch it.
 */
package brinoria.g51743671.se3c65e91.exception;

public class SchedulerInterruptedException extends InterruptedException {

	public SchedulerInterruptedException() {
	}

	public SchedulerInterruptedException(String message) {
		super(message);
	}

}
