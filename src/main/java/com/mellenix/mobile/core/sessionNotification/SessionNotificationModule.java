/*
 * Lets JavaScript report a session timeout under the name SessionNotificationAndroid.
 * sessionDidTimeout first dismisses any dialog fragments on the current activity. It then sends an
 * in-process local broadcast whose action is the shared timeout constant from
 * SessionNotificationUtil, so native receivers registered with LocalBroadcastManager can respond.
 */
package com.mellenix.mobile.core.sessionNotification;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.List;

public class SessionNotificationModule  extends ReactContextBaseJavaModule {

    ReactApplicationContext reactContext;

    public SessionNotificationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "SessionNotificationAndroid";
    }

    @ReactMethod
    void sessionDidTimeout() {
        dismissNativeDialog();
        Intent intent = new Intent(SessionNotificationUtil.SESSION_DID_TIMEOUT_NOTIFICATION);
        LocalBroadcastManager.getInstance(reactContext).sendBroadcast(intent);
    }

    private void dismissNativeDialog () {
        // Does nothing when no activity is current; only fragments added directly to the
        // activity's support fragment manager are checked, not nested child fragments.
        FragmentActivity activity = (FragmentActivity)getCurrentActivity();
        if (activity != null) {
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment instanceof DialogFragment) {
                        ((DialogFragment)fragment).dismiss();
                    }
                }
            }
        }
    }
}
