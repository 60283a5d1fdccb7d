/*
 * Sets AlarmScheduler's scheduled flag only for a non-null successful result; null or failed
 * results leave it unchanged, so register tries again.
 */
package analytics.events2;

import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;

class ScheduleCallback implements ResultCallback {

    ScheduleCallback() {
    }

    @Override
    public void onResult(ApiResult apiResult) {
        if (apiResult != null && apiResult.isSuccess()) {
            AlarmScheduler.scheduled.set(true);
        }
    }
}
