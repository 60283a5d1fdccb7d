/*
 * Base activity that passes touch events and the lifecycle callbacks it overrides, except
 * onUserInteraction, to FragmentRegistrar before the framework handling, and finishes itself when
 * the session times out. onCreate builds a SessionTimeoutReceiver and registers it with the
 * app-local LocalBroadcastManager for the "sessionDidTimeout" action, and onDestroy unregisters
 * it. Each resume and each user interaction emits a native screen-refresh event through
 * SessionNotificationUtil.
 */
package com.mellenix.mobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellenix.mobile.core.sessionNotification.SessionNotificationUtil;
import shared.monitoring.agent.lifecycle.FragmentRegistrar;
import shared.monitoring.agent.lifecycle.NativeLoader;

public class BaseActivity extends Activity {
  static {
    // Runs once per class load; any Throwable is swallowed, so a failure here cannot stop the
    // class from loading.
    try {
      if(!NativeLoader.initialized) {
        NativeLoader.initialized = true;
      }
    } catch(Throwable ignored) {}
  }

  public LocalBroadcastManager broadcastManager;
  public SessionTimeoutReceiver sessionReceiver;

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    FragmentRegistrar.dispatchTouchEvent(this, event);
    return super.dispatchTouchEvent(event);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    FragmentRegistrar.onConfigurationChanged(this, newConfig);
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    FragmentRegistrar.onCreate(this, savedInstanceState);
    super.onCreate(savedInstanceState);

    sessionReceiver = new SessionTimeoutReceiver();

    broadcastManager = LocalBroadcastManager.getInstance(this);
    IntentFilter intentFilter = new IntentFilter("sessionDidTimeout");
    // Only broadcasts sent through LocalBroadcastManager in this process reach the receiver; each
    // activity instance registers its own receiver, so one timeout broadcast finishes every
    // instance still registered.
    broadcastManager.registerReceiver(sessionReceiver, intentFilter);
  }

  @Override
  public void onDestroy() {
    FragmentRegistrar.onDestroy(this);
    super.onDestroy();

    // broadcastManager stays null only if onCreate did not reach the registration, and then there
    // is nothing to unregister.
    if (broadcastManager != null) {
      broadcastManager.unregisterReceiver(sessionReceiver);
    }
  }

  @Override
  public void onPause() {
    FragmentRegistrar.onPause(this);
    super.onPause();
  }

  @Override
  public void onRestart() {
    FragmentRegistrar.onRestart(this);
    super.onRestart();
  }

  @Override
  public void onResume() {
    FragmentRegistrar.onResume(this);
    super.onResume();
    SessionNotificationUtil.emitNativeScreenRefreshEvent(this);
  }

  @Override
  public void onStart() {
    FragmentRegistrar.onStart(this);
    super.onStart();
  }

  @Override
  public void onStop() {
    FragmentRegistrar.onStop(this);
    super.onStop();
  }

  @Override
  public void onUserInteraction() {
    super.onUserInteraction();
    SessionNotificationUtil.emitNativeScreenRefreshEvent(this);
  }

  // Closes the activity once the session has timed out
  public class SessionTimeoutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Finishes the enclosing activity, not the context passed in.
      closeActivity(BaseActivity.this);
    }
  }

  public static void closeActivity(BaseActivity baseActivity) {
    baseActivity.close();
  }

  public final void close() {
    finish();
  }
}
