package com.talrolio.mobile.card.taketour.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Adapter class to support horizontally scrollable TakeTourViews
 *
 */
class TakeTourFragment$TakeTourAdaptor extends PagerAdapter {
		
		//ArrayList of all view pager's items
		private final ArrayList<View> views = new ArrayList<View>();
		
		public TakeTourFragment$TakeTourAdaptor(TakeTourFragment t, Context context) {
			super();
	        fragment = t;
				

			// List order is page order. The fragment's screens must already exist, or null is
			// added as a page.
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

			// The same view objects are returned on every call, so destroyItem must remove a view
			// before it can be added again.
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
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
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
	final TakeTourFragment fragment;

}
