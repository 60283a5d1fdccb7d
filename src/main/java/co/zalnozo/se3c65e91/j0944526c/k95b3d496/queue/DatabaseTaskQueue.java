/*
 * Stores queue tasks as rows behind a content provider URI, each row holding a task name and an
 * optional extra text. Every operation goes through the context's ContentResolver, so ordering and
 * head selection depend on the selection text and the provider. peek and remove both build their
 * selection from the same kind of expression ending in the table name. poll combines them: it
 * reads the head and then deletes the head. Subclasses supply the concrete URI and table name; the
 * class itself declares no abstract methods.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

import java.util.LinkedList;
import java.util.List;

/**
 * Task queue implementation to be saved in a database table
 */
public abstract class DatabaseTaskQueue implements TaskQueue {

	private static final String TAG = "TasksQueue";

	private Context context;

	private Uri queueUri;

	private String queueTableName;

	public DatabaseTaskQueue(Context context, Uri queueUri, String queueTableName) {
		this.context = context;
		this.queueUri = queueUri;
		this.queueTableName = queueTableName;
	}

	@Override
	public void offer(String taskName, String extra) {
		Logger.d(TAG, "Added for " + getClass().getName() + ": " + taskName + " [" + extra + StringDecoder.decryptStringChecked("4889"));
		ContentValues values = new ContentValues();
		values.put(QueueColumns.COLUMN_TASK, taskName);
		values.put(QueueColumns.COLUMN_EXTRA, extra);
		context.getContentResolver().insert(queueUri, values);

		Logger.d(TAG, " After add tasks are " + getAllTasks(context));
	}

	@Override
	public int elementCount() {
		// Projects only the row id because only the row count is needed; a null cursor is reported
		// as 0, meaning empty.
		Cursor cursor = context.getContentResolver().query(queueUri, new String[] { QueueColumns.COLUMN_ROWID }, null, null, null);
		if(cursor!=null){
			int count = cursor.getCount();
			cursor.close();
			return count;
		}else{
			return 0;
		}
	}

	@Override
	public QueueTask peek() {
		Logger.d(TAG, StringDecoder.decryptStringChecked("4890") + getAllTasks(context));
		
		Cursor cursor = context.getContentResolver().query(queueUri, new String[] { QueueColumns.COLUMN_ROWID, QueueColumns.COLUMN_TASK, QueueColumns.COLUMN_EXTRA }, StringDecoder.decryptStringChecked("4891") + queueTableName + ")", null, null);

		if (cursor != null) {
			QueueTask task = QueueTask.getTaskFromCursor(cursor);
			Logger.d(TAG, "Loaded for " + getClass().getName() + ": " + task);
			cursor.close();

			Logger.d(TAG, "task peek returned " + task);
			return task;
		} else {
			Logger.d(TAG, StringDecoder.decryptStringChecked("4892"));
			return null;
		}
	}

	@Override
	public void remove() {
		Logger.d(TAG, "on task remove state is " + getAllTasks(context));
		
		String whereClause = StringDecoder.decryptStringChecked("4893") + queueTableName + ")";
		context.getContentResolver().delete(queueUri, whereClause, null);
		Logger.d(TAG, "Remove head for " + getClass().getName());
	}

	@Override
	public void removeAll(){
		Logger.d(TAG, "on task remove all state is " + getAllTasks(context));
		
		context.getContentResolver().delete(queueUri, null, null);
		Logger.d(TAG, StringDecoder.decryptStringChecked("4894") + queueUri);
	}
	
	@Override
	public QueueTask poll() {
		QueueTask task = peek();
		remove();
		Logger.d(TAG, "task poll returned " + task);
		return task;
	}

	/**
	 * Reads by column position 0, 1 and 2, which must follow the projection order. The result
	 * feeds only the log messages.
	 */
	private List<QueueTask> getAllTasks(Context context) {
		Cursor cursor = context.getContentResolver().query(queueUri,
				new String[] { StringDecoder.decryptStringChecked("4888"), QueueColumns.COLUMN_TASK, QueueColumns.COLUMN_EXTRA }, null, null,
				null);
		List<QueueTask> tasks = new LinkedList<QueueTask>();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				tasks.add(new QueueTask(cursor.getInt(0), cursor.getString(1),
						cursor.getString(2)));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return tasks;
	}
}
