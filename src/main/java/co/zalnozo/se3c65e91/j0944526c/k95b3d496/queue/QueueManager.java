/*
 * Keeps a persistent FIFO of queue listeners and ensures that only the head task has a scheduled
 * job at any time. add stamps the task's extra map with a time and a UUID and stores the listener
 * class name with that map as JSON. A job is started only if the queue was empty. success removes
 * the head, cancels its backoff and alarm, and schedules the next head with that head's stored
 * extra. failed reschedules the same head as a retry. add, success and failed share one static
 * lock, and any Throwable in them ends in job validation instead of propagating.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue;

import android.content.Context;

import co.dortatix.jobs.BackoffJob;
import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.Logger;
import co.evtavia.mobile.push.sdk.SharedPrefs;
import co.dortatix.mobile.push.sdk.task.JobScheduler2;
import co.dortatix.mobile.push.sdk.task.OneTimeJob;
import co.dortatix.jobs.JobManager;
import co.dallavan.AlarmScheduler;
import co.dallavan.BaseAlarmReceiver;
import co.dallavan.QueueListener;

import app.strings.StringDecoder;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for all Queue logic
 * 
 */
public abstract class QueueManager {

    private static final String LAST_CLEAR_TIME_KEY = "QUEUE_LAST_CLEAR_TIME";

    private static final String TAG = "QueueManger";

    public static final String ID_KEY = "QUEUE_TASK_ID";
    public static final String TIME_KEY = "QUEUE_TIME_KEY";

    /**
     * Static, so every QueueManager instance serializes on the same monitor, even when the
     * instances wrap different queues.
     */
    private static final Object lock = new Object();

    private TaskQueue tasksQueue;

    private Context context;

    public QueueManager(Context context, TaskQueue tasksQueue) {
        this.context = context;
        this.tasksQueue = tasksQueue;
    }

    private void recoverFromError() {
        // Used by the catch-all blocks of add, success and failed in place of rethrowing.
        JobManager.validateJobs(context);
    }

    public void add(QueueListener task, Map<String, String> extra) {
        String TAG_LOG = StringDecoder.decryptStringChecked("4842");
        try {
            synchronized (lock) {
                // A non-null map is filled in place, so the caller's map gains the time and id
                // keys. An unmodifiable map throws here and lands in recoverFromError.
                if(extra == null) {
                    extra = new HashMap<String, String>();
                }

                long timeNow = System.currentTimeMillis();
                Logger.d(TAG, "Setting task time for listener " + task.getClass().getName() + StringDecoder.decryptStringChecked("4843") + timeNow + " (" + IsoDateUtils.toString(new Date(timeNow)) + ")");
                // Stored as decimal text and read back by isExpired, for example "1700000000000".
                extra.put(TIME_KEY, "" + timeNow);

                // A fresh UUID per add keeps two otherwise identical payloads distinct.
                extra.put(ID_KEY, UUID.randomUUID().toString());

                JSONObject json = new JSONObject(extra);

                // Checked before inserting. If the queue already held tasks, the new one only
                // waits, and success schedules it later when it reaches the head.
                if (isQueueEmpty()) {
                    Logger.d(StringDecoder.decryptStringChecked("4844"),
                            TAG_LOG
                                    + task.getClass().getName()
                                    + ", Start alarm ____");
                    addToQueue(task.getClass().getName(), json);
                    startAlarm(task, true, extra, false);
                } else {
                    Logger.d(TAG, "____ (Add) Queue is not empty, just add task for Listener:" + task.getClass().getName() + " to the Queue ----");
                    addToQueue(task.getClass().getName(),  json);
                }
            }
        } catch (Throwable e) {
            recoverFromError();
        }
    }

    public void success() {
        try {
            synchronized (lock) {
                QueueTask task = tasksQueue.peek();
                if (task != null) {
                    // An expired head is neither removed nor followed by scheduling, so it stays
                    // at the head.
                    if (!isExpired(task)) {
                        String listenerClassName = task.getTask();
                        Logger.d(TAG, "[TASKQUEUE] Completed Successfully " + task);
                        // If the listener class cannot be resolved, getListener gives null and
                        // removeFromQueue does nothing, so the row stays.
                        removeFromQueue(getListener(listenerClassName));

                        if (!isQueueEmpty()) {
                            task = tasksQueue.peek();
                            if(task != null){
                                QueueListener listener = getListener(task.getTask());
                                if(listener != null){

                                    Map<String, String> extra = null;
                                    String s_extra = task.getExtra();
                                    if (s_extra != null) {
                                        try {
                                            // The stored extra still carries the task's original
                                            // time and id. If parsing fails, the job is scheduled
                                            // with a null extra.
                                            extra = convertStringExtratoMapExtra(s_extra);
                                        } catch (JSONException ex) {
                                            Logger.e(TAG, StringDecoder.decryptStringChecked("4847"), ex);
                                        }
                                    }
                                    startAlarm(listener, true, extra, false);

                                    Logger.d(TAG, "---- (Success) Queue is not start alarm for Listener: " + task.getTask() + " ----");
                                }
                            }
                        } else {
                            Logger.d(TAG, "---- (Success) Queue is empty. ----");
                        }

                    }

                }
            }
        } catch (Throwable e) {
            recoverFromError();
        }
    }

