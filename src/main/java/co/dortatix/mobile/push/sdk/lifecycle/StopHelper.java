package co.dortatix.mobile.push.sdk.lifecycle;

import android.content.Context;

import co.dortatix.jobs.MceJobService;

/**
 * What stopping the SDK does first: its scheduled jobs are cancelled.
 */
public class StopHelper {
    public static void beforeStop(Context context) {
        MceJobService.cancelAllJobs(context);
    }
}
