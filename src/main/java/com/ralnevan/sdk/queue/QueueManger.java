package com.ralnevan.sdk.queue;

import android.content.Context;

import com.ralnevan.sdk.alarm.AlarmHelper;
import com.ralnevan.sdk.db.TasksQueue;
import com.ralnevan.sdk.util.Logger;
import com.ralnevan.sdk.wi.AlarmScheduler;
import com.ralnevan.sdk.wi.QueueAlarmListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Persistent FIFO of tasks, each stored as a listener class name plus JSON extras. The head is the
 * running task. An alarm is started for it only when it becomes the head, and processNext removes
 * it once it succeeds.
 */
public abstract class QueueManger {

	private Context context;
	private TasksQueue tasksQueue;
	/**
	 * Static, so every instance of every subclass shares one lock and queue operations never
	 * interleave.
	 */
	private final static Object lock = new Object();

	public QueueManger(Context context, TasksQueue tasksQueue) {
		this.context = context;
		this.tasksQueue = tasksQueue;
	}


	/**
	 * The task is removed only when a listener could be created. With a null listener the head
	 * stays in the queue.
	 */
	private void completeListener(QueueAlarmListener listener) {

		if (listener != null) {
			listener.resetRetryInterval(this.context);
			new AlarmScheduler(this.context).cancel(this.context,
					listener);
			tasksQueue.remove();
		}
	}


	/**
	 * A success resets the retry interval and a failure increases it, before the alarm is
	 * scheduled.
	 */
	private void startAlarm(QueueAlarmListener listener, boolean immediately,
			Map<String, String> options, boolean failed) {
		if (!failed)
			listener.resetRetryInterval(context);
		else
			listener.increaseRetryInterval(context);

		AlarmScheduler alarmScheduler = new AlarmScheduler(this.context);
		alarmScheduler.scheduleAlarm(listener, true, options, immediately);
	}


	/**
	 * Null extras are stored as null and are not parsed back later.
	 */
	private void enqueue(String listenerName, JSONObject extras) {
		String extra = (extras != null ? extras.toString() : null);
		tasksQueue.add(listenerName, extra);
	}

	/**
	 * Create QueueAlarmListener obj by it's class name.
	 * @param listenerName
	 * @return QueueAlarmListener, or null if it could not be created
	 */
	private static QueueAlarmListener createListener(String listenerName) {
		// The class must be public and have a public no-arg constructor. Any load or creation
		// error, including NoClassDefFoundError, gives null.
		QueueAlarmListener listener = null;
		try {
			if (listenerName != null) {
				try {
					Class<?> listenerClass = Class.forName(listenerName);
					listener = (QueueAlarmListener) listenerClass.newInstance();
				} catch (ClassNotFoundException e) {
					Logger.logException("QueueManger",
							"Listener class not found", e);
				} catch (IllegalAccessException e) {
					Logger.logException("QueueManger",
							"Listener is not public or lacks public constructor", e);
				} catch (InstantiationException e) {
					Logger.logException("QueueManger",
							"Could not create instance of listener", e);
				}
			} else
				Logger.logError("QueueManger", "listenerName is null");
		} catch (java.lang.NoClassDefFoundError error){
				// the listener class could not be loaded; no listener is returned
		}
		return listener;
	}

	
	private void resetAlarm(){
		AlarmHelper.cancelAlarms(context);
	}
	
