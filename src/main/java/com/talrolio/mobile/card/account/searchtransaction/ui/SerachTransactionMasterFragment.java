package com.talrolio.mobile.card.account.searchtransaction.ui;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * The search transactions section of the signed-in drawer: its first screen is the search form
 * (SearchTransactionLandingFragment), whose results stack on it.
 */
public class SerachTransactionMasterFragment extends BaseMasterFragment {

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_search_transaction;
	}

	@Override
	public void populateContent() {
		if (getChildFragmentManager().getBackStackEntryCount() <= 0) {
			showFragment(new SearchTransactionLandingFragment());
		}
	}
}
