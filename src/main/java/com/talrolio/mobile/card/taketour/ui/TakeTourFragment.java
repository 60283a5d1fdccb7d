/*
 * Shows a five-page tutorial in a ViewPager. The fragment builds five TakeTourViews with step
 * types 1 to 5 and wires their buttons to itself. TakeTourAdaptor then serves those same instances
 * by position, and a CirclePageIndicator follows the pager. Opening the screen records a page view
 * and stores false in the take-tour preference flag. Button clicks move the pager forward one
 * page. TourPageChangeListener tracks each selected page and stores its position and a pending
 * flag in this fragment, and the indicator is moved only once scrolling goes idle.
 */
package com.talrolio.mobile.card.taketour.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.card.CardMenuItemLocationIndex;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.taketour.utils.TakeATourConstants;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.card.navigation.NoSwipeOpenMenu;
import com.talrolio.mobile.common.ui.widgets.CirclePageIndicator;
import android.support.v4.view.PagerAdapter;
import android.widget.LinearLayout;
import java.util.ArrayList;

/** 
 * TakeTourFragment displays the tutorial screens
 *
 */
public class TakeTourFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener, NoSwipeOpenMenu{

	private ViewPager viewPager;
	/**
	 * Moved only by TourPageChangeListener after a scroll settles, not on every page selection.
	 */
	CirclePageIndicator pageIndicator;
	
	/**
	 * The adapter adds these five fields in declaration order, so they become pager positions 0
	 * (welcome) to 4 (last step).
	 */
	TakeTourViews welcomeScreen; 
	TakeTourViews stepOneScreen; 
	TakeTourViews stepTwoScreen; 
	TakeTourViews stepThreeScreen; 
	TakeTourViews stepFourScreen; 
	private TakeTourAdaptor adapter;
	
	//TextView on welcome screen
	private TextView welcomeNoThanksText;
	
	//Buttons on welcome and tutorial screens
	private Button welcomeButton; 
	private Button stepOneNextButton; 
	private Button stepTwoNextButton; 
	private Button stepThreeNextButton; 
	private Button stepFourNextButton; 
	
	/**
	 * Shared with TourPageChangeListener: set in onPageSelected and cleared once the indicator has
	 * been updated on idle.
	 */
	boolean pageChangePending;
	/**
	 * Position of the last selected page, copied into the indicator when the pending flag is set.
	 */
	int selectedPage = 0;
	
