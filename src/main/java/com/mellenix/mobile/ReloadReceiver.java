/*
 * On any broadcast, starts a new HomeScreenActivity and then finishes the activity last recorded
 * in BaseApplication, which restarts the quick-view flow from its first screen.
 */
package com.mellenix.mobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mellenix.mobile.utils.AppUtils;

public class ReloadReceiver extends BroadcastReceiver {
    private static String TAG = ReloadReceiver.class.getSimpleName().toString();

    @Override
    public void onReceive(final Context context, Intent intent) {
    AppUtils.log(TAG,"ReloadReceiver called");
    final BaseApplication baseApplication = (BaseApplication) context.getApplicationContext();
    Intent i = new Intent(context.getApplicationContext(), HomeScreenActivity.class);
    // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a receiver context rather than
    // an activity.
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    // Read before startActivity, so the reference is the screen being replaced; when none is
    // recorded, only the new screen is started.
    Activity currentActivity = baseApplication.getCurrentActivity();
    context.startActivity(i);
        if(currentActivity != null) {
            baseApplication.getCurrentActivity().finish();
            AppUtils.log(TAG,"Reload getCurrentActivity is finished");
        } else {
            AppUtils.log(TAG,"Reload getCurrentActivity is null");
        }
    }
}
