package co.dallavan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import co.quanenix.mobile.push.sdk.backoff.BackoffPolicy;
import co.ralbevio.mobile.push.sdk.util.HttpHelper;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.QueueManager;

import java.util.Map;

/**
 * An alarm task that works through a queue: each trigger handles the queue's head task, and its
 * result moves the queue on (success) or retries it (failure).
 */
public abstract class QueueListener implements AlarmTask {

    private final String name;

    public QueueListener(String name) {
        this.name = name;
    }

    public abstract QueueResult onQueueTrigger(Context context, Map<String, String> extras);

    public abstract QueueManager getQueueManger(Context context);

    protected abstract BackoffPolicy getBackoff(Context context);

    @Override
    public void onTrigger(Context context, Map<String, String> extras) {
        QueueResult result = onQueueTrigger(context, extras);
        if (result != null && result.isSuccess()) {
            getQueueManger(context).success();
        } else {
            getQueueManger(context).failed();
        }
    }

    @Override
    public void scheduleAlarms(Context context, AlarmManager alarmManager, PendingIntent pendingIntent, boolean isCriticalAlarm) {
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
    }

    @Override
    public long getMaxAge(Context context) {
        return 0;
    }

    /** The delay before the next retry, in milliseconds: the backoff's next step (none once it is used up). */
    protected long getSchedulingInterval(Context context) {
        return Math.max(getBackoff(context).next(), 0) * 60 * 1000L;
    }

    /** Starts the next task's backoff from its first step. */
    public void cancelBackOff(Context context) {
        getBackoff(context).reset();
    }

    @Override
    public String toString() {
        return name;
    }

    /** The outcome of one queued task, with the server's response when there was one. */
    public static class QueueResult {
        private final boolean success;
        private final HttpHelper.Response response;

        public QueueResult(boolean success) {
            this(success, null);
        }

        public QueueResult(boolean success, HttpHelper.Response response) {
            this.success = success;
            this.response = response;
        }

        public boolean isSuccess() {
            return success;
        }

        public HttpHelper.Response getResponse() {
            return response;
        }
    }
}