	/**
	 * Inflates the fragment view and sets the TakeTourAdaptor 
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.taketour_view_pager, null);

		//Inflating the tour views: 1 is the welcome screen, 2 to 5 are the payment steps
		welcomeScreen = new TakeTourViews(getActivity(), 1);
		// Step type 2 is step one of the tutorial, at pager position 1; each later screen is one
		// type and one position higher.
		stepOneScreen = new TakeTourViews(getActivity(), 2);
		stepTwoScreen = new TakeTourViews(getActivity(), 3);
		stepThreeScreen = new TakeTourViews(getActivity(), 4);
		stepFourScreen = new TakeTourViews(getActivity(), 5);	
		
		
		//Getting reference to buttons and setting click listener to all views
		welcomeButton = (Button) welcomeScreen.findViewById(R.id.take_tour_welcome_button);
		welcomeNoThanksText = (TextView) welcomeScreen.findViewById(R.id.take_tour_welcome_nothanks);
		
		// All four step screens use the same button id, so onClick cannot tell them apart by id
		// and uses the pager's current position instead.
		stepOneNextButton = (Button) stepOneScreen.findViewById(R.id.take_tour_payment_next);
		stepTwoNextButton = (Button) stepTwoScreen.findViewById(R.id.take_tour_payment_next);
		stepThreeNextButton = (Button) stepThreeScreen.findViewById(R.id.take_tour_payment_next);
		stepFourNextButton = (Button) stepFourScreen.findViewById(R.id.take_tour_payment_next);
		// Only the last step's button gets a different label; its click does not move the pager
		// (see onClick).
		stepFourNextButton.setText(getActivity().getResources().getString(R.string.take_tour_payment_step4_okaygotit));
		
		welcomeButton.setOnClickListener(this);
		welcomeNoThanksText.setOnClickListener(this);
		stepOneNextButton.setOnClickListener(this);
		stepTwoNextButton.setOnClickListener(this);
		stepThreeNextButton.setOnClickListener(this);
		stepFourNextButton.setOnClickListener(this);

		// Get reference to pagination view
		pageIndicator = (CirclePageIndicator) view
				.findViewById(R.id.taketour_indicator);
		pageIndicator.setBackgroundResource(R.drawable.card_whatsnew_pegination);
		
		// Initiate TakeTourAdaptor which will show all tour views
		viewPager = (ViewPager) view.findViewById(R.id.taketour_pager);
		// The adapter constructor reads the five screen fields, so they must be built before this
		// line; built later, the adapter would hold nulls.
		adapter = new TakeTourAdaptor(this, getActivity());
		viewPager.setAdapter(adapter);
		// The pager is handed to the indicator only after it has an adapter.
		pageIndicator.setViewPager(viewPager);
		
		// Tracking analytics
		TrackingHelper.trackPageView("MakePayment_Hello-pg");
		Utils.log("TakeTourFragment", "MakePayment_Hello-pg");
		
		// Reset the take tour flag in shared preferences
		SharedPreferences sharedPrefForTakeTour = getActivity().getSharedPreferences(getActivity().getResources().getString(R.string.take_tour_shared_pref), Context.MODE_PRIVATE);
		// The flag is written false every time this view is created, and commit writes it at once
		// instead of in the background.
		SharedPreferences.Editor prefEditor = sharedPrefForTakeTour.edit();
		prefEditor.putBoolean(TakeATourConstants.PREF_VALUE, false);
		prefEditor.commit();
		
		//Adding PageChangeListener to view pager. The page indicator is only updated
		//once scrolling has settled
		viewPager.setOnPageChangeListener(new TourPageChangeListener(this));
	
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_make_a_payment;
	}

	@Override
	public int getGroupMenuLocation() {
		return CardMenuItemLocationIndex.getInstance(getActivity())
				.getSectionId(R.string.sub_section_title_make_a_payment);
	}

	@Override
	public int getSectionMenuLocation() {
		return CardMenuItemLocationIndex.getInstance(getActivity()).getItemId(
				R.string.sub_section_title_make_a_payment);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The welcome button, the no-thanks text and every step button route here, because the
		// fragment is their shared click listener.
		int id = v.getId();
		if(id == R.id.take_tour_welcome_button) {
			//Navigate to first screen of the tutorial
			if(viewPager!=null) {
				// Jumps from the welcome page (position 0) to step one at position 1, with a
				// smooth scroll.
				viewPager.setCurrentItem(1,true);
			} 
		} else if(id==R.id.take_tour_welcome_nothanks) {
			// User does not wish to take the tutorial; nothing is done
		} else if(id==R.id.take_tour_payment_next) {
			//Navigate to next screen in the tutorial
			if(viewPager!=null) {
				// Advances by one from the current position: for example, 2 goes to 3. At position
				// 4 (the last step) the default branch runs, so that button leaves the pager where
				// it is.
				switch(viewPager.getCurrentItem()){
					case 1:
						viewPager.setCurrentItem(2,true);
						break;
					case 2:
						viewPager.setCurrentItem(3,true);
						break;
					case 3:
						viewPager.setCurrentItem(4,true);
						break;
					default:
						break;
				}
			}
		}
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Key-down events are not consumed; every other action is passed to the activity's
		// onKeyUp, and its result is returned.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		return false;
		else
		return super.getActivity().onKeyUp(keyCode, event);
	}
	

	/**
	 * Page change listener that tracks the shown page and updates the page indicator
	 * once scrolling has settled
	 */
	static class TourPageChangeListener implements ViewPager.OnPageChangeListener {



