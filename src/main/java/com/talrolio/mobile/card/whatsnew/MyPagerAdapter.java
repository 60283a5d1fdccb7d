/*
 * Builds the list of reminder pages for the What's New pager and serves them to a ViewPager. The
 * constructor reads each feature's stored preference flags and decides, feature by feature,
 * whether its page should appear. For each one that qualifies it appends a WhatsNewAvailable view,
 * in this fixed order: "AndroidPay", "SamsungPay", "Cli", "Fingerprint", "Passcode", "QuickView".
 * The resulting page count is written back into the activity, whose setUpPager reads it to decide
 * how to bind the page indicator. removePage replaces this adapter with a freshly built one, so
 * the visible pages follow the preferences as the activity's button handlers last left them.
 */
package com.talrolio.mobile.card.whatsnew;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.cli.beans.CreditEligibility;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.wallet.utils.WalletHelper;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.fingerprint.utils.FingerPrintUtils;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.Globals;

import java.util.ArrayList;

/**
 * MyPagerAdapter holds the reminder pages shown in the What's New pager.
 * 
 */
class MyPagerAdapter extends PagerAdapter 
{
    /** Contains the views added to this adapter's pager **/
    final ArrayList<View> views = new ArrayList<View>(); 
    
    /**whats new activity reference**/
    final WhatsNewActivity activity;
    
