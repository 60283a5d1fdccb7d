/*
 * Hosts the bank's signed-in screens inside a navigation drawer. It builds the action bar and the
 * left-hand menu from assets, leaving out inactive items and adding badges from app messages and
 * unread counts. Every screen change goes through makeFragmentVisible, which adds page and
 * load-time tracking and lets the current screen defer the switch. Back-stack entries are named by
 * fragment simple names, and the back, pop-to and configuration handling find screens by those
 * names to restore titles and the menu's selectedKey/previousKey in BankDrawerLHNHelper. Public
 * static flags are shared with the screens, and session expiry is checked on each resume and each
 * touch-down.
 */
package com.talrolio.mobile.bank.navigation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.transition.Fade;
import android.transition.Transition;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.DynamicDataFragment;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTable;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTableTablet;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.account.ui.BankListAdapter;
import com.talrolio.mobile.bank.atm.AtmMapFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.BankCashBonusMasterFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.CashBackBonusLandingFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.RedeemAsCashMasterFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.TransferRewardsMasterFragment;
import com.talrolio.mobile.bank.changepassword.ui.BankChangePasswordMasterLandingFragment;
import com.talrolio.mobile.bank.common.utils.BankLogoutUtils;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.debitcard.ManageDebitCardFragment;
import com.talrolio.mobile.bank.debitcard.uni.ActivateCardPinMasterFragment;
import com.talrolio.mobile.bank.debitcard.uni.DebitCardMasterFragment;
import com.talrolio.mobile.bank.deposit.ui.BankCheckDepositConfirmationFragment;
import com.talrolio.mobile.bank.deposit.ui.BankDepositCheckLandingFragment;
import com.talrolio.mobile.bank.deposit.ui.BankDepositTermsFragmentTablet;
import com.talrolio.mobile.bank.fingerprint.helper.BankFingerPrintUtils;
import com.talrolio.mobile.bank.fingerprint.ui.BankFingerPrintMasterFragment;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.help.uni.CustomerServiceContactsMasterFragment;
import com.talrolio.mobile.bank.help.uni.FAQLandingPageMasterFragment;
import com.talrolio.mobile.bank.help.uni.PrivacyTermsType;
import com.talrolio.mobile.bank.history.helper.uni.AlertHistoryHelper;
import com.talrolio.mobile.bank.history.services.uni.GetAlertHistoryServiceCallRetro;
import com.talrolio.mobile.bank.history.ui.BankAlertBadgePopup;
import com.talrolio.mobile.bank.loans.EnterAutoPayNewBankInfoFragment;
import com.talrolio.mobile.bank.loans.EnterNewBankInfoFragment;
import com.talrolio.mobile.bank.loans.LoanPaymentConfirmationFragment;
import com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankPushAlertDrillDownMasterFragment;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankPushAlertMasterFragment;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankTextEmailAlertMasterFragment;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessMasterFragment;
import com.talrolio.mobile.bank.passcode.helper.BankPasscodeAnimationUtils;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep1FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep2FragmentTablet;
import com.talrolio.mobile.bank.passcode.forgot.BankPasscodeForgotStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.forgot.BankPasscodeForgotStep1FragmentTablet;
import com.talrolio.mobile.bank.passcode.forgot.BankPasscodeForgotStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.forgot.BankPasscodeForgotStep2FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.remove.BankPasscodeRemoveFragment;
import com.talrolio.mobile.bank.passcode.ui.remove.BankPasscodeRemoveFragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep1FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep2FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep1FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep2FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep3Fragment;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep3FragmentTablet;
import com.talrolio.mobile.bank.paybills.payees.BankAddPayeeConfirmFragment;
import com.talrolio.mobile.bank.paybills.payees.BankAddUpdatePayeeFragment;
import com.talrolio.mobile.bank.paybills.BankPayBills;
import com.talrolio.mobile.bank.paybills.payment.MakePaymentFragment;
import com.talrolio.mobile.bank.paybills.PayBillsConfirmation;
import com.talrolio.mobile.bank.paybills.uni.BankReviewPaymentsMasterFragment;
import com.talrolio.mobile.bank.paybills.uni.ui.BankPayBillsMasterFragment;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddManagedPayeeFragmentTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddUnmanagedPayeeFragmentTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankSelectPayeeLandingFragmentWithPayeesTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankSelectPayeeManagedFrgamentTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankSelectPayeeScheduleFragmentConfirmationTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankSelectPayeeScheduleFragmentTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankSelectPayeeUnmanagedFrgamentTablet;
import com.talrolio.mobile.bank.profileandsettings.BankChangeUserIdLandingFragment;
import com.talrolio.mobile.bank.profileandsettings.BankProfileAndSettingsFragment;
import com.talrolio.mobile.bank.profileandsettings.uni.BankYourProfileEditFragment;
import com.talrolio.mobile.bank.profileandsettings.uni.BankYourProfileEditMasterLandingFragment;
import com.talrolio.mobile.bank.profileandsettings.uni.BankYourProfileMasterLandingFragment;
import com.talrolio.mobile.bank.routingnumber.ui.uni.AccountRoutingNoMasterFragment;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.customer.Children;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.customer.Features;
import com.talrolio.mobile.bank.services.debitcard.DebitCardHelper;
import com.talrolio.mobile.bank.statements.uni.ui.BankStatementsOnlyMasterFragment;
import com.talrolio.mobile.bank.statements.uni.ui.BankViewStatementMasterFragment;
import com.talrolio.mobile.bank.transfer.ui.uni.BankScheduleTransferFragment;
import com.talrolio.mobile.bank.transfer.ui.uni.BankScheduleTransferMasterFragment;
import com.talrolio.mobile.bank.transfer.ui.uni.BankTransferConfirmationFragment;
import com.talrolio.mobile.bank.transfer.uni.BankReviewTransfersMasterFragment;
import com.talrolio.mobile.bank.ui.fragments.BankLevel2Fragment;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.ui.table.BaseTableAccountSummary;
import com.talrolio.mobile.bank.ui.widgets.CustomProgressDialog;
import com.talrolio.mobile.bank.util.BankDeeplinkHelper;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.bank.util.OnPreProcessListener;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.BankVerifyTrialDepositFragment;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.appmessaging.helper.AppLevelMessageTracker;
import com.talrolio.mobile.common.appmessaging.helper.AppMessage;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.appmessaging.helper.WinkDetail;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.fingerprint.interfaces.FingerprintSetUpInterface;
import com.talrolio.mobile.common.nav.DrawerBaseActivity;
import com.talrolio.mobile.common.nav.NavigationItemAdapter;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.nav.configuration.CustomActionBarItemConfig;
import com.talrolio.mobile.common.nav.configuration.DrawerMenuConfiguration;
import com.talrolio.mobile.common.nav.listener.IMenuEvenListener;
import com.talrolio.mobile.common.nav.modals.NavigationMenuItem;
import com.talrolio.mobile.common.nav.modals.NavigationMenuSubItem;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.net.SessionTokenManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.smc.SMCInterface;
import com.talrolio.mobile.smc.uni.ComposeNewMessageLandingFragment;
import com.talrolio.mobile.smc.uni.ReplyToMessageLandingFragment;
import com.talrolio.mobile.smc.uni.SMCMasterFragment;
import com.talrolio.mobile.smc.uni.SMCMessageList;
import com.ralnevan.sdk.api.RalnevanSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;

/**
 * Each click and each checked-state change delivered here only pops a level-2 entry from the back
 * stack. Menu picks arrive through onMenuItemSelected, and app-message view tracking arrives
 * through trackMainItemViews and trackSubItemViews.
 */
public class BankDrawerActivity extends DrawerBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,MakePaymentFragment.OnPaymentCanceledListener,AppLevelMessageTracker,FingerprintSetUpInterface,IMenuEvenListener{
    private static final String simpleClassName = BankDrawerActivity.class.getSimpleName();
    /**
     * The content-view frame, found in restoreSessionAndViews. updateAlertBadgeVisibility re-adds
     * the badge popup to it so the popup draws above the other children.
     */
    private FrameLayout  alertBadgeContainer;
    /**
     * Created in restoreSessionAndViews and dropped in onDestroy. updateUnreadBadge and
     * updateAlertBadgeVisibility dereference it, so they must run only between those two points.
     */
    public BankAlertBadgePopup alertBadgePopup;
    /**
     * Keys of the menu items left out of the drawer, replaced by each getDrawerMenuConfiguration
     * call.
     */
    ArrayList<String> lhnMenuKeys;
    /**
     * Rebuilt on every onResume, so onMenuItemSelected always works with the helper from the
     * latest resume.
     */
    BankPortalHelper portalHelper ;
    /**
     * Menu key that updateActionBarForKey parks while the are-you-sure modal is up. The modal's
     * continue button navigates to it and sets it back to null; cancelling leaves it for the next
     * call to overwrite.
     */
    String keyToLoad ;
    
    public static int initialMenuIndex = 0;
    /**
     * Passed to the clickable span of the version-and-privacy line in setupVersionPrivacyText.
     */
    public static int privacyLinkIndex = 1;
    /**
     * Static, so every screen reads the value from the most recent onCreate. It stays true until
     * the first onCreate replaces it with the result of the device check.
     */
    public static boolean isTablet = true;
    public static boolean skipBackNavigation = false;
    /**Set while payee screens are popped from the back stack **/
    public static boolean isPayeeNavigating = false;
    /**
     * One-shot skip for checkUnsavedChangesPrompt: when it is set, the next call only clears it
     * and shows no prompt.
     */
    public static boolean isModalPending = false;    
    /**
     * Set by checkUnsavedChangesPrompt from the form's own modal state. It is cleared when the
     * are-you-sure modal is confirmed or cancelled, and by navigateToLhnKey.
     */
    public static boolean isUnsavedChangesPending = false;
    /**
     * onBackPressed sets it false before restoring the previous screen's title; this class never
     * sets it back to true.
     */
    public static boolean shouldRestoreTitle = true;
    
    /**
     * Set true on every back press; nothing in this class resets it.
     */
    public static boolean isBackPressed = false;

    /** Whether the menu may show the account summary (with one account it shows the account itself). */
    public static boolean accountSummaryEnabled = true;