		/* (non-Javadoc)
		 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
		 */
		@Override
		public void onPageSelected(int position) {

			// Positions 1 to 4 map to the four tutorial steps. Position 0, the welcome page, falls
			// to default because its page view is tracked in onCreateView.
			switch (position) {
			case 1:
				TrackingHelper.trackPageView("MakePayment_Step1_SelectAmount-pg");
				Utils.log("TakeTourFragment", "MakePayment_Step1_SelectAmount-pg");
				break;
			case 2:
				TrackingHelper.trackPageView("MakePayment_Step2_SelectBankDate-pg");
				Utils.log("TakeTourFragment", "MakePayment_Step2_SelectBankDate-pg");
				break;
			case 3:
				TrackingHelper.trackPageView("MakePayment_Step3_VerifyPayment-pg");
				Utils.log("TakeTourFragment", "MakePayment_Step3_VerifyPayment-pg");
				break;
			case 4:
				TrackingHelper.trackPageView("MakePayment_Step4_AllDone-pg");
				Utils.log("TakeTourFragment", "MakePayment_Step4_AllDone-pg");
				break;
			default:
				break;
			}
			// The position is only stored here; the indicator is updated once the scroll state
			// becomes idle.
			fragment.selectedPage = position;
			fragment.pageChangePending = true;
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				// The pending flag makes the indicator update once per page change, not on every
				// idle state.
				if (fragment.pageChangePending) {
					fragment.pageIndicator.setCurrentItem(fragment.selectedPage);
					fragment.pageChangePending = false;
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Holds the fragment so the listener can write its page fields and reach its indicator.
		 */
		TourPageChangeListener(TakeTourFragment take) {
	       fragment = take;
		}

		final TakeTourFragment fragment;

	}

	/**
	 * Adapter class to support horizontally scrollable TakeTourViews
	 *
	 */
	static class TakeTourAdaptor extends PagerAdapter {

			//ArrayList of all view pager's items
			private final ArrayList<View> views = new ArrayList<View>();

			/**
			 * Captures the fragment's already-built screens; pages are never inflated on demand.
			 */
			public TakeTourAdaptor(TakeTourFragment t, Context context) {
				super();
		        fragment = t;


				// The order of these adds fixes which screen appears at each position.
				views.add(fragment.welcomeScreen);
				views.add(fragment.stepOneScreen);
				views.add(fragment.stepTwoScreen);
				views.add(fragment.stepThreeScreen);
				views.add(fragment.stepFourScreen);		
			}

			// count
			/*
			 * (non-Javadoc)
			 * 
			 * @see android.support.v4.view.PagerAdapter#getCount()
			 */
			@Override
			public int getCount() {
				// Always 5 here, since the list is filled only in the constructor.
				return views.size();
			}

			// instantiateItem
			/*
			 * (non-Javadoc)
			 * 
			 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view
			 * .View, int)
			 */
			@Override
			public Object instantiateItem(View collection, int position) {

				// Returns the same stored instance each time and adds it to the pager; destroyItem
				// removes it again, so a view is never attached twice.
				View view = views.get(position);
				((ViewPager) collection).addView(view);
				return view;
			}

			// isViewFromObject
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * android.support.v4.view.PagerAdapter#isViewFromObject(android.view
			 * .View, java.lang.Object)
			 */
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// A page key is the view itself, so identity comparison is enough.
				return view == object;
			}

			// destroyItem
			/*
			 * (non-Javadoc)
			 * 
			 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view
			 * .View, int, java.lang.Object)
			 */
			@Override
			public void destroyItem(View collection, int position, Object view) {
				((ViewPager) collection).removeView((LinearLayout) view);
			}
		/**
		 * Set once in the constructor; used only to read the five screens.
		 */
		final TakeTourFragment fragment;

	}
}
