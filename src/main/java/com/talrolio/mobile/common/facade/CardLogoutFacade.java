package com.talrolio.mobile.common.facade;

import android.app.Activity;

import com.talrolio.mobile.common.error.ErrorHandlerUi;

/**
 * The facade which provides access to the card logout
 * 
 * 
 */
public interface CardLogoutFacade {
	/**
	 * Logs the user out
	 * @param activity
	 * @param errorHandlerUi
	 */
	@Deprecated
	public void logout(final Activity activity, ErrorHandlerUi errorHandlerUi);
	
	
	 /**
	 * Logs the user out with optional boolean param to disable animation 
	 * @param activity
	 * @param animationFlag
	 */
	   public void logout(final Activity activity, Boolean animationFlag);
	
	
	 /**
	 * Logs the user out with optional boolean param to disable animation 
	 * @param activity
	 * @param animationFlag
	 * @param fromKillSwitch
	 */
	   public void logout(final Activity activity, Boolean animationFlag, Boolean fromKillSwitch);
	
	
	
}
