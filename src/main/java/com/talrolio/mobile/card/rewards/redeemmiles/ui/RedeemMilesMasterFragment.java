package com.talrolio.mobile.card.rewards.redeemmiles.ui;

import android.content.Intent;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.bbredirect.BBRedirectFrame;
import com.talrolio.mobile.card.redeemcashbackbonus.PayWithCBBRedirectFragment;

/**
 * Redeem miles, from the drawer's miles section or its deep link: the redemption site's page
 * (BBRedirectFrame, "linktoredeemmiles"), which comes back here as the cashback bonus's redirect
 * does (back, or sign-out when the page asks for it).
 */
public class RedeemMilesMasterFragment extends PayWithCBBRedirectFragment {

	@Override
	public int getActionBarTitle() {
		return R.string.section_title_redeem_miles;
	}

	@Override
	public void populateContent() {
		final Intent intent = new Intent(getActivity(), BBRedirectFrame.class);
		intent.putExtra(getString(R.string.bb_redirect_deeplink), "linktoredeemmiles");
		startActivityForResult(intent, 0);
	}
}
