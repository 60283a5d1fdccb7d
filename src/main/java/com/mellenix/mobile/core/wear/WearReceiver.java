/*
 * Answers broadcasts that a paired wearable and the app's own settings code send about the card
 * and bank quick view. A quick-view request is answered in one of several ways: a cached response,
 * an error JSON, a background refresh through QuickViewBackgroundService, or nothing at all. Which
 * one depends on the login type, the stored token, network state, the card kill switch and how
 * fresh the last retrieval is. A settings-changed action sends a UI-update message, the settings
 * action opens MainActivity, and analytics actions only log. Every reply goes out through the
 * WearMessenger singleton, and the lastRetrieval field carries the freshness check between calls
 * on one instance.
 */
package com.mellenix.mobile.core.wear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.main.MainActivity;
import com.mellenix.mobile.core.common.error.bean.CoreErrorData;

import shared.mobile.app.core.wear.WearMessenger;
import app.main.mobile.core.model.QuickViewPreferences;
import app.network.TokenType;
import app.network.AppCache;
import app.network.AppUtils;
import app.network.Logger;
import app.network.NetworkUtils;
import shared.parsing.json.JsonSerializer;

import java.util.Calendar;

public class WearReceiver extends BroadcastReceiver {

    public static final String TAG = WearReceiver.class.getSimpleName().toString();
    /**
     * Time of the last quick-view retrieval as this instance knows it. It is null until
     * isRetrievalStale loads it from the app cache, and later calls on the same instance reuse it
     * rather than reading the cache again.
     */
    public Calendar lastRetrieval;

