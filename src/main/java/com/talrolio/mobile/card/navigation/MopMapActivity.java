/*
 * Shows the offer map fragment in the shared offer container, passes the intent extras on as its
 * arguments, and closes without the slide animation.
 */
package com.talrolio.mobile.card.navigation;

import android.os.Bundle;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.fragments.MopMapFragment;

/**
 * This activity's sole purpose is to hold the offer map fragment.
 */
public class MopMapActivity extends MopPreloginActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final MopMapFragment mopMap = new MopMapFragment();
		mopMap.setArguments(getIntent().getExtras());

		// Added under the tag MapFrag with a back stack entry of the same name.
		getSupportFragmentManager().beginTransaction().add(R.id.navigation_content, mopMap, "MapFrag").addToBackStack("MapFrag").commit();
	}

	@Override
	public boolean hasSlideTransition() {
		return false;
	}
}
