/*
 * Hosts the transfer confirmation as the left pane of a master screen. onCreateView lets the base
 * class build the view, keeps any arguments in the static fragmentArguments, and calls init, which
 * creates a confirmation fragment with those arguments and shows it. Because the arguments are
 * static, a later creation without arguments reuses the last ones. Back is disabled, and the
 * action bar title depends on the tablet flag.
 */
package com.talrolio.mobile.bank.cashbackbonus.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

/**
 * Master detail screen for Transfer Rewards Confirmation
 */
public class TransferRewardsConfirmationMasterFragment extends BankBaseMasterFragment {
    public static Bundle fragmentArguments;

    public TransferRewardsConfirmationFragment leftFragment;

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            fragmentArguments = this.getArguments();
        }
        init();
        return view;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public int getActionBarTitle() {
        int resource = 0;
        if (!BankDrawerActivity.isTablet) {
            resource = R.string.transfer_rewards;
        } else {
            resource = R.string.section_title_cash_back_bonus;
        }
        return resource;
    }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationTwenty;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationTwentyOne;
    }

    @Override
    public boolean isBackPressDisabled() {
        return true;
    }

    @Override
    public void init() {
        // A new confirmation fragment is created on each init, and it copies these arguments into
        // its own static bundle when it refreshes.
        leftFragment = new TransferRewardsConfirmationFragment();
        leftFragment.setArguments(TransferRewardsConfirmationMasterFragment.fragmentArguments);
        showInLeftFrame(leftFragment);
    }
}
