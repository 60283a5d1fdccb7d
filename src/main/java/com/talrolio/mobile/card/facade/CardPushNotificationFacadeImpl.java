/*
 * Card-side push notification handling. It posts local notifications whose tap and dismiss actions
 * are broadcasts aimed at NavigateToPageWear, and forwards notification payloads to the wearable.
 * It also routes a tapped push either to card home or to login. Routing depends on the sec token
 * in CardShareDataStore's cookie manager. The page code and request id from the push are written
 * to PushPreferences before the target activity is started.
 */
package com.talrolio.mobile.card.facade;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.FastcheckUtil;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.fastcheck.MyService;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.push.PushPreferences;
import com.talrolio.mobile.card.wear.NavigateToPageWear;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.androidwear.AndroidWearConnectivity;
import com.talrolio.mobile.common.facade.CardPushNotificationFacade;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.Globals;
import com.google.gson.GsonBuilder;
import com.ralnevan.sdk.api.NotificationsPreference;

import org.json.JSONObject;

/**
 * Card Impl class for Notifications
 * */
public class CardPushNotificationFacadeImpl implements CardPushNotificationFacade {
	
	@Override
	public void navigateToPageWear(final DiscoverBaseActivity activity) {
		final Intent mIntent = new Intent(activity,NavigateToPageWear.class);
		activity.startActivity(mIntent);
	}

	@Override
	public void sendCardNotification(String title, String body,
			String uri, int mNotificationIdC, Context context) {
		sendNotification(title, body, uri, mNotificationIdC, context);
	}

	@Override
	public void cardPushNavigations(JSONObject jsonObj, int notifId, Context context) {
		// Both branches act only when the AndroidWear kill switch is enabled. With it off, nothing
		// is sent whether or not a token exists.
		final String token = FastcheckUtil.getToken(context,true);
		 final AndroidWearConnectivity androidWear = 
				 AndroidWearConnectivity.getInstance(context);
		 //Token is not null, hand the payload to the service for the wearable
		 if(token != null){
			 if(Utils.isFeatureEnabled(R.string.killSwitchConst_AndroidWear)){
				 // With a token, the raw JSON payload goes to MyService, flagged for wear.
				 final Intent i = new Intent(context, MyService.class);
				 i.putExtra("isForWear", true);
				 i.putExtra("notificationPayload", jsonObj.toString());
				 context.startService(i);
			 }
		 }
		 else{
			 //Token null, send an error payload if the wear switch is on
			 if(Utils.isFeatureEnabled(R.string.killSwitchConst_AndroidWear)){
				 //Specific case, creating error json
				 CardErrorBean bean = new CardErrorBean("", "", "1111", false, "", false, "", "", "", "");
				 String newErrorJson = new GsonBuilder().setPrettyPrinting().create().toJson(bean);
				 androidWear.sendMessage(jsonObj.toString(),newErrorJson,"/cardpayload",notifId,false,
						 com.talrolio.mobile.common.Utils.isNotBankAccount());
			 }
		 }
	}
	
	@Override
	public void processCardNotificationExtras(Context context, Bundle extras) {
		processNotifExtras(context, extras);
	}

	/**
	 * Any exception while building or posting is caught and logged, so the caller never sees a
	 * failure. Posting under mNotificationIdC replaces a notification already shown with the same
	 * id.
	 */
	private void sendNotification(final String title, final String body,
			final String uri, final int mNotificationIdC, final Context context) {
		try {
			Utils.isFeatureEnabled(R.string.killSwitchConst_AndroidWear);
			final NotificationManager notificationManager =
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// Create the intent for the notification.
			final Intent startIntent = new Intent(context, NavigateToPageWear.class);
			startIntent.setAction("com.talrolio.mobile.androidwear.NAV_DEEPLINK");
			startIntent.putExtra("NAV_DEEPLINK", uri);
			startIntent.putExtra("com.talrolio.mobile.notificationId", mNotificationIdC);

			// The request code is the current time cut down to int, so successive notifications
			// normally get separate content intents. FLAG_CANCEL_CURRENT cancels a matching
			// earlier intent before creating this one.
			final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int)System.currentTimeMillis(), 
					startIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			final NotificationCompat.Builder builder =  
					new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.discove_mobile_icn)
					.setContentTitle(title)
					.setContentText(body)
					.setDefaults(NotificationCompat.DEFAULT_ALL)
					.setShowWhen(true)
					//Set the intent to delete the notification once user swipes to dismiss
					.setDeleteIntent(createOnDismissedIntent(context, mNotificationIdC))
					.setContentIntent(pendingIntent);
			// Auto-cancel removes the notification from the shade once its content intent is
			// tapped.
			builder.setAutoCancel(true);
			builder.setContentIntent(pendingIntent);

