/*
 * Hosts the fingerprint setup screen in the bank's left-frame layout. Creating the view runs init,
 * which builds a new FingerPrintSetupFragment, selects the drawer entry, clears any pending deep
 * link and shows the child in the left frame. Back presses are checked against the top child
 * back-stack entry, so a setup still in progress asks for cancel confirmation first. Split view is
 * off, and detaching hides the soft keyboard unless the login activity is active.
 */
package com.talrolio.mobile.bank.fingerprint.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.fingerprint.helper.BankFingerPrintUtils;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.common.fingerprint.ui.FingerPrintSetupFragment;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * Host fragment for {@link FingerPrintSetupFragment}.
 * 
 */
public class BankFingerPrintMasterFragment extends BankBaseMasterFragment implements ShowModalInterface {

	private FingerPrintSetupFragment fingerPrintSetupFragment;
	/**
	 * When true, onBackPressed skips the setup check and defers to the base class; the only write
	 * shown is the dialog's cancel action resetting it to false.
	 */
	boolean suppressBackPress = false;

	@Override
	public int getActionBarTitle() {
		return BankDrawerActivity.isTablet ? R.string.fingerprint_actionbar_title : R.string.fingerprint_actionbar_title;
	}

	@Override
	public boolean isBackPressDisabled() {
		// Back press is disabled on tablets and enabled on phones.
		return BankDrawerActivity.isTablet;
	}

	@Override
	public void init() {
		fingerPrintSetupFragment = new FingerPrintSetupFragment();
		BankDrawerLHNHelper.selectedKey = "PAS_SUB";
		// Deep-link clearing is skipped when no user instance exists.
		if(BankUser.instance()!=null){
			BankUser.instance().setDeepLinkValue("");
			BankUser.instance().setDeepLinkNavigationDoneIfDeepLink();
		}
		showInLeftFrame(fingerPrintSetupFragment);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container,
				savedInstanceState);
		// init runs on every view creation, so each new view gets a fresh setup fragment and the
		// field is replaced.
		init();
		return view;
	}
	
	/**
	 * Returns the currently presented fragment
	 */
	public Fragment getCurrentChildFragment() {
		// Relies on each back-stack entry's name matching its fragment's tag; returns null when
		// the child stack is empty.
		final int entryCnt = getChildFragmentManager().getBackStackEntryCount();
		Fragment retFragment = null;
		if (entryCnt > 0) {
			final String tag = getChildFragmentManager().getBackStackEntryAt(
					entryCnt - 1).getName();
			retFragment = getChildFragmentManager().findFragmentByTag(tag);
		}
		return retFragment;
	}

	@Override
	public void onBackPressed() {
		if (!suppressBackPress) {
			final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager
					.getActiveActivity();
			// If there is no child or the top child is not a setup fragment, the press is consumed
			// with no action.
			if (getCurrentChildFragment() != null
					&& getCurrentChildFragment() instanceof FingerPrintSetupFragment) {
				if (((FingerPrintSetupFragment) getCurrentChildFragment())
						.isSetupInProgress()) {
					BankFingerPrintUtils.showCancelSetupDialog(getActivity(),
							new Runnable() {
						@Override
								public void run() {
									// Confirming pops the activity's back stack, leaving this
									// whole host screen, not only the child.
									activity.getSupportFragmentManager().popBackStack();
						}
					}, new Runnable() {
						@Override
								public void run() {
									suppressBackPress = false;
						}
					});
				} else {
					super.onBackPressed();
				}
			}
		} else {
			super.onBackPressed();
		}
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
		// Needs init to have run first, since the field is null until then.
		return fingerPrintSetupFragment.isSetupInProgress();
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Skipped while the login activity is active.
		if (!(DiscoverActivityManager.getActiveActivity() instanceof LoginActivity)) {
			// Force the soft keyboard closed when leaving this screen
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			CommonUtils.hideKeyboard();
		}
	}
}
