/*
 * Runnable that sets the badge on the toolbar's first menu item to the user's unread alert count,
 * with anything not above zero treated as zero.
 */
package com.talrolio.mobile.bank.navigation;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.history.helper.uni.AlertHistoryHelper;

class BankDrawerActivity$4 implements Runnable {
    final BankDrawerActivity drawerActivity;

    BankDrawerActivity$4(BankDrawerActivity drawerActivity) {
        this.drawerActivity = drawerActivity;
    }

    @Override
    public void run() {
        int count;
        // A count of -1 gives 0 and a count of 3 gives 3, so the badge never receives a negative
        // value.
        if (BankUser.instance().getUnreadAlertCount() > 0) {
            count = BankUser.instance().getUnreadAlertCount();
        } else {
            count = 0;
        }
        // The toolbar menu must already hold at least one item, because item 0 is the badge
        // target.
        AlertHistoryHelper.getInstance().updateMenuBadge(this.drawerActivity.getToolBar().getMenu().getItem(0), count);
    }
}
