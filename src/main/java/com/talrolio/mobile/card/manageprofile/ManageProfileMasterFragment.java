package com.talrolio.mobile.card.manageprofile;

import android.os.Bundle;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.BaseMasterFragment;

public class ManageProfileMasterFragment extends BaseMasterFragment {

    @Override
    public int getActionBarTitle() {
        // Title shown in the action bar for this section.
        return R.string.section_title_profile_and_settings;
    }

    @Override
    public void populateContent() {

        // Create a new landing fragment that we can add to the view.
        final ManageProfileLandingFragment landingFragment = new ManageProfileLandingFragment();

        final Bundle args = new Bundle();
        // Passes the simple name of this master fragment to the landing fragment in its arguments,
        // under currentMasterFragmentKey.
        args.putString(Constants.currentMasterFragmentKey,
                ManageProfileMasterFragment.class.getSimpleName());
        landingFragment.setArguments(args);

        // Call the base class to display the fragment.
        displayFragment(landingFragment);
    }
}
