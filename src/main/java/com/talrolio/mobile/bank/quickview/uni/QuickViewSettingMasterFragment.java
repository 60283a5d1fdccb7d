/*
 * A single-pane master fragment that hosts the Quick View settings screen. onCreateView builds the
 * base layout and then calls init, which creates the landing fragment, passes on this fragment's
 * arguments (including any "quickview" status object), and shows it in the left frame. The other
 * overrides set the title and the drawer menu positions, which differ on tablets and phones.
 */
package com.talrolio.mobile.bank.quickview.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

public class QuickViewSettingMasterFragment extends BankBaseMasterFragment{

	private QuickViewSettingLandingFragment landingFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		init();
		return v;
	}

	@Override
	public int getActionBarTitle() {
		// Both branches return the same string; onResume then replaces the shown title with the
		// Quick View text.
		return BankDrawerActivity.isTablet ? R.string.profiles_settings_title : R.string.profiles_settings_title;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		setActionBarTitle( R.string.quick_view_text);
	}

	@Override
	public int getGroupMenuLocation() {
		// Tablets and phones use different drawer menu slots for this group;
		// getSectionMenuLocation below does the same for the section.
		return BankDrawerActivity.isTablet ? BankMenuItemLocationIndex.menuLocationTwentySeven : BankMenuItemLocationIndex.menuLocationThirty;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankDrawerActivity.isTablet ? BankMenuItemLocationIndex.menuLocationTwentyEight : BankMenuItemLocationIndex.menuLocationThirtyOne;
	}


	@Override
	public boolean enableSplitView() {
		// Split view is off, so only the left frame shown by init holds content.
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

	/**
	 * Creates a new landing fragment on every call, so each onCreateView shows a new instance with
	 * the current arguments.
	 */
	@Override
	public void init() {
		landingFragment = new QuickViewSettingLandingFragment();
		landingFragment.setArguments(getArguments());
		this.showInLeftFrame(landingFragment);
	}

	@Override
	public boolean isBackPressDisabled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
