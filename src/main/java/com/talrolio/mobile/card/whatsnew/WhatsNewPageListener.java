/*
 * Reports a tracking page name to TrackingHelper whenever a What's New page is selected, by
 * looking up the selected page's card type in the activity's adapter list. The activity also calls
 * onPageSelected(0) itself after each pager setup, so the first page is reported without a swipe.
 */
package com.talrolio.mobile.card.whatsnew;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.ArrayList;

/**
 * 
 * Track page name for WhatsNewActivity View Pager
 * 
 *
 */
class WhatsNewPageListener implements OnPageChangeListener
{
    /**
     * The listener reads activity.pagerAdapter on every selection, so it always sees whichever
     * adapter was installed most recently.
     */
    final WhatsNewActivity activity;
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    
    }
    
    WhatsNewPageListener(WhatsNewActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onPageSelected(int position)
    {
        String pageName = null;
        ArrayList<View> viewList = activity.pagerAdapter.views; 
        if (viewList != null && viewList.size() > 0)
        {
            // Every page view must be a WhatsNewAvailable, and position must be a valid index in
            // views, or this line throws.
            WhatsNewAvailable whatsNewPage = (WhatsNewAvailable) viewList.get(position);
            // Card types must match the ones MyPagerAdapter passes to WhatsNewAvailable; an
            // unknown type leaves pageName null and nothing is tracked.
            switch (whatsNewPage.cardType)
            {
                case 256 :
                    pageName = "Quickview_WhatsNew-pg-Overlay";
                    break;
                case 257 :
                    pageName = "Passcode_WhatsNew-pg-Overlay";
                    break;
                case 258 :
                    pageName = "Android_Pay_Reminder-pg";
                    break;
                case 259 :
                    pageName = "Samsung_Pay_Reminder-pg";
                    break;                    
                case 260 :
                    pageName = "AndroidHS_CLI_Reminder-pg";
                    break;
                case 261 :
                    // Type 261 is tracked right here and leaves pageName null, so the check below
                    // does not send it a second time.
                    TrackingHelper
                    .trackPage("Finger_Print_Reminder-pg");
                    break;
                default :
                    pageName = null;
                    break;
            }
        }
        if (null!=pageName) {
            TrackingHelper.trackPage(pageName);
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int state)
    {
    
    }
}
