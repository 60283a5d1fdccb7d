package com.talrolio.mobile.card.fingerprint.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.fingerprint.utils.CardFingerPrintUtils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.fingerprint.ui.FingerPrintSetupFragment;
import com.talrolio.mobile.common.fingerprint.utils.FingerPrintUtils;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * This class extends the BaseMasterFragment. This is the master for all
 * fingerprint related actions related to Card App.
 */
public class CardFingerprintMasterFragment extends BaseMasterFragment {

	/**
	 * True while the exit confirmation is up, so repeated back presses do not open a second
	 * prompt. Only the "stay" callback resets it.
	 */
	boolean fingerprintFlowActive = false;

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedinstanceState) {
		super.onCreateView(inflator, container, savedinstanceState);
		return super.onCreateView(inflator, container, savedinstanceState);
	}

	@Override
	public int getActionBarTitle() {
		return R.string.fingerprint_actionbar_title;
	}

	@Override
	public void populateContent() {
		// Pops every child entry, inclusive, so setup starts from an empty child stack.
		final FragmentManager fm = getChildFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			// Clear all fragment in the current stack
			fm.popBackStack((String) null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("isCardFingerprintLogin", true);
		// Display fingerprint setup fragment
		FingerPrintSetupFragment fragment = new FingerPrintSetupFragment();
		fragment.setArguments(bundle);
		showFragment(fragment);

	}

	/**
	 * Gets the latest fragment added to the child back stack, or null if the
	 * stack is empty.
	 */
	public Fragment getCurrentChildFragment() {
		Fragment lastChildFragment = null;
		String tag;
		// Looks up the top entry's name as a fragment tag. The result is null unless the entry was
		// added under the fragment's own tag.
		int count = getChildFragmentManager().getBackStackEntryCount();
		if (count > 0) {
			tag = getChildFragmentManager().getBackStackEntryAt(
					count - 1).getName();
			lastChildFragment = getChildFragmentManager().findFragmentByTag(
					tag);
		}
		return lastChildFragment;
	}

	// Handles the back press for the fingerprint setup screen.
	@Override
	public boolean onBackPressed() {
		// Skip while the confirmation is already showing.
		if (!fingerprintFlowActive) {
			Fragment fragment = getCurrentChildFragment();

			// Back is intercepted only while setup is in progress. Otherwise the default back
			// handling runs.
			if (fragment != null
					&& fragment instanceof FingerPrintSetupFragment
					&& ((FingerPrintSetupFragment) fragment)
							.isSetupInProgress()) {
				FingerPrintUtils.exitPromptShown = true;
				/*
				 * Ask before leaving the setup screen; the second callback
				 * resets the flag when the user stays.
				 */
				CardFingerPrintUtils.showCancelSetupDialog(getActivity(),
						new Runnable() {

							// The flag is left true here, so any later performBack skips the
							// prompt and goes to super.
							@Override
							public void run() {
								((CardDrawerActivity) getActivity())
										.onBackPressed();
							}
						}, new Runnable() {

							@Override
							public void run() {
								fingerprintFlowActive = false;
							}
						});
				// Set after the dialog is requested. Returning true consumes this back press.
				fingerprintFlowActive = true;
				return true;
			}
		}

		return super.onBackPressed();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Forces the keyboard hidden so it does not stay open after this fragment leaves.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		CommonUtils.hideKeyboard();
	}

}