    public static void setLastClearTime(Context context, long time) {
        Logger.d(TAG, "Setting last queue clear time to " + time);
        SharedPrefs.setLong(context, StringDecoder.decryptStringChecked("4841"), time);
    }

    public void failed() {
        try {
            synchronized (lock) {
                // Only logs the queue size; the result is not used
                isQueueEmpty();
                // The head row is kept. Only a later success removes it, so a failing task blocks
                // the tasks behind it.
                QueueTask task = tasksQueue.peek();
                if (task != null) {
                    if (!isExpired(task)) {
                        Map<String, String> extra = null;
                        QueueListener listener = getListener(task.getTask());
                        if (listener != null) {
                            String s_extra = task.getExtra();
                            if (s_extra != null) {
                                try {
                                    extra = convertStringExtratoMapExtra(s_extra);
                                } catch (JSONException ex) {
                                    Logger.e(TAG, StringDecoder.decryptStringChecked("4845"), ex);
                                }
                            }
                            Logger.d(TAG, "[TASKQUEUE] Failed " + task);
                            startAlarm(listener, false, extra, true);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            recoverFromError();
        }
    }

    /**
     * For example, a task stamped 1000 with a last clear time of 2000 is expired. With no stored
     * clear time the default is -1, so even a task whose time fell back to 0 is not expired. A
     * non-numeric time throws NumberFormatException, which reaches the caller's catch.
     */
    private boolean isExpired(QueueTask task) {
        String extraString = task.getExtra();
        long taskTime = 0;
        if (extraString != null) {
            try {
                JSONObject json = new JSONObject(extraString);
                taskTime = Long.parseLong(json.optString(TIME_KEY, "0"));
            } catch (JSONException ex) {
                // invalid extra: task time stays 0
            }
        }
        Logger.d(TAG, "Task time for task " + task + StringDecoder.decryptStringChecked("4839") + taskTime + " (" + IsoDateUtils.toString(new Date(taskTime)) + ")");

        long lastClearTime = SharedPrefs.getLong(context, LAST_CLEAR_TIME_KEY, -1);
        Logger.d(TAG, StringDecoder.decryptStringChecked("4840") + lastClearTime + " (" + IsoDateUtils.toString(new Date(lastClearTime)) + ")");

        // Uses strict comparison, so a task stamped at exactly the clear time is kept.
        if (taskTime < lastClearTime) {
            Logger.d(TAG, "Task " + task + " is expired");
            return true;
        } else {
            return false;
        }
    }

    private void startAlarm(QueueListener task, boolean isTaskSuccess,
                            Map<String, String> extra, boolean isRetry) {
        Logger.d(TAG, "Start alarm: " + task + " " + isTaskSuccess + " "
                + isRetry);
        try {
            AlarmJobTask alarmTask = getTask(context, task);
            JobScheduler2.startQueuedJob(context, alarmTask, extra, isRetry);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to start alarm", e);
        }
    }

    public void clearQueue() {
        // Deletes every row but cancels no scheduled job and records no clear time.
        tasksQueue.removeAll();
    }

    public boolean isQueueEmpty() {
        int size = tasksQueue.elementCount();
        String msg = "[TASKQUEUE] Queue count for " + getClass().getName() + " is: " + size + " ----";
        Logger.i(StringDecoder.decryptStringChecked("4846"), msg);
        return (size < 1);
    }

    private void addToQueue(String taskName, JSONObject extra) {
        // A null JSON object is stored as a null extra; add always passes a non-null one.
        String extras = null;
        if (extra != null) {
            extras = extra.toString();
        }
        tasksQueue.offer(taskName, extras);
    }

    private void removeFromQueue(QueueListener task) {
        // Cancels the backoff and the alarm before deleting the row, so no job stays scheduled for
        // the removed task. Nothing happens for a null listener.
        if (task != null) {
            task.cancelBackOff(context);
            new AlarmScheduler(context).cancel(context, task);
            tasksQueue.remove();
        }
    }

    private static QueueListener getListener(String taskName) {
        // Any lookup or cast failure is logged and turned into null, which the callers treat as
        // "skip".
        try {
            return (QueueListener)BaseAlarmReceiver.getListener(taskName);
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder.decryptStringChecked("4838") + taskName);
            return null;
        }
    }

    Map<String, String> convertStringExtratoMapExtra(String s_extra) throws JSONException {
        // Copies each key into a String map. Since add built the JSON from a String map, the
        // values come back as the same strings.
        JSONObject json = new JSONObject(s_extra);
        Map<String, String> extra = new HashMap<String, String>();
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = json.getString(key);
            extra.put(key, value);
        }
        return extra;

    }

    static AlarmJobTask getTask(Context context, QueueListener listener) throws Exception {
        // Creates the listener's job class by reflection, which needs an accessible no-arg
        // constructor. Failures propagate to startAlarm, which logs them.
        BackoffJob job = (BackoffJob)listener.getJobClass(context).newInstance();
        return new AlarmJobTask(listener, job);
    }

    static class AlarmJobTask extends  OneTimeJob {
        public AlarmJobTask(QueueListener listener, BackoffJob attemptJob) {
            super(listener, attemptJob);
        }
    }
}
