/*
 * A database-backed task queue for attribute operations, built on the attributes-tasks content URI
 * and the MCEAttributesQueue name.
 */
package co.dortatix.attributes;

import android.content.Context;

import co.jalbelia.db.EventsProvider;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.DatabaseTaskQueue;

public class AttributesQueue extends DatabaseTaskQueue {

    public AttributesQueue(Context context) {
        super(context, new EventsProvider.ProviderUris(context).getAttributesTasksContentURI(), "MCEAttributesQueue");
    }
}
