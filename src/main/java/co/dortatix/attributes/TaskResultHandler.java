package co.dortatix.attributes;

import android.content.Context;

import co.dallavan.QueueJob;
import co.dallavan.QueueListener;
import co.quanenix.mobile.push.sdk.backoff.BackoffPolicy;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.QueueManager;

import java.util.Map;

/**
 * The job that sends the head of the attributes queue and retries it on failure.
 */
public class TaskResultHandler extends QueueJob {

    @Override
    protected QueueListener getListener() {
        return new AttributeUploader();
    }

    @Override
    protected QueueListener.QueueResult onQueueTrigger(Context context, Map<String, String> extras) {
        return getListener().onQueueTrigger(context, extras);
    }

    @Override
    protected BackoffPolicy getBackoff(Context context) {
        return new BackoffPolicy(context) {
            @Override
            public long[] getBackOffTimeInMin() {
                return new long[]{1L, 1L, 2L, 5L, 10L, 20L, 30L, 60L};
            }

            @Override
            public String getClassName() {
                return "AttributesBackOff";
            }
        };
    }

    @Override
    public QueueManager getQueueManger(Context context) {
        return new AttributesQueueProvider(context);
    }
}
