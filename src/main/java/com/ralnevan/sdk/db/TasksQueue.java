/*
 * Operations on a queue of task and extra string pairs, implemented by TasksQueueImpl.
 */
package com.ralnevan.sdk.db;

import com.ralnevan.sdk.queue.Task;

public interface TasksQueue {

	void add(String task, String extra);

	Task peek();

	int size();

	void remove();

	void clear();

}
