/*
 * Holds one process-wide AttributesQueue, created lazily under the class lock, and builds a
 * QueueManager bound to that same queue.
 */
package co.dortatix.attributes;

import android.content.Context;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.QueueManager;

public class AttributesQueueProvider extends QueueManager {

    private static AttributesQueue attributesQueueInstance;

    public static final AttributesQueue getMCEAttributesQueue(Context context) {
        synchronized (AttributesQueueProvider.class) {
            if (attributesQueueInstance == null) {
                attributesQueueInstance = new AttributesQueue(context);
            }
        }
        // Once set, the instance is never replaced, so it can be read outside the lock.
        return attributesQueueInstance;
    }

    public AttributesQueueProvider(Context context) {
        super(context, getMCEAttributesQueue(context));
    }
}
