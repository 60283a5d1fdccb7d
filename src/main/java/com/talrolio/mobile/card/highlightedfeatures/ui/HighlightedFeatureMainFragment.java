/*
 * Hosts a swipeable set of feature pages above a row of dot indicators, and tracks a page view for
 * each page shown and a click for each deep-link tap. Taps are routed differently before and after
 * login. The feature list and the mode come from the arguments bundle, and the list and current
 * page are saved to and restored from instance state. onCreateView must run before onResume, which
 * relies on the pager, the indicator list and the selected dot it creates. Pages reach
 * featureClicked through their parent link in the child fragment manager.
 */
package com.talrolio.mobile.card.highlightedfeatures.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.CardMenuItemLocationIndex;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.DeepLinkUtils;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.highlightedfeatures.json.WhatsNewJson;
import com.talrolio.mobile.card.highlightedfeatures.util.HighlightedFeaturesUtil;
import com.talrolio.mobile.card.navigation.CardNavigationRootActivity;
import com.talrolio.mobile.card.navigation.NoSwipeOpenMenu;
import com.talrolio.mobile.card.whatsnew.NewWhatsNewActivity;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.nav.NavigationRootActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HighlightedFeatureMainFragment extends BaseFragment implements HighlightedFeatureClickHandler, NoSwipeOpenMenu {
	
	/**
	 * Mode is a boolean argument, true for prelogin and false for postlogin; setupMode throws if
	 * the key is absent.
	 */
	public static final String MODE_KEY = "mode";
	public static final boolean MODE_PRELOGIN  = true;
	public static final boolean MODE_POSTLOGIN = false;
	public static final String WHATS_NEW_TO_SHOW = "isForWhatsNew";
	private static final String TAG =HighlightedFeatureMainFragment.class.getSimpleName();


	private List<WhatsNewJson> features = null;
	/**
	 * Dot views in page order; selected is the one currently drawn light.
	 */
	private List<ImageView> indicatorsList;
	private ViewPager pager;
	private ImageView selected;
	private static final String PAGER_LOCATION = "location";
	private boolean mode = MODE_POSTLOGIN;
	/**
	 * Index of the shown page, kept in step by onPageSelected and used to pick the item tracked on
	 * resume.
	 */
	int currentIndex = 0;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setupMode();
		Activity activity = getActivity();
		if (activity instanceof NavigationRootActivity) {
			((NavigationRootActivity)  activity).disableMenu();
		}
		
		if (savedInstanceState != null) {
			// State is restored only while the index still holds its default, so an instance that
			// kept a nonzero index also keeps its own list.
			if (currentIndex == 0) {
				currentIndex = savedInstanceState.getInt(PAGER_LOCATION, 0);
				features = HighlightedFeaturesUtil.listFromBundle(savedInstanceState);
			}
		}
		
		// Falls back to the list the router placed in the arguments when nothing was restored.
		if(features == null ) {
			if(getArguments() != null) {
				features = HighlightedFeaturesUtil.listFromBundle(getArguments());
			}
		}
	
		// Arguments are non-null here, since setupMode above throws when they are missing.
		boolean isForWhatsNew = getArguments().getBoolean(WHATS_NEW_TO_SHOW, false);
		
		View view = inflater.inflate(R.layout.common_highlighted_feature_container_fragment, null);
	    pager = (ViewPager) view.findViewById(R.id.pager);
		
		// The child fragment manager makes this fragment each page's parent, which is how page
		// button taps reach featureClicked.
		HighlightedFeatureAdaptor adapter = new HighlightedFeatureAdaptor(
				activity, getChildFragmentManager(),
				features ,isForWhatsNew);
		
		pager.setAdapter(adapter);
		setUpIndicators(features.size(), currentIndex, view);
		return view;
	}
	
	private void setUpIndicators(int numPages, int selectedIndex, View view) {

		Resources res = getResources();
		LinearLayout indicators = (LinearLayout) view.findViewById(R.id.page_indicators);
		int margin = res.getDimensionPixelSize(R.dimen.bank_gray_circle_margin);
		int imageSize = res.getDimensionPixelSize(R.dimen.bank_gray_circle_size);
		indicatorsList = new ArrayList<ImageView>();
		// One dot per page; for example, three pages with index 1 give dark, light, dark, and the
		// light one is remembered as selected.
		for (int i = 0; i < numPages; i++) {
			ImageView v = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize,imageSize);
			params.setMargins(margin, 0, margin, 0);
			if (selectedIndex == i) {
				selected = v;
				v.setBackgroundResource(R.drawable.bank_light_gray_circle);
			} else {
				v.setBackgroundResource(R.drawable.bank_dark_gray_circle);
			}
			indicators.addView(v, params);
			indicatorsList.add(v);
		}
	}
	
	private void setupMode() {
		Bundle args = getArguments();
		if(args == null || !args.containsKey(MODE_KEY)) {
			throw new IllegalArgumentException("Boolean argument MODE_KEY must be set to MODE_PRELOGIN or MODE_POSTLOGIN");
		}
		mode = args.getBoolean(MODE_KEY);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Activity activity = getActivity();
		if (activity instanceof NavigationRootActivity) {
			((NavigationRootActivity)activity).disableMenu();
		}
	 
		// Tracks the page shown at resume; currentIndex must lie inside the list.
		trackView(features.get(currentIndex));
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Lights the new dot before darkening the previous one, then moves the selection
				// and the index so later taps and resumes track the right page.
				indicatorsList.get(position).setBackgroundResource(R.drawable.bank_light_gray_circle);
				selected.setBackgroundResource(R.drawable.bank_dark_gray_circle);
				selected = indicatorsList.get(position);
				currentIndex = position;
				trackView(features.get(position));
			}
		});
		
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the pager's current item and the full list, both read back in onCreateView.
		outState.putInt(PAGER_LOCATION, pager.getCurrentItem());
		HighlightedFeaturesUtil.addListToBundle(features, outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public int getActionBarTitle() {
		return R.string.highlighted_features_title;
	}

	@Override
	public int getGroupMenuLocation() {
		// Prelogin screens report location 0; postlogin screens look up the highlighted-features
		// entry in the card menu index.
		return mode == MODE_PRELOGIN ? 0 :
			CardMenuItemLocationIndex.getInstance(getActivity()).getSectionId(R.string.sub_section_title_highlighted_features);
	}

	@Override
	public int getSectionMenuLocation() {
		return mode == MODE_PRELOGIN ? 0 :
			CardMenuItemLocationIndex.getInstance(getActivity()).getItemId(R.string.sub_section_title_highlighted_features);
	}

	@Override
	public void featureClicked(WhatsNewJson feature) {
		// The click is tracked before navigation, so it is recorded in both modes.
		trackClick(feature);
		if(mode == MODE_PRELOGIN) {
			handlePreloginClick(feature);
		}
		else {
			handlePostloginClick(feature);
			Utils.log(TAG,"Need to handle postlogin mode.");
		}
	}
	
	private void handlePreloginClick(WhatsNewJson feature) {
		Utils.log(TAG, "Got prelogin click for " + feature.getDeepLinkCode());
		DeepLinkUtils util = new DeepLinkUtils(getActivity());
		// Stores the feature's deep-link code under "highlightedFeature" before leaving, then
		// returns to the what's-new root when hosted there and goes to login otherwise.
		util.saveDeepLink("highlightedFeature", feature.getDeepLinkCode());
		if(getActivity() instanceof NewWhatsNewActivity) {
			((NewWhatsNewActivity) getActivity()).navigateToRoot();
		}
		else {
			FacadeFactory.getLoginFacade().navToLogin(getActivity());
		}
	}
	
	private void trackView(WhatsNewJson feature) {
		String type = "ANDROIDHS_";
		// A mode of true means prelogin, so a prelogin view with page tag X sends
		// "ANDROIDHS_Pre-loginX".
		type += mode ? "Pre-login" : "Post-login";
		// send page view call
		TrackingHelper.trackPageView(type + feature.getAnalyticsTagPageView());
	}
	
	private void trackClick(WhatsNewJson feature) {
		String type = "ANDROIDHS_";
		type += mode ? "Pre-login" : "Post-login";
		// Same prefix as trackView with the button-click tag appended, sent as both arguments.
		type += feature.getAnalyticsTagButtonClick();
		TrackingHelper.trackCardPageProp1(type, type);
	}
	
	private void handlePostloginClick(WhatsNewJson feature) { 
		String code = feature.getDeepLinkCode();
		// Postlogin clicks require the host activity to be a CardNavigationRootActivity; the code
		// is passed unchanged to DeeplinkHelper.
		CardNavigationRootActivity cnra = (CardNavigationRootActivity) getActivity();
		com.talrolio.mobile.card.common.utils.DeeplinkHelper.handleDeeplink(cnra, code);
	}
	
	/**
	 * Clears the support library's child fragment manager through reflection and removes
	 * the pager's adapter when the fragment is detached. Any exception thrown while doing
	 * so is printed and ignored.
	 */
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);

	        childFragmentManager.set(this, null);
	        // Reached only if the reflective steps above succeed, since an exception skips it.
	        pager.setAdapter(null);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	@Override
	public void setUserVisibleHint( boolean isVisibleToUser ) {
		super.setUserVisibleHint(isVisibleToUser);
		
		final Activity activity = getActivity();
		if (activity != null) {
			// Same orientation rule as each page: portrait while visible, full sensor when hidden,
			// and skipped while detached.
			if (isVisibleToUser) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
			}
		}
	}
}
