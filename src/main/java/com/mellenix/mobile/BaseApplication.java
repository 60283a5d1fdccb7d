/*
 * Keeps one app-wide reference to the activity last passed to setCurrentActivity, which other code
 * reads back with getCurrentActivity.
 */
package com.mellenix.mobile;

import android.app.Activity;
import android.app.Application;

public class BaseApplication extends Application {

    // Stores instance of current Activity.
    Activity currentActivity = null;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

}
