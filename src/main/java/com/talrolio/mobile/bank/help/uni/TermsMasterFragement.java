package com.talrolio.mobile.bank.help.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * 
 * This class TermsMasterFragment handles the inflating of fragments on the 
 *         left frame.
 * 
 *
 */
public class TermsMasterFragement extends BankBaseMasterFragment implements FragmentOnBackPressed {
   
    private TermsLandingPageFragment landingFragment;
    private boolean isFromPortal;
    
    public android.view.View onCreateView(android.view.LayoutInflater localLayoutInflater, android.view.ViewGroup localViewGroup, android.os.Bundle localBundle) {
        super.onCreate(localBundle);
        View localView = super.onCreateView(localLayoutInflater, localViewGroup, localBundle);
        // Only the presence of the "portal_page" key matters; its value is never read. With no
        // arguments, isFromPortal stays false.
        if(getArguments() != null){
            if(getArguments().containsKey("portal_page"))
            isFromPortal = true;
        }
        // init() runs after isFromPortal is set, because that flag decides whether the landing
        // fragment gets these arguments.
        init();
        return localView;
    };
    
    
    
    public int getActionBarTitle() {
      return R.string.bank_terms_privacy_n_terms;
    };


    @Override
    public void init() {
        // A new landing fragment is built on every onCreateView and replaces whatever the left
        // frame showed.
        landingFragment = new TermsLandingPageFragment();
        if(isFromPortal){
            Bundle args = getArguments();
            landingFragment.setArguments(args);
        }
        
        showInLeftFrame(landingFragment);
    }


    @Override
    public void onResume()
    {
        super.onResume();
        if ( DiscoverActivityManager.getActiveActivity() instanceof BankDrawerActivity)
            ((BankDrawerActivity) getActivity()).dismissCurrentDialog();
        
    }
    
}
