package com.talrolio.mobile.card.account.recentactivity.ui;

import android.support.v4.app.FragmentManager;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.BaseMasterFragment;

/** The recent activity section: the account's transactions by period, and a transaction's details. */
public class RecentActivityMasterFragment extends BaseMasterFragment {

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_recent_activity;
	}

	@Override
	public void populateContent() {
		final FragmentManager manager = getChildFragmentManager();
		if (manager.getBackStackEntryCount() > 0) {
			manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		showFragment(new RecentActivityLandingFragment());
	}
}
