/*
 * Hosts the change-password landing screen as a single-pane master fragment. Each time its view is
 * built, init creates a BankChangePasswordLandingFragment and shows it in the left frame.
 * isModalShowing reports whether that form holds input. onBackPressed uses it to choose between a
 * confirmation dialog and navigating back at once, and tracks the back tap either way. onResume
 * replaces the action bar title and, on tablets, posts a default-callback run to the activity.
 */
package com.talrolio.mobile.bank.changepassword.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * 
 * This is the master fragment for the landing page of change password.
 * 
 * 
 */
public class BankChangePasswordMasterLandingFragment extends BankBaseMasterFragment implements ShowModalInterface{
    
	/** The landing fragment with the view. */
    private BankChangePasswordLandingFragment landingFragment;

    /* (non-Javadoc)
     * @see com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment#getActionBarTitle()
     */
    @Override
    public int getActionBarTitle() {
        return R.string.profiles_settings_title;
    }

    /* (non-Javadoc)
     * @see com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment#getGroupMenuLocation()
     */
    @Override
    public int getGroupMenuLocation() {
        // Group and section positions use the same constants: twenty-seven on tablets, thirty on
        // phones.
        return BankDrawerActivity.isTablet ? 
        		BankMenuItemLocationIndex.menuLocationTwentySeven : 
        			BankMenuItemLocationIndex.menuLocationThirty;
    }

    /* (non-Javadoc)
     * @see com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment#getSectionMenuLocation()
     */
    @Override
    public int getSectionMenuLocation() {
        return BankDrawerActivity.isTablet ? BankMenuItemLocationIndex.menuLocationTwentySeven:
        	BankMenuItemLocationIndex.menuLocationThirty;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
    	
    	final View view = super.onCreateView(inflater, container, savedInstanceState);
    	
    	// A fresh landing fragment replaces the old one on every view creation, so any form input
    	// lives with that child.
    	init();
    	
		return view;
    }

    /* (non-Javadoc)
     * @see com.talrolio.mobile.bank.navigation.ShowModalInterface#isModalShowing()
     */
    @Override
    public boolean isModalShowing() {
        // Here a "modal" means the form has input, not that a dialog is open; init must have run
        // first, or landingFragment is null.
        return landingFragment.hasInput();
    }
    
    /* (non-Javadoc)
     * @see com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment#onBackPressed()
     */
    @Override
    
	public void onBackPressed() {

    	 // The back-arrow link is tracked before the branch, so it is recorded whether or not the
    	 // confirmation appears.
    	 HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(this.getClass().getName());
         data.put(AnalyticsPage.LINK_NAME_KEY, "CHANGE_PASSWORD_BACK_ARROW_LNK");
         TrackingHelper.trackLink("CHANGE_PASSWORD_BACK_ARROW_LNK", null, "o", data);
        if(isModalShowing() ) {
            // With input present the user must confirm; the body text is swapped for the cancel
            // wording before the dialog shows.
            final AreYouSureGoBackModal areYouSureCancelDialog = new AreYouSureGoBackModal(this);
            //Custom text for cancel dialog
            areYouSureCancelDialog.setBodyTextId(R.string.are_you_sure_cancel_body);
            areYouSureCancelDialog.showDialog();
        }else {
            // With no input, the modal is built only to call navigateBack and is never shown.
            final AreYouSureGoBackModal areYouSureCancelDialog = new AreYouSureGoBackModal(this);
            areYouSureCancelDialog.navigateBack();
        }
    }
    
    @Override
    public boolean isBackPressDisabled(){
    	return true;
    }
    
    /* (non-Javadoc)
     * @see com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment#init()
     */
    @Override
    public void init() {
        landingFragment = new BankChangePasswordLandingFragment();
        showInLeftFrame(landingFragment);        
    }

    /* (non-Javadoc)
     * @see com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment#enableSplitView()
     */
    @Override
    public boolean enableSplitView() {
        // False keeps a single pane, so only the left frame holds content.
        return false;
    }
  
    /* (non-Javadoc)
     * @see com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment#getLeftFragment()
     */
	 @Override
	 public Fragment getLeftFragment() {
		 return super.getLeftFragment();
	 }

	 /* (non-Javadoc)
	  * @see com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment#getRightFragment()
	  */
	 @Override
	 public Fragment getRightFragment() {
		 return super.getRightFragment();
	 }
	
    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
    	super.onResume();
        // Set after super.onResume, so change_pwd_txt, not getActionBarTitle's
        // profiles_settings_title, is the title left in place once resumed.
        setActionBarTitle(R.string.change_pwd_txt);
        
        if(BankDrawerActivity.isTablet) {
            // Posted to the view's message queue, so the activity call runs after the current
            // resume work instead of inside it; phones skip it.
            getView().post(new Runnable() {
                
                @Override
                public void run() {
                    ((BankDrawerActivity)getActivity()).runWithDefaultCallback(null);
                }
            });
        }
    }
}
