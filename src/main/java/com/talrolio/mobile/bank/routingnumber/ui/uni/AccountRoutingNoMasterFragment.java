/*
 * Host fragment for the routing number screen. It saves the arguments it is opened with into a
 * static bundle that AccountRoutingNoLandingFragment reads. It then shows a new landing fragment
 * in the left frame. It also fixes the action bar title, the menu position and disables back
 * presses for this screen.
 */
package com.talrolio.mobile.bank.routingnumber.ui.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

public class AccountRoutingNoMasterFragment extends BankBaseMasterFragment {
    private AccountRoutingNoLandingFragment landingFragment;
    /**
     * Shared statically with the landing fragment. It is only overwritten when new arguments are
     * present, so a later instance without arguments keeps the previous bundle.
     */
    public static Bundle arguments;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View masterView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.getArguments() != null) {
            // Must run before init, which hands this bundle to the landing fragment.
            arguments = this.getArguments();
        }
        init();
        return masterView;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getActionBarTitle() {
        // Phones reached from the account screen show the account-details title; all other cases
        // use the routing-number section title.
        return !BankDrawerActivity.isTablet && BankUser.instance() .getFromAccountactivity() ?
                R.string.Account_details : R.string.sub_section_title_acc_routing_number;
    }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationOne;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationFive;
    }
    @Override
    public boolean isBackPressDisabled() {
        return true;
    }

    @Override
    public void init() {
        landingFragment = new AccountRoutingNoLandingFragment();
        landingFragment.setArguments(arguments);
        // A new landing fragment is built on every init call, which happens on every onCreateView.
        showInLeftFrame(landingFragment);

    }
}
