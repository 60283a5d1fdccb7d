/*
 * Declares card push-notification handling: posting a notification, navigating from a JSON payload
 * at a position, routing from title and JSON arrays, reading delivered extras and opening a wear
 * page.
 */
package com.talrolio.mobile.common.facade;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

import org.json.JSONObject;

public interface CardPushNotificationFacade {
	

	public void sendCardNotification(String title, String message, String ticker, int priority, Context context);

	public void cardPushNavigations(JSONObject payLoad, int position,  Context context);
	
	public void handleCardPayloadNavigations(Context context, String title[], String json[]);
	public void processCardNotificationExtras(Context context, Bundle extras);

	public void navigateToPageWear(DiscoverBaseActivity act);

}
