/*
 * Connects the shared WDA interface to the card app: setup and foreground calls go to WDATracker,
 * incoming URIs put their deeplink query value into the card Utils, and deep-link codes are
 * checked against a fixed list. The constants are the deep-link codes this class knows about, and
 * isSupportedDeeplink accepts all of them except EXTERNAL.
 */
package com.talrolio.mobile.card.facade;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.card.common.utils.DeepLinkUtils;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.wda.WDATracker;
import com.talrolio.mobile.common.facade.WDAFacade;

/**
 * This class implements the required WDA API
 * 
 */
public class WDAFacadeImpl implements WDAFacade {

	/**
	 * Each constant below is the lowercase text of one deep-link code; matching in
	 * isSupportedDeeplink ignores case, so "ACSTMT" and "acstmt" are treated the same.
	 */
	public final static String DLHMNEW = "dlhmnew";
	public final static String LINK_ECERT="linktoecert";

	public final static String STATEMENTS = "acstmt";
	public final static String RECENT_ACTIVITY = "acact";
	public final static String PAYMENT = "payment";
	public final static String REDEEMCBB = "redeemcbb";
	public final static String EXTRAS = "linktoextras";
	public final static String SMC = "linktosmc";
	public final static String BALANCE_TRANSFER = "linktobalxfer";
	public final static String FICO = "linktofico";
	public final static String ALERTS = "linktoalerts";
	public final static String QUICK_VIEW = "linktoqview";
	public final static String CONTACT_US = "linktocontactus";
	public final static String FREEZE_ACCOUNT = "linktofreeze";
	public final static String SEARCH_TRANSACTIONS = "searchtransactions";
	/**
	 * Declared alongside the others but left out of isSupportedDeeplink, so "external" returns
	 * false there.
	 */
	public final static String EXTERNAL = "external";
	public final static String CASH_PROMOS="cbbrem";

	/**
	 * Add support for Android Pay.
	 */
	public final static String ANDROID_PAY="androidpaysetup";
	public final static String REDEEM_HISTORY = "linktoredeemhist";
	

	public WDAFacadeImpl() {
	}

	@Override
	public void setUpWDA(Activity activity) 
	{
		// Must run with an activity before trackAppForeground.
		WDATracker.init(activity);	
	}

	@Override
	public void trackAppForeground() 
	{
		WDATracker.trackFocusGain() ;
	}
	
	/**
	 * Stores the value of the deeplink query parameter; Uri.getQueryParameter gives null when the
	 * parameter is absent, and that null is passed on to setDeepLinkCode.
	 */
	@Override
	public void getWdaActionCode(Context context, Uri data)
	{
			// Store the deep link data from the incoming URI
			Utils.setDeepLinkCode(context, data.getQueryParameter("deeplink"));
	}

	/**
	 * Returns true only for an exact case-insensitive match with one of 18 listed codes; for
	 * example "Payment" is accepted and "linktofoo" is not. link must be non-null, since the
	 * comparison is called on it.
	 */
	@Override
	public boolean isSupportedDeeplink(String link) 
	{
		if (link.equalsIgnoreCase(WDAFacadeImpl.RECENT_ACTIVITY)
				|| link.equalsIgnoreCase(WDAFacadeImpl.STATEMENTS)
				|| link.equalsIgnoreCase(WDAFacadeImpl.PAYMENT)
				|| link.equalsIgnoreCase(WDAFacadeImpl.REDEEMCBB)
				|| link.equalsIgnoreCase(WDAFacadeImpl.EXTRAS)
				|| link.equalsIgnoreCase(WDAFacadeImpl.SMC)
				|| link.equalsIgnoreCase(WDAFacadeImpl.BALANCE_TRANSFER)
				|| link.equalsIgnoreCase(WDAFacadeImpl.DLHMNEW)
				|| link.equalsIgnoreCase(WDAFacadeImpl.FICO)
				|| link.equalsIgnoreCase(WDAFacadeImpl.ALERTS)
				|| link.equalsIgnoreCase(WDAFacadeImpl.QUICK_VIEW)
				|| link.equalsIgnoreCase(WDAFacadeImpl.CONTACT_US)
				|| link.equalsIgnoreCase(WDAFacadeImpl.FREEZE_ACCOUNT)
				|| link.equalsIgnoreCase(WDAFacadeImpl.SEARCH_TRANSACTIONS)
				|| link.equalsIgnoreCase(WDAFacadeImpl.ANDROID_PAY) ||
                   link.equalsIgnoreCase(WDAFacadeImpl.REDEEM_HISTORY) ||
				   link.equalsIgnoreCase(WDAFacadeImpl.LINK_ECERT)
				|| link.equalsIgnoreCase(WDAFacadeImpl.CASH_PROMOS))
			return true;
		else 
			return false;
	}

	/**
	 * Decided wholly by DeepLinkUtils built from the application context, so the result does not
	 * depend on which activity or fragment is passed.
	 */
	@Override
	public boolean isDeepLink(Activity context, Fragment frag) 
	{
		DeepLinkUtils objDeepLinkUtils = new DeepLinkUtils(context.getApplicationContext());
		
		if(objDeepLinkUtils.isDeepLink())
			return true;
		else 
			return false;
	}

}
