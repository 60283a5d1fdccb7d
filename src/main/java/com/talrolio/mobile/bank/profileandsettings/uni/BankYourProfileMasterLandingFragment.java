/*
 * Hosts the profile landing fragment in the left frame of a master screen, with split view turned
 * off. onCreateView picks its arguments from the edit bundle taken from BankUser when that is not
 * empty, or else from the fragment arguments, and keeps them in a static field. init then builds a
 * new landing fragment with those arguments. Back press clears the active modal and pops the
 * drawer activity's back stack.
 */
package com.talrolio.mobile.bank.profileandsettings.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class BankYourProfileMasterLandingFragment extends BankBaseMasterFragment
    implements ShowModalInterface{

    /**
     * Static, so it survives across instances; when both sources are null, the previous screen's
     * arguments are reused.
     */
    private static Bundle landingArguments;
    public static Bundle editBundle = BankUser.getEditBundle();
    /**
     * landing fragment shown in the left frame
     */
    private BankYourProfileLandingFragment landingFragment;

    @Override
	public boolean isBackPressDisabled() {

		return false;
	}
    
    @Override
    public int getActionBarTitle() {
        return R.string.profiles_settings_title;
    }
    
    /**
     * Tablets and phones use different menu slots; the section location mirrors this choice.
     */
    @Override
    public int getGroupMenuLocation() {
        return BankDrawerActivity.isTablet?
                BankMenuItemLocationIndex.menuLocationTwentySeven
                :BankMenuItemLocationIndex.menuLocationThirty;
    }
    
    @Override
    public int getSectionMenuLocation() {
        return BankDrawerActivity.isTablet?
                BankMenuItemLocationIndex.menuLocationTwentySeven
                :BankMenuItemLocationIndex.menuLocationThirty;
    }

    @Override
    public void init() {
    	// A fresh landing fragment is created on every onCreateView, so any state held in the
    	// previous one is lost.
    	landingFragment = new BankYourProfileLandingFragment();
        landingFragment.setArguments(landingArguments);
    	showInLeftFrame(landingFragment);
    }
    /**
     * Override the action bar title with the user profile title
     */
    @Override
    public void onResume() {
        super.onResume();
        // Replaces the title from getActionBarTitle with the user-profile subsection title each
        // time the screen resumes.
        setActionBarTitle(R.string.sub_section_title_user_profile);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The same preference order as the landing fragment, so both fragments see the same bundle
        // after a rotation.
        final Bundle args = editBundle.isEmpty()?getArguments():editBundle;
        
        if (args != null) {
            landingArguments = args;
        }
        init();
        return rootView;
    }
    
    @Override
    public void onBackPressed() {
    	
    	
    	final BankDrawerActivity bankDrawerActivity = 
				(BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		
		// Does nothing unless there is an active activity; otherwise the modal is cleared before
		// the back stack is popped, so no modal stays attached to the screen being left.
		if (bankDrawerActivity != null
				&& bankDrawerActivity instanceof BankDrawerActivity) {
			DiscoverModalManager.clearActiveModal();
			bankDrawerActivity.getSupportFragmentManager()
					.popBackStack();

			
		}
    }

	@Override
	public boolean enableSplitView() {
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
	public boolean isModalShowing() {
		
		return false;
	}
}
