package com.talrolio.mobile.card.profile.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.BaseMasterFragment;

public class LocationSetUpMasterFrag extends BaseMasterFragment {
	
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public int getActionBarTitle() {
        return R.string.sub_section_title_location_services;
    }

	@Override
	public void populateContent() {
		// The b call on the child manager runs only when its back stack holds entries; the landing
		// fragment is shown either way.
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStack(
					LocationSetupLandingFragment.class.toString(), 1);
		}
		makeFragmentVisible(new LocationSetupLandingFragment());
	}
}
