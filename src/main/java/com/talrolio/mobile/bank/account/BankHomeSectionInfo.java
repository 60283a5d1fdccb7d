/*
 * Supplies the account home entry of the bank menu: a title string resource and a click listener
 * that decides what a tap does. The listener reads the currently active activity, acts only when
 * that is the bank navigation root, and compares the shown fragment's menu location with the
 * account home location to decide between leaving for the home page and staying put.
 */
package com.talrolio.mobile.bank.account;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.common.nav.section.GroupComponentInfo;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public final class BankHomeSectionInfo extends GroupComponentInfo {

    protected final static String TAG = "Account Home";

    public BankHomeSectionInfo() {
        super(R.string.section_title_home, openAccountSummary());
    }

    public static OnClickListener openAccountSummary() {
        return new OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Activity act = DiscoverActivityManager.getActiveActivity();
                // Any other activity type, or no active activity at all, makes the tap do nothing.
                if (act instanceof BankNavigationRootActivity) {
                    final BankNavigationRootActivity navActivity = (BankNavigationRootActivity) act;
                    // Away from the account home, a tap either submits the customer service call
                    // or navigates directly. On the account home itself it only closes the sliding
                    // menu, so repeated taps never reload or navigate again.
                    if (navActivity.getCurrentContentFragment().getGroupMenuLocation() != BankMenuItemLocationIndex.ACCOUNT_HOME) {
                        /* Reload the accounts when missing or stale, otherwise go straight to the home page. */
                        if(BankUser.instance().getAccounts() == null || BankUser.instance().isAccountOutDated()) {
                        	BankServiceCallFactory.getCustomerServiceCall().submit();
                        }
                        else {
                        	BankConductor.navigateToHomePage();
                        }
                    } else {
                        // The warning is written only when the tag is loggable at WARN level.
                        if (Log.isLoggable(TAG, Log.WARN)) {
                            Log.w(TAG, "User is already in the account home");
                        }
                        navActivity.hideSlidingMenuIfVisible();
                    }
                }
            }
        };
    }
}
