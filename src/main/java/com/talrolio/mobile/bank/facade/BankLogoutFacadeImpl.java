/*
 * Logs the user out of the bank session in one of two ways. The first builds a callback and
 * submits a logout service call. If building or submitting that call throws, it sends the user
 * straight to login with flags saying whether the session had expired, then resets the global
 * expired flag. The second hands off to a shared logout utility. Both then clear the session
 * cookies, only printing any failure so that logout still finishes.
 */
package com.talrolio.mobile.bank.facade;

import android.app.Activity;
import android.os.Bundle;

import com.talrolio.mobile.bank.BankPhoneAsyncCallbackBuilder;
import com.talrolio.mobile.bank.common.utils.BankLogoutUtils;
import com.talrolio.mobile.bank.services.logout.BankLogOutCall;
import com.talrolio.mobile.common.error.ErrorHandlerUi;
import com.talrolio.mobile.common.facade.BankLogoutFacade;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.logout.LogOutSuccessFailListener;
import com.talrolio.mobile.common.net.cookie.BankSessionCookieManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.callback.GenericAsyncCallback;

/**
 * This class handles the logout call request
 */
public class BankLogoutFacadeImpl implements BankLogoutFacade {
	
	@Override
	public void logout(Activity activity, ErrorHandlerUi errorHandler) {
		
		try{
			// A new LogOutSuccessFailListener for the same activity is attached as both the
			// success listener and the error response handler.
			final GenericAsyncCallback<Object> logoutCallback = BankPhoneAsyncCallbackBuilder
					.buildCallbackWithFlag(Object.class, activity, errorHandler, true)
							.withSuccessListener(new LogOutSuccessFailListener(activity))
							.withErrorResponseHandler(new LogOutSuccessFailListener(activity)).build();
			final BankLogOutCall logOutCall = new BankLogOutCall(activity, logoutCallback);
			logOutCall.submit();
		}catch(Exception e){
			final Bundle extra = new Bundle();
			// The two flags are always set opposite: an expired session gives
			// Show-Successful-Logout false and Session-Expired true, otherwise the reverse.
			if(!Globals.sessionExpired){
				extra.putBoolean("Show-Successful-Logout", true);
				extra.putBoolean("Session-Expired", false);
			}else{
				extra.putBoolean("Show-Successful-Logout", false);
				extra.putBoolean("Session-Expired", true);
			}
			
			FacadeFactory.getLoginFacade().navToLoginWithMessage(activity, extra);
			// The flag is reset after navigating, so a later logout is not reported as expired
			// unless something sets it again.
			Globals.sessionExpired = false;
		}
		
		// This runs after the submit call returns or after the fallback navigation, whichever path
		// was taken.
		try {
			BankSessionCookieManager.getInstance(DiscoverActivityManager.getInstance()).clearSession();
		} catch (Exception clearCookie) {
			clearCookie.printStackTrace();
		}

	}
	
	@Override
	public void logout(final Activity activity, final Boolean sessionExpired, final Boolean isBankApp) {
		// A true sessionExpired selects the "sessionlogout" type, and false selects "logout".
		BankLogoutUtils.logoutFromApp(activity,
				sessionExpired ? "sessionlogout" : "logout", isBankApp);
		try {
			BankSessionCookieManager.getInstance(DiscoverActivityManager.getInstance()).clearSession();
		} catch (Exception clearCookie) {
			clearCookie.printStackTrace();
		}
	}	
}
