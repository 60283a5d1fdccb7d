/*
 * Task queue bound to the registrations provider Uri and the RegistrationQueue table.
 */
package com.ralnevan.sdk.db;

import android.content.Context;

public class RegistrationTasksQueue extends TasksQueueImpl {

	public RegistrationTasksQueue(Context context) {
		super(context, new Provider.ContentUriData(context).getRegistrationsUri(),
				"RegistrationQueue");
	}

}
