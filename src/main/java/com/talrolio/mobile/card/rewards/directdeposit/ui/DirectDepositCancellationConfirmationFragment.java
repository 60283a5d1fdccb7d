/*
 * Shows the page after a direct deposit redemption is cancelled, and offers two exits. One exit
 * starts over at the landing page inside the direct deposit master fragment. The other leaves for
 * the home summary. The master fragment is found by its tag after inflation, and both buttons
 * route through it.
 */
package com.talrolio.mobile.card.rewards.directdeposit.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

/**
 * 
 * 
 * class used to render Redemption cancel confirmation
 * 
 * 
 */
public class DirectDepositCancellationConfirmationFragment extends BaseChildFragment implements View.OnClickListener {

	private View v;
	private RelativeLayout footer;

	private Button startOverButton;
	private Button returnHomeButton;
	private DirectDepositMasterFragment masterFragment;
	private Context activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When isTablet is true, the plain layout is used; otherwise the _tb variant is used. Both
		// must contain start_over, return_home and footerLL, because initViews looks these up and
		// casts them.
		if (Utils.isTablet(getActivity())){
			v = inflater.inflate(R.layout.direct_deposit_cancellation_confirmation, null);
		}
		else{
			v = inflater.inflate(R.layout.direct_deposit_cancellation_confirmation_tb, null);
		}
		// Assigned before initViews, which casts it to FragmentActivity to reach the master
		// fragment.
		activity = getActivity();
		initViews();
		TrackingHelper.trackPageView("directDepositConfirmCancelTrans-pg", null);
		return v;
	}

	/**
	 * 
	 * Initialize and locate the views in xml
	 * 
	 */
	private void initViews() {

		startOverButton = (Button) v.findViewById(R.id.start_over);
		returnHomeButton = (Button) v.findViewById(R.id.return_home);
		footer = (RelativeLayout) v.findViewById(R.id.footerLL);
		startOverButton.setOnClickListener(this);
		returnHomeButton.setOnClickListener(this);
		// Found by tag in the activity's support fragment manager; both click paths dereference
		// it.
		masterFragment = (DirectDepositMasterFragment) ((FragmentActivity) activity).getSupportFragmentManager()
				.findFragmentByTag("DirectDepositMasterFragment");
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(footer, getActivity());

	}

	@Override
	public void onClick(View v) {

		if (R.id.start_over == v.getId()) {
			masterFragment.makeFragmentVisible(new DirectDepositLandingFragment());

		} else if (R.id.return_home == v.getId()) {
			// The master first runs its own back handling on its child stack. Then the drawer
			// activity replaces the direct deposit section with the home summary.
			masterFragment.onBackPressed();
			((CardDrawerActivity) activity).makeFragmentVisible(new HomeSummaryMasterFragment());
		}
	}

}
