/*
 * Handles broadcasts from a paired wear device and branches on the intent action. A quick-view
 * request checks the token, the quick-view data, the network, and the wear-device or feature flag.
 * It then resends a stored response if one was fetched within 10 seconds, starts MyService
 * otherwise, or sends an error payload. A settings request either opens the drawer with saved push
 * preferences or deep-links through login, and the analytics actions only record tracking data.
 * The context field is set on each receive for openDrawerWithSettings, and lastRetrieval persists
 * across calls to isRetrievalStale.
 */
package com.talrolio.mobile.card.profile.andoidwear;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.FastcheckUtil;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.fastcheck.MyService;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.androidwear.AndroidWearConnectivity;
import com.talrolio.mobile.common.androidwear.BankAndroidWearUtils;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WearReceiver extends BroadcastReceiver  {

	/**
	 * Filled from the stored timestamp on the first staleness check and reused after that, so the
	 * store is read only while this field is null.
	 */
	private Calendar lastRetrieval;

	/**
	 * Replaced on every onReceive; openDrawerWithSettings reads it, so it must be set before that
	 * helper runs.
	 */
	Context context = null;

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 * It will get called on receiving QV message from wear device
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {

		this.context = context;
		// Initialises the activity manager when needed, because the settings branch later calls
		// getCurrentActivity.
		if(DiscoverActivityManager.getInstance() == null){
			DiscoverActivityManager.init(this.context);
		}
		Utils.log("receiver context", "---"+context);
		// Any exception from any branch is only logged here, so onReceive never throws to the
		// system.
		try{
			String action = intent.getAction();
			if(action != null){
				// Obtained once and shared by every branch that sends a message to the watch.
				final AndroidWearConnectivity androidWearProvider = AndroidWearConnectivity.getInstance(context);
				BankAndroidWearUtils bankAndroidWearUtils = new BankAndroidWearUtils(context);
				if ( intent.getAction().equals("com.talrolio.mobile.card.WearQuickView")) {
					String xForTokenstr = FastcheckUtil.getToken(context, true);
					String response = "";
					// If this fetch throws, response stays the empty string, which still counts as
					// non-null in the check below.
					try{
						response = BankAndroidWearUtils.getQuickViewData(context);
					}catch(Exception e){
						e.printStackTrace();
					}
					// Without a wear device, a non-null token is required; with one, non-null
					// quick-view data is required. For example, a wear device with a failed fetch
					// gives response "" and still passes.
					if ((!bankAndroidWearUtils.hasWearDevice() && xForTokenstr != null
							|| bankAndroidWearUtils.hasWearDevice() && response != null)){

						if(NetworkUtility.isNetworkAvailable(context)){
							// Goes on when a wear device is present or the feature flag is on;
							// otherwise the request is silently dropped.
							if(bankAndroidWearUtils.hasWearDevice()
									|| Utils.isFeatureEnabled(R.string.killSwitchConst_AndroidWear) ){

								// Within 10 seconds of the last retrieval, the stored response is
								// resent instead of being fetched again.
								if(!isRetrievalStale(context)){
									response = (String)CardShareDataStore.getInstance(context).getValue(context.getResources().getString(R.string.android_wear_qv_response));
									Log.d("cache qv value----", response);
									androidWearProvider.sendMessage(response, "", "/cardqvresponse", 0, true, com.talrolio.mobile.common.Utils.isNotBankAccount());
								}else{
									// Leaves the fetch and the reply to MyService; the isForWear
									// extra marks the start as coming from this receiver.
									final Intent i = new Intent(context, MyService.class);
									i.putExtra("isForWear", true);
									context.startService(i);
								}
							}
						} else{
							// Offline case: the error bean carries code "4242", is serialised to
							// pretty-printed JSON, and is sent on the same "/cardqvresponse" path
							// as normal data after the page is tracked.
							CardErrorBean cardErrorBean = new CardErrorBean("","", "4242",false ,"",false,"","","","");
							Gson gson = new GsonBuilder().setPrettyPrinting().create();
							String detailsJson = gson.toJson(cardErrorBean);
							Map<String, Object> contextData = new HashMap<String, Object>();
							contextData.put(AnalyticsPage.PAGE_KEY, context.getResources().getString(R.string.wear_error_modal_analytics));
							TrackingHelper.trackPage(context.getResources().getString(R.string.wear_error_pageName_analytics), contextData);
							Log.i("my.prop10",context.getResources().getString(R.string.wear_error_modal_analytics));
							androidWearProvider.sendMessage(detailsJson, "", "/cardqvresponse", 0, true, com.talrolio.mobile.common.Utils.isNotBankAccount());
						}	
					} else{
						// The check above failed. The "1111" error bean is sent only under the
						// same device-or-flag rule, with the fifth argument false instead of true.
						if(bankAndroidWearUtils.hasWearDevice()
								|| Utils.isFeatureEnabled(R.string.killSwitchConst_AndroidWear)){
							CardErrorBean cardErrorBean = new CardErrorBean("","", "1111",false ,"",false,"","","","");
							Gson gson = new GsonBuilder().setPrettyPrinting().create();
							String detailsJson = gson.toJson(cardErrorBean);
							androidWearProvider.sendMessage(detailsJson, "", "/cardqvresponse", 0, false, com.talrolio.mobile.common.Utils.isNotBankAccount());	
						}
					}
				} else if (intent.getAction().equals("com.talrolio.mobile.card.WearSettings")) {
					Activity activity = DiscoverActivityManager.getCurrentActivity();
					SharedPreferences preferences = context.getSharedPreferences("PUSH_PREF", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					SessionCookieManager cookieMgr = CardShareDataStore.getInstance(context).getCookieManager();

					// A session counts as valid only when the session cookie is non-null and
					// non-empty. If the foreground activity is not the drawer, only the
					// preferences are saved.
					if(cookieMgr.getDcSession()!=null && !cookieMgr.getDcSession().equalsIgnoreCase("")) {
						editor.putBoolean("pushIsSessionValid", true);
						editor.putBoolean("pushOffline", false);
						editor.commit();
						if(activity instanceof CardDrawerActivity)
						{
							FragmentManager manager = ((CardDrawerActivity)activity).getSupportFragmentManager();
							// Stays empty when the back stack has no entries, so
							// getBackStackEntryAt is never called with index -1.
							String backStackEntryName ="";
							if(manager.getBackStackEntryCount()>0)
								backStackEntryName = manager.getBackStackEntryAt(manager.getBackStackEntryCount()-1).getName();

							if(backStackEntryName.equalsIgnoreCase("AndroidWearSetupFragment"))
							{
								openDrawerWithSettings(null, editor);
							}
							else
							{
								openDrawerWithSettings(null, editor);
							}
						}
					}else
					{	
						// No session: this bundle makes login deep-link to the wear settings after
						// sign-in.
						Bundle bundle = new Bundle();
						bundle.putString("DEEP_LINK", "linktowearsettings");
						bundle.putString("ACCOUNT_TYPE", "");							
						bundle.putSerializable("DEEP_LINK_ACC_NICKNAME", "");
						bundle.putSerializable("DEEP_CUR_BALANCE", "");
						bundle.putBoolean("FLAG", true);

						// With an activity in the foreground, login is shown from it. Otherwise
						// the login activity starts in a new task, and the preferences record
						// offline mode and the path to open later.
						if(DiscoverActivityManager.getCurrentActivity() != null)
						{
							FacadeFactory.getLoginFacade().navToLogin(DiscoverActivityManager.getCurrentActivity(), bundle,true );
						}
						else
						{
							Intent intentDashboard = new Intent(context, FacadeFactory.getLoginFacade().getLoginActivityClass());
							editor.putBoolean("pushOffline", true);
							editor.putBoolean("pushIsSessionValid", false);
							editor.putString("pushNavigationPath2", "linktowearsettings");
							editor.commit();
							// FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not
							// an activity.
							intentDashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

							context.startActivity(intentDashboard);
						}						
					}
				}else if (intent.getAction().equals("com.talrolio.mobile.card.WearSettingsEnabledorDisabled")) {
					// Replies with a fixed JSON body on the separate "/qvuiupdate" path.
					androidWearProvider.sendMessage("{\"errorCode\":\"1212\"}", "", "/qvuiupdate", 0,false, com.talrolio.mobile.common.Utils.isNotBankAccount());	
				}
				else if (intent.getAction().equals("com.talrolio.mobile.card.analytics.appLaunch")) {
					String dimensions = intent.getStringExtra("analytics_screenDimension");
					System.out.println("WEAR RECEIVER MOBILE:::analytics_screenDimension = "+dimensions);
					// Expects "width&height"; for example "320&290" gives width "320" and height
					// "290". A value without "&" throws on index 1, and the outer catch logs it.
					String[] screenDimensions = dimensions.split("&");
					String screenWidth = screenDimensions[0];
					String screenHeight = screenDimensions[1];
					System.out.println("WEAR RECEIVER MOBILE:::analytics_screenDimension::screenWidth = "+screenWidth+" and screenHeight = "+screenHeight);
					Map<String, Object> contextData = new HashMap<String, Object>();
					contextData.put(AnalyticsPage.PAGE_KEY, context.getResources().getString(R.string.wear_launch_value)+"screenWidth = "+screenWidth+" and screenHeight = "+screenHeight);
					TrackingHelper.trackPage(context.getResources().getString(R.string.wear_launch), contextData);
					Log.i("my.prop10",context.getResources().getString(R.string.wear_launch_value)+"screenWidth = "+screenWidth+" and screenHeight = "+screenHeight);
				}
				else if (intent.getAction().equals("com.talrolio.mobile.card.analytics.turnOnSettingsPage")) {
					// The extra is only printed; the tracked event name comes from a fixed
					// resource.
					String turnOnSettings = intent.getStringExtra("analytics_turnOnSettingsPage");
					System.out.println("WEAR RECEIVER MOBILE:::analytics_turnOnSettingsPage = "+turnOnSettings);
					TrackingHelper.trackEvent(context.getResources().getString(R.string.watch_settings_page));
				}
				else if (intent.getAction().equals("com.talrolio.mobile.card.analytics.ssoUserAccountSummary")) {
					String accountData = intent.getStringExtra("analytics_ssoUserAccountSummary");
					System.out.println("WEAR RECEIVER MOBILE:::analytics_ssoUserAccountSummary = "+accountData);
					TrackingHelper.trackEvent(context.getResources().getString(R.string.wear_acc_summary_sso));
				}
				else if (intent.getAction().equals("com.talrolio.mobile.card.analytics.normalUserAccountSummary")) {
					String normalUserAccountSummary = intent.getStringExtra("analytics_normalUserAccountSummary");
					System.out.println("WEAR RECEIVER MOBILE:::analytics_normalUserAccountSummary = "+normalUserAccountSummary);
					Map<String, Object> contextData = new HashMap<String, Object>();
					// The page value is the resource prefix followed by the raw extra string.
					contextData.put(AnalyticsPage.PAGE_KEY, context.getResources().getString(R.string.wear_acc_summary_value)+intent.getStringExtra("analytics_normalUserAccountSummary"));
					TrackingHelper.trackPage(context.getResources().getString(R.string.wear_acc_summary), contextData);
					Log.i("my.prop10",context.getResources().getString(R.string.wear_acc_summary_value)+intent.getStringExtra("analytics_normalUserAccountSummary"));

				}
			}
			
		}catch(Exception e){
			Utils.log("Exception", "---"+e.toString());
		}
	}

	/**
	 * Starts the drawer activity with a MAIN/LAUNCHER intent after marking the session valid and
	 * setting the navigation path to wear settings. commit writes synchronously, so the values are
	 * stored before the activity starts.
	 */
	private void openDrawerWithSettings(Intent intent, SharedPreferences.Editor editor )
	{
		Intent intentDashboard = new Intent(context , CardDrawerActivity.class);
		intentDashboard.setAction(Intent.ACTION_MAIN);
		intentDashboard.addCategory(Intent.CATEGORY_LAUNCHER);
		editor.putBoolean("pushIsSessionValid", true);
		editor.putBoolean("pushOffline", false);
		editor.putString("pushNavigationPath2", "linktowearsettings");
		editor.commit();
		intentDashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		context.startActivity(intentDashboard);

	}

	// True when no retrieval time is stored, it is more than 10 seconds old, or it lies in the future
	private boolean isRetrievalStale(final Context context) {
		long millis = 0;
		final Resources res = context.getResources();

		// On the first call the time is read from the shared store and cached in a Calendar; a
		// missing stored time means stale.
		if (lastRetrieval == null) {
			Long lastTimestamp = (Long)CardShareDataStore.getInstance(context).getValue(res.getString(R.string.android_wear_qv_last_retrieval_time_in_ms));

			if (lastTimestamp == null) {
				return true;
			}
			millis = lastTimestamp.longValue();
			lastRetrieval = Calendar.getInstance();
			lastRetrieval.setTimeInMillis(millis);
		} else {
			millis = lastRetrieval.getTimeInMillis();
		}

		final long currentTime = Calendar.getInstance().getTimeInMillis();

		// With a stored time of 1000000 ms, a current time of 1012000 gives 12000 > 10000, so the
		// data is stale. A current time of 1005000 gives 5000, so it is fresh. A negative
		// difference also counts as stale.
		return ((currentTime - millis) > 10 * 1000 || (currentTime - millis) < 0);
	}
}
