package com.talrolio.mobile.common.facade;

import android.app.Activity;

import com.talrolio.mobile.common.error.ErrorHandlerUi;

/**
 * The facade which provides access to the bank logout
 * 
 * 
 */
public interface BankLogoutFacade {

	/**
	 * 
	 * @param activity
	 * @param clearData
	 * @param error
	 */
	public void logout(final Activity activity, final Boolean clearData, Boolean error);
	

	 /**
	 * 
	 * @param activity
	 * @param error
	 */
	public void logout(final Activity activity, ErrorHandlerUi error);
	
}
