/*
 * Hosts the refer-a-friend flow: it sets the action bar title and, when content is populated,
 * shows ReferAFriendLandingFragment with this class's simple name as FRAGMENT_TAG, so the landing
 * screen can find this fragment and show its email share screen through it.
 */
package com.talrolio.mobile.card.referAFriend.ui;

import android.os.Bundle;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.BaseMasterFragment;

public class ReferAFriendMasterFragment extends BaseMasterFragment {

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_refer_a_friend;
	}

	@Override
	public void populateContent() {
		final Bundle bundle = new Bundle();
		
		bundle.putString(Constants.FRAGMENT_TAG,
				ReferAFriendMasterFragment.class.getSimpleName());

		final ReferAFriendLandingFragment fragment = new ReferAFriendLandingFragment();
		fragment.setArguments(bundle);
		showFragment(fragment);

	}
	
	

	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}

}