    /** Constructor */
    public MyPagerAdapter(WhatsNewActivity activity, Activity parent)
    {
        // The constructor needs activity.imageDownloader to be set already, because every page is
        // added only when its image is in that downloader's cache; setUpPager creates the
        // downloader before the adapter. Building an adapter also has side effects: it may clear a
        // feature's no-thanks flag, and it always sets activity.pageCount.
        this.activity = activity;
        final WhatsNewPreferences pf = WhatsNewPreferences.getInstance(parent);
        final WhatsNewPreferences.Feature quickview = pf.getFeature("QuickView");
        final WhatsNewPreferences.Feature passcode = pf.getFeature("Passcode");
        final WhatsNewPreferences.Feature cli = pf.getFeature("Cli");
        final WhatsNewPreferences.Feature fingerPrint = pf.getFeature("Fingerprint");
        final WhatsNewPreferences.Feature androidPay = pf.getFeature("AndroidPay");
        final WhatsNewPreferences.Feature samsungPay = pf.getFeature("SamsungPay");
        int hsPrefValue = 0;
        // The value checked below is read under a key chosen by account type, with "sso" used for
        // any type that is neither the bank nor the card account type.
        if (Globals.getAccountType() == AccountType.BANK_ACCOUNT) {
            hsPrefValue = pf.getHFPrefValue("bank");
        } else if (Globals.getAccountType() == AccountType.CARD_ACCOUNT) {
            hsPrefValue = pf.getHFPrefValue("card");
        } else {
            hsPrefValue = pf.getHFPrefValue("sso");
        }
        // Reminder pages are only built when the preference value is not 1
        if(hsPrefValue != 1) {
            // Each feature's flags are read into locals before any check runs, so a no-thanks flag
            // cleared by a branch below does not change values already read.
            final int qvCount = quickview.getNoThanksCounter();
            final int pcCount = passcode.getNoThanksCounter();
            final int androidPayCount = androidPay.getNoThanksCounter();
            final int samsungPayCount = samsungPay.getNoThanksCounter();
            final long qvTime = quickview.getNoThanksTimeStamp();
            final long pcTime = passcode.getNoThanksTimeStamp();
            final long androidPayTime = androidPay.getNoThanksTimeStamp();
            final long samsungPayTime = samsungPay.getNoThanksTimeStamp();
            final boolean qvLater = quickview.isLaterEnabled();
            final boolean pcLater = passcode.isLaterEnabled();
            final boolean androidPayLater = androidPay.isLaterEnabled();
            final boolean samsungPayLater = samsungPay.isLaterEnabled();
            final boolean qvNothanks = quickview.isNoThanksEnabled();
            final boolean pcNothanks = passcode.isNoThanksEnabled();
            final boolean androidPayNothanks = androidPay.isNoThanksEnabled();
            final boolean samsungPayNothanks = samsungPay.isNoThanksEnabled();
            final boolean qvReminder = quickview.isReminderEnabled();
            final boolean pcReminder = passcode.isReminderEnabled();
            final boolean androidPayReminder = androidPay.isReminderEnabled();
            final boolean samsungPayReminder = samsungPay.isReminderEnabled();
            pf.getRemainderLaterDays();
            // The eligibility bean comes from the shared data store under a string-resource key;
            // when nothing is stored, isCliEligible stays false and the CLI page is never offered.
            CreditEligibility creditEligibilityObj = (CreditEligibility) CardShareDataStore
                    .getInstance(parent)
                    .getValue(parent.getString(R.string.card_cli_eligibility_info));
            boolean isCliEligible = false;
            if (null != creditEligibilityObj) {
                isCliEligible = creditEligibilityObj.getIsCLIEligible();
            }
            // This single day window, read once, is the no-thanks waiting period used for every
            // feature below, not only for CLI.
            final long cliNoThanksDays = pf.getNoThanksDays();
            // Read the NoThanks, Later and Reminder flags for Cli
            final int cliCount = cli.getNoThanksCounter();
            final long cliTime = cli.getNoThanksTimeStamp();
            final boolean cliLater = cli.isLaterEnabled();
            final boolean cliNothanks = cli.isNoThanksEnabled();
            final boolean cliReminder = cli.isReminderEnabled();
            
            //android pay
            if ((androidPayCount < 2) && (!androidPayLater) && (!androidPayReminder)
            		&& WalletHelper.getInstance()
            						.canUseAndroidPay(activity)) {
            	// The outer check passes only when the feature has been declined fewer than two
            	// times and neither its later nor its reminder flag is set, plus a feature gate,
            	// here wallet support on the device. A declined feature then returns only once
            	// more than cliNoThanksDays days have passed: with a window of 7, a decline 10
            	// days ago qualifies and one 5 days ago does not.
            	if (androidPayNothanks) {
            		if (Utils.daysSince(androidPayTime) > cliNoThanksDays) {
                        // reset it
                        androidPay.setNoThanksEnabled(false);
                        // The no-thanks flag is cleared as soon as the window has passed, even
                        // when the image is not cached and no page is added, so later builds take
                        // the else branch.
                        if (null != activity.imageDownloader.getCachedBitmap(
                                "androidpay-", -1)) {
                            views.add(new WhatsNewAvailable(parent, 258, null));
                        }
            		}
            	} else {
                    // A page needs its image already cached under its key; a missing bitmap drops
                    // the page. The second constructor argument is the card type that
                    // WhatsNewPageListener maps to a tracking page name.
                    if (null != activity.imageDownloader.getCachedBitmap("androidpay-", -1)) {
                        views.add(new WhatsNewAvailable(parent, 258, null));
                    }
            	}
            }
            
            //samsung pay
            if ((samsungPayCount < 2) && (!samsungPayLater) && (!samsungPayReminder)
            		&& WalletHelper.getInstance()
            						.canUseSamsungPay(activity)) {
            	// Same rules as the block above, gated on the device's SamsungPay support and
            	// using card type 259.
            	if (samsungPayNothanks) {
            		if (Utils.daysSince(samsungPayTime) > cliNoThanksDays) {
                        // reset it
                        samsungPay.setNoThanksEnabled(false);
                        if (null != activity.imageDownloader.getCachedBitmap(
                                "SamsungPay_", -1)) {
                            views.add(new WhatsNewAvailable(parent, 259, null));
                        }
            		}
            	} else {
                    if (null != activity.imageDownloader.getCachedBitmap("SamsungPay_", -1)) {
                        views.add(new WhatsNewAvailable(parent, 259, null));
                    }
            	}
            }
            //end samsung pay
            // Logic for CLI 
            if ((cliCount < 2) && !cliLater && !cliReminder && isCliEligible) {
                // CLI is gated on eligibility instead of device support, and in both branches it
                // also requires the credit-line-increase feature toggle to be on.
                if (cliNothanks) {
                    if (Utils.daysSince(cliTime) > cliNoThanksDays) {
                        // reset it
                    	cli.setNoThanksEnabled(false);
                        if (null != activity.imageDownloader.getCachedBitmap("cli-new", -1) && 
                        		com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(R.string.sub_section_title_credit_line_increase)) {
                        views.add(new WhatsNewAvailable(parent, 260, null));
                        }
                    }
                } else {
                    if (null != activity.imageDownloader.getCachedBitmap(
                            "cli-new", -1) && 
                            com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(R.string.sub_section_title_credit_line_increase)) {
                        views.add(new WhatsNewAvailable(parent, 260, null));
                    }
                }
            }
            // Fingerprint state is read here rather than with the other features, but still before
            // its own reset below.
            final int fpCount = fingerPrint.getNoThanksCounter();
            final long fpTime = fingerPrint.getNoThanksTimeStamp();
            final boolean fpLater = fingerPrint.isLaterEnabled();
            final boolean fpNothanks = fingerPrint.isNoThanksEnabled();
            final boolean fpReminder = fingerPrint.isReminderEnabled();
            //Add FingerPrint image to the list of views only if the device support FingerPrint.
            if (FingerPrintUtils.isFingerPrintAvailable(parent) &&
                    (fpCount < 2) && !fpLater && !fpReminder) {
                // Only reached on devices where FingerPrintUtils reports fingerprint support; both
                // branches also require the fingerprint kill-switch toggle to be enabled.
                if (fpNothanks) {
                    if (Utils.daysSince(fpTime) > cliNoThanksDays) {
                        // reset it
                        fingerPrint.setNoThanksEnabled(false);
                        if (null != activity.imageDownloader.getCachedBitmap(
                                "fingerprint_setup_img", -1) && 
                            com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(R.string.fingerprint_kill_switch_constant)) {
                            views.add(new WhatsNewAvailable(parent,
                                    261, null));
                        }
                    }
                } else {
                    if (null != activity.imageDownloader.getCachedBitmap(
                            "fingerprint_setup_img", -1) && 
                            com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(R.string.fingerprint_kill_switch_constant)) {
                        views.add(new WhatsNewAvailable(parent, 261, null));
                    }
                }
            }
            // Passcode and QuickView have no device or eligibility gate: the counter, later,
            // reminder and no-thanks window checks plus the cached image decide alone.
            if ((pcCount < 2) && !pcLater && !pcReminder) {
                if (pcNothanks) {
                    if (Utils.daysSince(pcTime) > cliNoThanksDays) {
                        // reset it
                        passcode.setNoThanksEnabled(false);
                        if (null != activity.imageDownloader.getCachedBitmap("passcode-new", -1)) {
                            views.add(new WhatsNewAvailable(parent, 257, null));
                        }
                    }
                } else {
                    if (null != activity.imageDownloader.getCachedBitmap("passcode-new", -1)) {
                        views.add(new WhatsNewAvailable(parent, 257, null));
                    }
                }
            }
            if ((qvCount < 2) && !qvLater && !qvReminder) {
                if (qvNothanks) {
                    if (Utils.daysSince(qvTime) > cliNoThanksDays) {
                        //reset it
                        quickview.setNoThanksEnabled(false);
                        if (null != activity.imageDownloader.getCachedBitmap("quickview-new", -1)) {
                            views.add(new WhatsNewAvailable(parent, 256, null));
                        }
                    }
                } else {
                    if (null != activity.imageDownloader.getCachedBitmap("quickview-new", -1)) {
                        views.add(new WhatsNewAvailable(parent, 256, null));
                    }
                }
            }
        }
        // This runs even when the preference value is 1; the list is then empty, the activity sees
        // a page count of 0 and setUpPager leaves the indicator unbound.
        activity.pageCount = getCount();
        
    }
    
