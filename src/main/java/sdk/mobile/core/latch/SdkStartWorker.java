/*
 * A WorkManager task whose result is success when SessionSdk.whenStarted(null) returns true and
 * failure otherwise. Worker runs doWork on a background thread.
 */
package sdk.mobile.core.latch;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import glassbox.sdk.SessionSdk;

public class SdkStartWorker extends Worker {

    public SdkStartWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        return SessionSdk.whenStarted(null) ? ListenableWorker.Result.success() : ListenableWorker.Result.failure();
    }
}
