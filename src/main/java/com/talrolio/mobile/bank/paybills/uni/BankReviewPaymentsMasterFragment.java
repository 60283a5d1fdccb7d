/*
 * Hosts a BankReviewPaymentsFragment as a single pane. On each onCreateView it builds a new
 * instance, passes it the stored arguments and shows it in the left frame. It also supplies the
 * action bar title and menu positions.
 */
package com.talrolio.mobile.bank.paybills.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;

/**
 * Master fragment that houses the review payments view.
 */
public class BankReviewPaymentsMasterFragment extends BankBaseMasterFragment {
    
    /** Fragment instance of the review payments view */
    private BankReviewPaymentsFragment  fragment;
    
    /** Bundle for saving the restore state */
    private static Bundle               savedArguments;
    @Override
    public int getActionBarTitle() {
        return R.string.review_payments_title;
    }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationTwelve;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationFourteen;
    }
    @Override
    public boolean enableSplitView() {
        return false;
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        if(getArguments() != null){
            savedArguments = getArguments();
        }
        // Runs after super.onCreateView and after any new arguments are stored, so the new child
        // fragment gets them.
        init();
        
        return view;
    }
    
    @Override
    public void init() {
        fragment = new BankReviewPaymentsFragment();
        fragment.setArguments(savedArguments);
        showInLeftFrame(fragment);
    }
    
    @Override
    public Fragment getLeftFragment() {
        return super.getLeftFragment();
    }
    
    @Override
    public Fragment getRightFragment() {
        return super.getRightFragment();
    }
}
