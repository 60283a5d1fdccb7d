package com.talrolio.mobile.common.facade;

import android.content.Context;

import java.util.ArrayList;

/**
 * The facade which provides access to the card login
 * 
 * 
 */
public interface CardLoginFacade {

	/**
	 * Perform a first time run check
	 * @param context 
	 */
	public void firstRunCheck(Context context);

	/**
	 * Mark the user as toggled to bank and attempt login
	 * @param self activity context
	 */
	public void toggleLoginToBank(Context self);
	
	/**
	 * Toggles to the card app.
	 * @param self 
	 */
	public void toggleToCard(Context self);
	
	/**
	 * 
	 * @return the QV animation kill switch flag
	 */
	public boolean getQvAnimationKillSwitch();
	

	/**
	 * 
	 * @param val sets the QV animation flag
	 */
	public void setQvAnimationKillSwitch(boolean val);
	
	/**
	 * returns base Url of widget
	 * 
	 */
	public String getBaseUrl();
	
	/**
	 * Raw Class return type, so callers get no generic type check on the widget provider.
	 */
	public Class getWidgetProvider();
	
	
	/**
	 * The kill switch entries and the Context are both passed in on each call.
	 */
	public void addPreloginKillSwitch(Context context, ArrayList<String> preloginKillSwitchList);
	public void saveUserIdForLocationSettings(String userId);
	/**
	 * Takes a Context on every call, so callers must have one at hand.
	 */
	public String getQuickViewToken(Context context);
	
	public void resetDeepLinkValues();
}