    /** Set while a screen is to skip its set-up on resume (it shows again as it was). */
    public static boolean skipFragmentSetup = false;     
    private static final Object instanceLock = new Object();
    private DrawerMenuConfiguration drawerMenuConfiguration;
    private BankDrawerUtils drawerUtils;
    private InputMethodManager inputMethodManager;
    /**
     * The activity the manager holds right after onCreate registered this one, which is this
     * activity itself at that point.
     */
    Activity currentActivity = null;
    private int stateCounter = 0;
    private boolean stateFlag = false;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static device flag and the keyboard manager are set before the base onCreate, so
        // both are ready for any work the base class does.
        isTablet = com.talrolio.mobile.common.Utils.isTablet(this);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        
        super.onCreate(savedInstanceState);
        DiscoverActivityManager.setActiveActivity(this);
        // setSoftInputMode replaces the whole soft-input mode, so the adjust-resize set on the
        // next line is the mode in effect.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        // When this returns true, the user is sent to sign-in and only the logout state is
        // cleared. The content view, menu listeners, session restore and first screen are all
        // skipped.
        if (com.talrolio.mobile.common.Utils.redirectToLoginIfNeeded(this)) {
        	BankLogoutUtils.clearLogoutState();
        } else {
            currentActivity = DiscoverActivityManager.getActiveActivity();
            drawerUtils = new BankDrawerUtils();
            setContentView(-1);
            // Runs after setContentView because it reaches the home button, the logout view and
            // the drawer.
            setupMenuClickListener();
            // On recreation, this puts the saved user, links, session token and last request time
            // back into their singletons, then builds the alert badge views.
            restoreSessionAndViews(savedInstanceState);
            setupVersionPrivacyText();
            // Only on a fresh start. On recreation, the fragment manager brings back the screens
            // from the saved state.
            if (savedInstanceState == null) {
            	// the screen the conductor asked for when it started the drawer: the account summary without one
            	makeFragmentVisible(BankConductor.takePendingFragment());
            }
            
            // Uses the same keys as restoreSessionAndViews ("bankUser", "session", "prev-time")
            // and is reached only when the customer info is still missing at this point.
            if (BankUser.instance().getCustomerInfo() == null) {
            	BankUser.instance().setBankUser((BankUser) savedInstanceState.getSerializable("bankUser"));
            	BankUrlManager.addLinks(BankUser.instance().getCustomerInfo().links);
            	SessionTokenManager.setSessionToken(savedInstanceState.getString("session"));
            	Globals.setPrevRequestTime(savedInstanceState.getLong("prev-time"));
            } 
            
            // Every new drawer starts with the alert badge popup marked as not shown.
            AlertHistoryHelper.getInstance().setBadgeShown(false);
            // Runs the onboarding logo hand-off only when the intent says onboarding finished and
            // the device runs Lollipop or later.
            maybeAnimateOnboardLogo();        
        }               	
    }
	
	/**
	 * Builds the {@link ActionBarConfiguration} from the action bar JSON resource.
	 * 
	 * @return the action bar configuration
	 */
	@Override
	public ActionBarConfiguration loadMenu(){
		// The activity registers itself as the menu listener, so picks reach onMenuItemSelected.
		// The title slot is given the text of the bnk_action_bar_json string resource.
		ActionBarConfiguration config = new ActionBarConfiguration();
		config.setMenuListener(this);
		config.setTitle(getResources().getString(R.string.bnk_action_bar_json));
		return config;
	}
	
	/**
	 * Builds the LHN menu configuration from the bank_lhn_menu.json asset.
	 * 
	 * @return the drawer menu configuration
	 */
	@Override
	protected DrawerMenuConfiguration getDrawerMenuConfiguration(){
		DrawerMenuConfiguration config = new DrawerMenuConfiguration();
		config.setAssetName("bank_lhn_menu.json");
		// The same inactive-key list both hides menu items and, in configureMenuBadges, decides
		// whether the unread message count feeds the badges.
		ArrayList<String> keys = loadLhnMenuKeys();
		config.setExcludedItems(keys);
		config.setLhnHelper(new BankDrawerLHNHelper());
		configureMenuBadges(config, keys);
		// Kept in drawerMenuConfiguration so that updateUnreadCount, setAppMessageMenu and
		// getCurrentMenuTitle later work on the same object the drawer was built from.
		drawerMenuConfiguration = config;
		return config;
	}
	
	
	/**
	 * Method to configure badges for a menu item
	 * 
	 * @param keys
	 * 
	 */
	private void configureMenuBadges(DrawerMenuConfiguration config,ArrayList<String> keys){

		final Customer obj = BankUser.instance().getCustomerInfo();
		if (obj != null ) {
			// Messages are emptied for a merge-eligible user with no deep link, or on a tablet
			// while clearAppMessagesOnTablet is set. For example, a merge-eligible user who
			// arrives by deep link falls to the else branch and can still see messages. Without
			// customer info, the list is left as it was.
			if (((BankUser.instance().getMergeEligible() && BankUser
					.instance().getDeepLinkValue().equals("")) || (BankConductor.clearAppMessagesOnTablet && isTablet))) {
				BankUser.instance().setAppMessageList(
						new HashMap<String, AppMessage>());

				// The tablet flag is one-shot: clearing it here lets the next menu build show
				// messages again.
				if(BankConductor.clearAppMessagesOnTablet && isTablet){
					BankConductor.clearAppMessagesOnTablet = false;
				}
			} else {
				// The general flag and the phone-only flag work the same way, each cleared after
				// it empties the list once. With neither set, the customer's message targets
				// become the list.
				if (BankConductor.clearAppMessages) {
					BankUser.instance().setAppMessageList(
							new HashMap<String, AppMessage>());
					BankConductor.clearAppMessages = false;
				} else if (BankConductor.clearAppMessagesOnPhone && !isTablet) {
					BankUser.instance().setAppMessageList(
							new HashMap<String, AppMessage>());
					BankConductor.clearAppMessagesOnPhone = false;
				} else {
					BankUser.instance().setAppMessageList(
							obj.getAppMessageTarget());
				}
			}
		}
		int totalCount=0;
		// With "service_smc" among the excluded keys, totalCount stays 0 and the wink details are
		// built for zero unread messages.
		if(!keys.contains("service_smc")){
			totalCount = BankUser.instance().getUnreadMessageCount();
		}
		
		Map<String, WinkDetail> winkMap = drawerUtils.getWinkDetails(totalCount);
		// An empty or null map leaves the configuration's own wink details untouched.
		if(winkMap != null && winkMap.size() > 0){
			config.setWinkDetails(winkMap);
		}
		/**
		 * Tracks the MAIN and SUB item views of the menu.
		 */
		config.setMessageTracker(this);
	}
	
	
	/**
	 * Method to update unread SMC messages count in LHN
	 * 
	 * @param unread
	 * 
	 */
	public void updateUnreadCount(int unread){
        // Works only once both the adapter and a configuration exist; before
        // getDrawerMenuConfiguration has run, the call does nothing.
        if(getMenuAdapter() != null && drawerMenuConfiguration != null){
            try {
                Map<String, WinkDetail> winkMap = drawerMenuConfiguration.getWinkDetails();
                // The message item and its parent "service" item get the same count, and an empty
                // map changes nothing. Any exception, such as one from a key missing in the map,
                // is printed and stops the update at that point.
                if(winkMap.size() > 0){
                	winkMap.get("service_smc").setCount(unread);
                	winkMap.get("service").setCount(unread);
                	getMenuAdapter().refresh();
                }
            }catch (Exception e){
            	e.printStackTrace();
            }
        }
    }

	
	/**
	 * Sets the menu flag of a feature's app message and refreshes the LHN badges.
	 * 
	 * @param featureName
	 * @param flag
	 */
	public void setAppMessageMenu(String featureName, boolean flag){
		// Precondition: when the list is non-empty, featureName must be a key in it. After the
		// flag changes, the wink details are rebuilt from scratch and given to both the
		// configuration and the adapter, so later reads of either agree.
		Map<String,AppMessage> msg = BankUser.instance().getAppMessageList();
		
		if(msg.size() > 0){
			msg.get(featureName).setMenu(flag);	
			Map<String, WinkDetail> winkMap = drawerUtils.getWinkDetails(BankUser.instance().getUnreadMessageCount());	
			drawerMenuConfiguration.setWinkDetails(winkMap);
			getMenuAdapter().setWinkDetails(winkMap);
			getMenuAdapter().refresh();
		}
		
	 }

	/**
	 * Method used to set the menu items which are unwanted for display in the LHN menu 
	 *
	 */
	private ArrayList<String> loadLhnMenuKeys() {
		// The list is also kept in lhnMenuKeys, and each call replaces it with a fresh read.
		lhnMenuKeys = BankDrawerUtils.getInactiveMenuItems();
		return lhnMenuKeys;	
	}
	
	@Override
	public String loadJSONFromAsset(String fileName) {
		// Reads the whole asset into a buffer sized by available(), fills it with one read and
		// decodes it as UTF-8. An IOException, for example for a missing asset, is printed and the
		// method returns null, so callers must allow for null.
		String json = null;
	    try {
	    	InputStream is = getAssets().open(fileName);
	        int size = is.available();
	        byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();
	        json = new String(buffer, "UTF-8");
	    } catch (IOException ex) {
	        ex.printStackTrace();
	        return null;
	    }
	    return json;
	}
	
    protected void setupVersionPrivacyText(){
        final TextView textView = (TextView) findViewById(R.id.textView2);
        // The link starts at character 16 of the formatted text and runs to its end. For a
        // 40-character text, characters 16 to 39 are clickable and the first 16 stay plain. The
        // text must have at least 16 characters, since setSpan rejects a start past the end.
        int useTermsLength = 16;
        final String string = getString(R.string.version_privacy,
	        	com.talrolio.mobile.common.Utils.getCurrentVersionName());
        final SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(
            	new BankDrawerActivity$TextClickSpan(BankDrawerActivity.this,BankDrawerActivity.this, privacyLinkIndex), useTermsLength, string.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod is what routes taps to the span. The transparent highlight keeps
        // tapped text from showing a press colour.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
    
    /**
     * Method used for tracking the marketing messages of MAIN Item views during menu view.
     * Once, the main item views are created, the tracking is initiated for the main items for which marketing messages available.
     * 
     */
    @Override
    public void trackMainItemViews() {

        // Only features without children are treated as single-level items here. A message whose
        // key is not a feature, or whose feature has children, is not tracked by this method; the
        // children lookup expects a non-null map.
        Map<String, AppMessage> appMessageList  = BankUser.instance().getAppMessageList();
        Map<String, Features> featureList = null;
        if (BankUser.instance().getCustomerInfo() != null) {
        	featureList = BankUser.instance().getCustomerInfo().features;
        }
        if (appMessageList != null && featureList != null) {
            for (final String featureKey : appMessageList.keySet()) {
                if (featureList.containsKey(featureKey)) {
                    if (featureList.get(featureKey).children.size() == 0) {
                        AppMessage message = appMessageList.get(featureKey);
                        /** Features without children are tracked as single level menu items. */
                        if(message != null && message.isMenu() && !message.isLevel1MessageTracked()) {                           
                            BankUser.instance().getAppMessageList().get(message.getKey()).setLevel1MessageTracked(true);
                            Log.d("App message:::","" + message.getKey().toString() + " " + 
                            "Level 1 Message For MAIN Item VIEW tracking initiated");
                            BankAppMessageUtils.trackAppMessage(DiscoverActivityManager.getActiveActivity(), message.getId(), 
                                    message.isMenu(), "view");
                        }
                    }

                }
            }
        }       
    }
    
    /**
	 * Method used for tracking the marketing messages of SUB Item views during menu view.
	 * Once, the main item views are created, the tracking is initiated for the sub items for which marketing messages available.
	 * 
	 * @param key unique feature key
	 */
    @Override
    public void trackSubItemViews(String key){
        
        // Looks up the feature for the opened key and walks its children. A child is tracked when
        // it has a menu message not yet tracked, using the same once-only flag as
        // trackMainItemViews. An unknown key, a feature without children or a missing message list
        // leaves it doing nothing.
        Map<String, AppMessage> appMessageList  = BankUser.instance().getAppMessageList();
        Map<String, Features> featureList = null;
        if (BankUser.instance().getCustomerInfo() != null) {
        	featureList = BankUser.instance().getCustomerInfo().features;
        }
        if (featureList != null && featureList.containsKey(key)) {
            Features f = featureList.get(key);
            if (f.children != null) {
                Map<String, Children> childList = f.children;
                if (appMessageList != null) {
                    for (final String childKey : childList.keySet()) {
                        if (appMessageList.containsKey(childKey)) {
                            AppMessage message = appMessageList.get(childKey);
                            if(message != null && message.isMenu() && !message.isLevel1MessageTracked()) {
                                
                                Log.d("App message:::","" + message.getKey().toString() + " " + 
                                "Level 1 Message For SUB Item VIEW tracking initiated");
                                BankUser.instance().getAppMessageList().get(message.getKey()).setLevel1MessageTracked(true);
                                BankAppMessageUtils.trackAppMessage(DiscoverActivityManager.getActiveActivity(), message.getId(), 
                                        message.isMenu(), "view");
                            }
                            
                        }
                    }
                }                
            }
        }
  	
    }
    
    @Override
	public void onClick(View v){
		// Only removes a level-2 entry, when one is on top or just below the top.
		popLevel2Fragment();
	}
    
    @Override
    public void onResume(){
    	super.onResume();
    	// Each resume makes this the active activity and takes a fresh portal helper before any
    	// tracking or deep-link work.
    	DiscoverActivityManager.setActiveActivity(this);
    	portalHelper = new BankPortalHelper();
    	BankConductor.navigationInProgress = false;
        final Intent intent = new Intent( "android.accessibilityservice.AccessibilityService" );
        intent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN");
        // Installed spoken feedback services, checked through their status providers
        List<ResolveInfo> installedServices = getPackageManager().queryIntentServices( intent,0 );
        ContentResolver resolver = getContentResolver();
        final String STATUS_URI_STRING = "content://%s.providers.StatusProvider";
        BankConductor.navigationInProgress=false;
        List<String> services = new ArrayList<String>();
        // Running services, used when a status provider gives no answer
        final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, with no cap on the count.
        final List<ActivityManager.RunningServiceInfo> serviceInfos = am.getRunningServices(Integer.MAX_VALUE);
        for (final ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
            services.add(serviceInfo.service.getPackageName());
        }
        for (ResolveInfo info : installedServices) {
            Cursor cursor = resolver.query(Uri.parse(String.format(STATUS_URI_STRING, info.serviceInfo.packageName)), null, null, null, null);
            // A row from the provider decides: a first column of 1 tracks the spoken-feedback
            // page, and any other value tracks nothing. Without a row, the cursor (if any) is
            // closed and membership in the running-service list decides instead.
            if (cursor != null && cursor.moveToFirst()) {
                int isUserEnabled = cursor.getInt(0);
                cursor.close();
                if (isUserEnabled == 1) {
                	BankTrackingHelper.trackPageById(R.string.userwith_ada_enabled);
                	System.out.println("onresumeAdaEnabled<4.1");
                } else {
                	System.out.println("onresumeada not enabled<4.1");
                }
            }  else  {
            	if (cursor != null) {
            		cursor.close();
            	}
            	if(services.contains(info.serviceInfo.packageName)) {
            		BankTrackingHelper.trackPageById(R.string.userwith_ada_enabled);
            		System.out.println("onresumeAdaEnabled>4.1");
            	} else {
            		System.out.println("onresumeada not enabled>4.1");
            	}
            	
            }
        }
        // The session check runs before deep links, so an expired session starts its logout before
        // any pending deep link runs. Right after a push-deep-link login, the flag is consumed
        // instead, and pending deep links wait for a later resume.
        checkSessionTimeout();
        if (!BankUser.instance().isPostLoginPushDeeplink()) {
        	//Check for any pending deeplinks
        	BankDeeplinkHelper.executeDeepLinkAction();
        } else {
        	BankUser.instance().setPostLoginPushDeeplink(false);
        }


    }
    
    /**
	 * Check if we have a valid session, if the session 
	 * has timed out lets log the customer out
	 */
    public void checkSessionTimeout(){
        //Session expiration checks        
        final Calendar now = Calendar.getInstance();
        final long prevRequestTime = Globals.getPrevRequestTime();
        final long nowTime = now.getTimeInMillis();
        
        final boolean isSessionExpired = isSessionExpired(prevRequestTime, nowTime);

        if (!isSessionExpired) {
        }

        // Each call both checks and restamps: the previous request time becomes now whatever the
        // outcome. Any call, such as the one on each touch-down, therefore restarts the ten-minute
        // window.
        Globals.setPrevRequestTime(nowTime);
    }
    
    /**
	 * Checks to see if the session has expired by checking the previous request 
	 * with the time that just happened. If there was no request for more than 10mins
	 * the user is logged out
	 * @param prevRequestTime previous request time that happened
	 * @param nowTime current time of when the function was called
	 * @return true if the session expired
	 */
    private boolean isSessionExpired( long prevRequestTime, long nowTime ) {
        // If there is no previous time, bail out now
        if ( prevRequestTime == 0 )
            return false;

        //previous request time and now time difference
        final float difference = nowTime - prevRequestTime;

        //how many seconds difference
        final float differenceInSeconds = difference/1000;

        // Session timeout after 10mins
        if ( differenceInSeconds > 10*60 ) {
            // Only strictly more than 600 seconds logs out. With prev at 1,000,000 ms, a now of
            // 1,600,000 ms gives exactly 600 s and keeps the session, while 1,600,001 ms gives
            // 600.001 s and logs out. A now earlier than prev gives a negative difference and no
            // logout.
            BankLogoutUtils.logoutFromApp(this, "sessionlogout");
            return true;
        }

        return false;
    }
    
    /**
     * Attempts to go back to the selected Fragment. If the Fragment was the not found
     * in the Activity back stack the Activity will remain unaffected.
     *
     * @param cls - A sub-class of Fragment which will be searched for
     * in the stack to pop back to
     * @return true if the fragment was found in the stack and popped to on phones
     */
    public boolean popBackToFragment( final Class< ? > cls ) {

        FragmentManager fm = getSupportFragmentManager();
        
        Utils.logDebug(simpleClassName, "frag count is " + fm.getBackStackEntryCount() );
        
        // Matching is by back-stack entry name, which must be the class's simple name; the first
        // (oldest) matching entry is the one used.
        final int index = findFragmentIndex( cls );
        
        if ( index != -1 ) {
			if (isTablet) {
				// Flag 0 pops every entry above the named one and leaves it on top. For the
				// account activity table or the account summary, the menu selection is restored as
				// well. Tablets return false even after popping.
				fm.popBackStackImmediate(cls.getSimpleName(), 0);

				if (cls.getSimpleName().equalsIgnoreCase(
						"BankAccountActivityTable")
						|| cls.getSimpleName().equalsIgnoreCase(
								"BankAccountSummaryFragment")) {
					restoreLhnSelection();
				}
				return false;
			} else {
				// The number of entries to pop to bring the found one to the top. With five
				// entries and the target at index 2, this gives (5-1)-2 = 2 pops; a target already
				// on top gives 0 and returns at once.
				final int popCount = (fm.getBackStackEntryCount() - 1) - index;
			       
		        if (popCount == 0) {
		            return true;
		        }
		        for (int x = 0; x < popCount; x++) {
		            // The active activity's current fragment is read afresh on every pass, because
		            // each pop changes it.
		            Activity activity = DiscoverActivityManager.getActiveActivity();
		            // Before each pop, a payee screen in front is told to skip its resume, content
		            // or restore work, and its own child back stack is popped first, with
		            // isPayeeNavigating set. The pay-bills master's left pane must be the
		            // landing-with-payees fragment, since that cast sits outside the try.
		            if(activity instanceof BankDrawerActivity && 
		            		(((BankDrawerActivity)activity).getCurrentFragment()) instanceof BankPayBillsMasterFragment){
		                ((BankSelectPayeeLandingFragmentWithPayeesTablet)((BankPayBillsMasterFragment)((BankDrawerActivity)activity).getCurrentFragment()).getLeftFragment()).setSkipResume(true);
		                BankDrawerActivity.isPayeeNavigating = true;
		                try{
		                	((BankSelectPayeeLandingFragmentWithPayeesTablet)((BankPayBillsMasterFragment)((BankDrawerActivity)activity).getCurrentFragment()).getLeftFragment()).getChildFragmentManager().popBackStackImmediate();
		                }catch(Exception ex){}               
		            }
		            if(activity instanceof BankDrawerActivity && 
		            		(((BankDrawerActivity)activity).getCurrentFragment()) instanceof BankSelectPayeeUnmanagedFrgamentTablet){
		                ((BankSelectPayeeUnmanagedFrgamentTablet)((BankDrawerActivity)activity).getCurrentFragment()).setSkipContent(true);
		                BankDrawerActivity.isPayeeNavigating = true;
		                ((BankSelectPayeeUnmanagedFrgamentTablet)((BankDrawerActivity)activity).getCurrentFragment()).getChildFragmentManager().popBackStackImmediate();             
		            }
		            if(activity instanceof BankDrawerActivity && 
		            		(((BankDrawerActivity)activity).getCurrentFragment()) instanceof BankSelectPayeeManagedFrgamentTablet){
		                ((BankSelectPayeeManagedFrgamentTablet)((BankDrawerActivity)activity).getCurrentFragment()).setRestoring(true);
		                BankDrawerActivity.isPayeeNavigating = true;
		                ((BankSelectPayeeManagedFrgamentTablet)((BankDrawerActivity)activity).getCurrentFragment()).getChildFragmentManager().popBackStackImmediate();      
		            }
		            if(activity instanceof BankDrawerActivity && 
		            		(((BankDrawerActivity)activity).getCurrentFragment()) instanceof BankSelectPayeeScheduleFragmentTablet){
		                ((BankSelectPayeeScheduleFragmentTablet)((BankDrawerActivity)activity).getCurrentFragment()).setIgnoreResume(true);
		                BankDrawerActivity.isPayeeNavigating = true;
		                ((BankSelectPayeeScheduleFragmentTablet)((BankDrawerActivity)activity).getCurrentFragment()).getChildFragmentManager().popBackStackImmediate();      
		            }
		            
		            if(activity instanceof BankDrawerActivity && 
		            		(((BankDrawerActivity)activity).getCurrentFragment()) instanceof BankSelectPayeeScheduleFragmentConfirmationTablet){
		                ((BankSelectPayeeScheduleFragmentConfirmationTablet)((BankDrawerActivity)activity).getCurrentFragment()).setRestoring(true);
		                BankDrawerActivity.isPayeeNavigating = true;
		                ((BankSelectPayeeScheduleFragmentConfirmationTablet)((BankDrawerActivity)activity).getCurrentFragment()).getChildFragmentManager().popBackStackImmediate();                                                
		            }
		                
		            // Each single pop is followed by a title sync, so the bar matches the entry
		            // now on top.
		            fm.popBackStackImmediate();
		            syncActionBarTitle();
		        }
		        // Cleared only after the whole loop, so every pass of the loop sees it set.
		        BankDrawerActivity.isPayeeNavigating = false;
			}

            return true;
        }

        return false;        
    }
    
    public InputMethodManager getInputMethodManager(){
        return inputMethodManager;
    }
    
    /**
     * Traverses the Activity back stack looking for the index of
     * the passed in Fragment.
     *
     * @param cls - A sub-class of Fragment which will be searched for
     * in the stack to pop back to
     * @return int - Value representing the index of the found Fragment or
     * -1 if the Fragment was not found in the stack
     */
    public int findFragmentIndex( final Class< ? > cls ) {
        // Scans from oldest to newest, so index 0 is the bottom of the stack and the lowest match
        // wins. An empty stack gives -1, and every entry needs a name because equals is called on
        // it.
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        
        if ( count > 0 ) {
            for ( int x = 0; x < count; x++ ) {
                if ( fm.getBackStackEntryAt( x ).getName().equals( cls.getSimpleName() ) ) {
                    return x;
                }
            }
        }
        
        return -1;
    }

    /**
     * @return the fragment in the right menu header of the content view
     */
    public Fragment getRightMenuHeaderFragment() {
    	// Precondition: a fragment must be in contentView. The pane is looked up in that
    	// fragment's child manager, which gives null when the pane holds nothing.
    	return  getSupportFragmentManager().findFragmentById( R.id.contentView ).getChildFragmentManager().findFragmentById( R.id.navigation_content_payee_right_menu_header );
    }

    /**
     * @return the fragment in the right menu footer of the content view
     */
    public Fragment getRightMenuFooterFragment() {
    	return  getSupportFragmentManager().findFragmentById( R.id.contentView ).getChildFragmentManager().findFragmentById( R.id.navigation_content_payee_right_menu_footer );
    }

    /**
     * @return the fragment in the left menu of the content view
     */
    public Fragment getLeftMenuFragment() {
    	// Side effect: every call also clears the user's view-check-button flag before the lookup.
    	BankUser.instance().setViewCheckButtonPressed(false);
    	return  getSupportFragmentManager().findFragmentById( R.id.contentView ).getChildFragmentManager().findFragmentById( R.id.navigation_content_payee_left_menu );
    }
    
    /**
     * @param frag
     */
    public void replaceLeftMenu(final Fragment frag){
    	checkFragmentAccess(frag);
    	Fragment currentFragment = getCurrentContentFragment();         
        swapLeftMenuFragment(currentFragment, frag);      
    }

    public void swapLeftMenuFragment(Fragment currentFragment, Fragment frag) {
        //Before replacing the fragment, dismiss any open modal.
        DiscoverModalManager.clearActiveModal();
        // The replacement happens in the content fragment's own child manager and is not added to
        // any back stack. commit is asynchronous, so the new pane is in place only after the
        // transaction runs, not when this returns.
        currentFragment.getChildFragmentManager().beginTransaction().replace(R.id.navigation_content_payee_left_menu, frag).commit();
    }

    /**
     * @param frag
     */
    public void replaceRightMenuFooter(final Fragment frag){
    	checkFragmentAccess(frag);
    	Fragment currentFragment = getCurrentContentFragment();   
    	
    	swapRightMenuFooterFragment(currentFragment, frag);
    }

    public void swapRightMenuFooterFragment(Fragment currentFragment, Fragment frag) {
        //Before replacing the fragment, dismiss any open modal.
        DiscoverModalManager.clearActiveModal();
        currentFragment.getChildFragmentManager().beginTransaction().replace(R.id.navigation_content_payee_right_menu_footer, frag).commit();
    }
    
    /**
     * @param frag
     */
    public void replaceRightMenuHeader(final Fragment frag){
    	checkFragmentAccess(frag);
    	Fragment currentFragment = getCurrentContentFragment();  
    	
        swapRightMenuHeaderFragment(currentFragment, frag);     
    }

    public void swapRightMenuHeaderFragment(Fragment currentFragment, Fragment frag) {
        //Before replacing the fragment, dismiss any open modal.
        DiscoverModalManager.clearActiveModal();
        currentFragment.getChildFragmentManager().beginTransaction().replace(R.id.navigation_content_payee_right_menu_header, frag).commit();
    }
    
    private void checkFragmentAccess(final Fragment frag){
    	if(frag == null || BankUser.instance() == null){
    		return;
    	}
    	
    	if( (frag instanceof BankAccountSummaryFragment) ||
    		(frag instanceof BankAccountActivityTable && BankUser.instance().getDeepLinkValue().equalsIgnoreCase(getResources().getString(R.string.deeplink_view_activity))) ||
    		(frag instanceof BankAccountActivityTable) ){
    		
    		}
    }
    
    /**
	 * Toggles the progress dialog, on the current fragment if it shows its own
	 * progress, otherwise on the base activity.
	 * 
	 * @param show
	 *            toggle of the show
	 */
	@Override
	public void startProgressDialog(boolean show){
		// A content fragment that has its own dialog showing receives the show flag. Otherwise the
		// base dialog is used, except while the current fragment is loading more, in which case
		// the call does nothing.
		if((getCurrentContentFragment() instanceof CustomProgressDialog) && 
				((CustomProgressDialog) getCurrentContentFragment()).isShowing()){
			((CustomProgressDialog) getCurrentContentFragment()).showProgress(show, getContext());
		}
		else if(!isCurrentFragmentLoading()){
			super.startProgressDialog(show);
		}
	}

    @Override
    public void closeDialog(){
		// Makes the fragment's dialog non-cancelable before the base class closes its dialog.
		if(getCurrentContentFragment() instanceof CustomProgressDialog){
			((CustomProgressDialog) getCurrentContentFragment()).setCancelable(false);
		}
		super.closeDialog();
	}
    
    @Override
    protected void onPause() {
    	super.onPause();
    	
    	// On pause, a progress dialog is dismissed outright while any other modal is only hidden,
    	// and the alert-showing flag is cleared. With no modal, the progress dialog is closed
    	// instead.
    	if(DiscoverModalManager.hasActiveModal()){
 			//dismiss only if it is progress dialog                        	    		                   
			 if(DiscoverModalManager.getActiveModal() instanceof ProgressDialog){
	             DiscoverModalManager.getActiveModal().dismiss();
	        }	                     
			 else{
				 DiscoverModalManager.getActiveModal().hide();
			 }
 			DiscoverModalManager.setAlertShowing(false);
 		}else{
 		    closeDialog();
 		}
    	
    }
    
    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The app message list is dropped, so the next configureMenuBadges sets it afresh.
        if(BankUser.instance() != null) {
	        BankUser.instance().setAppMessageList(null);
        }
        
        // Detaches the badge popup and the content view from the drawer and clears the
        // current-fragment reference.
        if (mDrawer != null) {
            if (mContentView instanceof ViewGroup) {
	        	((ViewGroup) mContentView.getParent()).removeView(alertBadgePopup);
                if(alertBadgePopup != null) {
                    alertBadgePopup = null;
                }
           }
                    
            if(mContentView != null) {            
            	mDrawer.removeView(mContentView);
                mContentView = null;

                if(mCurrentFragment != null) {
                    setCurrentFragment(null);
                }
            }
        }
                        
        // For the activity table, the adapter rows and the current account's posted and scheduled
        // activity lists are cleared and nulled, so they are not kept once the activity is gone.
        if(getCurrentFragment() instanceof BankAccountActivityTable) {

        	final BankListAdapter table = (BankListAdapter) ((BaseTableAccountSummary)getCurrentFragment()).getListAdapter();
        	
            if(table.getCount() > 0) {
                table.clearItems();
                table.setItems(null);
                table.notifyDataSetChanged();
            }
            
            if(BankUser.instance()!=null && BankUser.instance().getCurrentAccount()!=null &&
            BankUser.instance().getCurrentAccount().posted!=null && BankUser.instance().getCurrentAccount().posted.activities!=null){
                BankUser.instance().getCurrentAccount().posted.activities.clear();
                BankUser.instance().getCurrentAccount().posted.activities=null;
            }
            if(BankUser.instance()!=null && BankUser.instance().getCurrentAccount()!=null &&
            BankUser.instance().getCurrentAccount().scheduled!=null && BankUser.instance().getCurrentAccount().scheduled.activities!=null){
                BankUser.instance().getCurrentAccount().scheduled.activities.clear();
                BankUser.instance().getCurrentAccount().scheduled.activities=null;
            }
        }
        
        //Remove the configuration
        drawerMenuConfiguration = null;
        //Remove the utils
        drawerUtils=null;
        
    }
    
    public BankAlertBadgePopup getAlertBadgePopup(){
        return alertBadgePopup;
    }
    
    public FrameLayout getAlertBadgeContainer(){
        return alertBadgeContainer;
    }

    /**
     * True when either the dynamic-data fragment or the activity table reports it is loading more.
     * The table check can only raise the result, never lower it.
     */
    public boolean isCurrentFragmentLoading(){
        boolean isLoadingMore = false;
        if(mCurrentFragment instanceof DynamicDataFragment){
            isLoadingMore = ((DynamicDataFragment)mCurrentFragment).getIsLoadingMore();
        }
        if(mCurrentFragment instanceof BankAccountActivityTable &&
        			((BankAccountActivityTable)mCurrentFragment).isLoadingMoreActivities()) {
            isLoadingMore = ((BankAccountActivityTable)mCurrentFragment).isLoadingMoreActivities();
        }
        return isLoadingMore;
    }
    
    /**
     * Precondition: the current fragment must be a DynamicDataFragment, or the cast throws.
     */
    public void passDataToFragment(final Bundle bundle){
        ((DynamicDataFragment) mCurrentFragment)
                .handleReceivedData(bundle);
    }
    
    public boolean hasBackPressListener(){
        return (mCurrentFragment instanceof FragmentOnBackPressed);
    }

    /**
     * Blocked only when the fragment implements FragmentOnBackPressed and reports back as
     * disabled; onBackPressed then hands the event to that fragment.
     */
    public boolean isBackPressBlocked(){
        return ( hasBackPressListener() && ((FragmentOnBackPressed)mCurrentFragment).isBackPressDisabled() );
    }
    
    /**
     * Logs entry names at verbose level, oldest first.
     */
    public void logFragmentStack(){
        final FragmentManager fragMan = getSupportFragmentManager();
        final int count = fragMan.getBackStackEntryCount();
        
        if ( count > 0 ) {
            for ( int x = 0; x < count; x++ ) {
                Log.v(simpleClassName, fragMan.getBackStackEntryAt( x ).getName() );
            }
        }
    }
    
    @Override
  	public void onConfigurationChanged(Configuration newConfig) {
  		super.onConfigurationChanged(newConfig);
  		
  		// mCurrentFragment must be set here, because its simple name drives both recreation cases
  		// below.
  		Log.i("Config >> ", "currentFragment.getClass().getSimpleName() " + mCurrentFragment.getClass().getSimpleName());
  		
  		// The ATM list is removed and a fresh instance of the content fragment's class is added to
  		// contentView. Class.newInstance uses the no-argument constructor, so arguments set on the
  		// old instance are not carried over.
  		if (mCurrentFragment.getClass().getSimpleName().equalsIgnoreCase("AtmListFragment")) {
  			mCurrentFragment = getCurrentContentFragment();
  			
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment fragment = mCurrentFragment;
			ft.remove(fragment);
			ft.commit();
			
  			
  			try {
				getSupportFragmentManager().beginTransaction().add(R.id.contentView, (Fragment) mCurrentFragment.getClass().newInstance()).commit();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
  			
  			
  		}
  		
  		 // On phones only, a current screen whose simple name is in this list is rebuilt for the
  		 // new orientation. Names are compared ignoring case but must otherwise match exactly.
  		 if (!isTablet && ( (mCurrentFragment.getClass().getSimpleName().equalsIgnoreCase(
                 "BankAddManagedPayeeFragmentTablet"))
                 || (mCurrentFragment.getClass().getSimpleName()
                         .equalsIgnoreCase("BankAddPayeeConfirmFragmentTablet")
                         || (mCurrentFragment.getClass()
                                 .getSimpleName()
                                 .equalsIgnoreCase("BankAddPayeeFragmentTablet"))
                         || (mCurrentFragment.getClass()
                                 .getSimpleName()
                                 .equalsIgnoreCase("BankAddUnmanagedPayeeFragmentTablet"))
                         || (mCurrentFragment.getClass()
                                 .getSimpleName()
                                 .equalsIgnoreCase("BankEnterPayeeFragment"))
                         || (mCurrentFragment.getClass()
                                 .getSimpleName()
                                 .equalsIgnoreCase("BankManagePayeeTablet"))
                         || (mCurrentFragment.getClass()
                                 .getSimpleName()
                                 .equalsIgnoreCase("BankSearchSelectPayeeFragment"))
                         || (mCurrentFragment.getClass()
                                 .getSimpleName()
                                 .equalsIgnoreCase("PayeeDetailFragmentTablet"))
                         || (mCurrentFragment.getClass()
                                 .getSimpleName()
                                 .equalsIgnoreCase("BankPayBillsMasterFragment"))
                         || (mCurrentFragment.getClass()
                                 .getSimpleName()
                                 .equalsIgnoreCase("BankSelectPayeeScheduleFragmentTablet"))
                         || (mCurrentFragment.getClass()
                                 .getSimpleName()
                                 .equalsIgnoreCase("BankSelectPayeeScheduleFragmentConfirmationTablet"))
                         || (mCurrentFragment.getClass()
                                 .getSimpleName()
                                 .equalsIgnoreCase("BankSelectPayeeUnmanagedFrgamentTablet"))
                       || (mCurrentFragment.getClass()
                                         .getSimpleName()
                                         .equalsIgnoreCase("BankAddManagedPayeeFragmentTablet"))
                       || (mCurrentFragment.getClass()
                                             .getSimpleName()
                                             .equalsIgnoreCase("BankAddPayeeConfirmFragmentTablet"))
                       || (mCurrentFragment.getClass()
                                                 .getSimpleName()
                                                 .equalsIgnoreCase("BankAddPayeeFragmentTablet"))
                       || (mCurrentFragment.getClass()
                                                         .getSimpleName()
                                                         .equalsIgnoreCase("BankAddUnmanagedPayeeFragmentTablet"))
                       || (mCurrentFragment.getClass()
                                                             .getSimpleName()
                                                             .equalsIgnoreCase("BankEnterPayeeFragment"))
                             || (mCurrentFragment.getClass()
                                                                 .getSimpleName()
                                                                 .equalsIgnoreCase("BankManagePayeeTablet"))
                       || (mCurrentFragment.getClass()
                                                                         .getSimpleName()
                                                                         .equalsIgnoreCase("BankSearchSelectPayeeFragment"))
                       || (mCurrentFragment.getClass()
                                    .getSimpleName()
                                    .equalsIgnoreCase("PayeeDetailFragmentTablet")) || (mCurrentFragment
                 .getClass().getSimpleName().equalsIgnoreCase("BankSelectPayeeManagedFrgamentTablet")) || (mCurrentFragment
                 .getClass().getSimpleName().equalsIgnoreCase("BankVerifyTrialDepositFragment"))    
                                             || (mCurrentFragment
                                                                         .getClass()
                                                                         .getSimpleName()
                                                                         .equalsIgnoreCase("StatementsAndTaxLandingPage"))   || (mCurrentFragment
                 .getClass().getSimpleName().equalsIgnoreCase("BankVerifyTrialDepositFragment")) || (mCurrentFragment
                 .getClass().getSimpleName().equalsIgnoreCase("BankAccountActivityTableTablet"))  || (mCurrentFragment
                 .getClass().getSimpleName().equalsIgnoreCase("BankProfileAndSettingsFragmentTablet")) )
         )) {
  			
  			mCurrentFragment = getCurrentContentFragment();

  			Fragment fragment = null;
         try {
             // The fresh instance replaces the old one through the base class without animation;
             // if it cannot be built, nothing is swapped.
             fragment = (Fragment) mCurrentFragment.getClass().newInstance();
         } catch (InstantiationException e) {
             e.printStackTrace();
         } catch (IllegalAccessException e) {
             e.printStackTrace();
         }
         
         if(fragment!=null){
         	super.setVisibleFragmentNoAnimationOrientation(mCurrentFragment, fragment);
         }
  		}
  		 
  		/* Handling orientation change for Account activity on phones. */
  		if(!isTablet && getCurrentContentFragment() instanceof BankAccountActivityTableTablet){
  		    // The pop is posted with a 200 ms delay on the main thread's Handler, so it runs after
  		    // the configuration work already queued.
  		    new Handler().postDelayed(new Runnable(){
		        public void run(){
		          popLevel2Fragment();
		        }
		    }, 200);
  		}
  	}
    
    /**
     * Update alertBadgePopup visibility
     */
    public void updateAlertBadgeVisibility(){        
        if(AlertHistoryHelper.getInstance().isBadgeShown()){
            alertBadgePopup.setVisibility(View.VISIBLE);
            /**
             * To make sure to get on top of the page, need to remove and add again in runtime
             */
            for(int i=0;i<alertBadgeContainer.getChildCount();i++){            
                // Removing and re-adding moves the popup to the end of the container's children,
                // which are drawn last and so appear on top.
                alertBadgeContainer.removeView(alertBadgePopup);
                alertBadgeContainer.addView(alertBadgePopup);
            }
            
        }else{
            alertBadgePopup.setVisibility(View.GONE);            
        }
        
    }
        
    /** A cancelled payment leaves its screen, back to the one before it. */
    @Override
    public void onPaymentCanceled() {
        // Goes through the full back handling, including the badge update and the level-2 pop.
        onBackPressed();
    }

    public void markLoginRedirect(){
        isLoginRedirect = true;
    }
    
    private boolean isLoginRedirect = false;
    /**
     * The last title given to either setActionBarTitle override, as text; read through
     * getActionBarTitleText.
     */
    private String actionBarTitleText = null;
    
    /**
     * Restores the session from the saved state when needed and creates the alert badge views.
     * 
     * @param savedInstanceState
     */
    public void restoreSessionAndViews(final Bundle savedInstanceState) {

    	// Precondition: when the user singleton has no customer info, savedInstanceState must be
    	// non-null and hold the user under "bankUser". The links, session token and last request
    	// time are restored from the same bundle.
    	if (BankUser.instance().getCustomerInfo() == null) {
    		BankUser.instance().setBankUser((BankUser) savedInstanceState.getSerializable("bankUser"));
        	BankUrlManager.addLinks(BankUser.instance().getCustomerInfo().links);
        	SessionTokenManager.setSessionToken(savedInstanceState.getString("session"));
        	Globals.setPrevRequestTime(savedInstanceState.getLong("prev-time"));
        } 

        // Both badge views exist from here until onDestroy, and the badge methods rely on that.
        alertBadgeContainer = (FrameLayout) findViewById(R.id.contentView);
        alertBadgePopup = new BankAlertBadgePopup(this, this);
        BankUser.instance().getCustomerInfo().getProSetActive();
    }
    
    private boolean isModalVisibleOnCurrent() {
        // Returns false for any screen outside the listed forms. For a listed form, it asks the
        // fragment itself, and onMenuItemSelected turns a true result into a logout confirmation
        // instead of leaving.
        boolean allowGlobalLogOut = true;
        
        // Only these screens can hold a modal that blocks global navigation
        allowGlobalLogOut = !(mCurrentFragment instanceof BankScheduleTransferMasterFragment) && 
                !(mCurrentFragment instanceof ScheduleLoanPaymentFragment) && 
                !(mCurrentFragment instanceof ScheduleAutoLoanPaymentFragment) && 
                !(mCurrentFragment instanceof EnterNewBankInfoFragment) && 
                !(mCurrentFragment instanceof EnterAutoPayNewBankInfoFragment)&& 
                !(mCurrentFragment instanceof MakePaymentFragment) && 
                !(mCurrentFragment instanceof PaperlessMasterFragment) && 
                !(mCurrentFragment instanceof RedeemAsCashMasterFragment) && 
                !(mCurrentFragment instanceof TransferRewardsMasterFragment) &&
                
                ! (mCurrentFragment instanceof ComposeNewMessageLandingFragment) && 
                ! (mCurrentFragment instanceof ReplyToMessageLandingFragment) &&           
                !(mCurrentFragment instanceof BankDepositCheckLandingFragment)  &&           
                !(mCurrentFragment instanceof ManageDebitCardFragment) &&
                !(mCurrentFragment instanceof BankChangeUserIdLandingFragment) &&
                
                !(mCurrentFragment instanceof BankPasscodeEnableStep1Fragment)  &&           
                !(mCurrentFragment instanceof BankPasscodeEnableStep2Fragment) &&
                !(mCurrentFragment instanceof BankPasscodeUpdateStep1Fragment) &&
                !(mCurrentFragment instanceof BankPasscodeUpdateStep2Fragment) &&
                !(mCurrentFragment instanceof BankPasscodeUpdateStep3Fragment) &&                
                !(mCurrentFragment instanceof BankPasscodeSetupStep1Fragment) &&
                !(mCurrentFragment instanceof BankPasscodeSetupStep2Fragment) &&
                !(mCurrentFragment instanceof BankPasscodeRemoveFragment) &&
                !(mCurrentFragment instanceof BankPasscodeForgotStep1Fragment) &&
                !(mCurrentFragment instanceof BankPasscodeForgotStep2Fragment) &&   
                
                !(mCurrentFragment instanceof BankPasscodeEnableStep1FragmentTablet)  &&           
                !(mCurrentFragment instanceof BankPasscodeEnableStep2FragmentTablet) &&
                !(mCurrentFragment instanceof BankPasscodeUpdateStep1FragmentTablet) &&
                !(mCurrentFragment instanceof BankPasscodeUpdateStep2FragmentTablet) &&
                !(mCurrentFragment instanceof BankPasscodeUpdateStep3FragmentTablet) &&                
                !(mCurrentFragment instanceof BankPasscodeSetupStep1FragmentTablet) &&
                !(mCurrentFragment instanceof BankPasscodeSetupStep2FragmentTablet) &&
                !(mCurrentFragment instanceof BankPasscodeRemoveFragmentTablet) &&
                !(mCurrentFragment instanceof BankPasscodeForgotStep1FragmentTablet) &&
                !(mCurrentFragment instanceof BankPasscodeForgotStep2FragmentTablet) &&
                
                !(mCurrentFragment instanceof BankChangePasswordMasterLandingFragment) &&
                !(mCurrentFragment instanceof BankPushAlertDrillDownMasterFragment) &&
                !(mCurrentFragment instanceof BankPushAlertMasterFragment) &&
                !(mCurrentFragment instanceof BankTextEmailAlertMasterFragment)  &&           
                !(mCurrentFragment instanceof BankVerifyTrialDepositFragment) &&
                !(mCurrentFragment instanceof BankFingerPrintMasterFragment) && 
                !(mCurrentFragment instanceof BankAddUpdatePayeeFragment) && 
                !(mCurrentFragment instanceof BankSelectPayeeUnmanagedFrgamentTablet) &&
                !(mCurrentFragment instanceof BankSelectPayeeScheduleFragmentTablet) &&
                !(mCurrentFragment instanceof BankYourProfileEditMasterLandingFragment);
        if(allowGlobalLogOut){
        	return false;
        }
        // Precondition: every listed type must implement ShowModalInterface, or this cast throws.
        return ((ShowModalInterface) mCurrentFragment).isModalShowing();
        
    }
    
    /**
	 * Sets the click listener of the home button.
	 */
    private void setupMenuClickListener(){
      // A home-button tap only runs the unsaved-changes check, which shows the are-you-sure modal
      // when the form reports one.
      getHomeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    checkUnsavedChangesPrompt();
            }
        });
      getLogoutView().setOnClickListener(new BankDrawerActivity$2(this));
      // The menu, as it starts to open, marks the item whose screen shows (selectedKey), not one
      // touched last whose "Are you sure?" kept the screen.
      mDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                // Any non-idle state (dragging or settling) while the start drawer is still hidden
                // marks an opening. Once the drawer is visible, later state changes leave the
                // selection alone.
                if (newState != DrawerLayout.STATE_IDLE && !mDrawer.isDrawerVisible(Gravity.START)) {
                    NavigationItemAdapter.setSelectedKey(BankDrawerLHNHelper.selectedKey);
                    getMenuAdapter().refresh();
                }
            }
        });
    }

    /** Signs out at the bank's server; the sign-in screen then tells how it went. */
    @Override
    public void logout() {
        FacadeFactory.getBankLogoutFacade().logout(this, this);
    }
       
	@Override
    public void onBackPressed() {
		// The badge update and the level-2 pop run before the drawer check, so they happen on
		// every back press, even one that only closes the drawer.
		updateUnreadBadge();
		BankDrawerActivity.isBackPressed = true;
		popLevel2Fragment();
		 // When the drawer was open, closing it is the whole back action.
		 if(!super.closeDrawerIfOpen()){
	        FragmentManager fm = getSupportFragmentManager();
	        int count = fm.getBackStackEntryCount();
	        // No selected key, or home selected with more than one entry, sends the user to the
	        // home page instead of popping. With one entry or none under a non-home key, neither
	        // branch runs and back has no effect.
	        if(BankDrawerLHNHelper.selectedKey==null || (count > 1 && BankDrawerLHNHelper.selectedKey.equalsIgnoreCase("home"))){
	            BankConductor.navigateToHomePage();
	            
	        }
	        else if(count > 1 && !BankDrawerLHNHelper.selectedKey.equalsIgnoreCase("home")){
		        // Any open modal is cleared, and the transfer error flags and deep-link values are
		        // reset, before the back-stack entries are read.
		        DiscoverModalManager.clearActiveModal();	
				/**
				 * Sets the title to the previous fragment title during back navigation  
				 **/
		        
				String currentfragment = fm.getBackStackEntryAt(count -1).getName();
		        String previousfragment = fm.getBackStackEntryAt(count -2).getName();
		        
		        BankScheduleTransferFragment.inlineErrorShown = false;
				BankScheduleTransferFragment.amountErrorShown = false;
				
				FacadeFactory.getBankLoginFacade().resetDeepLinkValues();
				boolean backPressBlocked = isBackPressBlocked();
		        // Log the order of the back stack
		        logFragmentStack();
		        //Checked for back blocking
		        if( !backPressBlocked ){
		        	
		        	// The screens excluded here handle back themselves in the else branch through
		        	// FragmentOnBackPressed, which each of them implements.
		        	if( !(mCurrentFragment instanceof BankAddUnmanagedPayeeFragmentTablet) && !(mCurrentFragment instanceof BankAddManagedPayeeFragmentTablet) 
		        			&& !(mCurrentFragment instanceof BankPayBillsMasterFragment) && !(mCurrentFragment instanceof BankSelectPayeeScheduleFragmentTablet)
		        			&& !(mCurrentFragment instanceof BankSelectPayeeManagedFrgamentTablet) && !(mCurrentFragment instanceof BankDepositTermsFragmentTablet)
		        			&& !(mCurrentFragment instanceof BankYourProfileMasterLandingFragment) && !(mCurrentFragment instanceof BankYourProfileEditMasterLandingFragment) 
		        			&& !(mCurrentFragment instanceof BankVerifyTrialDepositFragment) && !(mCurrentFragment instanceof PaperlessMasterFragment)
		        			&& !(mCurrentFragment instanceof BankFingerPrintMasterFragment) && !(mCurrentFragment instanceof BankSelectPayeeUnmanagedFrgamentTablet)
		        			&& !(mCurrentFragment instanceof BankPushAlertDrillDownMasterFragment)){
		        		/**
		        		 * Adding the check for special case where the previous fragment is 
		        		 * out of band and we need to get the previous itme.
		        		 */
		        		boolean isPrivacyTerms = currentfragment.equals("Privacy & Terms") ? true : false;
		        		// Skips the out-of-band step, so the title comes from the entry below it.
		        		// With four entries (indices 0 to 3) and index 2 being that step, the
		        		// title comes from index 1; this lookup needs at least three entries.
		        		if(previousfragment.equals("OutOfBandStep1Fragment") && !isPrivacyTerms){
		        			previousfragment = fm.getBackStackEntryAt(count -3).getName();
		        		}
		        		shouldRestoreTitle = false;
		        		
		        		if (previousfragment != null) {
							BaseFragment bugfragment = (BaseFragment) fm
									.findFragmentByTag(currentfragment);
							BaseFragment bgFragment = null;
							int title = 0;
							Fragment fragment = fm.findFragmentByTag((previousfragment));

							// A previous entry with no fragment takes its title from the account
							// count. More than one account gives the activity screen title,
							// exactly one gives the home title, and no account list gives the
							// activity title; the selected key becomes "home".
							if (fragment == null) {
								if (BankUser.instance().getAccounts() != null) {
									if (BankUser.instance().getAccounts().accounts
											.size() > 1) {
										title = R.string.activity_screen_title;
									} else {
										title = R.string.string_home;
									}
								} else {
									title = R.string.activity_screen_title;
								}
								BankDrawerLHNHelper.selectedKey = "home";
							} else {
								bgFragment = (BaseFragment) fragment;
								title = bgFragment.getActionBarTitle();
							}
							// && binds tighter than ||, so this reads: (bgFragment set and an
							// activity table with a single account) or a tablet activity table or
							// the account summary. A null bgFragment fails all three, since
							// instanceof is false for null.
							if (bgFragment != null
									&& (bgFragment instanceof BankAccountActivityTable && !BankDrawerUtils.hasMultipleAccounts())
											|| (bgFragment instanceof BankAccountActivityTableTablet)
											|| (bgFragment instanceof BankAccountSummaryFragment)) {
								BankDrawerLHNHelper.selectedKey = "home";
							} else if (bugfragment instanceof BankAccountActivityTable
									|| (bugfragment instanceof BankViewStatementMasterFragment)
									|| (bugfragment instanceof BankStatementsOnlyMasterFragment)
									|| (bugfragment instanceof DebitCardMasterFragment)
									|| (bugfragment instanceof AccountRoutingNoMasterFragment)
									|| (bugfragment instanceof BankCashBonusMasterFragment)
									|| (bugfragment instanceof BankScheduleTransferMasterFragment)
									|| (bugfragment instanceof BankReviewTransfersMasterFragment)
									|| (bugfragment instanceof BankDepositCheckLandingFragment)
									|| (bugfragment instanceof BankPayBillsMasterFragment)
									|| (bugfragment instanceof BankReviewPaymentsMasterFragment)
									|| (bugfragment instanceof ScheduleLoanPaymentFragment)
									|| (bugfragment instanceof ScheduleAutoLoanPaymentFragment)
									|| (bugfragment instanceof AtmMapFragment)
									|| (bugfragment instanceof BankProfileAndSettingsFragment)
									|| (bugfragment instanceof BankYourProfileMasterLandingFragment)
									|| (bugfragment instanceof CustomerServiceContactsMasterFragment)
									|| (bugfragment instanceof FAQLandingPageMasterFragment)
									|| (bugfragment instanceof SMCMasterFragment)) {
								// Leaving one of these section screens, when the check above set
								// no home key, makes previousKey the selected menu item again.
								BankDrawerLHNHelper.selectedKey = BankDrawerLHNHelper.previousKey;
							}

							showActionBarTitle(title); // Needed to retain the title after back press
						}
		        		// The base class does the actual pop after the title and key are set; the
		        		// page tracker is then reset for the screen below.
		        		super.onBackPressed();

		        		BankTrackingHelper.resetCurrentPage();
		        	} else{ 
		        		((FragmentOnBackPressed)mCurrentFragment).onBackPressed();
		        	}
		        	
		        }else if(hasBackPressListener()){
		            //The check does not go back, it lets the fragment to handle it.
		            ((FragmentOnBackPressed)mCurrentFragment).onBackPressed();
		            if (mCurrentFragment instanceof BankCheckDepositConfirmationFragment 
		            		|| mCurrentFragment instanceof BankAddPayeeConfirmFragment
		            		|| mCurrentFragment instanceof BankTransferConfirmationFragment
		            		|| mCurrentFragment instanceof LoanPaymentConfirmationFragment
		            		|| mCurrentFragment instanceof PayBillsConfirmation) {}
		        }
	        }
       }
	}
	
	/**
	 * Method used to make LHN selections based on current fragment.
	 * 
	 *
	 */
	public void restoreLhnSelection() {
		// Compares the menu title with the title of the top entry's fragment. Only when they
		// differ is previousKey made the selected key, previousKey cleared and the fragment title
		// shown. An empty stack, a missing fragment or a null menu title throws, is printed, and
		// leaves everything unchanged.
		try {

			FragmentManager manager = getSupportFragmentManager();
			String fragmentKey = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName();
			if (fragmentKey != null) {
				int title = ((BaseFragment) manager.findFragmentByTag(fragmentKey))
						.getActionBarTitle();
				// Check if action bar title need to be replaced
				if (!getCurrentMenuTitle().equalsIgnoreCase(getResources().getString(title))) {
					// Restore the title
					BankDrawerLHNHelper.selectedKey = BankDrawerLHNHelper.previousKey;
					BankDrawerLHNHelper.previousKey = null;
					showActionBarTitle(title);
				}
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method used to update the action bar title on 
	 * fragment back navigation.
	 * 
	 */
	public void syncActionBarTitle() {
		// Same comparison as restoreLhnSelection, but it changes only the title, never the menu
		// keys; popBackToFragment calls it after each single pop.
		try {

			FragmentManager manager = getSupportFragmentManager();
			String fragmentKey = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName();
			if (fragmentKey != null) {
				int title = ((BaseFragment) manager.findFragmentByTag(fragmentKey))
						.getActionBarTitle();
				// Check if action bar title need to be replaced
				if (!getCurrentMenuTitle().equalsIgnoreCase(getResources().getString(title))) {
					showActionBarTitle(title);
				}
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the current menu title for the selected item in the LHN menu
	 * 
	 * 
	 */
	public String getCurrentMenuTitle() {
		String title = null;
		try {
			// Starts from the page title of the item at selectedMenuIndex. If one of its sub-items
			// has a label equal to the item's tag, ignoring case, that sub-item's title is
			// returned instead. Any error, such as an index out of range or no configuration yet,
			// is printed and the title found so far, possibly null, is returned.
			ArrayList<NavigationMenuItem> drawerItems = drawerMenuConfiguration
					.getMenuItems();
			title = drawerItems.get(selectedMenuIndex)
					.getPageTitle();

			NavigationMenuItem menuItem = drawerItems
					.get(selectedMenuIndex);
			List<NavigationMenuSubItem> subItemList = menuItem.getSubItems();

			if (subItemList != null) {
				for (int i = 0; i < subItemList.size(); i++) {
					if (menuItem.getTag().equalsIgnoreCase(
							subItemList.get(i).getSubItemLabel())) {
						title = subItemList.get(i).getPageTitle();
						return title;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return title;

	}

	/**
	 * Method used for fragment level touch interception.
	 * 
	 * Calls to the corresponding {@link Fragment}'s touch listener.
	 * 
	 * @param ev
	 *            {@link MotionEvent}
	 */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

    	// The base dispatch runs first, so views get the event before the session check and the
    	// fragment's listener. The method returns false whatever the base returned.
    	super.dispatchTouchEvent(ev);
    	
        // Only touch-downs count, so one gesture restamps the session time once; after ten idle
        // minutes, the next touch-down logs out.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Check the session timer
            checkSessionTimeout();
        }

    	// A content fragment that is a touch listener sees every event, passed with its own root
    	// view.
    	if (getCurrentContentFragment() instanceof View.OnTouchListener) {
			View.OnTouchListener mFragment = (View.OnTouchListener) getCurrentContentFragment();
			
			mFragment.onTouch(getCurrentContentFragment().getView(), ev);
		}
        return false;
    }
    
    public void resetCashBackState(){
        CashBackBonusLandingFragment.redeemRequested = false;
        CashBackBonusLandingFragment.historyRequested = false;
    }
    
    public void checkUnsavedChangesPrompt(){
        // While a modal is pending, this call only clears isModalPending, so exactly one check is
        // skipped.
        if(!isModalPending){
            Activity activity = DiscoverActivityManager.getActiveActivity();
            // Precondition: the active activity is a BankDrawerActivity. Its content fragment, not
            // this instance's mCurrentFragment field, is what gets checked.
            Fragment mCurrentFragment = ((BankDrawerActivity) activity).getCurrentContentFragment();
            
            if ((activity instanceof BankDrawerActivity)  &&
    			(mCurrentFragment instanceof BankScheduleTransferMasterFragment || 
    			 mCurrentFragment instanceof ScheduleLoanPaymentFragment ||
    			 mCurrentFragment instanceof ScheduleAutoLoanPaymentFragment ||
    			 mCurrentFragment instanceof EnterNewBankInfoFragment ||
    			 mCurrentFragment instanceof EnterAutoPayNewBankInfoFragment||
    			 mCurrentFragment instanceof MakePaymentFragment ||
    			 mCurrentFragment instanceof PaperlessMasterFragment ||
    			 mCurrentFragment instanceof RedeemAsCashMasterFragment ||
    			 mCurrentFragment instanceof TransferRewardsMasterFragment ||
    			
    			 mCurrentFragment instanceof ComposeNewMessageLandingFragment || 
    			 mCurrentFragment instanceof ReplyToMessageLandingFragment  ||
    			
    			 mCurrentFragment instanceof ManageDebitCardFragment ||
    			 mCurrentFragment instanceof BankChangeUserIdLandingFragment ||
    			 
    			 mCurrentFragment instanceof BankYourProfileEditFragment ||
    			 mCurrentFragment instanceof BankYourProfileEditMasterLandingFragment ||
    			 mCurrentFragment instanceof BankPasscodeEnableStep1Fragment  ||
    			 mCurrentFragment instanceof BankPasscodeEnableStep2Fragment ||
    			 mCurrentFragment instanceof BankPasscodeUpdateStep1Fragment ||
    			 mCurrentFragment instanceof BankPasscodeUpdateStep2Fragment ||
    			 mCurrentFragment instanceof BankPasscodeUpdateStep3Fragment ||
    			 mCurrentFragment instanceof BankPasscodeSetupStep1Fragment ||
    			 mCurrentFragment instanceof BankPasscodeSetupStep2Fragment ||
    			 mCurrentFragment instanceof BankPasscodeRemoveFragment ||
    			 mCurrentFragment instanceof BankPasscodeForgotStep1Fragment ||
    			 mCurrentFragment instanceof BankPasscodeForgotStep2Fragment ||
     
     			 mCurrentFragment instanceof BankPasscodeEnableStep1FragmentTablet  ||
    			 mCurrentFragment instanceof BankPasscodeEnableStep2FragmentTablet ||
    			 mCurrentFragment instanceof BankPasscodeUpdateStep1FragmentTablet ||
    			 mCurrentFragment instanceof BankPasscodeUpdateStep2FragmentTablet ||
    			 mCurrentFragment instanceof BankPasscodeUpdateStep3FragmentTablet ||
    			 mCurrentFragment instanceof BankPasscodeSetupStep1FragmentTablet ||
    			 mCurrentFragment instanceof BankPasscodeSetupStep2FragmentTablet ||
    			 mCurrentFragment instanceof BankPasscodeRemoveFragmentTablet ||
    			 mCurrentFragment instanceof BankPasscodeForgotStep1FragmentTablet ||
    			 mCurrentFragment instanceof BankPasscodeForgotStep2FragmentTablet ||
    			 mCurrentFragment instanceof ActivateCardPinMasterFragment ||
    			 
    			 mCurrentFragment instanceof BankDepositCheckLandingFragment ||
    			 mCurrentFragment instanceof BankPushAlertMasterFragment ||
    			 mCurrentFragment instanceof BankPushAlertDrillDownMasterFragment ||
    			 mCurrentFragment instanceof BankTextEmailAlertMasterFragment ||
    		     mCurrentFragment instanceof BankPayBillsMasterFragment ||
    		     mCurrentFragment instanceof BankSelectPayeeManagedFrgamentTablet ||
    		     mCurrentFragment instanceof BankSelectPayeeScheduleFragmentTablet ||
    		     mCurrentFragment instanceof BankSelectPayeeUnmanagedFrgamentTablet ||
    		     mCurrentFragment instanceof BankChangePasswordMasterLandingFragment ||
    		     mCurrentFragment instanceof BankFingerPrintMasterFragment)){
    				
    				// Which fragment reports the modal state depends on the screen and the device.
    				// The transfer master asks its left transfer fragment, and a phone's pay-bills
    				// master asks its left landing fragment. On tablets the form asks itself,
    				// except a pay-bills master whose left pane is BankPayBills, which keeps the
    				// previous value; other phone forms ask themselves.
    				if(mCurrentFragment instanceof BankScheduleTransferMasterFragment)
    					isUnsavedChangesPending = ((BankScheduleTransferFragment) ((BankScheduleTransferMasterFragment) ((BankDrawerActivity) activity).getCurrentContentFragment()).getLeftFragment()).isModalShowing();
    				else if(!isTablet && mCurrentFragment instanceof BankPayBillsMasterFragment)
    					isUnsavedChangesPending = ((BankSelectPayeeLandingFragmentWithPayeesTablet) ((BankPayBillsMasterFragment) ((BankDrawerActivity) activity).getCurrentContentFragment()).getLeftFragment()).isModalShowing();
    	    		else if(isTablet){
    	    			if(!(mCurrentFragment instanceof BankPayBillsMasterFragment) || !(((BankPayBillsMasterFragment) mCurrentFragment).getLeftFragment() instanceof BankPayBills))
	    				isUnsavedChangesPending = ((ShowModalInterface) mCurrentFragment).isModalShowing();
    	    		}
    	    		else
    	    			isUnsavedChangesPending = ((ShowModalInterface) mCurrentFragment).isModalShowing();
    	    		
    				// Only a true result shows the are-you-sure modal; otherwise nothing happens
    				// and keyToLoad stays as it was.
    				if(isUnsavedChangesPending)
    					showAreYouSureModal(mCurrentFragment);
            }
        }
        else{
            isModalPending = false;
        }   
    }
    
    public void showAreYouSureModal(Fragment mCurrentFragment){
        final int title_are_you_sure = R.string.are_you_sure_title;
        final int body_continue_will_cancel = R.string.are_you_sure_cancel_body;
        final int positive_button_continue = R.string.continue_text; 
    	
		// The modal is built on the active activity, which must be a BankDrawerActivity; with no
		// active activity, nothing is shown.
		final BankDrawerActivity localMainActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();

		if (localMainActivity != null) {
			String title = localMainActivity.getResources().getString(
					title_are_you_sure);
			String body = localMainActivity.getResources().getString(
					body_continue_will_cancel);
			// Appends a question mark only when it is missing: a title "X" becomes "X?", and "X?"
			// stays as it is.
			if(!title.endsWith("?"))
				title = title + "?";
			
			final BankSimpleContentModal bankSimpleContentModal = new BankSimpleContentModal(
					localMainActivity, title, body, positive_button_continue);
			bankSimpleContentModal.hideNeedHelp();
			bankSimpleContentModal.getButton().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(final View v) {	
				    // Continue dismisses the modal and clears the pending flag. When
				    // updateActionBarForKey parked a key, it also navigates there and clears the
				    // key.
				    bankSimpleContentModal.dismiss();
				    isUnsavedChangesPending = false;
				    if(keyToLoad != null){
				    	navigateToLhnKey(keyToLoad);
				    	keyToLoad = null;
				    }
				}
			});
			// Staying on the form (the modal cancelled) lets the next menu item be checked afresh.
			bankSimpleContentModal.setOnCancelListener(dialog -> isUnsavedChangesPending = false);
	        ((BaseFragment) mCurrentFragment).showCustomAlertDialog(bankSimpleContentModal);	        
		}
	}
    
    /**
	 * This method will set the key to be loaded into the LHN helper and be loaded by the LHN
	 * @param key
	 */
    public void navigateToLhnKey(String key){
    	// Cleared first, so the destination starts with no pending prompt.
    	isUnsavedChangesPending = false;
		// Keys as resolveLauncher sets them: the form's item is restored on a back to the form.
		BankDrawerLHNHelper.previousKey = BankDrawerLHNHelper.selectedKey;
		// A new helper each time; selectedKey and previousKey are static on BankDrawerLHNHelper,
		// so they are shared by every helper.
		BankDrawerLHNHelper navigator = new BankDrawerLHNHelper();
		navigator.navigateSection(key);
		// Set after navigateSection, as resolveLauncher does: a phone's pop home restores previousKey.
		BankDrawerLHNHelper.selectedKey = key;
	}
    
    /**
     * Remembers the key to be loaded by the LHN and restores the title of the current screen
     * @param key
     */
    public void updateActionBarForKey(String key){
        // Only parks the key and fixes the title; the navigation itself waits for the are-you-sure
        // modal's continue button.
        this.keyToLoad = key;
        System.out.println("keyToLoad : " + keyToLoad);
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        // Uses getCurrentFragment of the active activity, which must be a BankDrawerActivity, and
        // the top back-stack entry, which must exist.
        final Fragment mCurrentFragment = ((BankDrawerActivity) activity).getCurrentFragment();
        String currentfragment = fm.getBackStackEntryAt(count - 1).getName();
        int title = 0;

        if (mCurrentFragment instanceof BankScheduleTransferMasterFragment
                || mCurrentFragment instanceof ScheduleLoanPaymentFragment
                || mCurrentFragment instanceof ScheduleAutoLoanPaymentFragment
                || mCurrentFragment instanceof EnterNewBankInfoFragment
                || mCurrentFragment instanceof EnterAutoPayNewBankInfoFragment
                || mCurrentFragment instanceof MakePaymentFragment
                || mCurrentFragment instanceof PaperlessMasterFragment
                || mCurrentFragment instanceof RedeemAsCashMasterFragment
                || mCurrentFragment instanceof TransferRewardsMasterFragment

                || mCurrentFragment instanceof ComposeNewMessageLandingFragment
                || mCurrentFragment instanceof ReplyToMessageLandingFragment
                || mCurrentFragment instanceof ManageDebitCardFragment
                || mCurrentFragment instanceof BankChangeUserIdLandingFragment

                || mCurrentFragment instanceof BankYourProfileEditFragment
                || mCurrentFragment instanceof BankPasscodeEnableStep1Fragment
                || mCurrentFragment instanceof BankPasscodeEnableStep2Fragment
                || mCurrentFragment instanceof BankPasscodeUpdateStep1Fragment
                || mCurrentFragment instanceof BankPasscodeUpdateStep2Fragment
                || mCurrentFragment instanceof BankPasscodeUpdateStep3Fragment
                || mCurrentFragment instanceof BankPasscodeSetupStep1Fragment
                || mCurrentFragment instanceof BankPasscodeSetupStep2Fragment
                || mCurrentFragment instanceof BankPasscodeRemoveFragment
                || mCurrentFragment instanceof BankPasscodeForgotStep1Fragment
                || mCurrentFragment instanceof BankPasscodeForgotStep2Fragment
                
                || mCurrentFragment instanceof BankPasscodeEnableStep1FragmentTablet
                || mCurrentFragment instanceof BankPasscodeEnableStep2FragmentTablet
                || mCurrentFragment instanceof BankPasscodeUpdateStep1FragmentTablet
                || mCurrentFragment instanceof BankPasscodeUpdateStep2FragmentTablet
                || mCurrentFragment instanceof BankPasscodeUpdateStep3FragmentTablet
                || mCurrentFragment instanceof BankPasscodeSetupStep1FragmentTablet
                || mCurrentFragment instanceof BankPasscodeSetupStep2FragmentTablet
                || mCurrentFragment instanceof BankPasscodeRemoveFragmentTablet
                || mCurrentFragment instanceof BankPasscodeForgotStep1FragmentTablet
                || mCurrentFragment instanceof BankPasscodeForgotStep2FragmentTablet
                || mCurrentFragment instanceof ActivateCardPinMasterFragment
                || mCurrentFragment instanceof BankDepositCheckLandingFragment
                || mCurrentFragment instanceof BankPushAlertMasterFragment
                || mCurrentFragment instanceof BankPushAlertDrillDownMasterFragment
                || mCurrentFragment instanceof BankTextEmailAlertMasterFragment
                || mCurrentFragment instanceof BankPayBillsMasterFragment
                || mCurrentFragment instanceof BankSelectPayeeManagedFrgamentTablet
                || mCurrentFragment instanceof BankSelectPayeeScheduleFragmentTablet
                || mCurrentFragment instanceof BankSelectPayeeUnmanagedFrgamentTablet
                || mCurrentFragment instanceof BankChangePasswordMasterLandingFragment) {
            // For the listed forms, the title of the fragment tagged with the top entry's name is
            // shown; other screens' titles are not touched.
            title = ((BaseFragment) fm.findFragmentByTag((currentfragment))).getActionBarTitle();
            showActionBarTitle(title);
        }
    }
    
	  @Override
	    public ArrayList<CustomActionBarItemConfig> getCustomActionBarItem() {
	        // A single toolbar item: the notification icon as primary id, 0 as secondary id and
	        // the push action title as tertiary id. Its action fetches the alert history, as a
	        // matching menu pick does.
	        final ArrayList<CustomActionBarItemConfig> actionItemList = new ArrayList<CustomActionBarItemConfig>();
	        final CustomActionBarItemConfig item = new CustomActionBarItemConfig();
	        item.setAction(new Runnable() {

	            @Override
	            public void run() {
	                fetchAlertHistory();
	            }
	        });
	        item.setPrimaryId(R.drawable.bnk_ic_menu_notificaions);
	        item.setSecondaryId(0);
	        item.setTertiaryId(R.string.bnk_push_action_title);
	        actionItemList.add(item);
	        return actionItemList;
	    }
	    
	    @Override
	    public void onMenuItemSelected(String menuItem){
	        
	        // The keyboard is hidden for any pick, before the item is looked at.
	        View view = getCurrentFocus();
	        if ( view != null) {
	           final InputMethodManager inputManager = (InputMethodManager)
	                                   getSystemService(Context.INPUT_METHOD_SERVICE); 
	           inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	        }
	        
	        // The push action's title routes to the alert history; every other pick is treated as
	        // global navigation.
	        if(menuItem.equalsIgnoreCase(getResources().getString( R.string.bnk_push_action_title))){
	        	fetchAlertHistory();
	        }

	        else { 
	        	boolean isModalVisible = isModalVisibleOnCurrent();
	            // A form showing its own modal gets a logout confirmation. Otherwise the portal is
	            // refreshed and the selected key cleared, for the next screen to set.
	            if(isModalVisible){
	                BankDrawerUtils.showLogoutConfirmation();        		
	            }
	            else {
		            portalHelper.refreshPortal();

	    		   /**
	    		    * This is reset during the global navigation
	    		    */
	    			BankDrawerLHNHelper.selectedKey = null;		            
	            }
	        }
	    }
	    
	    private void fetchAlertHistory(){
	        // When the badge popup is not shown, the unread alert count is zeroed and the history
	        // request is made. When it is shown, the call only closes the badge through
	        // updateUnreadBadge.
	        if(!AlertHistoryHelper.getInstance().isBadgeShown()){

		        BankUser.instance().setUnreadAlertCount(0);		        	
	            String url = BankUrlManager.getAlertsHistoryUrl();
	            Map<String, String> headers = new HashMap<String, String>();
	            // The value returned by the SDK call goes in an X-VID header when it is non-null;
	            // otherwise the request carries an empty header map.
	            String value = RalnevanSDK.b(getContext());
	            
	            if(value !=null){
	                headers = new HashMap<String, String>();
	                headers.put("X-VID", value);
	            }
	            GetAlertHistoryServiceCallRetro alertHistoryServiceCallRetro = 
	                    new GetAlertHistoryServiceCallRetro(DiscoverActivityManager.getActiveActivity() , headers, url);
	                    // A URL starting with "http", which also covers "https", is marked full
	                    // with setFullUrl; any other URL is left unmarked.
	                    if(url.startsWith("http")){
	                    	alertHistoryServiceCallRetro.setFullUrl(true);
	                    }
                alertHistoryServiceCallRetro.makeRequest();
	        } else {
	        	updateUnreadBadge();
	        }
	    }
	    
	    public MenuItem getFirstToolbarMenuItem() {
	        // Item 0 is returned only when the toolbar menu has a visible item, so callers must
	        // allow for null.
	        if (getToolBar().getMenu().hasVisibleItems()) {
	            return getToolBar().getMenu().getItem(0);
	        }
	        return null;
	    }
	    
	    public void updateUnreadBadge(){
	        // When the user's unread count is positive and at least the helper's, the badge shows
	        // the difference. For example, 5 and 3 give a badge of 2, the helper's count goes to 0
	        // and the user's to 2; with the helper at 0, counts and badge stay. Otherwise the
	        // first toolbar item, if any, shows the plain bell outline.
	        if (BankUser.instance().getUnreadAlertCount() >= AlertHistoryHelper.getInstance().getUnreadCount() && BankUser.instance().getUnreadAlertCount()>0) {
	            if (AlertHistoryHelper.getInstance().getUnreadCount() > 0) {
	                int x = BankUser.instance().getUnreadAlertCount() - AlertHistoryHelper.getInstance().getUnreadCount();
	                AlertHistoryHelper.getInstance().updateMenuBadge(getFirstToolbarMenuItem(), x );
	                AlertHistoryHelper.getInstance().updateUnreadCount(0);
	                BankUser.instance().setUnreadAlertCount(x);
	            }
	        } else {
	            final MenuItem badgeItem = getFirstToolbarMenuItem();
	            if (badgeItem != null) {
	                badgeItem.setIcon(R.drawable.bell_outline);
	            }
	        }
	        // Whatever the counts, the popup is hidden, marked not shown and closed, so
	        // alertBadgePopup must exist.
	        alertBadgePopup.setVisibility(View.GONE);
	        AlertHistoryHelper.getInstance().setBadgeShown(false);
	        alertBadgePopup.close();
	    }
	    
	    /**
	     * Resets the user's deep-link, account-type and nickname strings to empty, clears the
	     * animation flags, sets the current account type back to bank account, clears the
	     * debit-card directory and drops the selected menu key.
	     */
	    final void clearUserSessionData(){
	        
	        /**
	         * reset the session values of the BankUser singleton
	         */
	        BankUser.instance().setDeepLinkValue("");
	        BankUser.instance().setDeepAccountType("");
	        BankUser.instance().setNickName("");
	        //Reset the animation flag
	        BankUser.setIsAnimationServiceCallDownloaded(false);
	        BankPasscodeAnimationUtils.setFeatureName("");
	        Globals.setCurrentAccount(AccountType.BANK_ACCOUNT);
	        DebitCardHelper.instance().clearDir();
	        BankDrawerLHNHelper.selectedKey=null;
	    }
	    
	    /* (non-Javadoc)
		 * @see com.talrolio.mobile.common.nav.DrawerBaseActivity#makeFragmentVisible(android.support.v4.app.Fragment)
		 */
		@Override
		public void makeFragmentVisible(final Fragment incomingFragment){			
			// Page tracking is sent before the switch, so it is sent even when a pre-process
			// callback holds the switch back.
			Log.i("Tracking Helper", "Passed class name: " + incomingFragment.getClass().getSimpleName());
			BankTrackingHelper.trackPage(incomingFragment.getClass()
					.getSimpleName());

			// A current screen that pre-processes receives the switch as a Runnable and decides
			// when, or whether, to run it. The base method is reached only through that Runnable.
			if (getCurrentFragment() instanceof OnPreProcessListener) {

				OnPreProcessListener mCurrentFragmentPreCallback = (OnPreProcessListener) getCurrentFragment();
				mCurrentFragmentPreCallback.onPreProcess(new Runnable() {
					@Override
					public void run() {
						BankDrawerActivity.super.makeFragmentVisible(incomingFragment);
					}
				});

			} else if (getCurrentFragment() instanceof SMCInterface && 
					!(incomingFragment instanceof SMCInterface)){

				// Leaving a message screen for a non-message screen clears the id-to-message map
				// before the switch.
				final SMCMessageList sentBox = BankUser.instance().getSentBox();
				final SMCMessageList mailBox =  BankUser.instance().getInbox();


				if (null != sentBox && null != sentBox.messages) {

				}

				if(null != mailBox && null != mailBox.messages){

				}
				BankUser.instance().getIdToMessageMap().clear();

				super.makeFragmentVisible(incomingFragment);
			} else {
				super.makeFragmentVisible(incomingFragment);
			}
			// end to track Fragment load time
			long endTime = System.currentTimeMillis();

			// Load time is measured when this method runs, even before a deferred switch has
			// happened. A start time of 10,000 ms and an end of 10,450 ms send "450". The
			// pay-bills and review-payments screens are reported under their title strings rather
			// than class names, and the start time is then reset to 0.
			long time = endTime - BankUser.instance().getStartTime();
			String genericName = incomingFragment.getClass().getSimpleName();
			HashMap map = BankTrackingHelper.buildTrackingData(this.getClass().getName());
			if (incomingFragment instanceof BankPayBillsMasterFragment) {
				genericName = DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_manage_paybills_title);
			}else if(incomingFragment instanceof BankReviewPaymentsMasterFragment){
				genericName = DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_reviewpayment_title);
			}
			map.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),
					DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_load_time) + genericName);

			map.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_image_size_prop), Long.toString(time));
			TrackingHelper.trackAction(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analtics_drawer_item_load_time),
					null, "lnk_o", map);
			BankUser.instance().setStartTime(0L);
		}
		
		/* (non-Javadoc)
		 * @see com.talrolio.mobile.common.nav.DrawerBaseActivity#makeFragmentVisible(android.support.v4.app.Fragment, boolean)
		 */
		@Override
		public void makeFragmentVisible(final Fragment incomingFragment, final boolean isVisible){
			// This two-argument form adds the access check, but it has neither the message-map
			// clearing nor the load-time tracking of the one-argument form.
			Log.i("Tracking Helper", "Passed class name: " + incomingFragment.getClass().getSimpleName());
			checkFragmentAccess(incomingFragment);
			BankTrackingHelper.trackPage(incomingFragment.getClass()
					.getSimpleName());
			if (getCurrentFragment() instanceof OnPreProcessListener) {

				/*
				 * Fragments that need pre-processing show the incoming fragment themselves
				 */
				OnPreProcessListener mCurrentFragmentPreCallback = (OnPreProcessListener) getCurrentFragment();
				mCurrentFragmentPreCallback.onPreProcess(new Runnable() {
					@Override
					public void run() {
						BankDrawerActivity.super.makeFragmentVisible(incomingFragment, isVisible);
					}
				});
	
			} else {
				super.makeFragmentVisible(incomingFragment, isVisible);
			}
		}
		
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		private void setupSharedElementTransition() {
			Transition fadeTransition;

			// Lollipop-only APIs; maybeAnimateOnboardLogo calls this only after its SDK check. The
			// 600 ms fade becomes the window's enter transition with the toolbar excluded, shared
			// elements draw in the overlay, and the listener removes itself when the fade ends.
			fadeTransition = createFadeTransition();

			getWindow().setEnterTransition(fadeTransition);
			fadeTransition.excludeTarget(getToolBar(), true);
			getWindow().getEnterTransition().excludeTarget(getToolBar(), true);
			getWindow().setSharedElementsUseOverlay(true);

			fadeTransition.addListener(new Transition.TransitionListener() {
				@Override
				public void onTransitionStart(Transition transition) {
				}

				@Override
				public void onTransitionEnd(Transition transition) {
					transition.removeListener(this);
				}

				@Override
				public void onTransitionCancel(Transition transition) {
				}

				@Override
				public void onTransitionPause(Transition transition) {
				}

				@Override
				public void onTransitionResume(Transition transition) {
				}
			});
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		private Transition createFadeTransition() {
			Fade fade = new Fade();
			fade.setDuration(600);
			return fade;
		}

		/**
		 * Set by maybeAnimateOnboardLogo and read once by onCreateOptionsMenu.
		 */
		private boolean isMenuIconAnimationPending = false;

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {

			super.onCreateOptionsMenu(menu);

			// The icon's alpha starts at 0 and animates to 255 after a 300 ms delay over 500 ms.
			// The flag is cleared after the first menu build, even when there is no item, so later
			// builds show the icon at once.
			if (isMenuIconAnimationPending) {
				MenuItem item = getFirstToolbarMenuItem();
				if (item != null) {
					Drawable actionbarIcon = item.getIcon();
					actionbarIcon.setAlpha(0);
					final ObjectAnimator iconFadeInAnimator = ObjectAnimator
							.ofPropertyValuesHolder(actionbarIcon,
									PropertyValuesHolder.ofInt("alpha",
											255));
					iconFadeInAnimator.setTarget(actionbarIcon);
					iconFadeInAnimator.setStartDelay(300);
					iconFadeInAnimator.setDuration(500);
					iconFadeInAnimator.start();
				}
			}

			isMenuIconAnimationPending = false;
			// Returning true lets the menu be shown.
			return true;
		}

		private void maybeAnimateOnboardLogo() {
			boolean onBoardSetupCompleted = false;
			// Reads the "onBoard_lollipop" extra, which counts as false when the intent or its
			// extras are missing.
			if (getIntent() != null && getIntent().getExtras() != null) {
				onBoardSetupCompleted = getIntent().getExtras().getBoolean(
						"onBoard_lollipop", false);
			}
			if ((onBoardSetupCompleted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {

				// Setting paperlessSkipped turns clearTitle, setLogoInCenter and hideLeftLogo into
				// no-ops, so the left logo stays for the shared-element hand-off.
				OnBoardHelper.paperlessSkipped = true;
				// Shared elements are matched by transition name. The left logo takes the name
				// from the resource, and the centre logo's name is set empty.
				getLeftLogo()
						.setTransitionName(
								getResources().getString(
										R.string.onboard_exit_shared_anim_name));

				isMenuIconAnimationPending = true;
				getCenterLogo().setTransitionName("");
				showLeftLogoOnly();

				getToolBar().setLogo(null);
				getSupportActionBar().setTitle("");
				getCenterLogo().setVisibility(View.GONE);
				getCenterTitle().setVisibility(View.GONE);
				getLeftLogo().setVisibility(View.VISIBLE);
				getCenterLogo().setVisibility(View.GONE);

				// The same visibility is applied again 100 ms later, overriding any change made to
				// these views in between.
				getLeftLogo().postDelayed(new Runnable() {
					@Override
					public void run() {
						getCenterLogo().setVisibility(View.GONE);
						getCenterTitle().setVisibility(View.GONE);
						getLeftLogo().setVisibility(View.VISIBLE);
					}
				}, 100);

				getToolBar().setLogo(null);
				setupSharedElementTransition();

			}
		}

		@Override
		public void clearTitle() {
			if (!OnBoardHelper.paperlessSkipped) {
				super.clearTitle();
				hideLeftLogo();
			}
		}

		@Override
		public void setActionBarTitle(String title, boolean showBackButton) {
			// Both overrides record the title text for getActionBarTitleText and then hide the
			// left logo, unless onboarding has pinned it.
			actionBarTitleText = title;
			super.setActionBarTitle(title, showBackButton);
			hideLeftLogo();
		}

		@Override
		public void setActionBarTitle(int id, boolean showBackButton) {
			actionBarTitleText = getResources().getString(id);
			super.setActionBarTitle(id, showBackButton);
			hideLeftLogo();
		}

		/**
		 * Empties the title and hides the centre logo, the centre title and the toolbar logo,
		 * leaving the left logo as the only visible brand element.
		 */
		public void showLeftLogoOnly() {

			getSupportActionBar().setTitle("");
			getCenterLogo().setVisibility(View.GONE);
			getCenterTitle().setVisibility(View.GONE);
			getToolBar().setLogo(null);
			getLeftLogo().setVisibility(View.VISIBLE);

		}

		@Override
		public void setLogoInCenter() {
			if (!OnBoardHelper.paperlessSkipped) {
				super.setLogoInCenter();
				hideLeftLogo();
			}
		}

		public void hideLeftLogo() {
			if (!OnBoardHelper.paperlessSkipped) {
				getLeftLogo().setVisibility(View.GONE);
			}
		}
		
		/**
		 * This method will be used to pop the custom fragments added
		 * 
		 */
		public void popLevel2Fragment(){
			// Pops one entry when the top entry or the one below it is named BankLevel2Fragment.
			// With [A, BankLevel2Fragment, B], the pop removes B and leaves the level-2 entry on
			// top; with fewer than two entries, nothing happens.
			FragmentManager fm = getSupportFragmentManager();
			int count = fm.getBackStackEntryCount();
			if (count > 1) {
				
				String currentfragment = fm.getBackStackEntryAt(count - 1).getName();
				String previousfragment = fm.getBackStackEntryAt(count - 2).getName();
				if (currentfragment.equals(BankLevel2Fragment.class.getSimpleName()) || (previousfragment.equals(BankLevel2Fragment.class.getSimpleName())) ) {
					fm.popBackStackImmediate();
				}
			}
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			popLevel2Fragment();
		}

		public String getActionBarTitleText() {
			return actionBarTitleText;
		}

	 @Override
	    public void startFingerprintSetup() {
	        BankFingerPrintUtils.showSetupPasscodeDialog();
	    }

	    public void runWithDefaultCallback(Runnable task) {
	        // A null task falls back to a Runnable that closes the active dialog.
	        // onFingerprintResult passes null, so a result, successful or not, leads to that
	        // dialog-closing task.
	        if (task != null) {
	            runMenuAction(task);
	        } else {
	            runMenuAction(new Runnable() {
	                @Override
	                public void run() {
	                    dismissCurrentDialog();
	                }
	            });
	        }
	    }

	    public void dismissCurrentDialog() {
	        closeActiveDialog();
	    }

	    @Override
	    public void requestPasscodeStatus(String responseTag, NetworkRequestListener listener) {
	        BankFingerPrintUtils.requestPasscodeStatus(this, responseTag, listener);
	    }

	    @Override
	    public void openPrivacyTerms() {
	        // The keyboard is forced hidden on the active activity's window and dismissed before
	        // navigating, here and in openFeedback alike.
	        DiscoverActivityManager.getActiveActivity().getWindow().setSoftInputMode(
	                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        CommonUtils.hideKeyboard();
	        BankConductor.navigateToPrivacyTerms(PrivacyTermsType.LandingPage);
	    }

	    @Override
	    public void openFeedback() {
	        DiscoverActivityManager.getActiveActivity().getWindow().setSoftInputMode(
	                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        CommonUtils.hideKeyboard();
	        BankConductor.navigateToFeedback(
	                false,
	                getResources().getString(R.string.bank_login_provide_feedback_url));
	    }

	    @Override
	    public void navigateHome() {
	        BankConductor.navigateToHomePage();
	    }

	    @Override
	    public void updateFingerprintStatus(boolean fingerpringStatus,
	            String responseStatus, Context context) {
	        // The fingerprint status reaches the card facade only while the static proSetEnabled
	        // flag is set; otherwise the call does nothing.
	        if (PasscodeUtils.proSetEnabled) {
	            FacadeFactory.getCardFacade().updateProfileSettingFingerPrintStatus(
	                    fingerpringStatus, responseStatus, context);
	        }
	    }

	    @Override
	    public void onFingerprintResult(boolean isSuccess) {
	        runWithDefaultCallback(null);
	    }
	    

	/** The master screen in front (tablets show it in two panes), or null. */
	private BankBaseMasterFragment currentMaster() {
		// Read on every call, so the answer follows whatever is in the content view at that
		// moment.
		final Fragment current = getCurrentContentFragment();
		return current instanceof BankBaseMasterFragment ? (BankBaseMasterFragment) current : null;
	}

	public Fragment getLeftFragment() {
		// Returns null when no master is in front; unlike getRightFragment, there is no pane
		// fallback.
		return currentMaster() == null ? null : currentMaster().getLeftFragment();
	}

	/** A master's right fragment; on the payment's screen of two panes, what its right pane shows. */
	public Fragment getRightFragment() {
		if (currentMaster() != null) {
			return currentMaster().getRightFragment();
		}
		// Without a master, the pane main_layout_scroll_payee inside the content fragment is
		// looked up, giving null when there is no screen or nothing in that pane.
		final Fragment screen = getCurrentContentFragment();
		return screen == null ? null : screen.getChildFragmentManager().findFragmentById(R.id.main_layout_scroll_payee);
	}

	/** A master's left fragment; on the payment's screen of two panes, what its left pane shows. */
	public void setLeftFragment(final Fragment fragment) {
		// Without a master, the fragment goes into the left menu pane of the current screen
		// through showInPane.
		if (currentMaster() != null) {
			currentMaster().setLeftFragment(fragment);
		} else {
			showInPane(fragment, R.id.navigation_content_payee_left_menu);
		}
	}

	/** A master's right fragment; on the payment's screen of two panes, what its right pane shows. */
	public void setRightFragment(final Fragment fragment) {
		if (currentMaster() != null) {
			currentMaster().setRightFragment(fragment);
		} else {
			showInPane(fragment, R.id.main_layout_scroll_payee);
		}
	}

	private void showInPane(final Fragment fragment, final int pane) {
		// Replaces the pane inside the content fragment's child manager with an asynchronous
		// commit and no back-stack entry; with no content fragment, the call does nothing.
		final Fragment screen = getCurrentContentFragment();
		if (screen != null) {
			screen.getChildFragmentManager().beginTransaction().replace(pane, fragment).commit();
		}
	}
}