    /**
     * The object passed in is the page view returned by instantiateItem, so it must be a
     * LinearLayout for this cast. The view stays in the list and can be added again later.
     */
    @Override
    public void destroyItem(View container, final int position, final Object view)
    {
        ((ViewPager) container).removeView((LinearLayout) view);
    }
    
    @Override
    public void finishUpdate(View container)
    {
    }
    
    @Override
    public int getCount()
    {
        return views.size();
    }
    
    @Override
    public Object instantiateItem(final View container, final int position)
    {
        // Adds the prebuilt view itself and returns it as the page key, which is why
        // isViewFromObject can compare by identity.
        final View view = views.get(position);
        ((ViewPager) container).addView(view);
        return view;
    }
    
    @Override
    public boolean isViewFromObject(final View container, final Object view)
    {
        return container == view;
    }
    
    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
    }
    
    @Override
    public Parcelable saveState()
    {
        // No adapter state is saved, matching the empty restoreState; the activity tracks the
        // current page itself across configuration changes.
        return null;
    }
    
    @Override
    public void startUpdate(View container)
    {
    }
    
    /**
     * Removes the given page and rebuilds the pager with a new adapter.
     * 
     * @param page index of the page to remove
     */
    public void removePage(int page) {
        // The removal affects only this adapter's list. The page actually leaves the pager because
        // the new adapter below rebuilds its list from preferences, which every caller has just
        // changed by setting a later or no-thanks flag.
        views.remove(page);
        // Building the new adapter also overwrites activity.pageCount with the rebuilt count.
        activity.pagerAdapter = new MyPagerAdapter(activity, activity);
        
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.pageIndicator.reset();
        // getCount here is this adapter's own size after the removal. With two or more pages left
        // the indicator binds normally; otherwise the two-argument form is used with page 0.
        if (getCount() > 1) {
            activity.pageIndicator.setViewPager(activity.viewPager);
        } else {
            activity.pageIndicator.setViewPager(activity.viewPager, 0);
        }
    }
}
