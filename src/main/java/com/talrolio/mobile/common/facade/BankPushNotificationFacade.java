/*
 * Declares bank push-notification handling: posting a notification, reading delivered extras, and
 * routing to login or to pages named by title and JSON arrays.
 */
package com.talrolio.mobile.common.facade;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

public interface BankPushNotificationFacade {

	public void sendBankNotification(String title, String message, String ticker, int priority, String groupKey, Context context);
	
	public void processBankNotificationExtras(Context context, Bundle extras);
	
	public void navigateToLoginActivity(DiscoverBaseActivity act, Bundle bextra);
	
	public void handleBankPayloadNavigations(Context context, String title[], String json[], String msg);
	

}
