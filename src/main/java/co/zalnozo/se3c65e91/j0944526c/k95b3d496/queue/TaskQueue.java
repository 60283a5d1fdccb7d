package co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue;

/**
 * Queues for the task manager
 *
 */

public interface TaskQueue {

	/**
	 * DatabaseTaskQueue appends a row; extra may be null. poll() is peek() followed by remove().
	 */
	void offer(String task, String extra);

	QueueTask peek();

	void remove();

	void removeAll();

	int elementCount();
	
	QueueTask poll();

}
