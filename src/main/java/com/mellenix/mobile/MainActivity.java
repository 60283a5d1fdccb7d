/*
 * React Native host activity that shows the "MelleNix" component inside an AppRootView and does
 * native setup around it. onCreate starts tracking, Firebase and Config and handles adobemobile
 * deep links. A launch intent carrying a notification payload is run through onNewIntent, so both
 * paths nest the extras under "notification". When DisplayStateHelper has a check pending, onPause
 * saves a display state and onResume's updateState compares it with the current one, setting
 * isGrowing and wasReduced. onResume also resets the session timer and may clear stored
 * fingerprint data.
 */
package com.mellenix.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.adobe.mobile.Config;
import com.mellenix.mobile.core.fingerPrint.FingerPrintModule;
import com.mellenix.mobile.core.referAFriendActionSheet.RAFActionSheetModule;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.google.firebase.analytics.FirebaseAnalytics;

import lib.lifecycle.events.StartNotifier;
import lib.mobile.app.core.context.ContextInitializer;
import lib.mobile.app.core.display.DisplayStateHelper;
import lib.mobile.app.core.session.SessionTimer;
import lib.mobile.app.core.shared.AnalyticsData;
import lib.mobile.app.core.shared.FingerprintFlags;
import lib.mobile.app.core.shared.FingerprintStatus;
import lib.rootview.react.views.AppRootView;
import lib.settings.core.config.FeatureConfig;
import lib.tracking.setup.Tracker;

import io.branch.rnbranch.RNBranchModule;

public class MainActivity extends ReactActivity {
  /**
   * Both stay -1 until a pending display-state check records previousState in onPause and
   * updateState reads currentState.
   */
  public int previousState = -1;
  public int currentState = -1;

  @Override
  public String getMainComponentName() {
    return "MelleNix";
  }

  @Override
  public ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      public ReactRootView createRootView() {
        ReactRootView reactRootView = new AppRootView(MainActivity.this);
        return reactRootView;
      }
    };
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();

    initializeTracking();
    FeatureConfig.getInstance().setEnabled(true);

    // Mark: Firebase Initialization
     FirebaseAnalytics.getInstance(this);

    ContextInitializer.init(getApplicationContext());

    Config.a(getApplicationContext());
    handleDeepLink();

    if (hasNotificationPayload(intent)) {
        // Reuses onNewIntent, so a launch from a notification gets the same "notification" extra
        // and setIntent call as a later one.
        onNewIntent(intent);
     }
  }

  @Override
  public void onNewIntent(Intent intent) {
    if (hasNotificationPayload(intent)) {
        intent.putExtra("notification", intent.getExtras());
    }
    super.onNewIntent(intent);
    // Replaces the stored intent, so later getIntent calls, such as the Branch session start in
    // onStart, see this intent.
    setIntent(intent);
  }

  @Override
  public void onStart() {
    super.onStart();
    StartNotifier.notifyStart();
    Intent intent = getIntent();
    RNBranchModule.initSession(intent.getData(), this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
  }

    @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
       super.onRestoreInstanceState(savedInstanceState);
  }

  public final Boolean handleDeepLink() {
    boolean result = false;
    Intent intent = getIntent();
    String action = intent.getAction();
    Uri data = intent.getData();
    if (data != null && data.toString().startsWith("adobemobile")) {
        Config.a(data);
        result = true;
    }
    return result;
  }
  
  @Override
  public void onPause() {
    super.onPause();
    Config.a();
    // Saved only while a check is pending, as the baseline that updateState compares against on
    // the next resume.
    if(DisplayStateHelper.checkPending) {
      previousState = DisplayStateHelper.getCurrentState(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Config.a(this, AnalyticsData.getContextData());
    if(DisplayStateHelper.checkPending) {
      updateState();
    }

    SessionTimer.reset(this);

    // Fingerprint data is cleared only when the pending flag is set and
    // FingerprintStatus.shouldClear agrees.
    if(FingerprintFlags.clearPending) {
      if(FingerprintStatus.shouldClear()) {
        FingerPrintModule.clearCardBankFingerPrintData(this);
      }
    }
  }

  // Compares the state saved in onPause with the current one
  public final void updateState() {
    // Clearing the flag first means each pending check is compared once, on the first resume after
    // it was set.
    DisplayStateHelper.checkPending = false;
    currentState = DisplayStateHelper.getCurrentState(this);

    // Example: previous 1 and current 2 applies the target setting and sets isGrowing; previous 2
    // and current 1 resets it and returns early, so wasReduced stays true; equal values leave both
    // flags false.
    if(previousState < currentState) {
      DisplayStateHelper.applySetting(this, DisplayStateHelper.targetSetting, DisplayStateHelper.readSystemSetting(getContentResolver()));
      isGrowing = true;
    } else if(previousState > currentState) {
      DisplayStateHelper.resetSetting(this, DisplayStateHelper.targetSetting);
      isGrowing = false;
      wasReduced = true;
      return;
    } else if(previousState == currentState) {
      isGrowing = false;
    }

    wasReduced = false;
  }

  public final void initializeTracking(){
    Tracker.initialize(this.getApplication());
  }

  public boolean isGrowing, wasReduced;

  public boolean getIsGrowing() {
    return isGrowing;
  }

  public boolean getWasReduced() { return wasReduced; }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Sent with sendBroadcast, so it goes through the system rather than LocalBroadcastManager;
    // the Configuration travels as the "newConfig" extra.
    Intent intent = new Intent("onConfigurationChanged");
    intent.putExtra("newConfig", newConfig);
    this.sendBroadcast(intent);
  }

  public final boolean hasNotificationPayload(Intent intent) {
    boolean result = false;
    Bundle extras = intent.getExtras();
    if (extras != null && !extras.isEmpty()) {
        final String payload = extras.getString("payload", "");
        final String pageCode = extras.getString("pageCode", "");
        final String formCode = extras.getString("formCode", "");
        final boolean isFromNotif = extras.getBoolean("isFromNotification", false);
        // Missing keys read as empty strings, so these checks never see null; e.g.
        // isFromNotification true with pageCode "linktomessaging" gives true, while the same
        // content without that flag gives false.
        final boolean hasContent = (pageCode.length() > 0 || formCode.length() > 0 || payload.length() > 0);
        if (isFromNotif && hasContent) {
            result = true;
        }
    }
    return result;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1 with RESULT_OK is handled here; the "result" string is passed to
    // RAFActionSheetModule.
    if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
      String selectedValue = data.getStringExtra("result");
      RAFActionSheetModule.bottomSheetActionSelected(selectedValue);
    }
  }
}
