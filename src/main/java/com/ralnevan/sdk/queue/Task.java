package com.ralnevan.sdk.queue;

import android.database.Cursor;

/**
 * One queued row: id, listener class name, and JSON extras, which may be null.
 */
public class Task {

	private int taskId;
	private String listenerName;
	private String extra;

	/**
	 * Constructor
	 *
	 * @param taskId
	 * @param listenerName
	 * @param extra
	 */
	public Task(int taskId, String listenerName, String extra) {
		this.taskId = taskId;
		this.listenerName = listenerName;
		this.extra = extra;
	}

	/**
	 * @param cursor
	 * @return new Task
	 */
	public static Task fromCursor(Cursor cursor) {
		Task task = null;
		// Only the first row is read, and an empty cursor gives null. Columns are read by
		// position: 0 id, 1 listener name, 2 extras.
		if (cursor.moveToFirst()) {
			task = new Task(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
		}
		return task;
	}

	/**
	 * Gets listener name.
	 *
	 * @return listener name
	 */
	public String getListenerName() {
		return listenerName;
	}

	/**
	 * Gets extra.
	 *
	 * @return extra
	 */
	public String getExtra() {
		return extra;
	}


	@Override
	public String toString() {
		return " id: " + taskId + " ,name: " + listenerName + " ,extra: "
				+ extra;
	}

}
