/*
 * Runs attribute uploading as a one-time job. A single shared instance pairs an AttributeUploader
 * with a TaskResultHandler, and start passes the given response map to JobScheduler2 with that
 * instance.
 */
package co.dortatix.attributes;

import android.content.Context;

import co.dortatix.mobile.push.sdk.task.JobScheduler2;
import co.dortatix.mobile.push.sdk.task.OneTimeJob;

import java.util.Map;

public class AttributesManager extends OneTimeJob {
    private static final AttributesManager INSTANCE = new AttributesManager();
    public AttributesManager() {
        super(new AttributeUploader(), new TaskResultHandler());
    }
    public static void start(Context context, Map<String, String> responseMap) {
        JobScheduler2.startOneTimeJob(context, INSTANCE, responseMap, true);
    }
}
