/*
 * Hosts the What's New pager and handles the buttons on each reminder page. setUpPager runs on
 * every resume and configuration change: it creates the image downloader, builds a MyPagerAdapter
 * (which reads feature preferences and sets pageCount), binds the indicator and reports the first
 * page to the tracking listener. Each button handler records the user's choice on that feature's
 * WhatsNewPreferences entry and reports a click to TrackingHelper. It then either removes one page
 * or leaves for CardDrawerActivity. Get-started handlers save a "whatsNewReminder" deep link
 * before opening the drawer, and the back button always goes to the drawer as well.
 */
package com.talrolio.mobile.card.whatsnew;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeOutUtil;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.DeepLinkUtils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.whatsnew.reminder.CardImageDownloader;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.ui.widgets.CirclePageIndicator;

import java.util.HashMap;

/**
 * Shows the 'What's New' images as well as the remind me later / no, not now buttons.
 * 
 */
public class WhatsNewActivity extends DiscoverBaseActivity implements WhatsNewConstants {
    
    /**Instance of the ViewPagerAdapter which holds all the created views**/
    MyPagerAdapter pagerAdapter;
    /**Instance of the View pager which holds all the pages**/
    ViewPager viewPager;
    /**page indicator**/
    CirclePageIndicator pageIndicator;
    /**Image downloader instance**/
    CardImageDownloader imageDownloader;
    /**boolean to hold the logout status**/
    private Boolean loggingOut;
    /**extras passed on to the card drawer activity**/
    public Bundle intentExtras;
    /**Shared data store**/
    private CardShareDataStore shareDataStore;
    /**page count**/
    public int pageCount = 0; 
    /**Card product group code**/
    public String cardProductGroupCode = null;
    /**Keeps track of current page while configuration change**/
    private int currentPage = 0;
    
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // viewPager is null until setUpPager has run once. currentPage is read from the pager
        // before the rebuild and passed to setCurrentItem after it.
        if(viewPager != null){
            currentPage = viewPager.getCurrentItem();            
        }
        
        setUpPager();
        
        if(viewPager != null){
            viewPager.setCurrentItem(currentPage);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the login redirect happens, the method returns before setContentView, so no pager
        // layout is inflated for this instance.
        if (com.talrolio.mobile.common.Utils.redirectToLoginIfNeeded(this)) {
            return;
        }
        
        shareDataStore = CardShareDataStore
                .getInstance(this);
        
        setContentView(R.layout.whats_new_view_pager);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate and on every return to the screen, so the pages are rebuilt
        // from preferences each time rather than once at creation.
        setUpPager();
    }
    
