/*
 * Handles broadcasts from wearable notification actions. The dismiss action only reports the
 * dismissal to the wearable. Any other non-null action parses the NAV_DEEPLINK extra into a
 * notification ID, a request ID and a page code, reports the dismissal, and cancels the phone
 * notification. It then picks a target activity from whether an activity is active, whether a
 * session exists and whether the page code is the geofence code. Navigation state goes into the
 * PUSH_PREF preferences before that activity is started.
 */
package com.talrolio.mobile.card.wear;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.DeepLinkUtils;
import com.talrolio.mobile.card.common.utils.FastcheckUtil;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.navigation.MopListActivity;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.androidwear.AndroidWearConnectivity;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.common.portalpage.PortalPageActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class NavigateToPageWear extends BroadcastReceiver {

	/** stores session state */
	boolean sessionActive = false;

	/** stores the notification id **/
	int notificationId = 0;
	/**
	 * The simple class name serves as the log tag.
	 */
	private final String tag = getClass().getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {

		// The shared context is set only if none has been set yet.
		if(DiscoverActivityManager.getContext() == null)
			DiscoverActivityManager.setContext(context);
		AndroidWearConnectivity androidWearConnectivity = AndroidWearConnectivity.getInstance(context);
		// A non-null token is taken to mean an active session for the wear message; sessionActive
		// is only ever set to true here, never back to false.
		String fastcheckSCIDRESponse = FastcheckUtil.getToken(context, true);
		// Defaults to 0; a numeric ID in the deep link replaces it.
		notificationId = intent.getIntExtra("com.talrolio.mobile.notificationId", 0);
		// Dismiss only notifies the wearable; no notification is cancelled and no activity is
		// started.
		if(intent.getAction() != null && intent.getAction().equals("com.talrolio.mobile.androidwear.notificationdismiss")){
			if(fastcheckSCIDRESponse != null){
				sessionActive = true;
			}
			androidWearConnectivity.sendMessage("", "","/dismissnotificationwear", notificationId , sessionActive, com.talrolio.mobile.common.shared.utils.CommonUtils.getTimeStamp());
		}else if(intent.getAction() != null){
			com.talrolio.mobile.card.common.utils.Utils.log("BroadCast Receiver","NavigateToPageWear");
			if(fastcheckSCIDRESponse != null){
				sessionActive = true;
			}
				SharedPreferences pushSettings = context.getSharedPreferences("PUSH_PREF", Context.MODE_PRIVATE);
				String[] parseDeepLink = null;
				String[] pageCodeKeyValue = null;
				String[] requestIDKeyValue = null;
				String deepLInk = intent.getStringExtra("NAV_DEEPLINK");
				if(deepLInk != null)
				{
					// Example: "r=5,p=home_42" splits into "r=5,p=home" and "42", so the
					// notification ID becomes 42.
					parseDeepLink = deepLInk.split("_");
					if(parseDeepLink != null && parseDeepLink.length > 0)
					{
						String[] subDeepLInk = parseDeepLink[0].split(",");
						if(parseDeepLink.length>1)
						{
							// An empty second part puts the ID in the third, as in
							// "r=5,p=home__7", which gives 7.
							if(parseDeepLink[1].isEmpty())
							{
								if(parseDeepLink.length > 2){
									try {
										// A non-numeric ID is logged and the extra's value is
										// kept.
										notificationId = Integer.parseInt(parseDeepLink[2]);
									}catch(NumberFormatException e)
									{
										Log.e("NavigateToPageWear", e.getMessage());
									}

								}
							}
							else
							{
								try {

									notificationId = Integer.parseInt(parseDeepLink[1]);
								}catch(NumberFormatException e)
								{
									Log.e("NavigateToPageWear", e.getMessage());
								}
							}}

						if(subDeepLInk != null && subDeepLInk.length > 0)
						{
							// Pairs are taken by position, not by key: the first comma part is the
							// request ID and the second the page code, and each is kept only if it
							// has text after "=".
							String[] requestIdPair = subDeepLInk[0].split("=");
							if(requestIdPair.length > 1)
								requestIDKeyValue = requestIdPair;
							if(subDeepLInk.length > 1)
							{
								String[] pageCodePair = subDeepLInk[1].split("=");
								if(pageCodePair.length > 1)
									pageCodeKeyValue = pageCodePair;
							}
						}
					}
				}
				// The same ID, possibly replaced from the deep link, is reported to the wearable
				// and then cancelled locally.
				androidWearConnectivity.sendMessage("", "","/dismissnotificationwear", notificationId , sessionActive, com.talrolio.mobile.common.shared.utils.CommonUtils.getTimeStamp());
				cancelNotification(notificationId, context);

				SharedPreferences.Editor pushedit = pushSettings.edit();
				Intent i = null;
				CardShareDataStore store = CardShareDataStore.getInstance(context);
				SessionCookieManager sessionCookieManagerObj = store.getCookieManager();
				AccountDetails mAccountDetails = (AccountDetails) store.getValue(context.getString(R.string.account_details));


				// With no active activity, the session is always recorded as invalid and only the
				// login or MopListActivity screen can be chosen.
				if(DiscoverActivityManager.getActiveActivity() != null)
				{
					// Logged in means account details exist and the session cookie value is
					// non-empty.
					if((mAccountDetails != null) && (sessionCookieManagerObj.getDcSession() != null) && (!sessionCookieManagerObj.getDcSession().equalsIgnoreCase("")))
					{
						Log.d("@@@", "sessionCookieManagerObj-CardDrawerActivity");

						i = new Intent(context, CardDrawerActivity.class);
						pushedit.putBoolean(
								"pushIsSessionValid", true);
						pushedit.putBoolean(
								"pushOffline", false);

						// For a logged-in user, the geofence code is saved as a deep link rather
						// than as a navigation path.
						if(pageCodeKeyValue != null && "dlhmnewgf".equals(pageCodeKeyValue[1])){
							DeepLinkUtils deepLinkUtils = new DeepLinkUtils(context.getApplicationContext());
							deepLinkUtils.saveDeepLink("geofenceNotify", pageCodeKeyValue[1], false);
							Log.d(tag, "onReceive()...logged in user from geofence deeplink: " + deepLinkUtils.getDeepLink());
						}

					}
					else
					{
						Log.d("@@@", "sessionCookieManagerObj-getLoginActivityClass");
						pushedit.putBoolean(
								"pushIsSessionValid", false);
						pushedit.putBoolean(
								"pushOffline", true);
						// If the portal page is in front, it is reopened rather than sending the
						// user to login.
						if(DiscoverActivityManager.getActiveActivity() instanceof PortalPageActivity)
							i = new Intent(context, PortalPageActivity.class);
						else {

							if(pageCodeKeyValue != null && "dlhmnewgf".equals(pageCodeKeyValue[1]))
							{
								Log.d(tag, "onReceive()...NOT logged in user from geofence, has activity, go to prelogin MOP!!");
								i = new Intent(context, MopListActivity.class);
								i.putExtra("linkFromGeofenceNotification",true);
							}
							else
								i = new Intent(context, FacadeFactory.getLoginFacade().getLoginActivityClass());

						}
					}
				}
				else
				{
					pushedit.putBoolean(
							"pushIsSessionValid", false);
					pushedit.putBoolean(
							"pushOffline", true);
					if(pageCodeKeyValue != null && "dlhmnewgf".equals(pageCodeKeyValue[1]))
					{
						Log.d(tag, "onReceive()...NOT logged in user from geofence, has NO activity, go to prelogin MOP!!");
						i = new Intent(context, MopListActivity.class);
						i.putExtra("linkFromGeofenceNotification",true);
					}
					else
						i = new Intent(context, FacadeFactory.getLoginFacade().getLoginActivityClass());
				}
				// The geofence code is excluded here because it is handled through MopListActivity
				// or the saved deep link.
				if(pageCodeKeyValue != null && pageCodeKeyValue[1] != null && !"dlhmnewgf".equals(pageCodeKeyValue[1]))
				{
					pushedit.putString("pushNavigationPath2", pageCodeKeyValue[1]);
					pushedit.putString("pageCodeValue", pageCodeKeyValue[1]);
					Log.d(tag, "onReceive()...pageCodeKeyValue[1]" + pageCodeKeyValue[1]);
				}
				if(requestIDKeyValue != null && requestIDKeyValue[1] != null)
				{
					pushedit.putString("pushRequestId", requestIDKeyValue[1]);
				}
				// commit writes synchronously, so the values are stored before the target activity
				// starts.
				pushedit.commit();
				// NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP
				// with SINGLE_TOP reuses an existing instance of the target and clears the
				// activities above it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
						Intent.FLAG_ACTIVITY_SINGLE_TOP |
						Intent.FLAG_ACTIVITY_NEW_TASK);

				context.startActivity(i);


		}
	}
	private void cancelNotification(int notificationId, Context context)
	{
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
	}
}