			notificationManager.notify(mNotificationIdC, builder.build());
			 
			Log.d("TAG", "Notification sent successfully.");
		} catch (Exception e) {
			Log.e("TAG", "Notification could not be sent.", e);
		}
	}
	
	/**
	 * The notification id is used as the request code, so each notification gets a distinct
	 * dismiss intent. With FLAG_IMMUTABLE alone, an existing match for the same id is reused as it is.
	 */
	private PendingIntent createOnDismissedIntent(final Context context, final int notificationId) {
	    final Intent intent = new Intent(context, NavigateToPageWear.class);
	    intent.setAction("com.talrolio.mobile.androidwear.notificationdismiss");
	    intent.putExtra("com.talrolio.mobile.notificationId", notificationId);

	    PendingIntent pendingIntent = 
	            PendingIntent.getBroadcast(context.getApplicationContext(), 
	            notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
	    return pendingIntent;
	}
	
	/**
	 * Applies the card app icon to Ralnevan push notifications
	 * */
	public void processNotifExtras(final Context context, final Bundle update) {
		NotificationsPreference.a(context, R.drawable.discove_mobile_icn);
	}
	
	/**
	 *  NavigateFrom Push Notification
	 */
	@Override
	public void handleCardPayloadNavigations(Context context,String[] requestId,
			String[] navigationPath ) {

		PushPreferences pushPreferences = 
				PushPreferences.getInstance(context);

	
		// && binds tighter than ||, so routing runs when the push-other-user status is false, or
		// when the current account type is neither CARD_ACCOUNT nor BANK_ACCOUNT (null counts as
		// neither). Example: status true with type CARD_ACCOUNT skips everything below.
		if(!pushPreferences.getPushOtherUserStatus() || (Globals.getCurrentAccountType() == null
				|| Globals.getCurrentAccountType() != AccountType.CARD_ACCOUNT)
				&& (Globals.getCurrentAccountType() == null
				|| Globals.getCurrentAccountType() != AccountType.BANK_ACCOUNT)){

			final SessionCookieManager mSessionCookieManager = CardShareDataStore
					.getInstance(context).getCookieManager();

			// A non-null, non-empty sec token counts as a live session. The session is then marked
			// valid and online, and CardDrawerActivity opens. Otherwise the login facade's
			// activity opens, with the session marked invalid and offline.
			if((mSessionCookieManager.getSecToken() != null ) && 
					!(mSessionCookieManager.getSecToken()).equalsIgnoreCase("") ){

				pushPreferences.setPushIsSessionValid(true);
				pushPreferences.setPushOffline(false);

				Intent	navPathIntent = new Intent(context, CardDrawerActivity.class);

				// Only index 1 is read, so a non-null array must have at least two elements. A
				// null array or null element leaves the stored path, page code and request id
				// unchanged.
				if(navigationPath != null && navigationPath[1]!= null){
					pushPreferences.setPushNavigationPath2(navigationPath[1]);
					pushPreferences.setPageCodeValue(navigationPath[1]);
				}
				if(requestId !=null && requestId[1] != null){
					pushPreferences.setPushRequestId(requestId[1]);
				}
				// NEW_TASK lets this start an activity from a non-activity context. CLEAR_TOP with
				// SINGLE_TOP reuses an existing instance on the back stack instead of stacking a
				// new one.
				navPathIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(navPathIntent);

			}else{
				pushPreferences.setPushIsSessionValid(false);
				pushPreferences.setPushOffline(true);

				final Intent pushIntentChange = new Intent(context, FacadeFactory.getLoginFacade()
						.getLoginActivityClass());
				if(navigationPath != null && navigationPath[1]!= null){
					pushPreferences.setPushNavigationPath2(navigationPath[1]);
					pushPreferences.setPageCodeValue(navigationPath[1]);
				}
				if(requestId !=null && requestId[1] != null){
					pushPreferences.setPushRequestId(requestId[1]);
				}
				pushIntentChange.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(pushIntentChange);
			}
		}
	}
}
