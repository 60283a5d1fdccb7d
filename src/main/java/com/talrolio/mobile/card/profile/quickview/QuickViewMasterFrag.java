package com.talrolio.mobile.card.profile.quickview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.BaseMasterFragment;

public class QuickViewMasterFrag extends BaseMasterFragment {
	
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public int getActionBarTitle() {
        return R.string.QuickView;
    }

	/**
	 * Method to display the setup fragment for QuickView
	 */
	@Override
	public void populateContent() {
		// As on the location screen, the b call here runs only when the child back stack already
		// has entries; the setup fragment is shown in both cases.
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStack(
					QuickViewSetupFragment.class.toString(), 1);
		}
		makeFragmentVisible(new QuickViewSetupFragment());
	}
}
