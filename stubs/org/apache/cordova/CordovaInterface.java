package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

/**
 * Stand-in for Cordova's host interface (Cordova's Android framework is not served by Maven): what
 * a plugin may ask of the activity hosting the web view.
 */
public interface CordovaInterface {
    Activity getActivity();

    ExecutorService getThreadPool();

    Object onMessage(String id, Object data);

    void setActivityResultCallback(CordovaPlugin plugin);

    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);
}
