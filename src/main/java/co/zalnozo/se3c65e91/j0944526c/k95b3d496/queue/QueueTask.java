/*
 * Holds one queue row in memory (row id, listener class name, extra JSON text) and builds it from
 * a query cursor.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue;

import android.database.Cursor;

import app.strings.StringDecoder;

/**
 * Queue task object
 */
public class QueueTask {
	
	private int id;
	private String task;
	private String extra;

	public QueueTask(int id, String task, String extra) {
		super();
		this.id = id;
		this.task = task;
		this.extra = extra;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public static QueueTask getTaskFromCursor(Cursor cursor){
		// Reads only the first row, by positions 0 to 2, so the query must project the id, task
		// and extra in that order. An empty cursor gives null. The cursor is left open for the
		// caller to close.
		if(cursor.moveToFirst()){
			return new QueueTask(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
		}
		return null;
	}

	@Override
	public String toString(){
		return " id: " + id + StringDecoder.decryptStringChecked("4858") + task + " ,extra: " + extra;
	}
}
