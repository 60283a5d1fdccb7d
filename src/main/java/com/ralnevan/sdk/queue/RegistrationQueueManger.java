package com.ralnevan.sdk.queue;

import android.content.Context;

import com.ralnevan.sdk.db.RegistrationTasksQueue;

/**
 * All instances share one RegistrationTasksQueue, so each of them sees the same pending tasks.
 */
public class RegistrationQueueManger extends QueueManger {

	private static RegistrationTasksQueue registrationTasksQueue;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public RegistrationQueueManger(Context context) {
		super(context, getRegistrationTasksQueue(context));
	}

	/**
	 * 
	 * Creates a singleton RegistrationTasksQueue; if it is already created, it
	 * simply returns it.<br>
	 * 
	 * 
	 * @param context
	 * @return RegistrationTasksQueue
	 */
	public static final synchronized RegistrationTasksQueue getRegistrationTasksQueue(
			Context context) {
		// Created once, with the context of the first call. The method is synchronized so two
		// first calls cannot create two queues.
		if (registrationTasksQueue == null) {
			registrationTasksQueue = new RegistrationTasksQueue(context);
		}

		return registrationTasksQueue;
	}


}
