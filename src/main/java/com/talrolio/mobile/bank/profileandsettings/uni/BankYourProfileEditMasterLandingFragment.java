/*
 * Hosts the profile edit screen as a single-pane master fragment. onCreateView saves any arguments
 * into the static sharedArguments, and init then shows a new edit fragment built with them in the
 * left frame. Menu positions and the title depend on whether the drawer activity reports a tablet.
 * On back press, a showing modal in the edit fragment brings up a go-back confirmation. Otherwise
 * the active modal is cleared and the activity's fragment back stack is popped.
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
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class BankYourProfileEditMasterLandingFragment extends BankBaseMasterFragment implements ShowModalInterface
{
    private BankYourProfileEditFragment editFragment;
    /**
     * Because the field is static, the last non-null arguments outlive this instance and are
     * reused by later instances created without arguments.
     */
    public static Bundle sharedArguments;

    @Override
    public int getGroupMenuLocation() {
        // Group and section menu locations use the same rule: position twenty-seven on tablets,
        // thirty otherwise.
        if (BankDrawerActivity.isTablet) {
            return BankMenuItemLocationIndex.menuLocationTwentySeven;
        }
        return BankMenuItemLocationIndex.menuLocationThirty;
    }

    @Override
    public int getSectionMenuLocation() {
        if (BankDrawerActivity.isTablet) {
            return BankMenuItemLocationIndex.menuLocationTwentySeven;
        }
        return BankMenuItemLocationIndex.menuLocationThirty;
    }

    @Override
    public int getActionBarTitle()
    {
        return BankDrawerActivity.isTablet ? R.string.title_Profile_settings :R.string.profiles_settings_title;
    }

    @Override
    public Fragment getLeftFragment()
    {
        return super.getLeftFragment();
    }

    @Override
    public boolean isBackPressDisabled()
    {
        return false;
    }

    @Override
    public void init()
    {
        // Each call builds a fresh edit fragment. isModalShowing reads editFragment, so init must
        // have run before back presses are handled.
        editFragment  = new BankYourProfileEditFragment();
        editFragment.setArguments(sharedArguments);
        showInLeftFrame(editFragment);
    }

    @Override
    public boolean enableSplitView()
    {
        return false;
    }

    @Override
    public Fragment getRightFragment()
    {
        return super.getRightFragment();
    }

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
    {
        final View view =  super.onCreateView( inflater, container, savedInstanceState );
        // When arguments are null, whatever sharedArguments already held is passed on unchanged.
        if ( getArguments() != null ) {
            sharedArguments = getArguments();
        }

        init();
        return view;
    }

    @Override
	public boolean isModalShowing() {
		return editFragment.isModalShowing();
	}

	@Override
	public void onBackPressed() {
		// An open modal in the edit fragment turns back into a confirmation dialog with the cancel
		// body text, instead of leaving the screen.
		if (isModalShowing()) {
			final AreYouSureGoBackModal cancelAddMoneyModal = new AreYouSureGoBackModal(this);
			cancelAddMoneyModal.setBodyTextId(R.string.are_you_sure_cancel_body);
			cancelAddMoneyModal.showDialog();
		} else {
			final BankDrawerActivity currentActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
			if (null != currentActivity
					&& currentActivity instanceof BankDrawerActivity) {
				DiscoverModalManager.clearActiveModal();

				// Popping the activity's back stack leaves this screen once no modal is in the
				// way.
				currentActivity
						.getSupportFragmentManager().popBackStack();
			}
		}

	}

}
