package com.ralnevan.sdk.wi;

import android.content.Context;

import com.ralnevan.sdk.queue.QueueManger;

import java.util.Map;

/**
 * Wakeful alarm listener driving a queue: on each alarm it either processes
 * the next queue item or handles the failed task.
 */

public abstract class QueueAlarmListener extends WakefulAlarmListener{

	public QueueAlarmListener(String name) {
		super(name);
	}
	
	/**
	 * notificationExtra may be null.
	 */
	public abstract boolean shouldProcessQueue(Context context,Map<String, String> notificationExtra);
	
	public abstract void onPrepareQueue(Context context);
	
	public abstract void onQueueCleanup(Context context);
	
	public abstract QueueManger getQueueManager(Context context);

	/** After a success the next try of a failed task waits the shortest time again. */
	public abstract void resetRetryInterval(Context context);

	/** After a failure the next try waits longer. */
	public abstract void increaseRetryInterval(Context context);
	
	@Override
	public void handleWakefulAlarm(Context context,Map<String,String> notificationExtra){
		// When this returns false, the failed task is handled instead of skipping the alarm.
		if(shouldProcessQueue(context,notificationExtra)){
			getQueueManager(context).processNext();
		} else {
			getQueueManager(context).processFailedTask();
		}
	}
}
