package com.talrolio.mobile.card.taketour.ui;

import android.support.v4.view.ViewPager;

import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

/**
 * Page change listener that tracks the shown page and updates the page indicator
 * once scrolling has settled
 */
class TakeTourFragment$1 implements ViewPager.OnPageChangeListener {

	
	
	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
	 */
	@Override
	public void onPageSelected(int position) {
		
		// Position 0, the welcome page, sends no page view here. onCreateView tracks it once.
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
		// This only records the page. onPageScrollStateChanged moves the indicator once scrolling
		// is idle.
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
			// A drag that snaps back to the same page never sets the flag, so the indicator is
			// left alone when the page is unchanged.
			if (fragment.pageChangePending) {
				fragment.pageIndicator.setCurrentItem(fragment.selectedPage);
				fragment.pageChangePending = false;
			}
			break;
		default:
			break;
		}
	}
	
	TakeTourFragment$1(TakeTourFragment take) {
       fragment = take;
	}

	final TakeTourFragment fragment;

}
