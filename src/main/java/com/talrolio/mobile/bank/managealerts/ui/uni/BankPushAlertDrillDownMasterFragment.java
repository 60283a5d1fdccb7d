/*
 * Hosts the alert drill-down screen as a single-pane master fragment. onCreateView keeps the
 * incoming bundle in a static field, and init builds a BankPushAlertDrillDownFragment with that
 * bundle and shows it in the left frame. That static bundle is shared by every instance and read
 * by getAlertType and getActionBarTitle through its "manage_alert_type" key. A back press either
 * pops the drawer activity's back stack or asks for confirmation through AreYouSureGoBackModal.
 */
package com.talrolio.mobile.bank.managealerts.ui.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class BankPushAlertDrillDownMasterFragment extends BankBaseMasterFragment implements
        ShowModalInterface {
	private BankPushAlertDrillDownFragment drillDownFragment;
	public static Bundle alertArguments;
	private boolean backPressDisabled = true;
	public boolean discardPending;

	/**
	 * Requires alertArguments to have been stored by an earlier onCreateView, and returns null
	 * when the key is absent.
	 */
	public static String getAlertType() {
		return alertArguments.getString("manage_alert_type");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container,
				savedInstanceState);
		// A null bundle leaves the previous instance's bundle in place, so a fragment created
		// without arguments reuses the last alert type.
		if (getArguments() != null) {
			alertArguments = getArguments();
		}
		// Must follow the assignment above so the child fragment receives the current bundle.
		init();
		return view;
	}

	@Override
	public int getActionBarTitle() {

		// The match ignores case, so "Push" or "PUSH" gives push_alerts_title and "email" gives
		// text_email_alerts. A missing bundle or key falls back to push_alerts_title.
		if(alertArguments != null && alertArguments.getString("manage_alert_type") != null)
			return alertArguments.getString("manage_alert_type").equalsIgnoreCase("push")?
			com.talrolio.mobile.bank.R.string.push_alerts_title:
				    com.talrolio.mobile.bank.R.string.text_email_alerts;
			else
				return com.talrolio.mobile.bank.R.string.push_alerts_title;

	}

	@Override
	public void onBackPressed() {
		// Back navigates at once only when the child reports no open modal and discardPending is
		// false; otherwise the user must confirm.
		if (!this.isModalShowing() && !discardPending) {
			final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager
					.getActiveActivity();
			if ((activity != null) && (activity instanceof BankDrawerActivity)) {
				{
					DiscoverModalManager.clearActiveModal();
					activity.getSupportFragmentManager().popBackStack();
				}
			}
		} else {
			final AreYouSureGoBackModal areyousuregoback = new AreYouSureGoBackModal(
					this);
			areyousuregoback.setBodyTextId(com.talrolio.mobile.bank.R.string.are_you_sure_cancel_body);
			areyousuregoback.showDialog();
		}
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwentySeven;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankDrawerActivity.isTablet ? BankMenuItemLocationIndex.menuLocationTwentyFive
				: BankMenuItemLocationIndex.menuLocationThirtyOne;
	}

	@Override
	public boolean isBackPressDisabled() {
	  return backPressDisabled;
	}

	@Override
	public void init() {
		drillDownFragment = new BankPushAlertDrillDownFragment();
		drillDownFragment.setArguments(alertArguments);
		showInLeftFrame(drillDownFragment);
	}

	@Override
	public boolean enableSplitView() {
		return false;
	}

	@Override
	public Fragment getLeftFragment() {
		return super.getLeftFragment();
	}

	@Override
	public Fragment getRightFragment() {
		return super.getRightFragment();
	}

	@Override
	public boolean isModalShowing() {
		// Delegates to the child created in init, so it only gives an answer once init has run.
		return drillDownFragment.isModalShowing();
	}


}
