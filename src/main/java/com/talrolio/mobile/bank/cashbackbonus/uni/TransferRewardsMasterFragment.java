/*
 * Hosts the transfer rewards screen as a single-pane master fragment. Each time the view is built,
 * init creates one TransferRewardsFragment and places it in the left frame. Back presses go
 * through onBackPressed, which asks that child whether a modal is showing. If one is, the user
 * confirms in a dialog; otherwise it returns straight to landing through the static
 * TransferRewardsFragment.returnToLanding. The title and drawer menu positions follow the static
 * BankDrawerActivity.isTablet flag.
 */
package com.talrolio.mobile.bank.cashbackbonus.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;

/**
 * This is the uni master fragment for the transfer rewards feature. It shows
 * a single transfer rewards fragment in the left frame.
 * 
 */
public class TransferRewardsMasterFragment extends BankBaseMasterFragment implements ShowModalInterface {

    /**
     * Set by init on each view creation, replacing any earlier child; it is null until the first
     * onCreateView, so isModalShowing must not run before then.
     */
    public TransferRewardsFragment rewardsFragment;

    @Override
    public boolean enableSplitView() {
        // False keeps the master in single-pane mode, so only the left frame is used.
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
    
    @Override
    public boolean isBackPressDisabled() {
        return true;
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
    	final View view = super.onCreateView(inflater, container, savedInstanceState);
    	// Called after the base view is built, so a new child is created and shown on every view
    	// creation, including when the view is recreated.
    	init();
		return view;
    }

    /* (non-Javadoc)
     * @see com.talrolio.mobile.bank.navigation.ShowModalInterface#isModalShowing()
     */
    @Override
    public boolean isModalShowing() {
        return rewardsFragment.isModalShowing();
    }

    /* (non-Javadoc)
     * @see com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment#onBackPressed()
     */
    @Override
    public void onBackPressed() {
            
        // When the child reports a modal, the user must confirm before leaving; returnToLanding
        // then runs from the dialog's click listener, not from this method.
        if(isModalShowing()) {
            final AreYouSureGoBackModal areYouSureCancelDialog = new AreYouSureGoBackModal(this, new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    TransferRewardsFragment.returnToLanding();
                }
            });
            //Custom text for cancel dialog
            areYouSureCancelDialog.setBodyTextId(R.string.are_you_sure_cancel_body);
            areYouSureCancelDialog.setSuppressBack(true);
            areYouSureCancelDialog.showDialog();
        } else {
            TransferRewardsFragment.returnToLanding();
        }
    }

    /* (non-Javadoc)
     * @see com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment#init()
     */
    @Override
    public void init() {
        rewardsFragment = new TransferRewardsFragment();
        
        // Arguments are forwarded only when present; with none, the child gets no arguments
        // bundle.
        if(getArguments() != null) {
            rewardsFragment.setArguments(getArguments());
        }
        
        showInLeftFrame(rewardsFragment);
    }

    /* (non-Javadoc)
     * @see com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment#getActionBarTitle()
     */
    @Override
    public int getActionBarTitle() {
        // Tablets show transfer_rewards; phones show the cash back bonus section title.
        return BankDrawerActivity.isTablet ? R.string.transfer_rewards : R.string.section_title_cash_back_bonus;
    }

    /* (non-Javadoc)
     * @see com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment#getGroupMenuLocation()
     */
    @Override
    public int getGroupMenuLocation() {
        return BankDrawerActivity.isTablet ?
        		BankMenuItemLocationIndex.menuLocationNineteen : BankMenuItemLocationIndex.menuLocationTwenty;
    }

    /* (non-Javadoc)
     * @see com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment#getSectionMenuLocation()
     */
    @Override
    public int getSectionMenuLocation() {
        // On tablets the section position is the literal 1 rather than a BankMenuItemLocationIndex
        // constant; phones use menuLocationTwentyOne.
        return (BankDrawerActivity.isTablet ? 1 : BankMenuItemLocationIndex.menuLocationTwentyOne);
    }
}
