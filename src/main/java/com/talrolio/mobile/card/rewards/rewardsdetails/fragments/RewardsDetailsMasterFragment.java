package com.talrolio.mobile.card.rewards.rewardsdetails.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * The drawer's rewards details (earn cashback bonus): the card's rewards as the signed-in account
 * tells them, its reward type, its balance and what it earned since its last statement.
 */
public class RewardsDetailsMasterFragment extends BaseMasterFragment {

	@Override
	public int getActionBarTitle() {
		return R.string.rewards_details_title;
	}

	@Override
	public void populateContent() {
		if (getChildFragmentManager().getBackStackEntryCount() <= 0) {
			showFragment(new RewardsDetailsFragment());
		}
	}

	/** The details' page. */
	public static class RewardsDetailsFragment extends Fragment {

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
				final Bundle savedInstanceState) {
			final View view = inflater.inflate(R.layout.rewards_details_page, container, false);
			final AccountDetails account = (AccountDetails) CardShareDataStore.getInstance(getActivity())
					.getValue(getString(R.string.account_details));
			if (account != null) {
				((TextView) view.findViewById(R.id.rewards_details_type)).setText(account.rewardType);
				((TextView) view.findViewById(R.id.rewards_details_balance)).setText(account.earnRewardAmount);
				((TextView) view.findViewById(R.id.rewards_details_newly_earned)).setText(account.newlyEarnedRewards);
			}
			return view;
		}
	}
}
