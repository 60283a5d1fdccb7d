/*
 * Hosts the offer search fragment and refreshes its results whenever the screen returns from a
 * pause. onPause sets refreshOnResume. The next onResume clears the "mopPref" preferences, asks
 * the fragment to refresh and resets the flag.
 */
package com.talrolio.mobile.card.navigation;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.fragments.MopSearchFragment;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.common.Utils;

public class MopSearchListAcivity extends MopPreloginActivity {
	
	
	MopSearchFragment searchFragment = null;
	
	/**
	 * Starts false, so the first onResume after onCreate does not refresh; only onPause sets it.
	 */
	boolean refreshOnResume;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(Utils.isTablet(getApplicationContext())){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		searchFragment = new MopSearchFragment();
		
		this.getSupportFragmentManager().beginTransaction().add(R.id.navigation_content, searchFragment, "MopSearchFrag").addToBackStack("MopSearchFrag").commit();
	}
	

	@Override
	public void onResume() {
		super.onResume();
		if(refreshOnResume){
			// The preferences are cleared before the refresh is requested.
			MopHelper.clearPrefs(this, "mopPref");
			searchFragment.refreshSearchResults();
			refreshOnResume = false;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean hasSlideTransition() {
		return false;
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    refreshOnResume = true;
	}
}