    /**
     * Bank-login users get the bank setup page code and everyone else the card one. NEW_TASK is
     * needed because a receiver context has no activity task, and SINGLE_TOP with CLEAR_TOP brings
     * back an existing MainActivity instead of stacking a new one.
     */
    public final void openWearSettings(final Context context){
        final String pageCode = AppCache.getInstance(context).isBankLogin() ? "bank-linktowearsetup" : "linktowearsettings";
        Intent startIntent = new Intent(context, MainActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent.setAction(Intent.ACTION_MAIN);
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        startIntent.putExtra("pageCode", pageCode);
        startIntent.putExtra("isFromNotification", true);
        context.startActivity(startIntent);
    }

    /**
     * Stale means more than 10000 ms old or stamped in the future. Example: last retrieval at 1000
     * and now 12000 gives a difference of 11000, which is stale; now 8000 gives 7000, which is
     * fresh; now 500 gives -500, which is stale.
     */
    public final boolean isRetrievalStale(final Context context) {
        context.getResources();
        final Long expireTime = 10000L;
        Long lastRetrievalTimeInMilliseconds;
        if(lastRetrieval == null) {
            // The cached entry must hold a Long of epoch milliseconds, or the cast throws and the
            // catch in onReceive absorbs it.
            lastRetrievalTimeInMilliseconds = (Long) AppCache.getInstance(context).getValueOfAppCache("FastcheckWearLastRetrievalTimeInMS");
            if(lastRetrievalTimeInMilliseconds == null) {
                // With no recorded retrieval the data counts as stale, so the caller starts a
                // refresh.
                return true;
            }
            lastRetrieval = Calendar.getInstance();
            lastRetrieval.setTimeInMillis(lastRetrievalTimeInMilliseconds);
        } else {
            lastRetrievalTimeInMilliseconds = lastRetrieval.getTimeInMillis();
        }
        final Long currentTimeMilliseconds = Calendar.getInstance().getTimeInMillis();
        final Long timeDifference = currentTimeMilliseconds - lastRetrievalTimeInMilliseconds;
        // stale when older than the expire time or stamped in the future
        return timeDifference > expireTime || timeDifference < 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("receiver context","---"+context);
        try {
            if (intent != null && intent.getAction() != null) {
                WearMessenger wearMessenger = WearMessenger.getInstance(context);

                String quickViewResponse = "";
                String path = "";
                boolean hasToken = false;
                boolean isBankLogin = false;

                // Quick-view request from the wearable.
                if (intent.getAction().equals("com.talrolio.mobile.card.WearQuickView")) {

                    boolean isWearable = intent.getBooleanExtra("isWearable", false);

                    // Tokens are read only when the isWearable extra is true. Otherwise both stay
                    // empty and the request falls to the no-token branch below.
                    String cardToken = isWearable ? QuickViewPreferences.getToken(context, TokenType.CARD) : "";
                    String bankToken = isWearable ? QuickViewPreferences.getToken(context, TokenType.BANK) : "";
                    path = "/cardqvresponse";

                    AppCache mAppPreferences = AppCache.getInstance(context);
                    final boolean isKillSwitchEnabled = AppUtils.isFeatureKillSwitch("isCardWearKillSwitch",context);

                    // The token checked follows the login type: bank login needs the bank token,
                    // and any other login needs the card token.
                    if( (!mAppPreferences.isBankLogin() && !TextUtils.isEmpty(cardToken))||
                        (mAppPreferences.isBankLogin() && !TextUtils.isEmpty(bankToken))){
                        hasToken = true;
                        // When offline, error code 4242 is sent with hasToken true and no refresh
                        // is tried.
                        if(!NetworkUtils.isNetworkConnected(context)) {
                            CoreErrorData errorData = new CoreErrorData("","","4242",false,"",false,"","","","");
                            JsonSerializer serializer = new JsonSerializer();
                            serializer.configure();
                            wearMessenger.sendMessage(serializer.getBuilder().serialize(errorData), "", path, 0, true, AppCache.getInstance(context).isBankLogin());
                            return;
                        }
                        else if(!mAppPreferences.isBankLogin() && isKillSwitchEnabled){
                            return;
                        }else if (isRetrievalStale(context)) {
                            Intent wearIntent = new Intent(context, QuickViewBackgroundService.class);
                            wearIntent.putExtra("isWearable", true);
                            context.startService(wearIntent);
                            return;
                        }
                        else {
                            context.getResources();
                            // The response is still fresh, so the cached JSON is sent by the
                            // shared sendMessage call at the end.
                            quickViewResponse = (String)mAppPreferences.getValueOfAppCache("FastcheckWearResponse");
                            Logger.d(TAG, "cache qv value----" + quickViewResponse);
                            isBankLogin = AppCache.getInstance(context).isBankLogin();
                        }
                    }
                    else if( (!mAppPreferences.isBankLogin() && TextUtils.isEmpty(cardToken) && !isKillSwitchEnabled )||
                            mAppPreferences.isBankLogin()){
                        final CoreErrorData errorData = new CoreErrorData("","","1111",false,"",false,"","","","");
                        final JsonSerializer serializer = new JsonSerializer();
                        serializer.configure();
                        quickViewResponse = serializer.getBuilder().serialize(errorData);
                        isBankLogin = AppCache.getInstance(context).isBankLogin();
                    }
                    else{
                        return;
                    }
                } else if(intent.getAction().equals("com.talrolio.mobile.card.WearSettings")) {
                    openWearSettings(context);
                    return;
                } else if (intent.getAction().equals("com.talrolio.mobile.card.WearSettingsEnabledorDisabled")) {
                    path = "/qvuiupdate";
                    quickViewResponse = "{\"errorCode\":\"1212\"}";
                    isBankLogin = AppCache.getInstance(context).isBankLogin();
                    String isCardWearTokenPresent = QuickViewPreferences.getToken(context, TokenType.CARD);
                    String isBankWearTokenPresent = QuickViewPreferences.getToken(context, TokenType.BANK);
                    // hasToken is true when either token is present, whatever the login type.
                    hasToken = !TextUtils.isEmpty(isCardWearTokenPresent) || !TextUtils.isEmpty(isBankWearTokenPresent);
                } else if(intent.getAction().equals("com.talrolio.mobile.card.analytics.appLaunch")) {
                    String appLaunchDimension = intent.getStringExtra("analytics_screenDimension");
                    System.out.println("WEAR RECEIVER MOBILE:::analytics_screenDimension = "+appLaunchDimension);
                    // The extra is expected as "width&height", so "360&480" gives width 360 and
                    // height 480. A null extra or one without "&" throws here, and the catch below
                    // absorbs it.
                    String screenDimension[] = appLaunchDimension.split("&");
                    String screenWidth = screenDimension[0];
                    String screenHeight = screenDimension[1];
                    System.out.println("WEAR RECEIVER MOBILE:::analytics_screenDimension::screenWidth = "+screenWidth+" and screenHeight = "+screenHeight);
                    String analyticsString = "Wear_Launch_screenWidth = "+screenWidth+" and screenHeight = "+screenHeight;
                    Logger.d( "my.prop10", analyticsString);
                    return;
                }else if(intent.getAction().equals("com.talrolio.mobile.card.analytics.turnOnSettingsPage")) {
                    System.out.println("WEAR RECEIVER MOBILE:::analytics_turnOnSettingsPage = "+intent.getStringExtra("analytics_turnOnSettingsPage"));
                    return;
                }else if(intent.getAction().equals("com.talrolio.mobile.card.analytics.ssoUserAccountSummary")) {
                    System.out.println("WEAR RECEIVER MOBILE:::analytics_ssoUserAccountSummary = "+intent.getStringExtra("analytics_ssoUserAccountSummary"));
                    return;
                }else if(intent.getAction().equals("com.talrolio.mobile.card.analytics.normalUserAccountSummary")) {
                    System.out.println("WEAR RECEIVER MOBILE:::analytics_normalUserAccountSummary = "+intent.getStringExtra("analytics_normalUserAccountSummary"));
                    String analyticsString = "Wear_AccountSummary_" + intent.getStringExtra("analytics_normalUserAccountSummary");
                    Logger.d("my.prop10", analyticsString);
                    return;
                }else{
                    return;
                }
                // Only the quick-view cached or 1111 paths and the settings-changed path reach
                // this call; every other path has returned.
                wearMessenger.sendMessage(quickViewResponse, "", path, 0, hasToken, isBankLogin);
            }
        } catch (Exception e) {
            // Any exception ends handling with a log line and no message to the wearable.
            Logger.d("Exception","---"+e.toString());
        }
    }
}
