/*
 * Logs the user out of the bank app. logoutFromApp resets the shared bank state, asks the active
 * screen to log out, ends any open card session, acts on the type string, then clears the debit
 * card directory and the Utils session cache. clearLogoutState only resets the state.
 */
package com.talrolio.mobile.bank.common.utils;

import android.app.Activity;
import android.util.Log;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.debitcard.DebitCardHelper;
import com.talrolio.mobile.common.auth.KeepAlive;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.nav.DrawerBaseActivity;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.portalpage.PortalPageActivity;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;

public class BankLogoutUtils {

	/**
	 * type and isSessionCheck must be non-null, since type is compared with equalsIgnoreCase and
	 * the Boolean is unboxed.
	 */
	public static void logoutFromApp(Activity activity, final String type, Boolean isSessionCheck) {
		
	    clearBankSessionState();
		/* We need to check if the user is Logging out from Accounts Hub or from
		 * On-boarding screens. Logout behavior differs for these different cases.
		 */
		if(DiscoverActivityManager.getActiveActivity() instanceof DrawerBaseActivity){
			((DiscoverBaseActivity)DiscoverActivityManager.getActiveActivity()).logout(); 
		}else if(activity instanceof PortalPageActivity){
			((PortalPageActivity)activity).logout();
		}else if(activity instanceof OnBoardActivity){
			activity.finish();
		}
		
		// The card logout is skipped on a session check; its second argument is true only for the
		// type sessionlogout.
		if(Globals.isCardLoggedIn() && !isSessionCheck){
			FacadeFactory.getCardLogoutFacade().logout(activity,  type.equalsIgnoreCase("sessionlogout"), true);
		}
		
	
        // logoutSpecial finishes the activity, sessionlogout marks the session expired, and any
        // other type is only logged.
        if (type.equalsIgnoreCase("logoutSpecial")) {
            // Close activity
            activity.finish();
        }else if (type.equalsIgnoreCase("sessionlogout")) {
            Globals.sessionExpired = true;
            // A session check marks the session expired but does not open the login page.
            if(!isSessionCheck) {
                BankConductor.navigateToLoginPage(activity, "Session-Expired", null);
            }
 
        }else {
            Log.i("BankLogoutUtils", "logoutFromApp---->> Logout Type Not Matched");
        }
        
        
        DebitCardHelper.instance().clearDir();

         Utils.sessionFlag = false;
         Utils.cachedItems = null;

		
	}
	
	/**
	 * Passes false, so the card logout and the login-page navigation may run.
	 */
	public static void logoutFromApp(Activity activity, final String type) {
	    
	    logoutFromApp(activity, type, false);
        
    }
	
    private static void clearBankSessionState() {
        Globals.setCurrentAccount(AccountType.BANK_ACCOUNT);
        BankUser.setIsAnimationServiceCallDownloaded(false);
        Globals.setLoggedIn(false);
        KeepAlive.setBankAuthenticated(false);
        Globals.setUserId("");
        if(null != BankUser.instance()){ 
            BankUser.instance().setDeepLinkValue("");
            BankUser.instance().setDeepAccountType("");
            BankUser.instance().setNickName("");
            BankUser.instance().setDeepLinkNavigationDone(false);
            BankUser.instance().clearSession();
        }
        
        Globals.setBankLoggedIn(false);
    }
    /**
     * This method will clear all LogOut state
     */
    public static void clearLogoutState(){
        // No screen logs out, no card logout or navigation runs, and the debit card directory is
        // kept.
        clearBankSessionState();
        Utils.sessionFlag = false;
        Utils.cachedItems = null;
    }
		
	

}
