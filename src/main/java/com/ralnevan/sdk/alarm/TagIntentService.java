package com.ralnevan.sdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.ralnevan.sdk.queue.QueueManger;
import com.ralnevan.sdk.queue.TagQueueManger;
import com.ralnevan.sdk.wi.QueueAlarmListener;

import java.util.Map;

/**
 * Runs the tag queue's tasks: adds a tag to this user on the push servers, or removes one. A
 * failed task is retried later, each time after a longer wait.
 */
public class TagIntentService extends QueueAlarmListener {

    /** What a tag task does. */
    public enum TagActionType {
        ADD_TAG,
        UNTAG
    }

    public TagIntentService() {
        super("TagIntentService");
    }

    @Override
    public boolean shouldProcessQueue(Context context, Map<String, String> extra) {
        if (extra == null || extra.get("tag") == null) {
            return false;
        }
        if (TagActionType.UNTAG.name().equals(extra.get("TAG_ACTION_TYPE"))) {
            return RalnevanTagManager.removeTag(context, extra.get("tag"));
        }
        return RalnevanTagManager.addTag(context, extra.get("tag"));
    }

    @Override
    public void onPrepareQueue(Context context) {
    }

    @Override
    public void onQueueCleanup(Context context) {
    }

    @Override
    public QueueManger getQueueManager(Context context) {
        return new TagQueueManger(context);
    }

    @Override
    public long getMaxAge(Context context) {
        return 0;
    }

    @Override
    public void schedule(Context context, AlarmManager alarmManager, PendingIntent pendingIntent, boolean exact) {
        long delay = exact ? 0 : new RetryBackOff(context, "TagRetry").getDelay();
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
    }

    @Override
    public void resetRetryInterval(Context context) {
        new RetryBackOff(context, "TagRetry").reset();
    }

    @Override
    public void increaseRetryInterval(Context context) {
        new RetryBackOff(context, "TagRetry").advance();
    }
}
