/*
 * Builds a single-pane FAQ screen. When its view is created, it makes one FaqValueParser, gives it
 * to a new FAQLandingPageFragment and shows that fragment in the left frame. It also supplies the
 * FAQ title resource, hides the action bar logo when a title is set, and reports its menu group
 * and section locations.
 */
package com.talrolio.mobile.bank.help.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.services.faq.FaqValueParser;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

public class FAQLandingPageMasterFragment extends BankBaseMasterFragment {

	private FAQLandingPageFragment faqLandingPageFragment;
	
	FaqValueParser parse;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parser has to exist before init() runs, because init copies this field into the
		// child fragment. A fresh parser is made on every view creation.
		parse = new FaqValueParser();
		View view = super.onCreateView(inflater, container, savedInstanceState);
		init();
		return view;
	}
	
	@Override
	public void init() {
		faqLandingPageFragment = new FAQLandingPageFragment();

		faqLandingPageFragment.parse = parse;
		
		this.showInLeftFrame(faqLandingPageFragment);
	}

	@Override
	public boolean enableSplitView() {
		// False keeps this screen to one pane, and init only fills the left frame.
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
	public int getActionBarTitle() {
		return R.string.faq_title;
	}
	
	@Override
	public void setActionBarTitle(final int title) {
		final DiscoverBaseActivity discActivity = (DiscoverBaseActivity) getActivity();
		this.hideActionBarLogo();
	}

   	@Override
   	public int getGroupMenuLocation() {
   		return BankMenuItemLocationIndex.menuLocationThirtyTwo;
   	}

   	@Override
   	public int getSectionMenuLocation() {
   		return BankMenuItemLocationIndex.menuLocationThirtyFour;
   	}
}
