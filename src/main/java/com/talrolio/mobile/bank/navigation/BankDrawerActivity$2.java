/*
 * Click listener that logs the user out. It clears the logged-in flag, the push-alert bind status
 * code and the unread alert count, and marks the wearable as logged out. It then clears session
 * data on the drawer activity and hands off to the app's logout routine with the reason "logout".
 */
package com.talrolio.mobile.bank.navigation;

import android.view.View;

import com.talrolio.mobile.bank.common.utils.BankLogoutUtils;
import com.talrolio.mobile.bank.history.helper.uni.AlertHistoryHelper;
import com.talrolio.mobile.bank.managealerts.services.uni.PostBindPushAlertResponse;
import com.talrolio.mobile.common.androidwear.BankAndroidWearUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;

class BankDrawerActivity$2 implements View.OnClickListener {
    final BankDrawerActivity drawerActivity;

    BankDrawerActivity$2(BankDrawerActivity drawerActivity) {
        this.drawerActivity = drawerActivity;
    }

    @Override
    public void onClick(View v) {
        // Uses the active activity rather than drawerActivity, and assumes it is a BankDrawerActivity.
        BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
        Globals.setLoggedIn(false);
        PostBindPushAlertResponse.setStatusCode(null);
        AlertHistoryHelper.getInstance().updateUnreadCount(0);
        // The wearable flag is written through the application context, not through the activity
        // itself.
        BankAndroidWearUtils.setWearLoggedIn(activity.getApplicationContext(), false);
        this.drawerActivity.clearUserSessionData();
        // Every flag and all session data are reset before this call, so the logout routine starts
        // from an already logged-out state.
        BankLogoutUtils.logoutFromApp(activity, "logout");
    }
}
