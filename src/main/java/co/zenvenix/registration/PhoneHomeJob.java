/*
 * Runs phone home on a repeating schedule, but only while the SDK is registered. The scheduler
 * takes its period from getRepeatingInterval, which converts the stored phone-home interval from
 * hours to milliseconds. Because isThreaded returns true, startJob is meant for a worker thread.
 * startJob reports itself finished on every run, whether or not it phoned home.
 */
package co.zenvenix.registration;

import android.app.job.JobParameters;
import android.content.Context;

import co.dortatix.jobs.MceJobService;
import co.dortatix.jobs.RepeatingJob;
import co.dortatix.sdk.core.Logger;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.SdkState;
import co.evtavia.mobile.push.sdk.AlarmStore;

public class PhoneHomeJob implements RepeatingJob<Object> {
    private static final String TAG = "PhoneHomeJob";

    @Override
    public long getRepeatingInterval(Context context) {
        // The stored value is in hours. The long literals keep the product in long arithmetic, so
        // 24 becomes 24 * 3,600,000 = 86,400,000 ms.
        return AlarmStore.getPhoneHomeInterval(context) * 60L * 60L * 1000L;
    }

    @Override
    public boolean startJob(Context context, MceJobService jobService, Object customData, JobParameters params, String jobTag) {
        SdkState sdkState = MceSdk.getRegistrationClient().getSdkState(context);
        if (SdkState.REGISTERED.equals(sdkState)) {
            Logger.d(TAG, "Phone Home wakeful trigger was called from job");
            PhoneHomeManager.phoneHome(context);
        }
        // This runs after the state check either way, so a run in an unregistered state still
        // completes without phoning home.
        jobService.reportJobFinished(params, customData, PhoneHomeJob.this, jobTag, -1L, true);
        return true;
    }

    @Override
    public void endJob(MceJobService jobService, Object customData) {
    }

    @Override
    public boolean isThreaded() {
        return true;
    }
}
