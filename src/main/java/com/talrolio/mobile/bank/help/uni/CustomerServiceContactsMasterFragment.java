/*
 * Hosts the contact list screen as a single-pane master fragment. When its view is created, it
 * builds a CustomerServiceContactsFragment, passes it the card-mode flag and this fragment's own
 * arguments, and shows it in the left frame. setCardMode must be called before the view is
 * created, because init reads the flag only at that point.
 */
package com.talrolio.mobile.bank.help.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;

/**
 * Master fragment for the Contact Us section.
 */
public class CustomerServiceContactsMasterFragment extends BankBaseMasterFragment {

    private CustomerServiceContactsFragment customerServiceContactsFragment;
    /**
     * Card mode handed to the child fragment. It stays false unless setCardMode ran earlier.
     */
    private boolean Card = false;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // init runs after the base view exists, because it places the child fragment into that
        // view's left frame.
        init();
        return rootView;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.contact_us;
    }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationThirtyTwo;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationThirtyThree;
    }

    @Override
    public void init() {
        final Bundle bundle = getArguments();
        customerServiceContactsFragment = new CustomerServiceContactsFragment();
        // The flag is copied onto a new child each time init runs, so a later setCardMode call
        // only reaches children built after it.
        customerServiceContactsFragment.setCardMode(Card);
        customerServiceContactsFragment.setArguments(bundle);
        showInLeftFrame(customerServiceContactsFragment);
    }

    @Override
    public boolean enableSplitView() {
        // This is a one-pane fragment, so we return false.
        return false;
    }

    @Override
    public Fragment getLeftFragment() {
        return super.getLeftFragment();
    }

    @Override
    public Fragment getRightFragment() {
        return super.getRightFragment();
    }

    public void setCardMode(boolean cardMode){
        Card = cardMode;
    }
}
