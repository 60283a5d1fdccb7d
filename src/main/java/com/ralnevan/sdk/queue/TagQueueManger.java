package com.ralnevan.sdk.queue;

import android.content.Context;

import com.ralnevan.sdk.db.TagTasksQueue;

/**
 * All instances share one TagTasksQueue, so each of them sees the same pending tasks.
 */
public class TagQueueManger extends QueueManger {

	private static TagTasksQueue tagTasksQueue;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public TagQueueManger(Context context) {
		super(context, getTagTasksQueue(context));
	}

	/**
	 * 
	 * Creates a singleton TagTasksQueue; if it is already created, it simply
	 * returns it.<br>
	 * 
	 * @param context
	 * @return TagTasksQueue
	 */
	public static final synchronized TagTasksQueue getTagTasksQueue(
			Context context) {
		// Created once, with the context of the first call. Synchronized against a second
		// creation.
		if (tagTasksQueue == null) {
			tagTasksQueue = new TagTasksQueue(context);
		}

		return tagTasksQueue;
	}



}
