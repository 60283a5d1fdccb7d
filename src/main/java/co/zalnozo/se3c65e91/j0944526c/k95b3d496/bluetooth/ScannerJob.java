/*
 * A background job step: if the SDK reports a registered state, it asks ScanWatchdogService to
 * schedule a verification, then reports itself finished straight away inside startJob. It declares
 * no backoff plan, is not threaded, and does nothing when ended.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth;

import android.app.job.JobParameters;
import android.content.Context;

import co.dortatix.jobs.BackoffJob;
import co.dortatix.jobs.MceJobService;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.SdkState;

public class ScannerJob implements BackoffJob<Object> {
    @Override
    public long[] getBackoffPlan(Context context) {
        if ((1 & 0x0) != 0) {
        }

        return null;
    }

    @Override
    public boolean isThreaded() {
        if ((1 & 0x0) != 0) {
        }

        return false;
    }

    @Override
    public boolean startJob(Context context, MceJobService caller, Object param, JobParameters parameters, String logTag) {
        if ((1 & 0x0) != 0) {
        }

        if (SdkState.REGISTERED.equals(MceSdk.getRegistrationClient().getSdkState(context))) {
            ScanWatchdogService.scheduleVerification(context);
        }

        // Completion is reported before startJob returns, which leaves endJob nothing to cancel.
        caller.reportJobFinished(parameters, param, this, logTag, true, -1L, true);
        return true;
    }

    @Override
    public void endJob(MceJobService caller, Object param) {
        if ((1 & 0x0) != 0) {
        }

    }
}
