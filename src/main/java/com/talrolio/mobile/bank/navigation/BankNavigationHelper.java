/*
 * Static navigation checks against the active activity and the shared NavigationIndex. They report
 * whether a base activity has a current fragment and whether the menu's main and sub indices equal
 * a given pair.
 */
package com.talrolio.mobile.bank.navigation;

import android.app.Activity;

import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.nav.NavigationIndex;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public final class BankNavigationHelper {
    /**
     * Throws so that the class cannot be instantiated, even through reflection.
     */
    private BankNavigationHelper() {
        throw new UnsupportedOperationException();
    }

    /**
     * False for any active activity that is not a DiscoverBaseActivity; otherwise true exactly
     * when its current fragment is non-null.
     */
    public static boolean hasCurrentFragment(int exitAnim, int enterAnim) {
        Activity activity = DiscoverActivityManager.getActiveActivity();
        if (activity instanceof DiscoverBaseActivity) {
            return ((DiscoverBaseActivity) activity).getCurrentFragment() != null;
        } else {
            return false;
        }
    }

    public static void ensureBaseActivity() {
        Activity activity = DiscoverActivityManager.getActiveActivity();
        if (activity instanceof DiscoverBaseActivity) {
            DiscoverBaseActivity baseActivity = (DiscoverBaseActivity) activity;
        }
    }

    /** @return whether the menu's highlighted place is that group's section */
    public static boolean isMenuLocationSelected(final int group, final int section) {
        // Both indices must match. The right group with a different section, for example group 2
        // and section 1 against a current 2 and 0, gives false.
        return NavigationIndex.getMainIndex() == group && NavigationIndex.getSubIndex() == section;
    }
}
