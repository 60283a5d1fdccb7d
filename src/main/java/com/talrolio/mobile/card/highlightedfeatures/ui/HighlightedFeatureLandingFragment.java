package com.talrolio.mobile.card.highlightedfeatures.ui;

import android.os.Bundle;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.BaseFragment;

/**
 * Screen that, on creation, fetches the features and lets HighlightedFeatureRouter show the main
 * fragment.
 */
public class HighlightedFeatureLandingFragment extends BaseFragment{

	private static String TAG = "HighlightedFeatureLandingFragment";

	/** Set while a tap on a menu of features opens its screen, so a second tap waits. */
	public static boolean isClickInProgress = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HighlightedFeatureRouter router = new HighlightedFeatureRouter(getActivity());
		// Passing null makes the router take the product group code from the cached account
		// details.
		router.getDataAndRoute(null);
	}
		
	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_highlighted_features;
		
	}

	@Override
	public int getGroupMenuLocation() {
		return 0;
	}

	@Override
	public int getSectionMenuLocation() {
		return 0;
	}

}