	/**
	 * Every value is read back as a string, for example {"id":5} gives "id" mapped to "5".
	 */
	Map<String, String> parseExtras(String extras) throws JSONException {
		JSONObject oPostData = new JSONObject(extras);
		Map<String, String> optionsMap = new HashMap<String, String>();
		Iterator<String> iter = oPostData.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = oPostData.getString(key);
			optionsMap.put(key, value);
		}
		return optionsMap;
	}

	/**
	 * CALLED AFTER THE CURRENT TASK HAS BEEN COMPLETED SUCCESSFULLY.<br>
	 * COMPLETES THE CURRENT TASK'S ALARM AND REMOVES THE TASK FROM THE QUEUE.<br>
	 * IF THERE ARE MORE TASKS IN THE QUEUE, IT STARTS THE ALARM FOR THE NEXT TASK.<br>
	 */
	public void processNext() {
		// remove current task from the queue
		// if we have another task in the queue, start its alarm

		try{
			// Peeking the finished head, removing it, then peeking the next task must happen under
			// the lock so addTask cannot slip in between.
			synchronized (lock) {
				
				/* this refers to the current task, which have just been completed */
				Task task = tasksQueue.peek();
				
				if (task != null) {
					final String listenerName = task.getListenerName();
					Logger.logDebug("QueueManger",
							"---- Succeeded for Listener: " + listenerName + " ----");
					
					//complete listener will cancel the alarm and remove it from db
					completeListener(createListener(listenerName));
					
					// The next task starts right away with a reset retry interval.
					if (!isQueueEmpty()) {
						/* queue is not empty: peek the next task, then start its alarm */
						task = tasksQueue.peek();
						if (task != null) {
							QueueAlarmListener listener = createListener(task.getListenerName());
							if (listener != null) {
								Map<String, String> optionsMap = null;
								String extra = task.getExtra();
								if (extra != null)
									try {
										optionsMap = parseExtras(extra);
									} catch (JSONException e) {
										// Bad extras do not stop the next task. Its alarm still
										// starts, with null options.
										e.printStackTrace();
									}
								startAlarm(listener, true, optionsMap, false);
								Logger.logDebug("QueueManger",
										"---- (Success) Queue is not start alarm for Listener: " + task.getListenerName()	+ " ----");
							}

						}
					} else
						Logger.logDebug("QueueManger", "---- (Success) Queue is empty. ----");
				} 

			}
		} catch(Throwable error){
			// on any failure, cancel the pending alarms
			resetAlarm();
		}
	}

	/**
	 * ADD NEW TASKS TO THE QUEUE OR START NEW ALARM IF QUEUE IS EMPTY.<br>
	 */
	public void addTask(QueueAlarmListener listener, Map<String, String> querymap) {
		try{
			synchronized (lock) {
				//listener will be one of queued alarm listeners
				Logger.logDebug("QueueManger",
						"____ Adding task to the queue for Listener: " + listener.getClass().getSimpleName() + " ____");
				// Only an empty queue starts an alarm. Otherwise the task waits until processNext
				// reaches it. It is enqueued first so that it becomes the head processNext will
				// remove.
				if (isQueueEmpty()) {
					
					Logger.logDebug("QueueManger",
							"____ (Add) Queue is empty for Listener: " + listener.getClass().getName() + ", Start alarm ____");
					
					enqueue(listener.getClass().getName(), new JSONObject(querymap));

					startAlarm(listener, true, querymap, false);
				} else {
					Logger.logDebug("QueueManger",
							"____ (Add) Queue is not empty, just add task for Listener:"	+ listener.getClass().getName()	+ " to the Queue ----");
	
					enqueue(listener.getClass().getName(), new JSONObject(querymap));
				}
	
			}//end sync
		} catch(Throwable error){
			// on any failure, cancel the pending alarms
			resetAlarm();
			Logger.logError("QueueManger", "Could not add task to the queue: " + error);
			throw new RuntimeException(error);
		}
	}

	/**
	 * TO BE CALLED IF WE'VE FAILED, BUT MEANT TO REQUEUE THE SAME TASK.<br>
	 * STARTS A NEW ALARM FOR THE CURRENT TASK AS A FAILED ATTEMPT.<br>
	 */
	public void processFailedTask() {
		try{
			synchronized (lock) {
				// logs the queue count
				isQueueEmpty();
				Task task = tasksQueue.peek();
				if (task != null) {
					QueueAlarmListener listener = createListener(task.getListenerName());
					if (listener != null) {
						Map<String, String> optionsMap = null;
						String extra = task.getExtra();
						if (extra != null)
							try {
								optionsMap = parseExtras(extra);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						Logger.logDebug("QueueManger",
								"---- Faild task for " + task.getListenerName() + " start alarm ----");
						// The head task stays in the queue and is rescheduled, not immediately,
						// with an increased retry interval.
						startAlarm(listener, false, optionsMap, true);
					}
				}
			}//end sync
		} catch(Throwable error){
			// on any failure, cancel the pending alarms
			resetAlarm();
		}
	}

	/**
	 * Clear the queue.
	 */
	public void clearQueue() {
		tasksQueue.clear();
	}

	public boolean isQueueEmpty() {

		int counter = tasksQueue.size();
		Logger.logInfo("QueueManger", "---- Queue count is: " + counter + " ----");
		if (counter < 1)
			return true;

		return false;
	}
}