    /**
     * Method to setup the pager with latest configuration.
     */
    private void setUpPager(){
        
        // Each call replaces the downloader, adapter and pager wiring. The order matters:
        // imageDownloader must exist before the adapter is built, and pagerAdapter must be
        // assigned before onPageSelected(0), because the listener reads its views.
        cardProductGroupCode = getCardProductGroupCode();
        // The launch extras are kept for openCardDrawer, which forwards them to the drawer.
        intentExtras = getIntent().getExtras();
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.pager);
        imageDownloader = new CardImageDownloader(this, null);
        pagerAdapter = new MyPagerAdapter(this, this);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setOnPageChangeListener(pageChangeListener);
        // Called directly so the first page gets a tracking call without a swipe; with zero pages
        // the listener finds an empty list and tracks nothing.
        pageChangeListener.onPageSelected(0);
        // pageCount was just written by the adapter's constructor; with one page or none, the
        // indicator is not bound here.
        if (pageCount > 1) {
            pageIndicator.setViewPager(viewPager);
        }
        PageTimeOutUtil.getInstance(this).resetTimer();
        currentPage = viewPager.getCurrentItem();
    }
    
    /**
     * Gets the card product group code of the account 
     * 
     * @return cardProductGroupCode
     */
    private String getCardProductGroupCode() {
        String cardProductGroupCode = null;
        AccountDetails accountDetails = (AccountDetails) CardShareDataStore
                .getInstance(
                        getApplicationContext()).getValue(
                        getResources().getString(R.string.account_details));
        // Returns null when no account details are stored under the account_details key; the
        // result goes to the public cardProductGroupCode field.
        if (accountDetails != null) {
            cardProductGroupCode = accountDetails.cardProductGroupCode;
        }
        return cardProductGroupCode;
    }
    
    /**
     * Method to naviagte to card drawer activity
     */
    public void openCardDrawer() {
        // The drawer receives the extras this activity was launched with, and finish removes this
        // screen so back navigation from the drawer does not return to it.
        final Intent drawerIntent = new Intent(this, CardDrawerActivity.class);
        drawerIntent.putExtras(intentExtras);
        startActivity(drawerIntent);
        finish();
    }
    
    @Override
    public void onBackPressed() {
        // Back always leaves for the drawer instead of only closing this screen.
        openCardDrawer();
    }
    
    /**
     * 
     * Logout from the Activity
     * 
     */
    public void logout() {
        com.talrolio.mobile.card.common.utils.Utils.log("CardNavigationRootActivity", "inside logout...");
        loggingOut = true;
        com.talrolio.mobile.card.common.utils.Utils.logout(this, loggingOut, null);
    }
    
    /**Method to remind Android pay if Enabled*/
    public void remindAndroidPayEnabled(View view) {
        // Tracking is sent first here, while the SamsungPay version sends it after finish; finish
        // only schedules closing, so both still send it.
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put("my.prop1", "ANDROID_PAY_REMINDER_GET_STARTED_BTN");
        my.put("pe", "lnk_o");
        my.put("pev1", "ANDROID_PAY_REMINDER_GET_STARTED_BTN");
        TrackingHelper.trackClick(null, my);
        
        WhatsNewPreferences.Feature android = WhatsNewPreferences.getInstance(this).getFeature("AndroidPay");
        // Setting the later flag keeps this feature's page out of every adapter build while the
        // flag stays set, since MyPagerAdapter skips features with later enabled; the later
        // counter restarts at 0.
        android.setLaterEnabled(true).setLaterCounter(0);
        final Intent intent = new Intent(this, CardDrawerActivity.class);
        final DeepLinkUtils deepLinkUtils = new DeepLinkUtils(WhatsNewActivity.this);
        // The deep link is saved before the drawer is started. Every get-started handler uses the
        // same "whatsNewReminder" key with its own value.
        deepLinkUtils.saveDeepLink("whatsNewReminder",
                "linktoAndroidPay", false);
        startActivity(intent);
        finish();
    }
    
    /**Method to remind Android pay no thanks enabled*/
    public void remindAndroidPayNoThanks(View view) {
        WhatsNewPreferences wnp = WhatsNewPreferences.getInstance(this);
        WhatsNewPreferences.Feature f = wnp.getFeature("AndroidPay");
        // Each decline adds one to the counter and stamps the current time. Traced through
        // MyPagerAdapter: the first decline moves 0 to 1, and the page returns after the no-thanks
        // window; the second moves 1 to 2, and a counter of 2 fails the adapter's less-than-2
        // check from then on.
        f.setNoThanksCounter(f.getNoThanksCounter()+1).setNoThanksTimeStamp(System.currentTimeMillis()).setNoThanksEnabled(true);
        int count = pagerAdapter.getCount();
        // With more than one page, the last index is removed and the pager rebuilt; with one page
        // or none, the user goes to the drawer instead. For example, 3 pages removes index 2.
        if (count > 1) {
            pagerAdapter.removePage(count-1);                    
        } else {
            openCardDrawer();
        }
        
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put("my.prop1", "ANDROID_PAY_REMINDER_NOTHANKS_LNK");
        my.put("pe", "lnk_o");
        my.put("pev1", "ANDROID_PAY_REMINDER_NOTHANKS_LNK");
        TrackingHelper.trackClick(null, my);
    }
    
    /**Method to remind Android pay remind Later*/
    public void remindAndroidPayLater(View view) {
        WhatsNewPreferences.Feature android = WhatsNewPreferences.getInstance(this).getFeature("AndroidPay");
        // Unlike no-thanks, later leaves the decline counter alone; the page stays hidden for as
        // long as the later flag is set.
        android.setLaterEnabled(true).setLaterCounter(0);            
        int count = pagerAdapter.getCount();
        if (count > 1) {
            pagerAdapter.removePage(count-1);
        } else {
            openCardDrawer();
        }
        
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put("my.prop1", "ANDROID_PAY_REMINDER_LATER_LNK");
        my.put("pe", "lnk_o");
        my.put("pev1", "ANDROID_PAY_REMINDER_LATER_LNK");
        TrackingHelper.trackClick(null, my);
    }
    
    /**Method to remind samsung pay if Enabled*/
    public void remindSamsungPayEnabled(View view) {
        // finish only marks the activity to close, so the tracking call that follows it still
        // runs.
        WhatsNewPreferences.Feature samsung = WhatsNewPreferences.getInstance(this).getFeature("SamsungPay");
        samsung.setLaterEnabled(true).setLaterCounter(0);
        final Intent intent = new Intent(this, CardDrawerActivity.class);
        final DeepLinkUtils deepLinkUtils = new DeepLinkUtils(WhatsNewActivity.this);
        deepLinkUtils.saveDeepLink("whatsNewReminder",
                "linktoSamsungPay", false);
        startActivity(intent);
        finish();
        
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put("my.prop1", "SAMSUNG_PAY_REMINDER_GET_STARTED_BTN");
        my.put("pe", "lnk_o");
        my.put("pev1", "SAMSUNG_PAY_REMINDER_GET_STARTED_BTN");
        TrackingHelper.trackClick(null, my);
    }
    
    /**Method to remind samsung pay no thanks enabled*/
    public void remindSamsungPayNoThanks(View view) {
        WhatsNewPreferences wnp = WhatsNewPreferences.getInstance(this);
        WhatsNewPreferences.Feature f = wnp.getFeature("SamsungPay");
        // Same decline bookkeeping as the AndroidPay handler, applied to the SamsungPay entry.
        f.setNoThanksCounter(f.getNoThanksCounter()+1).setNoThanksTimeStamp(System.currentTimeMillis()).setNoThanksEnabled(true);
        int count = pagerAdapter.getCount();
        if (count > 1) {
            pagerAdapter.removePage(count-1);                    
        } else {
            openCardDrawer();
        }
        
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put("my.prop1", "SAMSUNG_PAY_REMINDER_NO_THANKS_LNK");
        my.put("pe", "lnk_o");
        my.put("pev1", "SAMSUNG_PAY_REMINDER_NO_THANKS_LNK");
        TrackingHelper.trackClick(null, my);
    }
    
    /**Method to remind samsung pay remind Later*/
    public void remindSamsungPayLater(View view) {
        WhatsNewPreferences.Feature samsung = WhatsNewPreferences.getInstance(this).getFeature("SamsungPay");
        samsung.setLaterEnabled(true).setLaterCounter(0);            
        int count = pagerAdapter.getCount();
        if (count > 1) {
            pagerAdapter.removePage(count-1);
        } else {
            openCardDrawer();
        }
        
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put("my.prop1", "SAMSUNG_PAY_REMINDER_REMIND_ME_LATER_LNK");
        my.put("pe", "lnk_o");
        my.put("pev1", "SAMSUNG_PAY_REMINDER_REMIND_ME_LATER_LNK");
        TrackingHelper.trackClick(null, my);
    }
    /**
     * Method to remind quickview if Enabled
     */
    public void remindQuickViewEnabled(View view) {
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put("my.prop1", "QUICKVIEW_WHATS_NEW_ENABLE_QUICKVIEW_BTN");
        my.put("pe", "lnk_o");
        my.put("pev1", "quickview_whats_new_enable_quickview_btn");
        TrackingHelper.trackClick(null, my);
        
        WhatsNewPreferences.Feature quickView = WhatsNewPreferences.getInstance(this).getFeature("QuickView");
        quickView.setLaterEnabled(true).setLaterCounter(0);
        final Intent intent = new Intent(this, CardDrawerActivity.class);
        final DeepLinkUtils deepLinkUtils = new DeepLinkUtils(WhatsNewActivity.this);
        deepLinkUtils.saveDeepLink("whatsNewReminder",
                "wnrquickview", false);
        startActivity(intent);
        finish();
    }
    /**
     * Method to remind passcode if Enabled
     */
    public void remindPasscodeEnabled(View view) {
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put("my.prop1", "PASSCODE_WHATS_NEW_SETUP_PASC_BTN");
        my.put("pe", "lnk_o");
        my.put("pev1", "passcode_whats_new_setup_pasc_btn");
        TrackingHelper.trackClick(null, my);
        WhatsNewPreferences.Feature passcode = WhatsNewPreferences.getInstance(this).getFeature("Passcode");
        passcode.setLaterEnabled(true).setLaterCounter(0);
        final Intent intent = new Intent(this, CardDrawerActivity.class);
        final DeepLinkUtils deepLinkUtils = new DeepLinkUtils(WhatsNewActivity.this);
        deepLinkUtils.saveDeepLink("whatsNewReminder",
                "wnrpasscode", false);
        startActivity(intent);
        finish();
    }
    
    /**
     * Method to naviagte to CLI screen if Enabled
     */
    public void remindFindOutMoreCli(View view) {
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put("my.prop1", "ANDROIDHS_REMINDER_CLI_REQUEST_BTN");
        my.put("pe", "lnk_o");
        my.put("pev1", "ANDROIDHS_REMINDER_CLI_REQUEST_BTN");
        TrackingHelper.trackClick(null, my);
        WhatsNewPreferences.Feature cli = WhatsNewPreferences.getInstance(this).getFeature("Cli");
        cli.setLaterEnabled(true).setLaterCounter(0);
        final Intent intent = new Intent(this, CardDrawerActivity.class);
        final DeepLinkUtils deepLinkUtils = new DeepLinkUtils(WhatsNewActivity.this);
        deepLinkUtils.saveDeepLink("whatsNewReminder",
                "wnrcli", false);
        startActivity(intent);
        finish();
    }
    
    /**
     * Method to remind Cli No thanks enabled
     */
    public void remindCliNoThanks(View view) {
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put("my.prop1", "ANDROIDHS_REMINDER_CLI_NOTHANKS_BTN");
        my.put("pe", "lnk_o");
        my.put("pev1", "ANDROIDHS_REMINDER_CLI_NOTHANKS_BTN");
        TrackingHelper.trackClick(null, my);
        WhatsNewPreferences wnp = WhatsNewPreferences.getInstance(this);
        WhatsNewPreferences.Feature f = wnp.getFeature("Cli");
        f.setNoThanksCounter(f.getNoThanksCounter()+1).setNoThanksTimeStamp(System.currentTimeMillis()).setNoThanksEnabled(true);
        // CLI handlers remove index 0 rather than the last index; either way, the replacement
        // adapter rebuilds its list from preferences.
        if (pagerAdapter.getCount() > 1) {
            pagerAdapter.removePage(0);
        } else {
            openCardDrawer();
        }
    }
    
    /**
     * Method to remind cli remind Later
     */
    public void remindCliLater(View view) {
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put("my.prop1", "ANDROIDHS_REMINDER_CLI_LATER_BTN");
        my.put("pe", "lnk_o");
        my.put("pev1", "ANDROIDHS_REMINDER_CLI_LATER_BTN");
        TrackingHelper.trackClick(null, my);
        WhatsNewPreferences.Feature cli = WhatsNewPreferences.getInstance(this).getFeature("Cli");
        cli.setLaterEnabled(true).setLaterCounter(0);
        if (pagerAdapter.getCount() > 1) {
            pagerAdapter.removePage(0);
        } else {
            openCardDrawer();
        }
    }
    
    /**
     * Method to naviagte to Fingerprint screen after clicks Find out more
     * button
     */
    public void remindFindOutMoreFingerprint(View view) {
        HashMap<String, Object> my = new HashMap<String, Object>();
        // Fingerprint handlers report through trackEvent, with a prop key read from string
        // resources, rather than through trackClick with literal keys.
        my.put(getContext().getResources().getString(
                R.string.prop1),
                "FINGER_PRINT_REMINDER_ENABLE_FINGERPRINT_BTN");
        TrackingHelper.trackEvent(
                "FINGER_PRINT_REMINDER_ENABLE_FINGERPRINT_BTN",
                null,
                "o",
                my);
        WhatsNewPreferences.Feature fp = WhatsNewPreferences.getInstance(this).getFeature("Fingerprint");
        fp.setLaterEnabled(true).setLaterCounter(0);
        final Intent intent = new Intent(this, CardDrawerActivity.class);
        final DeepLinkUtils deepLinkUtils = new DeepLinkUtils(WhatsNewActivity.this);
        deepLinkUtils.saveDeepLink("whatsNewReminder",
                "linktotouchid", false);
        startActivity(intent);
        finish();
    }
    /**
     * Method to remind Fingerprint no thanks enabled
     * 
     */
    public void remindFingerprintNoThanks(View view) {
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put(getContext().getResources().getString(
                R.string.prop1),
                "FINGER_PRINT_REMINDER_NO_THANKS_LNK");
        TrackingHelper.trackEvent(
                "FINGER_PRINT_REMINDER_NO_THANKS_LNK",
                null,
                "o",
                my);
        WhatsNewPreferences wnp = WhatsNewPreferences.getInstance(this);
        WhatsNewPreferences.Feature f = wnp.getFeature("Fingerprint");
        f.setNoThanksCounter(f.getNoThanksCounter()+1).setNoThanksTimeStamp(System.currentTimeMillis()).setNoThanksEnabled(true);
        if (pagerAdapter.getCount() > 1) {
            pagerAdapter.removePage(0);
        } else {
            openCardDrawer();
        }
    }
    
    /**
     * Method to remind Fingerprint remind Later
     */
    public void remindFingerprintLater(View view) {
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put(getContext().getResources().getString(
                R.string.prop1),
                "FINGER_PRINT_REMINDER_REMIND_ME_LATER_LNK");
        TrackingHelper.trackEvent(
                "FINGER_PRINT_REMINDER_REMIND_ME_LATER_LNK",
                null,
                "o",
                my);
        WhatsNewPreferences.Feature fp = WhatsNewPreferences.getInstance(this).getFeature("Fingerprint");
        fp.setLaterEnabled(true).setLaterCounter(0);
        if (pagerAdapter.getCount() > 1) {
            pagerAdapter.removePage(0);
        } else {
            openCardDrawer();
        }
    }
    
    /**
     * Method to remind quickview no thanks enabled
     * 
     */
    public void remindQuickViewNoThanks(View view) {
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put("my.prop1", "QUICKVIEW_WHATS_NEW_NO_THANKS_TXT");
        my.put("pe", "lnk_o");
        my.put("pev1", "quickview_whats_new_no_thanks_txt");
        TrackingHelper.trackClick(null, my);
        WhatsNewPreferences wnp = WhatsNewPreferences.getInstance(this);
        WhatsNewPreferences.Feature f = wnp.getFeature("QuickView");
        f.setNoThanksCounter(f.getNoThanksCounter()+1).setNoThanksTimeStamp(System.currentTimeMillis()).setNoThanksEnabled(true);
        int count = pagerAdapter.getCount();
        if (count > 1) {
            pagerAdapter.removePage(count-1);                    
        } else {
            openCardDrawer();        
        }
    }
    
    /**
     * Method to remind quick view remind Later
     */
    public void remindQuickViewLater(View view) {
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put("my.prop1", "QUICKVIEW_WHATS_NEW_REMIND_LATER_TXT");
        my.put("pe", "lnk_o");
        my.put("pev1", "quickview_whats_new_remind_later_txt");
        TrackingHelper.trackClick(null, my);
        WhatsNewPreferences.Feature quickView = WhatsNewPreferences.getInstance(this).getFeature("QuickView");
        quickView.setLaterEnabled(true).setLaterCounter(0);            
        int count = pagerAdapter.getCount();
        if (count > 1) {
            pagerAdapter.removePage(count-1);
        } else {
            openCardDrawer();
        }
    }
    
    /**
     * Method to remind passcode no thanks enabled
     */
    public void remindPasscodeNoThanks(View view) {
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put("my.prop1", "PASSCODE_WHATS_NEW_NO_THANKS_TXT");
        my.put("pe", "lnk_o");
        my.put("pev1", "passcode_whats_new_no_thanks_txt");
        TrackingHelper.trackClick(null, my);
        WhatsNewPreferences wnp = WhatsNewPreferences.getInstance(this);
        WhatsNewPreferences.Feature f = wnp.getFeature("Passcode");
        f.setNoThanksCounter(f.getNoThanksCounter()+1).setNoThanksTimeStamp(System.currentTimeMillis()).setNoThanksEnabled(true);
        if (pagerAdapter.getCount() > 1) {
            // Passcode handlers remove index 1; with a count above 1, that index always exists.
            pagerAdapter.removePage(1);
        } else {
            openCardDrawer();
        }
    }
    
    /**
     * Method to remind passcode remind Later
     */
    public void remindPasscodeLater(View view) {
        HashMap<String, Object> my = new HashMap<String, Object>();
        my.put("my.prop1", "PASSCODE_WHATS_NEW_REMIND_LATER_TXT");
        my.put("pe", "lnk_o");
        my.put("pev1", "passcode_whats_new_remind_later_txt");
        TrackingHelper.trackClick(null, my);
        WhatsNewPreferences.Feature passcode = WhatsNewPreferences.getInstance(this).getFeature("Passcode");
        passcode.setLaterEnabled(true).setLaterCounter(0);            
        if (pagerAdapter.getCount() > 1) {
            pagerAdapter.removePage(1);
        } else {
            openCardDrawer();
        }
    }
    
    /** Method for tracking page **/
    OnPageChangeListener pageChangeListener = new WhatsNewPageListener(this);
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
