/*
 * Registers the profile and settings screen, giving its section title string, a true flag and
 * ManageProfileMasterFragment as the fragment shown.
 */
package com.talrolio.mobile.card.manageprofile;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.nav.section.FragmentComponentInfo;

/**
 * Component information for the manage profile screen
 *
 */
public class ManageProfileInfo extends FragmentComponentInfo {

    public ManageProfileInfo() {
        super(R.string.section_title_profile_and_settings, true , ManageProfileMasterFragment.class);
    }
}
