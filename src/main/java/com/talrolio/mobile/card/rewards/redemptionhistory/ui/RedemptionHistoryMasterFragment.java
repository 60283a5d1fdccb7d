/*
 * Hosts the redemption history screens in a child fragment stack, supplies the action bar title,
 * and decides what the back button does. populateContent clears any earlier landing entry and
 * shows a fresh RedemptionHistoryLandingFragment. Back from the e-certificate save-to-photos
 * screen returns straight to the landing screen, and navigateToHome trims the stack back to that
 * landing entry before the drawer activity shows the home summary. Back-stack entries are matched
 * by their fragment's simple class name, and addFragmentToFrame records the simple name of each
 * fragment it adds.
 */
package com.talrolio.mobile.card.rewards.redemptionhistory.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.BaseMasterFragment;

public class RedemptionHistoryMasterFragment extends BaseMasterFragment{
    
    private String topFragmentName, lastFragmentName;
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected void addFragmentToFrame(final Fragment fragment, final int id, final boolean addToBackStack) {
        super.addFragmentToFrame(fragment, id, addToBackStack);
        lastFragmentName = fragment.getClass().getSimpleName();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_redemption_history;
    }

    @Override
    public void populateContent() {
        if(getChildFragmentManager().getBackStackEntryCount() > 0){
            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named landing entry and
            // everything above it are removed before the new landing fragment is shown.
            getChildFragmentManager().popBackStack(RedemptionHistoryLandingFragment.class.getSimpleName(), 1);
        }
        showFragment(new RedemptionHistoryLandingFragment());
    }
    @Override
    public boolean onBackPressed() {
        // Reads the top entry, which requires the child back stack to hold at least one entry.
        topFragmentName = getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount()-1).getName();
        if (topFragmentName.equalsIgnoreCase(
                RedemptionHistoryECertificateSaveToPhotosFragment.class.getSimpleName())) {
           return super
                    .popTillFragment(RedemptionHistoryLandingFragment.class.getSimpleName(),
                                    false);
        }
        return super.onBackPressed();
    }
    /**
     *  Goes to the Card Home Screen to reset the flow
     * 
     */
    public void navigateToHome(){
       // Flag 0 pops only the entries above the landing entry, so the landing entry itself stays
       // on the stack.
       getChildFragmentManager().popBackStack(RedemptionHistoryLandingFragment.class.getSimpleName(), 0);
        ((CardDrawerActivity)getActivity()).makeFragmentVisible(new HomeSummaryMasterFragment());
    }
}
