/*
 * Hosts the signed-in bank screens: every native page is a support fragment added to the
 * navigation_content container, with back-stack entries named by each fragment's simple class
 * name. A single CordovaWebFrag shows web pages, and sendNavigationTextToPhoneGapInterface drives
 * it through a small state machine (loading, loaded, error) that holds back one request until
 * isDeviceReady. Both fragment-showing paths record a page title in the shared BankShareDataStore
 * cache and usually send "javascript:home()" to the web view. onResume acts on pending deep links,
 * and every resume and touch-down runs a ten-minute idle check that logs the user out or keeps the
 * session alive. Back presses walk the back stack by peeking at the entry below the top, and fall
 * back to the account summary instead of leaving the activity.
 */
package com.talrolio.mobile.bank.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.DynamicDataFragment;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTable;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.account.ui.BankOpenAccountFragment;
import com.talrolio.mobile.bank.common.sharedata.BankShareDataStore;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.customerservice.BankCustomerServiceMenuFragment;
import com.talrolio.mobile.bank.deposit.ui.BankCheckDepositConfirmationFragment;
import com.talrolio.mobile.bank.deposit.ui.BankDepositCheckLandingFragment;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankNetworkServiceCallManager;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.loans.EnterAutoPayNewBankInfoFragment;
import com.talrolio.mobile.bank.loans.EnterNewBankInfoFragment;
import com.talrolio.mobile.bank.loans.LoanPaymentConfirmationFragment;
import com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.paperless.PaperlessLandingFragment;
import com.talrolio.mobile.bank.paybills.PayBillsConfirmation;
import com.talrolio.mobile.bank.paybills.payment.MakePaymentFragment;
import com.talrolio.mobile.bank.paybills.payment.MakePaymentFragment.OnPaymentCanceledListener;
import com.talrolio.mobile.bank.paybills.payees.BankAddPayeeConfirmFragment;
import com.talrolio.mobile.bank.paybills.payees.BankAddUpdatePayeeFragment;
import com.talrolio.mobile.bank.phonegap.plugins.BankHybridControlPlugin;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.transfer.ui.uni.BankTransferConfirmationFragment;
import com.talrolio.mobile.bank.transfer.ui.uni.BankScheduleTransferFragment;
import com.talrolio.mobile.bank.ui.widgets.CustomProgressDialog;
import com.talrolio.mobile.bank.util.BankPaperlessUtil;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.bank.util.OnPreProcessListener;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.auth.KeepAlive;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.nav.NavigationIndex;
import com.talrolio.mobile.common.nav.NavigationRootActivity;
import com.talrolio.mobile.common.nav.OverFlowBeans;
import com.talrolio.mobile.common.nav.OverFlowMenu;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.SessionTokenManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.widgets.PopUpAccountToggleView;
import com.talrolio.mobile.smc.uni.SMCMessageList;
import com.talrolio.mobile.smc.SMCInterface;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.SlidingMenu.OnCloseListener;
import com.slidingmenu.lib.SlidingMenu.OnOpenListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import com.talrolio.mobile.bank.paybills.BankPayBills;

/**
 * The activity itself is handed to Cordova as its CordovaInterface, serves as the sliding menu's
 * open and close listener (registered in updateMenuListeners), and receives payment cancellations,
 * which raise the flag read once by consumeFragmentError.
 */
public class BankNavigationRootActivity extends NavigationRootActivity implements OnPaymentCanceledListener, CordovaInterface, OnCloseListener,OnOpenListener {
    /**
     * Values for cordovaState, which starts at -1, becomes CORDOVA_LOADING in onCreate,
     * CORDOVA_LOADED in isDeviceReady and CORDOVA_ERROR in onErrorOfCordovaLoading;
     * sendNavigationTextToPhoneGapInterface holds text back while loading and drops it after an
     * error.
     */
    public static final int CORDOVA_ERROR=3;
    public static final int CORDOVA_LOADED=2;
    public static final int CORDOVA_LOADING=1;
    /**
     * Shared application cache obtained in onCreate; this class writes the keys
     * "currentPageTitle", "CurrentFargObject" and "onBackPressed", so other screens reading those
     * keys depend on the writes below.
     */
    private BankShareDataStore mBankStoreData;
    /**
     * Navigation texts that sendNavigationTextToPhoneGapInterface ignores completely; filled from
     * string resources in setNavigationList during onCreate, so it must exist before any
     * navigation text is sent.
     */
    private ArrayList<String> navigationlist;
    /**
     * Back-stack tags that belong to web-hosted pages; onBackPressed uses membership in this list
     * to choose between re-showing a native fragment and sending navigation text to the web view.
     */
    private ArrayList<String> jqmFragList;

    /**
     * The one web fragment, found again by the tag "CordovaWebFrag" after re-creation or created
     * in onCreate; setActionBarTitle and onBackPressed call it directly, so onCreate must have run
     * before them.
     */
    CordovaWebFrag cordovaWebFrag;
    // Flag to know whether the error was displayed in the fragment
    private boolean fragmentErrorShown = false;
    /**
     * Starts at -1, a value matching none of the three constants, until onCreate sets
     * CORDOVA_LOADING.
     */
    public int cordovaState = -1;
    /**
     * Only the most recent text requested while Cordova is loading; each new request overwrites
     * it, and isDeviceReady replays it once the web view reports ready.
     */
    private String navToJQMPage= null;
    /**
     * Bundle keys shared by onSaveInstanceState, which writes them, and onCreate, which reads them
     * back when the user singleton has lost its customer info.
     */
    private static final String BANK_USER_KEY = "bankUser";
    private static final String BANK_SESSION_KEY = "session";
    private static final String BANK_PREV_TIME = "prev-time";

