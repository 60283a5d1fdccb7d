/*
 * Shows one offer detail fragment in the container set up by MopPreloginActivity and gives it the
 * launching intent's extras as its arguments. The screen closes without the slide animation.
 */
package com.talrolio.mobile.card.navigation;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.fragments.MopDetailFragment;
import com.talrolio.mobile.common.Utils;

/**
 * This activity's sole purpose is to hold the offer detail fragment.
 */

public class MopDetailActivity extends MopPreloginActivity {
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(Utils.isTablet(getApplicationContext())){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		final MopDetailFragment mopDetail = new MopDetailFragment();
		// When the intent carries no extras, getExtras returns null and the fragment gets no
		// arguments.
		mopDetail.setArguments(getIntent().getExtras());
				
		getSupportFragmentManager().beginTransaction().add(R.id.navigation_content, mopDetail, "DetailFrag").addToBackStack("DetailFrag").commit();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean hasSlideTransition() {
		return false;
	}
	
}
