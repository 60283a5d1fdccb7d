/*
 * Implements a first-in, first-out task queue over one provider table. add inserts a row, and peek
 * and remove both act on the row picked by a min(_id) subquery, which autoincrement makes the
 * earliest inserted. The Uri routes each call through Provider. tableName is needed as well
 * because the subquery names the SQL table itself rather than the provider path.
 */
package com.ralnevan.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ralnevan.sdk.queue.Task;

public abstract class TasksQueueImpl implements TasksQueue {

	private Context context;
	private Uri uri;
	private String tableName;

	public TasksQueueImpl(Context context, Uri uri, String tableName) {

		this.context = context;
		this.uri = uri;
		this.tableName = tableName;
	}

	@Override
	public int size() {

		int out = 0;

		// Only _id is fetched because just the row count matters; a null cursor, as when the
		// provider's database is unavailable, counts as 0.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "_id" }, null, null,
				null);

		if (cursor != null) {
			out = cursor.getCount();
			cursor.close();
		}

		return out;
	}

	@Override
	public void clear() {
		context.getContentResolver().delete(uri, null, null);
	}

	@Override
	public void add(String task, String extra) {

		ContentValues initialValues = new ContentValues();

		initialValues.put("task", task);
		initialValues.put("extra", extra);

		context.getContentResolver().insert(uri, initialValues);
	}

	@Override
	public Task peek() {

		Task out = null;

		// the oldest task is the one with the smallest _id
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { "_id", "task", "extra" },
				" _id = (select min(_id) FROM " + tableName + ")", null, null);

		if (cursor != null) {
			out = Task.fromCursor(cursor);
			cursor.close();
		}

		return out;

	}

	@Override
	public void remove() {
		// Targets the same smallest-_id row that peek reads, so peek followed by remove consumes
		// one task as long as no other remove runs between them.
		context.getContentResolver().delete(uri,
				" _id = (select min(_id) FROM " + tableName + ")", null);
	}
}