    /**
     * Launch intent extras captured in onCreate and read on each onResume for the boolean
     * deep-link flags; null when the intent carried no extras.
     */
    private Bundle extras;
    private InputMethodManager imm;
    /**
     * Holds the log-out and customer-service entries added in onCreate; getOverFlowMenuList
     * exposes its options to the action bar.
     */
    private OverFlowMenu overFlowMenu;
    private PopUpAccountToggleView toggleView; 
    private Button ssoToggle = null;
    /**
     * <p>Description: Determine if a user is able to navigate back</p>
     */
    public static boolean isBackEnabled = false;
    /**
     * Runs the menu and session checks before deep-link handling, so an idle period over ten
     * minutes starts the logout before any deep-link page is shown. Deep links are driven by flags
     * on the BankUser singleton, and every branch clears the deep-link flag before navigating so a
     * later resume does not repeat it.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateMenuListeners();
        compareLastTouchTimeAndUpdateSession();
        // The active activity is cast to BankNavigationRootActivity further down, so it must be
        // this class whenever a deep link opens the activity table.
        Activity activity;
        activity = DiscoverActivityManager.getActiveActivity();

        //Getting the bundle from the Intent and calling logged in page from Activity screen
        if (extras != null && BankUser.instance().getDeeplink()) {
            Globals.setUserHasLoggedIn(activity);
            if (extras.getBoolean("linktoearnings")) {
                BankConductor.navigateToCashBackBonus(null);
            } else if (extras.getBoolean("linktoProfile")) {
                BankConductor.navigateToProfileAndSettingsLandingpage();
            }else if (extras.getBoolean("linktopaperless")) {
                BankConductor.navigateToPaperlessLandingPage();
            }
        }
        // The VIEW ACTIVITY value is compared case-sensitively with equals, while the two later
        // values use equalsIgnoreCase; getDeepLinkValue must not return null here.
        if( BankUser.instance().getDeepLinkValue().equals("VIEW ACTIVITY") && BankUser.instance().getDeeplink())
        {
            Account singleaccount = null;		
            ((NavigationRootActivity) getActivity()).getSlidingMenu().setSlidingEnabled(true);
            ((NavigationRootActivity) getActivity()).getActionBar().show();	
            // Only these six account types, in any letter case, open the activity table; for any
            // other type nothing in this branch runs and the deep-link flag stays set.
            if(BankUser.instance().getDeepAccountType().equalsIgnoreCase("checking") || BankUser.instance().getDeepAccountType().equalsIgnoreCase("savings") || BankUser.instance().getDeepAccountType().equalsIgnoreCase("money_market") || BankUser.instance().getDeepAccountType().equalsIgnoreCase("loan") || BankUser.instance().getDeepAccountType().equalsIgnoreCase("cd")|| BankUser.instance().getDeepAccountType().equalsIgnoreCase("ira"))
            {
            	
            	// Analytics tracking per account type: savings, money_market and cd share one page
            	// id, while checking, ira and loan each have their own.
            	if (BankUser.instance().getDeepAccountType().equalsIgnoreCase("checking")) {
            	BankTrackingHelper.trackPageById(R.string.bank_analytics_qv_Checkingactivityqvlink);
            	System.out.println("bank_analytics_qv_Checkingactivityqvlink:"+R.string.bank_analytics_qv_Checkingactivityqvlink);
				}
            	
            	else if (BankUser.instance().getDeepAccountType().equalsIgnoreCase("savings") || BankUser.instance().getDeepAccountType().equalsIgnoreCase("money_market") || BankUser.instance().getDeepAccountType().equalsIgnoreCase("cd")) {
            		BankTrackingHelper.trackPageById(R.string.bank_analytics_qv_savingsactivityQVlink);  
            		System.out.println("bank_analytics_qv_savingsactivityQVlink:"+R.string.bank_analytics_qv_savingsactivityQVlink);
            	}
            	else if(BankUser.instance().getDeepAccountType().equalsIgnoreCase("ira"))
                {
                	BankTrackingHelper.trackPageById(R.string.bank_analytics_qv_retirementloginlink);  
                	System.out.println("bank_analytics_qv_retirementloginlink:"+R.string.bank_analytics_qv_retirementloginlink);
                }
            else if(BankUser.instance().getDeepAccountType().equalsIgnoreCase("loan"))
            {
            	BankTrackingHelper.trackPageById(R.string.bank_analytics_qv_loanactivitylink); 
            	System.out.println("bank_analytics_qv_loanactivitylink:"+R.string.bank_analytics_qv_loanactivitylink);
            }
            
            	// Picks the first account whose nickname and formatted current balance both match
            	// the deep-link values, ignoring case; for example nickname "Checking" with
            	// balance "$1,250.00" must match both strings exactly apart from case.
            	List<Account> accounts = BankUser.instance().getAccounts().accounts;
            	for(int i=0;i<accounts.size();i++)
            	{
            		if(accounts.get(i).nickname.equalsIgnoreCase(BankUser.instance().getNickName()))
            		{    if(accounts.get(i).currentBalance.formatted.toString().equalsIgnoreCase(BankUser.instance().getCurrentbalance()))
            			{
            			singleaccount= accounts.get(i);
            			break;
            			}       			
            			}
            	}
            	// With no match the first account is used, which assumes the account list holds at
            	// least one entry.
            	if(singleaccount == null)
            	{
            		singleaccount= BankUser.instance().getAccounts().accounts.get(0);
            		
            	}
            	// The flag is cleared before the account is stored and the page shown, so a resume
            	// triggered while that page opens does not handle the same link again.
            	BankUser.instance().setDeepLink(false);	
            	BankUser.instance().setCurrentAccount(singleaccount);
              	// The chosen account travels to the activity table under the "acct-info" key, and
              	// the early return skips the other deep-link branches.
              	BankAccountActivityTable fragment = new BankAccountActivityTable();
                Bundle bundle = new Bundle();
                bundle.putSerializable("acct-info", singleaccount);
                fragment.setArguments(bundle);
                ((BankNavigationRootActivity)activity).makeFragmentVisible(fragment);
                return;
            }

        }
        else
            if(BankUser.instance().getDeepLinkValue().equalsIgnoreCase("MAKE A PAYMENT") && BankUser.instance().getDeeplink())
            {
            	 Account singleaccount = null;
                ((NavigationRootActivity) getActivity()).getSlidingMenu().setSlidingEnabled(true);
                ((NavigationRootActivity) getActivity()).getActionBar().show();	
                if(BankUser.instance().getDeepAccountType().equalsIgnoreCase("loan")) 
                {
                // Cleared up front so both the loan-payment path and the activity-table fallback
                // below consume the link exactly once.
                BankUser.instance().setDeepLink(false);
                AccountList accountList = BankUser.instance().getLoanAccounts();
                 System.out.println("Alex accountList"+accountList.accounts.size());
                	 // With at least one loan account, the same nickname-plus-balance match as
                	 // above picks the account, falling back to the first loan account.
                	 if(accountList.accounts.size() >= 1)
                      {    	
                		 for(int i=0;i< accountList.accounts.size();i++)
                	        	{
                	        		if(accountList.accounts.get(i).nickname.equalsIgnoreCase(BankUser.instance().getNickName()))
                	        		{
                	        			if(accountList.accounts.get(i).currentBalance.formatted.toString().equalsIgnoreCase(BankUser.instance().getCurrentbalance()))
                	        			{
                	        			singleaccount = accountList.accounts.get(i);
                	        			break;
                	        			}
                	        			
                	        			}
                	        	}
                	 	if(singleaccount == null)
                    	{
                    		singleaccount= BankUser.instance().getLoanAccounts().accounts.get(0);
                    	}
                	 	 // No fragment is shown here; a loan enrollment service call is submitted
                	 	 // with the selected account's id and the loan payment page is tracked.
                	 	 BankServiceCallFactory.getLoanEnrollmentCall(null, singleaccount.id).submit();
                	 	BankTrackingHelper.trackPageById(R.string.bank_analytics_qv_loanpaymentlink);
                	 	return;
                      }
                	 else
                	 {
                		 
                     	 // With no loan accounts, the activity table of the first account of any
                     	 // type is shown instead; this needs the full account list to be
                     	 // non-empty.
                     	 Account singleaccount1 = BankUser.instance().getAccounts().accounts.get(0);
                      	   BankUser.instance().setCurrentAccount(singleaccount1);
                        	BankAccountActivityTable fragment = new BankAccountActivityTable();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("acct-info", singleaccount1);
                            fragment.setArguments(bundle);
                            ((BankNavigationRootActivity)activity).makeFragmentVisible(fragment);
                	 }	
           }

            }

            else
                if(BankUser.instance().getDeepLinkValue().equalsIgnoreCase("ENABLE QUICK VIEW") && BankUser.instance().getDeeplink())
                {
                    ((NavigationRootActivity) getActivity()).getSlidingMenu().setSlidingEnabled(true);
                    ((NavigationRootActivity) getActivity()).getActionBar().show();	
                    // Quick-view settings are opened with the deep-link flag cleared first,
                    // following the same one-shot rule as the other branches.
                    BankUser.instance().setDeepLink(false);
                    BankConductor.navigateToQuickViewSettings(null);
                }
    }

    /**
     * A title equal to the error_no_title string shows the logo instead of text; every non-null
     * title is then passed to the web fragment and cached as "currentPageTitle".
     */
    @Override
    public void setActionBarTitle(final String title) {
        if (title != null && title.equalsIgnoreCase(getString(R.string.error_no_title))) {
            showActionBarLogo();
        } else {
            super.setActionBarTitle(title);
        }

        if (title != null) {
            Utils.logDebug("BankNavigationRootActivity", "inside setActionbartitle n title is "+title);

            // Keeps the web fragment's own title in step with the action bar; a null title skips
            // this and the cache update.
            cordovaWebFrag.setTitle(title);

            // For the statements title, menu highlighting follows the group and section locations
            // reported by the web fragment, since that page is shown by the web view.
            if(title.equalsIgnoreCase(getString(R.string.sub_section_title_statements)))
            {
                highlightMenuItems(cordovaWebFrag.getGroupMenuLocation(),cordovaWebFrag.getSectionMenuLocation());
            }

            mBankStoreData.addToAppCache("currentPageTitle", title);

        }
    }

    /**
     * invalidate redraws the title at once when called on the UI thread, while postInvalidate
     * queues a redraw that works from any thread.
     */
    public void updateActionBarTitle() {
        ((TextView)findViewById(R.id.title_view)).invalidate();
        ((TextView)findViewById(R.id.title_view)).postInvalidate();
    }

    /**
     * Every call is tracked under the target's simple class name before any branch runs. A current
     * fragment that implements OnPreProcessListener takes priority over the other branches, so
     * even an open-account page is deferred until that fragment finishes its pre-processing.
     */
    @Override
    public void makeFragmentVisible(final Fragment fragment) {
        Log.i("Tracking Helper", "Passed class name: " + fragment.getClass().getSimpleName());
        BankTrackingHelper.trackPage(fragment.getClass().getSimpleName());

        if (getCurrentContentFragment() instanceof OnPreProcessListener) {
            // Runnable that performs the navigation once the current fragment is done pre-processing
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    BankNavigationRootActivity.super.makeFragmentVisible(fragment);
                }
            };

