/*
 * Repeating job, run at the configured location sync interval, that restarts location services
 * when the SDK is registered.
 */
package co.brivono.geofence.cache;

import co.welvavan.mobile.messaging.sdk.location.GeofenceStore;
import android.app.job.JobParameters;
import android.content.Context;

import co.dortatix.jobs.MceJobService;
import co.dortatix.jobs.RepeatingJob;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.SdkState;

/**
 * Repeating job that ensures the location services are running
 */
public class LocationJob implements RepeatingJob<Object> {
    @Override
    public long getRepeatingInterval(Context context) {
        return GeofenceStore.getSyncInterval(context);
    }

    @Override
    public boolean startJob(Context context, MceJobService jobService, Object extra, JobParameters parameter, String tag) {
        // When the SDK is not registered, the job does nothing except report itself finished.
        SdkState sdkState = MceSdk.getRegistrationClient().getSdkState(context);
        if (SdkState.REGISTERED.equals(sdkState)) {
            LocationSyncAlarmListener.ensureLocationService(context);
        }
        // On every run the job reports itself finished with -1 and true and returns true, whatever
        // the registration state.
        jobService.reportJobFinished(parameter, extra, this, tag, -1, true);
        return true;
    }

    @Override
    public void endJob(MceJobService jobService, Object extra) {

    }

    @Override
    public boolean isThreaded() {
        return true;
    }
}