            // Call the implemented preProcess function on the current fragment
            ((OnPreProcessListener)getCurrentContentFragment()).onPreProcess(r);
        }
        // The open account fragment is always added to the history
        else if(fragment instanceof BankOpenAccountFragment) {
            // Shown with a back-stack entry through the override below, which also clears its
            // cached title.
            setVisibleFragment(fragment);
        }
        // Leaving SMC: clear the cached message map before navigating
        else if(getCurrentContentFragment() instanceof SMCInterface && !(fragment instanceof SMCInterface)) {
        	SMCMessageList sent = BankUser.instance().getSentBox();
            SMCMessageList  inbox = BankUser.instance().getInbox();
            if(sent != null && sent.messages != null) {
                
            }
            if(inbox != null && inbox.messages != null) {
            
            }
            // Leaving a fragment that implements SMCInterface for one that does not empties the
            // message id map; moving between two such fragments keeps the map.
            BankUser.instance().getIdToMessageMap().clear();
        	
            super.makeFragmentVisible(fragment);
        }
        else {
            // Default path: this class's setVisibleFragment, which adds a back-stack entry and
            // updates the cached title.
            setVisibleFragment(fragment);
        }
    }

    /**
     * Same pre-processing deferral as the one-argument version, but without the open-account and
     * message special cases; addToHistory only picks between the two showing methods below.
     */
    @Override
    public void makeFragmentVisible(final Fragment fragment, final boolean addToHistory) {
        Log.i("Tracking Helper", "Passed class name: " + fragment.getClass().getSimpleName());
        BankTrackingHelper.trackPage(fragment.getClass().getSimpleName());

        if (getCurrentContentFragment() instanceof OnPreProcessListener) {
            // Runnable that performs the navigation once the current fragment is done pre-processing
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    BankNavigationRootActivity.super.makeFragmentVisible(fragment, addToHistory);
                }
            };

            // Call the implemented preProcess function on the current fragment
            ((OnPreProcessListener)getCurrentContentFragment()).onPreProcess(r);
        } else {
            if (addToHistory) {
                setVisibleFragment(fragment);
            } else {
                setVisibleFragmentNoHistory(fragment);
            }
        }
    }

    public CordovaWebFrag getCordovaWebFragInstance() {
        return cordovaWebFrag;
    }

    /**
     * Shows a fragment without a back-stack entry, tagging it with its simple class name, then
     * maps that name to a cached title. Class names are compared case-insensitively as literal
     * strings, so renaming a fragment class silently drops its title. A null fragment skips
     * everything except hiding the sliding menu.
     */
    @Override
    protected void  setVisibleFragmentNoHistory(final Fragment fragment) {
        if (fragment != null) {
            final String strFragClassName = fragment.getClass().getSimpleName();
            // mCurrentFragment is updated before the transaction so that isSSOModal, the back
            // handling and the dialog code see the new page even though commit is asynchronous.
            mCurrentFragment = fragment;

            // Removing and re-adding in one transaction places the fragment again on top of the
            // container; a hidden fragment also gets show so it becomes visible after being
            // re-added.
            if (!fragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().remove(fragment).add(R.id.navigation_content, fragment,	strFragClassName).commit();
            } else {
                getSupportFragmentManager().beginTransaction().remove(fragment).add(R.id.navigation_content, fragment,	strFragClassName).show(fragment).commit();
            }

            // Uses a literal English title rather than a string resource and, unlike
            // setVisibleFragment, sends no home command for the summary.
            if(strFragClassName.equalsIgnoreCase("BankAccountSummaryFragment")) {
                mBankStoreData.addToAppCache("currentPageTitle","Account Summary");
            }

            // This class is also listed in the transfer group further down; both blocks run, so
            // changing its title means changing both.
            if (strFragClassName.equalsIgnoreCase("BankTransferStepOneFragment")) {
                // Because the text contains "javascript", once Cordova is loaded it is loaded
                // straight into the web view rather than passed to javascriptCall.
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.transfer_money));
            }
            if (strFragClassName.equalsIgnoreCase("BankPayBills")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.pay_a_bill_title));
            }
            if (strFragClassName.equalsIgnoreCase("PayBillsConfirmation")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.section_title_pay_bills));
            }
            if (strFragClassName.equalsIgnoreCase("CustomerServiceContactsFragment")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.contact_us));
            }
            if (strFragClassName.equalsIgnoreCase("FAQDetailFragment")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.faq_title));
            }
            if (strFragClassName.equalsIgnoreCase("FAQLandingPageFragment")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.faq_title));
            }
            if (strFragClassName.equalsIgnoreCase("BankTransferSelectAccount")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.transfer_money));
            }
            if (strFragClassName.equalsIgnoreCase("BankTransferFrequencyWidget")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.transfer_money));
            }
            if (strFragClassName.equalsIgnoreCase("AccountActivityViewPager")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.transaction_detail));
            }
            if (strFragClassName.equalsIgnoreCase("BankAccountActivityTable")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.activity_screen_title));
            }
            if (strFragClassName.equalsIgnoreCase("BankOpenAccountFragment")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                // The open-account page clears the cached title rather than setting one.
                mBankStoreData.addToAppCache("currentPageTitle", null);
            }
            if (strFragClassName.equalsIgnoreCase("BankReviewTransfersFragment")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.review_transfers_title));
            }
            if (strFragClassName.equalsIgnoreCase("BankDepositSelectAccount")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.deposit_a_check));
            }
            // The three message-centre screens share one title.
            if (strFragClassName.equalsIgnoreCase("SMCLandingPage") || 
            	strFragClassName.equalsIgnoreCase("MessageDetailViewPager")|| 
            	strFragClassName.equalsIgnoreCase("SMCSendMessageBaseClass")) {
            	sendNavigationTextToPhoneGapInterface("javascript:home()");                
            	mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.smc_nav_title));
            }
            if (strFragClassName.equalsIgnoreCase("ReviewPaymentsTable")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.review_payments_title));
            }
            if (strFragClassName.equalsIgnoreCase("PaymentDetailsViewPager")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.payment_detail));
            }
            if (strFragClassName.equalsIgnoreCase("SchedulePaymentFragment")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.pay_a_bill_title));
            }
            if (strFragClassName.equalsIgnoreCase("EBillsLandingFragment")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.pay_a_bill_title));
            }
            // The three statements screens share the statements title.
            if (strFragClassName.equalsIgnoreCase("BankStatementsHomeFragment")  
                    || strFragClassName.equalsIgnoreCase("AccountStatementsLandingFragment")
                    || strFragClassName.equalsIgnoreCase("NoStatementsAvailableFragment")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");                
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.statements_action_title));
            }

            // All four payee screens, managed or not, share the manage-payees title.
            if (strFragClassName.equalsIgnoreCase("BankManagePayee") 
                    || strFragClassName.equalsIgnoreCase("BankAddManagedPayeeFragment")
                    || strFragClassName.equalsIgnoreCase("BankEnterPayeeFragment")
                    || strFragClassName.equalsIgnoreCase("BankAddUnmanagedPayeeFragment")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");                
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.manage_payees));
            }

            // Transfer pages share one title; the step-one page matches both this group and its
            // own block above.
            if (strFragClassName.equalsIgnoreCase("BankTransferNotEligibleFragment") 
                    || strFragClassName.equalsIgnoreCase("BankTransferBaseFragment")
                    || strFragClassName.equalsIgnoreCase("BankTransferTermsFragment")
                    || strFragClassName.equalsIgnoreCase("BankTransferStepOneFragment")
                    || strFragClassName.equalsIgnoreCase("BankTransferConfirmationFragment")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");                
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.transfer_money));
            }

            // The map and both search screens share the ATM locator title.
            if (strFragClassName.equalsIgnoreCase("AtmMapFragment") 
                    || strFragClassName.equalsIgnoreCase("SearchNearbyFragment")
                    || strFragClassName.equalsIgnoreCase("SearchByLocationFragment")) {                
                sendNavigationTextToPhoneGapInterface("javascript:home()");                
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.atm_locator_title));
            }

            if (strFragClassName.equalsIgnoreCase("ManageDebitCardFragment"))
            {                
                sendNavigationTextToPhoneGapInterface("javascript:home()");           
                Log.d("ManageDebitCardFragment", "inside debit card");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.debit_title));
            }

            if (strFragClassName.equalsIgnoreCase("ChangeCardPinFragment"))
            {                
                sendNavigationTextToPhoneGapInterface("javascript:home()");           
                Log.d("ManageDebitCardFragment", "inside debit card");
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.update_pin));
            }

            // Loan payment screens share one title, while the automatic-payment screens below use
            // a different one.
            if (strFragClassName.equalsIgnoreCase("ScheduleLoanPaymentFragment") 
                    || strFragClassName.equalsIgnoreCase("LoanPaymentConfirmationFragment")
                    || strFragClassName.equalsIgnoreCase("EnterNewBankInfoFragment")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");                
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.loan_payment_actionbar_title));
            }
            if (strFragClassName.equalsIgnoreCase("ScheduleAutoLoanPaymentFragment") 
                    || strFragClassName.equalsIgnoreCase("AutoLoanPaymentConfirmationFragment")
                    || strFragClassName.equalsIgnoreCase("EnterAutoPayNewBankInfoFragment")
                    || strFragClassName.equalsIgnoreCase("AutomaticCalendarFragment")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");                
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.auto_payment_actionbar_title));
            }

            if (strFragClassName.equalsIgnoreCase("TransferRewardsFragment") 
                    || strFragClassName.equalsIgnoreCase("TransferRewardsConfirmationFragment")) {                
                sendNavigationTextToPhoneGapInterface("javascript:home()");                
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.transfer_rewards));
            }

            if (strFragClassName.equalsIgnoreCase("CashBackBonusLandingFragment")) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");                
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.cash_back_bonus_title));
            }

            if (strFragClassName.equalsIgnoreCase("RedeemAsCashDetailsFragment") ||
                    strFragClassName.equalsIgnoreCase("RedeemAsCashConfirmationFragment")||
                    strFragClassName.equalsIgnoreCase("RedeemAsCashLessThanTwenty")) {                
                sendNavigationTextToPhoneGapInterface("javascript:home()");                
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.redeem_as_cash));
            }

            if (strFragClassName.equalsIgnoreCase("BankProfileAndSettingsFragment") ||
                    strFragClassName.equalsIgnoreCase("BankYourProfileLandingFragment")||
                    strFragClassName.equalsIgnoreCase("BankYourProfileEditFragment")) {                
                sendNavigationTextToPhoneGapInterface("javascript:home()");                
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.title_Profile_settings));
            }

            if (strFragClassName.equalsIgnoreCase("PaperlessLandingFragment")) {                
                sendNavigationTextToPhoneGapInterface("javascript:home()");                
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.sub_section_title_Paperless));
            }

            if (strFragClassName.equalsIgnoreCase("HoldAndFloatsViewDetailsFragment")) {                
                sendNavigationTextToPhoneGapInterface("javascript:home()");                
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.hold_float_title_view_details));
            }

            // This page is reached from both loan flows, so its title is copied from the action
            // bar title already showing: the automatic-payment title is kept, any other title
            // becomes the loan-payment title; the action bar title must not be null.
            if (strFragClassName.equalsIgnoreCase("ImportantLoanInfoFragment")) {
                if(getActionBarTitle().equalsIgnoreCase(getString(R.string.auto_payment_actionbar_title))) {
                    sendNavigationTextToPhoneGapInterface("javascript:home()");                
                    mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.auto_payment_actionbar_title));
                } else {
                    sendNavigationTextToPhoneGapInterface("javascript:home()");                
                    mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.loan_payment_actionbar_title));
                }

            }

            // Every passcode setup, update, forgot, enable and remove step shares the passcode
            // title.
            if (strFragClassName.equalsIgnoreCase("BankPasscodeEnableStep1Fragment") ||
                    strFragClassName.equalsIgnoreCase("BankPasscodeEnableStep2Fragment") ||
                    strFragClassName.equalsIgnoreCase("BankPasscodeForgotStep1Fragment") ||
                    strFragClassName.equalsIgnoreCase("BankPasscodeForgotStep2Fragment") ||
                    strFragClassName.equalsIgnoreCase("BankPasscodeMenuFragment") ||
                    strFragClassName.equalsIgnoreCase("BankPasscodeRemoveFragment") ||
                    strFragClassName.equalsIgnoreCase("BankPasscodeSetupStep1Fragment") ||
                    strFragClassName.equalsIgnoreCase("BankPasscodeSetupStep2Fragment") ||
                    strFragClassName.equalsIgnoreCase("BankPasscodeUpdateStep1Fragment") ||
                    strFragClassName.equalsIgnoreCase("BankPasscodeUpdateStep2Fragment") ||
                    strFragClassName.equalsIgnoreCase("BankPasscodeUpdateStep3Fragment")  	
            ) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");                
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.sub_section_title_Passcode));
            }
        }
        // Runs for every call, including a null fragment, so a page change always closes the
        // sliding menu.
        hideSlidingMenuIfVisible();
    }

    /**
     * Shows a fragment with a back-stack entry named after its simple class name, after clearing
     * any active modal and removing the fragment cached under "CurrentFargObject". The
     * name-to-title chain that follows overlaps the one in setVisibleFragmentNoHistory without
     * matching it exactly, so a new page must be added to both.
     */
    @Override
    protected void setVisibleFragment(final Fragment fragment) {
        DiscoverModalManager.clearActiveModal();
        // Set before the asynchronous commits so isSSOModal, the back handling and the dialog
        // methods see the new page at once.
        mCurrentFragment = fragment;
        // In this class only sendNavigationTextToPhoneGapInterface writes this key, storing the
        // web fragment, so showing a native page after a web page removes the web fragment from
        // the container.
        final Fragment parentFrag = ( Fragment ) mBankStoreData.getValueOfAppCache("CurrentFargObject");
        final String strFragClassName = fragment.getClass().getSimpleName();
        FragmentManager fragManager = getSupportFragmentManager();
        int fragCount = fragManager.getBackStackEntryCount();
        // The account summary gets special handling once the stack holds at least two entries.
        // Example: a stack of CordovaWebFrag and BankAccountSummaryFragment has count 2 with the
        // summary on top, so the new summary is added without a new entry; with BankPayBills on
        // top it gets its own entry. At count 0 or 1 the else branch below adds a normal entry.
        if (strFragClassName.equalsIgnoreCase(BankAccountSummaryFragment.class.getSimpleName()) && fragCount >=2) {
            String fragTag = fragManager.getBackStackEntryAt(fragCount-1).getName();
            if (!fragTag.equalsIgnoreCase(BankAccountSummaryFragment.class.getSimpleName())) {
                if ( null != parentFrag) {
                    // The removal and the add are separate commits; both are asynchronous and run
                    // in the order they were committed.
                    getSupportFragmentManager().beginTransaction().remove( parentFrag ).commit();
                }
                getSupportFragmentManager().beginTransaction()
                .add(R.id.navigation_content, fragment,	strFragClassName).addToBackStack(strFragClassName).commit();
            }
            else {
                if ( null != parentFrag) {
                    getSupportFragmentManager().beginTransaction().remove( parentFrag ).commit();
                }
                getSupportFragmentManager().beginTransaction()
                .add(R.id.navigation_content, fragment,	strFragClassName).commit();
            }
            // The summary title is a literal string, matching the one used in
            // setVisibleFragmentNoHistory.
            mBankStoreData.addToAppCache("currentPageTitle","Account Summary");
            sendNavigationTextToPhoneGapInterface("javascript:home()");                


        } else {
            if ( null != parentFrag) {
                getSupportFragmentManager().beginTransaction().remove( parentFrag ).commit();
            }
            getSupportFragmentManager().beginTransaction()
            .add(R.id.navigation_content, fragment,	strFragClassName).addToBackStack(strFragClassName).commit();
        }

        // From here on each matching class name sends the home command and caches its title;
        // blocks are independent ifs, so a name listed twice would run twice.
        if (strFragClassName.equalsIgnoreCase("BankTransferStepOneFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.transfer_money));
        }

        if(strFragClassName.equalsIgnoreCase("BankStatementsHomeFragment")  
                || strFragClassName.equalsIgnoreCase("AccountStatementsLandingFragment")
                || strFragClassName.equalsIgnoreCase("NoStatementsAvailableFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");                
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.statements_action_title));
        }

        if (strFragClassName.equalsIgnoreCase("BankTransferSelectAccount")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.transfer_money));
        }
        if (strFragClassName.equalsIgnoreCase("BankTransferFrequencyWidget")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.transfer_money));
        }
        if (strFragClassName.equalsIgnoreCase("BankPayBills")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.pay_a_bill_title));
        }

        if (strFragClassName.equalsIgnoreCase("BankManagePayee")
                || strFragClassName.equalsIgnoreCase("BankAddManagedPayeeFragment")
                || strFragClassName.equalsIgnoreCase("BankEnterPayeeFragment")
                || strFragClassName.equalsIgnoreCase("BankAddUnmanagedPayeeFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.manage_payees));
        }

        if (strFragClassName.equalsIgnoreCase("PayBillsConfirmation")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.section_title_pay_bills));
        }

        if (strFragClassName.equalsIgnoreCase("BankAccountActivityTable")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.activity_screen_title));
        }

        if (strFragClassName.equalsIgnoreCase("BankProfileAndSettingsFragment") ||
                strFragClassName.equalsIgnoreCase("BankYourProfileLandingFragment")||
                strFragClassName.equalsIgnoreCase("BankYourProfileEditFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.title_Profile_settings));
        }

        if (strFragClassName.equalsIgnoreCase("PaperlessLandingFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.sub_section_title_Paperless));
        }
        // As in the other path, the open-account page clears the cached title.
        if (strFragClassName.equalsIgnoreCase("BankOpenAccountFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", null);
        }
        if (strFragClassName.equalsIgnoreCase("BankReviewTransfersFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.review_transfers_title));
        }

        // Unlike the other path, this group lists neither the step-one nor the confirmation
        // transfer page; step one has its own block above.
        if (strFragClassName.equalsIgnoreCase("BankTransferNotEligibleFragment") ||
                strFragClassName.equalsIgnoreCase("BankTransferBaseFragment") ||
                strFragClassName.equalsIgnoreCase("BankTransferTermsFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.transfer_money));
        }

        if (strFragClassName.equalsIgnoreCase("ReviewPaymentsTable")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.review_payments_title));
        }
        if (strFragClassName.equalsIgnoreCase("PaymentDetailsViewPager")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.payment_detail));
        }

        if (strFragClassName.equalsIgnoreCase("AccountActivityViewPager")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.transaction_detail));
        }

        if (strFragClassName.equalsIgnoreCase("SchedulePaymentFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.pay_a_bill_title));
        }
        //CustomerServiceContactsFragment        
        if (strFragClassName.equalsIgnoreCase("CustomerServiceContactsFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");            
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.contact_us));
        }

        if (strFragClassName.equalsIgnoreCase("FAQDetailFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");            
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.faq_title));
        }
        if (strFragClassName.equalsIgnoreCase("FAQLandingPageFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");            
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.faq_title));
        }
        if (strFragClassName.equalsIgnoreCase("SMCLandingPage") || 
            strFragClassName.equalsIgnoreCase("MessageDetailViewPager")|| 
            strFragClassName.equalsIgnoreCase("SMCSendMessageBaseClass")) {
        	sendNavigationTextToPhoneGapInterface("javascript:home()");                
        	mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.smc_nav_title));
        }

        if (strFragClassName.equalsIgnoreCase("EBillsLandingFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");            
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.pay_a_bill_title));
        }

        if (strFragClassName.equalsIgnoreCase("BankDepositSelectAccount")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            Log.d("BankDepositSelectAccount", "inside DEPOSIT");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.deposit_a_check));
        }

        if (strFragClassName.equalsIgnoreCase("AtmMapFragment") 
       		 || strFragClassName.equalsIgnoreCase("SearchNearbyFragment")
       		 || strFragClassName.equalsIgnoreCase("SearchByLocationFragment")) {
	           sendNavigationTextToPhoneGapInterface("javascript:home()");       	
	           mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.atm_locator_title));

	       }

        if (strFragClassName.equalsIgnoreCase("ScheduleLoanPaymentFragment") 
       		 || strFragClassName.equalsIgnoreCase("LoanPaymentConfirmationFragment")
       		 || strFragClassName.equalsIgnoreCase("EnterNewBankInfoFragment")) {
	           sendNavigationTextToPhoneGapInterface("javascript:home()");       	
	           mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.loan_payment_actionbar_title));

	       }

        if (strFragClassName.equalsIgnoreCase("ManageDebitCardFragment"))
        {
            sendNavigationTextToPhoneGapInterface("javascript:home()");           
            Log.d("ManageDebitCardFragment", "inside debit card");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.debit_title));
        }

        if (strFragClassName.equalsIgnoreCase("ChangeCardPinFragment"))
        {
            sendNavigationTextToPhoneGapInterface("javascript:home()");           
            Log.d("ManageDebitCardFragment", "inside debit card");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.update_pin));
        }
        if (strFragClassName.equalsIgnoreCase("HoldAndFloatsViewDetailsFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.hold_float_title_view_details));
        }

        if (strFragClassName.equalsIgnoreCase("ScheduleAutoLoanPaymentFragment") 
       		 || strFragClassName.equalsIgnoreCase("AutoLoanPaymentConfirmationFragment")
       		 || strFragClassName.equalsIgnoreCase("EnterAutoPayNewBankInfoFragment")
       		 ||	strFragClassName.equalsIgnoreCase("AutomaticCalendarFragment")) {
	           sendNavigationTextToPhoneGapInterface("javascript:home()");       	
	           mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.auto_payment_actionbar_title));

	       }
        if (strFragClassName.equalsIgnoreCase("TransferRewardsFragment") 
         		 || strFragClassName.equalsIgnoreCase("TransferRewardsConfirmationFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");       	
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.transfer_rewards));

        }
        if (strFragClassName.equalsIgnoreCase("CashBackBonusLandingFragment")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");       	
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.cash_back_bonus_title));
        }
        if (strFragClassName.equalsIgnoreCase("RedeemAsCashDetailsFragment") ||
        	strFragClassName.equalsIgnoreCase("RedeemAsCashConfirmationFragment")||
        	strFragClassName.equalsIgnoreCase("RedeemAsCashLessThanTwenty")) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");       	
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.redeem_as_cash));
        }

        if (strFragClassName.equalsIgnoreCase("BankPasscodeEnableStep1Fragment") ||
                strFragClassName.equalsIgnoreCase("BankPasscodeEnableStep2Fragment") ||
                strFragClassName.equalsIgnoreCase("BankPasscodeForgotStep1Fragment") ||
                strFragClassName.equalsIgnoreCase("BankPasscodeForgotStep2Fragment") ||
                strFragClassName.equalsIgnoreCase("BankPasscodeMenuFragment") ||
                strFragClassName.equalsIgnoreCase("BankPasscodeRemoveFragment") ||
                strFragClassName.equalsIgnoreCase("BankPasscodeSetupStep1Fragment") ||
                strFragClassName.equalsIgnoreCase("BankPasscodeSetupStep2Fragment") ||
                strFragClassName.equalsIgnoreCase("BankPasscodeUpdateStep1Fragment") ||
                strFragClassName.equalsIgnoreCase("BankPasscodeUpdateStep2Fragment") ||
                strFragClassName.equalsIgnoreCase("BankPasscodeUpdateStep3Fragment")  	
        ) {
            sendNavigationTextToPhoneGapInterface("javascript:home()");                
            mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.sub_section_title_Passcode));
        }
        // The title is chosen from the action bar title already showing, as in
        // setVisibleFragmentNoHistory.
        if (strFragClassName.equalsIgnoreCase("ImportantLoanInfoFragment")) {
            if(getActionBarTitle().equalsIgnoreCase(getString(R.string.auto_payment_actionbar_title))) {
                sendNavigationTextToPhoneGapInterface("javascript:home()");                
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.auto_payment_actionbar_title));
            } else {
                sendNavigationTextToPhoneGapInterface("javascript:home()");                
                mBankStoreData.addToAppCache("currentPageTitle", getString(R.string.loan_payment_actionbar_title));
            }

        }
        // Closes the sliding menu after every navigation through this path.
        hideSlidingMenuIfVisible();
    }

    /**
     * Inflates the bank layout that provides navigation_content, the container every transaction
     * in this class targets.
     */
    @Override
    protected void setupFirstVisibleFragment() {
        setContentView(R.layout.bank_content_view);
        final RelativeLayout mainLayout = (RelativeLayout) findViewById (R.id.main_layout);
        // Asks the root layout to keep a transparent region for itself, and the content
        // container's background repeat is adjusted by a shared helper.
        mainLayout.requestTransparentRegion ( mainLayout );
        CommonUtils.fixBackgroundRepeat(findViewById(R.id.navigation_content));
    }
    /**
     * Called from onResume. When either loan payment screen has set its section-info flag, both
     * flags are cleared, the main navigation index defaults to 0 if unset (-1), and the menu
     * highlight is redrawn from the current fragment, which must not be null then.
     */
    public void updateMenuListeners() {
        
    	final SlidingMenu slidingMenu = getSlidingMenu();
        if(ScheduleAutoLoanPaymentFragment.isSectionInfo || ScheduleLoanPaymentFragment.isSectionInfo )
        {
        	ScheduleAutoLoanPaymentFragment.isSectionInfo = false;
        	ScheduleLoanPaymentFragment.isSectionInfo = false;
        	if(NavigationIndex.getMainIndex() == -1) {
        		NavigationIndex.setIndex(0);
        	}
        	BaseFragment mCurrentFragment = getCurrentContentFragment();
        	highlightMenuItems(mCurrentFragment.getGroupMenuLocation(), mCurrentFragment.getSectionMenuLocation());	
        }
        // Re-registered on every resume so this activity stays the sliding menu's open and close
        // listener.
        slidingMenu.setOnCloseListener(this);
        slidingMenu.setOnOpenListener(this);
    }

	@Override
	public void onClose() {
    	
		super.onClose();
		// After the menu closes, an unset main index (-1) becomes 0 so the menu always has a
		// selected entry.
		if(NavigationIndex.getMainIndex() == -1) {
    		NavigationIndex.setIndex(0);
    	}
    }

    @Override
    public void onOpen() {
    	
    	super.onOpen();
    	
        // Badge counts are refreshed every time the menu opens, so they are current when the menu
        // is seen.
        updateBadge();
    
    }

    /**
     * Safe to call before the menu exists: it only updates badges when getMenu returns one.
     */
    protected void updateBadge() {
        if(getMenu() != null) {
            getMenu().updateBadgeCounts();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The status-bar fragment declared in the layout is hidden on every start; the layout must
        // contain it or the transaction receives null.
        final Fragment statusBar = getSupportFragmentManager().findFragmentById(R.id.status_bar);
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(statusBar);
        ft.commit();
    }

    /**
     * Order matters here: the navigation lists and the loading state are set before anything can
     * send navigation text, and the web fragment is created before setActionBarTitle can use it.
     * The web fragment is the first back-stack entry, which is why onBackPressed treats a count of
     * two or less as being at the home page.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        super.onCreate(savedInstanceState);
        DiscoverActivityManager.setActiveActivity(this);
        cordovaState= CORDOVA_LOADING;
        navToJQMPage=null;
        setNavigationList();
        setJQMFragList();
        mBankStoreData = BankShareDataStore.getInstance(getApplicationContext());
        // After re-creation the fragment manager already holds the web fragment under this tag, so
        // it is reused instead of being added a second time.
        cordovaWebFrag = (CordovaWebFrag) getSupportFragmentManager().findFragmentByTag("CordovaWebFrag");
        if(cordovaWebFrag == null) {
            cordovaWebFrag = new CordovaWebFrag();
            cordovaWebFrag.setContext(this);          
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(cordovaWebFrag);
            // Added with its own back-stack entry named "CordovaWebFrag", which stays at the
            // bottom of the stack beneath every native page.
            fragmentTransaction.add(R.id.navigation_content,cordovaWebFrag, "CordovaWebFrag").addToBackStack("CordovaWebFrag");
            fragmentTransaction.commit();
        }

        // When the user singleton has lost its customer info, the user, the service links, the
        // session token and the last touch time are restored from the keys written in
        // onSaveInstanceState; savedInstanceState must be non-null in that case.
        if (BankUser.instance().getCustomerInfo() == null) {
            BankUser.instance().setBankUser((BankUser) savedInstanceState.getSerializable(BANK_USER_KEY));
            BankUrlManager.addLinks(BankUser.instance().getCustomerInfo().links);
            SessionTokenManager.setToken(savedInstanceState.getString(BANK_SESSION_KEY));
            Globals.setOldTouchTimeInMillis(savedInstanceState.getLong(BANK_PREV_TIME));
        }
        ssoToggle = (Button) findViewById(R.id.ssoIcon);
        this.toggleView = new PopUpAccountToggleView(getActivity(), findViewById(R.id.cardBankIcon));
        this.toggleView.hideTitle();
        
        extras = getIntent().getExtras();
        // Tapping the toggle button opens the account popup and dims the button to an alpha of 180
        // out of 255.
        ssoToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleView.showPopup(view);
				ssoToggle.getBackground().setAlpha(180);

			}
		});
        
        // Picking the bank section only closes the popup, since the user is already in the bank
        // screens.
        PopUpAccountToggleView.view.findViewById(R.id.acct_toggle_bank_section).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleView.dismiss();				
			}
		});
        // Switching to the card side goes through the SSO modal when isSSOModal reports a page
        // that needs it; otherwise the switch happens at once from the active activity.
        PopUpAccountToggleView.view.findViewById(R.id.acct_toggle_card_section).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isSSOModal()) {
					toggleView.showSSOModal();
				} else {
					FacadeFactory.getCardLoginFacade().toggleToCard( DiscoverActivityManager.getActiveActivity() );
				}
			}
		});
        
        // Must follow the creation of ssoToggle and toggleView above, since it may show the button
        // and set up the popup indicator.
        updateDropdownPosition();
        
        overFlowMenu = new OverFlowMenu();
        
        // Clears the logged-in flag before calling logout, which records the bank account type and
        // then runs the inherited logout.
        overFlowMenu.add(getResources().getString(R.string.log_out), new OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.setLoggedIn(false);
                logout();
            }
        });
        
        overFlowMenu.add(getResources().getString(R.string.customer_service), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer-service menu is pushed onto whichever activity is active, through
                // the one-argument makeFragmentVisible.
                BankCustomerServiceMenuFragment fragment = new BankCustomerServiceMenuFragment();
                ((ActionBarBaseActivity)DiscoverActivityManager.getActiveActivity()).makeFragmentVisible(fragment);
            }
        });
        
    }
    
    /**
     * @return true if switching to card from the current fragment must go through the SSO modal
     */
    private boolean isSSOModal() {
        // Reads mCurrentFragment, which both showing methods update before their commits, so the
        // answer reflects the page just requested.
        return mCurrentFragment instanceof BankScheduleTransferFragment
                || mCurrentFragment instanceof BankDepositCheckLandingFragment
                || mCurrentFragment instanceof EnterAutoPayNewBankInfoFragment
                || mCurrentFragment instanceof EnterNewBankInfoFragment
                || mCurrentFragment instanceof BankPayBills
                || mCurrentFragment instanceof BankAddUpdatePayeeFragment;
    }
	/**
	 * The toggle button is shown and its popup prepared only for an SSO user whose card status
	 * flag is not set; otherwise only the global SSO flag is cleared and the button's visibility
	 * is left as it is.
	 */
	public final void updateDropdownPosition(){	    	
    	if(BankUser.instance().isSsoUser() && !Globals.isSsoBankLoginCardAStatus()){
    		Globals.setSSOUser(true);
    		ssoToggle.setVisibility(View.VISIBLE);
    		setupAccountToggle();
    	}else{
    		Globals.setSSOUser(false);
    	}
	}
	/**
	 * The popup indicator needs the button's position and size, which are known only after layout,
	 * so the first setup waits for a global layout pass; later calls only mark the indicator as
	 * ready for an update.
	 */
	private void setupAccountToggle() {
		ViewTreeObserver vto = ssoToggle.getViewTreeObserver(); 		
		if (!this.toggleView.hasIndicatorBeenDrawn()) {
			// The listener stays registered and re-checks the flag on every layout pass, setting
			// the position only until the indicator reports it has been drawn.
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 		    
		 		@Override 		    
		 		public void onGlobalLayout() { 
		 			if (!toggleView.hasIndicatorBeenDrawn()) {
		 				toggleView.setIndicatorPosition(ssoToggle.getTop(), ssoToggle.getTop(), 
		 						ssoToggle.getWidth(), ssoToggle.getHeight() );
		 			}
		 		} 		
		 	});
		} else {
			this.toggleView.setIndicatorReadyForUpdate();
		}			
	}

    /**
     * The current service links are copied into the customer info before the user is serialized,
     * so onCreate can restore them with BankUrlManager.addLinks; the session token and last touch
     * time are saved alongside.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (BankUser.instance() != null && BankUser.instance().getCustomerInfo() != null) {
            BankUser.instance().getCustomerInfo().links = BankUrlManager.getLinks();
        }
        outState.putSerializable(BANK_USER_KEY, BankUser.instance());
        outState.putString(BANK_SESSION_KEY, SessionTokenManager.getToken());
        outState.putLong(BANK_PREV_TIME, Globals.getOldTouchTimeInMillis());

    }

    /**
     * Called when the web view fails to load; afterwards sendNavigationTextToPhoneGapInterface
     * drops every request.
     */
    public void onErrorOfCordovaLoading(){
        cordovaState= CORDOVA_ERROR;
    }

    /**
     * A current fragment that manages its own progress dialog has it stopped when the activity
     * pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        final Fragment mCurrentFragment = getCurrentContentFragment();
        if( mCurrentFragment instanceof CustomProgressDialog ) {
            final CustomProgressDialog progressDialogHandler = (CustomProgressDialog) mCurrentFragment;
            progressDialogHandler.stopProgressDialog();
        }
    }

    @Override
    protected void setupSlidingMenu() {
        super.setupSlidingMenu();
        final SlidingMenu slidingMenu = getSlidingMenu();
        // Applies the bank-specific offset that sets how much of the content stays visible while
        // the menu is open.
        slidingMenu.setBehindOffsetRes(R.dimen.bank_nav_menu_offset);
    }

    /**
     * The event always reaches the views first; the session check runs only on ACTION_DOWN, once
     * per gesture. A current fragment that implements OnTouchListener also receives every event.
     * Returning false reports the event as not consumed whatever the views did with it.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            compareLastTouchTimeAndUpdateSession();
        }
        if(getCurrentContentFragment() instanceof OnTouchListener) {
            final OnTouchListener listener = (OnTouchListener) getCurrentContentFragment();
            listener.onTouch(getCurrentContentFragment().getView(), ev);
        }
        return false;
    }

    /**
     * Timestamps are milliseconds from the calendar; the keep-alive check runs only when the idle
     * limit was not passed, and the stored touch time is updated either way, even after a logout
     * has started.
     */
    public void compareLastTouchTimeAndUpdateSession() {
        final Calendar mCalendarInstance = Calendar.getInstance();
        final long previousTime = Globals.getOldTouchTimeInMillis();
        final long currentTime  = mCalendarInstance.getTimeInMillis();
        if(!setIsUserTimedOut(previousTime, currentTime)) {
            KeepAlive.checkForRequiredSessionRefresh();
        }
        Globals.setOldTouchTimeInMillis(currentTime);
    }

    /**
     * A previous time of 0 means no earlier touch, so it never times out. The limit is strictly
     * more than 600 seconds: previous 1,000,000 ms and current 1,601,000 ms give 601 s, so the
     * user is logged out and true is returned, while current 1,600,000 ms gives exactly 600 s and
     * returns false.
     */
    private boolean setIsUserTimedOut(final long previousTime, final long currentTime) {
        if (previousTime != 0) {
            final long difference = currentTime - previousTime;
            final float secs = (float)difference / 1000.0f;
            //Starting the logout sequence if the user has been away
            // for longer than 10 minutes
            if(secs > 10 * 60) {
                BankConductor.logoutUser( this );
                return true;
            }
        }
        return false;
    }

    @Override
    public void logout() {
        // Records the bank account type as current before the inherited logout runs.
        Globals.setCurrentAccount(AccountType.BANK_ACCOUNT );
        super.logout();
    }

    @Override
    public int getBehindContentView() {
        return R.layout.navigation_bank_menu_frame;
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return BankErrorHandler.getInstance();
    }

    /**
     * Returns a boolean to indicate whether the current fragment is loading more
     * data into a scrollable view.
     *
     * @return boolean to indicate whether the current fragment is loading more
     *         data into a scrollable view.
     */
    public boolean isFragmentLoadingMore() {
        // Both checks can apply; the activity table's progress-dialog state only ever turns the
        // result to true, never back to false.
        boolean isLoadingMore = false;

        if( mCurrentFragment instanceof DynamicDataFragment ) {
            isLoadingMore = ((DynamicDataFragment)mCurrentFragment).getIsLoadingMore();
        }

        if( mCurrentFragment instanceof BankAccountActivityTable && ((BankAccountActivityTable)mCurrentFragment).progressDialog() ) {
            isLoadingMore = ((BankAccountActivityTable)mCurrentFragment).progressDialog();
        }

        return isLoadingMore;
    }

    /**
     * @return true if current fragment implements FragmentOnBackPressed
     */
    public boolean isBackPressFragment() {
        return (mCurrentFragment instanceof FragmentOnBackPressed);
    }

    /**
     * @return true if implements FragmentOnBackPressed and back press is disabled
     */
    public boolean isBackPressDisabled() {
        return isBackPressFragment() && ((FragmentOnBackPressed) mCurrentFragment).isBackPressDisabled();
    }

    /**
     * Only logs; the key is still handled by the inherited method.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Utils.logDebug("BankNavigationRootActivity", "inside onKeyDown");
        return super.onKeyDown(keyCode, event);

    }

    /**
     * When the fragment held in BankHybridControlPlugin.frag123 is a web fragment whose web view
     * has history, the key goes to the web view so a back key steps through web history before
     * native navigation.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        Utils.logDebug("BankNavigationRootActivity", "inside onKeyUp");
        final Fragment frg=BankHybridControlPlugin.frag123;
        if ((frg instanceof CordovaWebFrag) && ((CordovaWebFrag)frg).getCordovaWebviewInstance().canGoBack()) {
            return ((CordovaWebFrag)frg).getCordovaWebviewInstance().onKeyUp(keyCode, event);
        } else {
            return super.onKeyUp(keyCode, event);
        }

    }

    /**
     * With back enabled this walks the native back stack; with back disabled the key goes to the
     * fragment instead. The "onBackPressed" cache flag is true while the navigation runs and is
     * reset at the end, and the page title is cleared up front so the target page sets its own. A
     * count of two or less, the web fragment plus one page, leads to the account summary instead
     * of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        final boolean flag = isBackPressDisabled();

        final FragmentManager fragManager = getSupportFragmentManager();
        final int fragCount = fragManager.getBackStackEntryCount();

        if (!flag) {
            Utils.logDebug("BankNavigationRootActivity", "inside onBackPressed()");
            DiscoverModalManager.clearActiveModal();
            mBankStoreData.addToAppCache("onBackPressed", true);

            cordovaWebFrag.setTitle(null);
            mBankStoreData.addToAppCache("currentPageTitle", null);
            cordovaWebFrag.setM_currentLoadedJavascript(null);


            Utils.logDebug("BankNavigationRootActivity", "frag count is "+fragCount);
            printFragmentsInBackStack();
            // The entry below the top is read before popping. Example: CordovaWebFrag,
            // BankAccountSummaryFragment, BankPayBills gives a count of 3 and the tag
            // BankAccountSummaryFragment; BankPayBills is popped and the summary is shown again
            // without a new entry.
            if (fragCount > 2) {
                final String fragTag = fragManager.getBackStackEntryAt(fragCount - 2).getName();
                Utils.logDebug("CardNavigationRootActivity", "frag tag is"+fragTag);
                try {
                    // Exceptions from the immediate pop are printed and ignored, so the target
                    // page below is still shown.
                    final boolean isPopped = fragManager.popBackStackImmediate();
                    Utils.logDebug("CardNavigationRootActivity", "is fragment popped"+isPopped);
                    printFragmentsInBackStack();
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                // Native tags are the fragment class names used when adding, so finding by tag
                // must return a fragment; a null would fail inside makeFragmentVisible.
                if ( !jqmFragList.contains ( fragTag ) ) {
                    final Fragment fragment = fragManager.findFragmentByTag(fragTag);
                    makeFragmentVisible(fragment, false);
                } else if ( fragTag.equalsIgnoreCase( "No Title") ) {
                    Utils.logDebug("CardNavigationRootActivity", "inside onBackPressed()");
                    onBackPressed();
                } else {
                    // Each known web page tag is mapped to the navigation text that reopens that
                    // page in the web view before the inherited back handling runs.
                    if ( fragTag.equalsIgnoreCase(getString(R.string.bank_terms_privacy_n_terms)) ) {
                        sendNavigationTextToPhoneGapInterface("Mobile Privacy Landing");
                    } else if ( fragTag.equalsIgnoreCase(getString(R.string.bank_terms_privacy_statement)) ) {
                        sendNavigationTextToPhoneGapInterface("Mobile Privacy Statement");
                    } else if ( fragTag.equalsIgnoreCase(getString(R.string.bank_terms_of_use)) ) {
                        sendNavigationTextToPhoneGapInterface("Mobile Terms of Use");
                    } else if ( fragTag.equalsIgnoreCase(getString(R.string.bank_terms_bill_pay)) ) {
                        sendNavigationTextToPhoneGapInterface("Bill Pay Terms of Use");
                    } else if ( fragTag.equalsIgnoreCase(getString(R.string.bank_deposit_check)) ) {
                        sendNavigationTextToPhoneGapInterface("Mobile Check Deposit Terms of Use");
                    } else if ( fragTag.equalsIgnoreCase(getString(R.string.bank_loan_agreement)) ) {
                        sendNavigationTextToPhoneGapInterface("Mobile Loan Agreement");
                    } else if ( fragTag.equalsIgnoreCase(getString(R.string.sub_section_title_contact_us)) ) {
                        sendNavigationTextToPhoneGapInterface("Contact Us");
                    } else if ( fragTag.equalsIgnoreCase(getString( R.string.sub_section_title_faq)) ) {
                        sendNavigationTextToPhoneGapInterface("Frequently Asked Question");
                    }
                    super.onBackPressed();


                    // Clears the tracked page so the next tracked page is recorded afresh.
                    BankTrackingHelper.resetCurrentPage();
                }

            } else {
                // At the bottom of the native stack, back re-shows the summary fragment if one was
                // ever added under its class name, and otherwise does nothing.
                final Fragment homeFragment = fragManager.findFragmentByTag("BankAccountSummaryFragment");
                if(homeFragment != null) {
                    makeFragmentVisible(homeFragment,false);
                }
            }
        } else if (isBackPressFragment()) {
            ((FragmentOnBackPressed)mCurrentFragment).onBackPressed();
            if( mCurrentFragment instanceof BankCheckDepositConfirmationFragment ||
                    mCurrentFragment instanceof BankAddPayeeConfirmFragment ||
                    mCurrentFragment instanceof BankTransferConfirmationFragment ||
                    mCurrentFragment instanceof LoanPaymentConfirmationFragment ||
                    mCurrentFragment instanceof PayBillsConfirmation ) {
            }
        }
        // Runs on every path, including when back is disabled, so the flag never stays true.
        mBankStoreData.addToAppCache("onBackPressed", false);
    }

    /**
     * Requires the current fragment to be a DynamicDataFragment; any other fragment makes the cast
     * throw.
     */
    public void addDataToDynamicDataFragment( Bundle bundle ) {
        ((DynamicDataFragment)mCurrentFragment).handleReceivedData( bundle );
    }

    /**
     *
     * Description: Shows or hides the "Hamburger" navigation menu button
     *
     * @param value
     *            if <code>true</code> shows the {@link ImageView} if
     *            <code>false</code> hides the {@link ImageView}
     */
    public void showNavigationMenuButton(final boolean value) {
        final ImageView navigationToggle = (ImageView) findViewById(R.id.navigation_button);
        if (navigationToggle != null) {
            if (value) {
                navigationToggle.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's layout space.
                navigationToggle.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     *
     * Description: Enables the currently open sliding menu.
     *
     * @param value
     * <code>true</code> enables the sliding menu (touch mode 1).
     * <code>false</code> disables the sliding menu (touch mode 2).
     */
    public void  enableSlidingMenu(final boolean value) {
        final SlidingMenu slidingMenu = getSlidingMenu();
        if (value) {
            // Touch modes 1 and 2 correspond to the SlidingMenu library's full-screen and no-touch
            // modes.
            slidingMenu.setTouchModeAbove(1);
        } else {
            slidingMenu.setTouchModeAbove(2);
        }
    }

    /**
     *
     * Description: Returns whether or not the sliding menu is enabled or not
     * basing off the {@link SlidingMenu} TouchMode flags.
     *
     * @return <code>true</code> if the {@link SlidingMenu} touch mode is 1,
     *         <code>false</code> otherwise.
     */
    public boolean isSlidingMenuEnabled() {
        final SlidingMenu slidingMenu = getSlidingMenu();

        // Only mode 1 counts as enabled, so the margin mode 0 also reports false.
        if (slidingMenu.getTouchModeAbove() == 1) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Marks Cordova as loaded, then replays any text held back while loading after 200 ms; the
     * Handler posts to the calling thread's looper, and the held text is not cleared afterwards.
     */
    public void isDeviceReady(){
        Log.d("Device Ready","from native called this method");
        cordovaState= CORDOVA_LOADED;
        if(navToJQMPage!=null) {
            final Handler handler =new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendNavigationTextToPhoneGapInterface(navToJQMPage);
                }
            }, 200);
        }
    }



    /**
     * Ignores texts in navigationlist and does nothing without a web fragment. While loading, the
     * text is held for isDeviceReady; after an error it is dropped. Once loaded, text containing
     * "javascript" anywhere, such as "javascript:home()", is loaded as a URL, and any other text
     * is passed to javascriptCall with the menu closed shortly after.
     */
    @Override

    public void sendNavigationTextToPhoneGapInterface(final String text) {

        if( !navigationlist.contains(text) && cordovaWebFrag != null) {
            if(cordovaState== CORDOVA_LOADING) {
                Utils.isSpinnerAllowed=true;
                Utils.isSpinnerAllowed=false;
                navToJQMPage=text;
            }
            else if(cordovaState!=CORDOVA_ERROR){

                if(text.indexOf("javascript")>-1) {

                    cordovaWebFrag.getCordovaWebviewInstance().loadUrl(text);
                    Utils.dismissProgressDialog();

                } else {
                    try {

                        Utils.isSpinnerAllowed=true;

                        // The sliding menu is closed 100 ms later, on the looper of the thread
                        // making this call.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getSlidingMenu().showContent();
                            }
                        }, 100);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                    cordovaWebFrag.javascriptCall(text);
                    // Caching the web fragment here is what lets the next setVisibleFragment
                    // remove it when a native page replaces the web page.
                    mBankStoreData.addToAppCache("CurrentFargObject", cordovaWebFrag);
                }

            }
        }
    }
    /**
     * Returns the position of the first entry from the bottom whose name equals the class's simple
     * name, compared case-sensitively, or -1 when no entry matches or the stack is empty.
     */
    public  int getFragmentIndex(final Class<?> fragmentClassType){
        int ret = -1;
        final FragmentManager fragManager = getSupportFragmentManager();
        final int fragCount = fragManager.getBackStackEntryCount();

        if (fragCount > 0) {
            for (int i = 0; i < fragCount; i++) {
                if(fragManager.getBackStackEntryAt(i).getName().equals(fragmentClassType.getSimpleName()))
                {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Pops every entry above the most recent one with the class's name, keeping that entry because
     * the flag is 0, then shows its fragment again without history. Example: CordovaWebFrag,
     * BankAccountSummaryFragment, BankPayBills, PayBillsConfirmation with BankPayBills.class gives
     * index 2, so PayBillsConfirmation is popped and BankPayBills shown; returns false and changes
     * nothing when no entry matches.
     */
    public  boolean popTillFragment ( final Class<?> fragmentClassType ) {
        final FragmentManager fragManager = getSupportFragmentManager();
        boolean ret = false;
        int fragCount = fragManager.getBackStackEntryCount();
        Utils.logDebug("BankNavigationRootActivity", "frag count is "+fragCount);
        final int fragIndex = getFragmentIndex(fragmentClassType);
        if (fragIndex != -1 ) {
            fragManager.popBackStackImmediate(fragmentClassType.getSimpleName(), 0 );
            // The entry at the found index is named after the same class, so this tag is the
            // class's simple name, under which the fragment was added.
            final String fragmentTag = fragManager.getBackStackEntryAt(fragIndex).getName();
            mCurrentFragment = fragManager.findFragmentByTag(fragmentTag);
            makeFragmentVisible(mCurrentFragment, false);
            ret = true;
            Utils.logDebug("BankNavigationRootActivity", "frag count is "+fragCount);
        }
        return ret;
    }

    /**
     * These section and deposit titles are never forwarded to the web view by
     * sendNavigationTextToPhoneGapInterface.
     */
    private void setNavigationList() {
        navigationlist = new ArrayList<String>();
        navigationlist.add(getString(R.string.section_title_account));
        navigationlist.add(getString(R.string.section_title_customer_service));
        navigationlist.add(getString(R.string.section_title_transfer_money));
        navigationlist.add(getString(R.string.section_title_pay_bills));
        navigationlist.add(getString(R.string.section_title_deposit_checks));
        navigationlist.add(getString(R.string.bank_deposit_select_account));
    }

    /**
     * Tags of pages shown in the web view; onBackPressed treats these as web pages rather than
     * native fragments.
     */
    private void setJQMFragList() {
        jqmFragList = new ArrayList<String>();
        jqmFragList.add(getString(R.string.bank_terms_privacy_n_terms));
        jqmFragList.add(getString(R.string.sub_section_title_contact_us_jqm));
        jqmFragList.add(getString(R.string.bank_terms_privacy_statement));
        jqmFragList.add(getString(R.string.bank_terms_of_use));
        jqmFragList.add(getString(R.string.bank_terms_bill_pay));
        jqmFragList.add(getString(R.string.bank_deposit_check));
        jqmFragList.add(getString(R.string.bank_loan_agreement));
    }

    /**
     * The soft keyboard is hidden and focus cleared before the menu moves. When the paperless page
     * has a save button and unsaved changes, its confirmation modal is shown instead and the menu
     * does not toggle.
     */
    @Override
    public void toggle() {

        if(getCurrentFocus() != null) {
            if(getCurrentFocus().getWindowToken() != null) {
                getInputMethodManager().hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            getCurrentFocus().clearFocus();
        }
        if(PaperlessLandingFragment.btnSave != null && PaperlessLandingFragment.saveEnabledFlag)
        {
        	BankPaperlessUtil.allowConfirmationModal();
        	
        }
        else
        {
        super.toggle();
        }

    }

    public InputMethodManager getInputMethodManager() {
        return imm;
    }

    /**
     * <p>
     * Description: Used to determine whether an error was shown from a fragment
     * </p>
     *
     * @return {@link Boolean} value indicating whether an error was shown from a
     *         fragment
     */
    public boolean consumeFragmentError() {
        final boolean returnValue = fragmentErrorShown;
        fragmentErrorShown = false;
        return returnValue;
    }

    @Override
    public void onPaymentCanceled() {
        fragmentErrorShown = true;
    }

    /**
     * A fragment that opts into its own dialog shows it itself; otherwise the shared dialog is
     * shown unless the current fragment is loading more rows while scrolling.
     */
    @Override
    public void startProgressDialog(boolean isProgressDialogCancelable) {
        final Fragment currentContentFrag = getCurrentContentFragment();

        if( currentContentFrag instanceof CustomProgressDialog && ((CustomProgressDialog)currentContentFrag).useCustomDialog()) {
            final CustomProgressDialog customProgressDialogConsumer = (CustomProgressDialog)currentContentFrag;
            customProgressDialogConsumer.startProgressDialog(isProgressDialogCancelable, getContext());
        } // if the current fragment is doing a data fetch while scrolling we don't want to show a progress dialog.
        else if( !isFragmentLoadingMore() ) {
            super.startProgressDialog(isProgressDialogCancelable);
        }
    }

    @Override
    public void closeDialog() {
        final Fragment currentContentFrag = getCurrentContentFragment();

        // The custom dialog flag is turned off first, then the shared dialog is closed as well.
        if( currentContentFrag instanceof CustomProgressDialog ) {
            final CustomProgressDialog customProgressDialogConsumer = (CustomProgressDialog)currentContentFrag;
            customProgressDialogConsumer.setShowCustomDialog(false);
        }
        super.closeDialog();
    }

    @Override
    public void onCancelProgressDialog() {
        // Cancelling the progress dialog cancels the network service call in progress.
        BankNetworkServiceCallManager.getInstance().cancelServiceCall();
    }

    @Deprecated
    public void cancelLoadUrl() {
        // do nothing
    }

    /**
     * Returns the activity itself, which is what the casts in onResume rely on.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

    }
    /**
     * Only the ATM list page is rebuilt on a configuration change: the current fragment is removed
     * and a fresh instance of its class, made by reflection, is added. That class needs a public
     * no-argument constructor; the new instance has no tag and no arguments, and
     * commitAllowingStateLoss allows the commits even after state has been saved.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("Config >> ", "mCurrentFragment.getClass().getSimpleName() "+ mCurrentFragment.getClass().getSimpleName());
        if ( mCurrentFragment.getClass().getSimpleName().equalsIgnoreCase("AtmListFragment")) {
            mCurrentFragment = getCurrentContentFragment();
            getSupportFragmentManager().beginTransaction().remove(mCurrentFragment).commitAllowingStateLoss();
            try {
                getSupportFragmentManager().beginTransaction().add(R.id.navigation_content, (Fragment) mCurrentFragment.getClass().newInstance()).commitAllowingStateLoss();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
    

	/**
	 * Exposes the two options built in onCreate; calling this before onCreate would find no menu.
	 */
	@Override
	public List<OverFlowBeans> getOverFlowMenuList() {
		return overFlowMenu.getMenuOptions();
	}
    

}
