/*
 * Runs as a short-lived service that fetches quick view account details and delivers them either
 * to the home screen widget or to a paired wearable, chosen by the isWearable intent extra. Each
 * start command reads its extras, queues wearable notification payloads, builds the request
 * payload and calls fetchQuickView. Without a network the service restarts itself after 1.5
 * seconds. Otherwise the API callback routes success to processResponse and failures to
 * handleErrorResponse or onFailure, then stops the service. isWearable and notificationPayload are
 * overwritten by each start command, while pendingPayloads accumulates until sendToWear drains it.
 */
package com.mellenix.mobile.core.wear;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.mellenix.mobile.R;
import com.mellenix.mobile.core.quickview.BankCardAccountFastCheck;
import com.mellenix.mobile.core.quickview.CardAccountDetails;
import com.mellenix.mobile.core.quickview.QuickViewDetails;

import lib.mobile.app.core.network.QuickViewApiClient;
import lib.mobile.app.core.shared.AppLogger;
import lib.mobile.app.core.util.JsonUtils;
import app.network.ErrorResponseParser;
import app.network.NetworkUtils;
import app.network.AppCache;
import lib.mobile.app.core.wear.PermissionStatus;
import lib.mobile.app.core.wear.QuickViewRequestBuilder;
import app.environment.EnvironmentPreferences;
import shared.mobile.app.core.wear.WearMessenger;
import lib.mobile.app.core.widget.quickview.WidgetUpdater;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuickViewBackgroundService extends Service {

    /**
     * Also returned by getTag, which the anonymous callbacks use for logging.
     */
    public static final String TAG = QuickViewBackgroundService.class.getSimpleName().toString();
    /**
     * Set to the service itself in onCreate; the widget, cache and message helpers all receive it.
     */
    public Context appContext;
    public QuickViewRequestBuilder.PrimaryPayload primaryPayload;
    public QuickViewRequestBuilder.FallbackPayload fallbackPayload;
    public QuickViewRequestBuilder dataManager;
    /**
     * Wearable notification payloads waiting for a response. They are kept across start commands
     * of the same service instance and emptied by sendToWear.
     */
    public ArrayList<String> pendingPayloads = new ArrayList<>();
    /**
     * Chooses the delivery target for the current request: true sends to the wearable, false
     * updates the widget.
     */
    public boolean isWearable = false;
    public String notificationPayload = null;
    /**
     * Static, so the time of the last wearable delivery is shared by every instance of the
     * service.
     */
    public static Calendar lastRetrievalTime;

    public QuickViewBackgroundService() {
        new HashMap<>();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        dataManager = new QuickViewRequestBuilder(this);
        // From Android O, a service launched with startForegroundService must call startForeground
        // soon after starting, so the notification is posted here before any work begins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes the foreground notification posted in onCreate.
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Overwritten on every start, so a start without the extra clears the previous
            // payload.
            notificationPayload = (intent.getStringExtra("notificationPayload") != null) ? intent.getStringExtra("notificationPayload") : null;
            isWearable = intent.getBooleanExtra("isWearable",false);
            // Retry starts carry isRetry, so a payload queued by the first attempt is not added
            // twice; non-wearable payloads are never queued.
            if(isWearable && (null != notificationPayload) && !intent.getBooleanExtra("isRetry", false)) {
                pendingPayloads.add(notificationPayload);
            }
            boolean pendingPermission = PermissionStatus.isPending();
            dataManager.prepare(this,isWearable);
            if(pendingPermission) {
                primaryPayload = dataManager.buildPrimaryPayload(this, isWearable);
            }else {
                fallbackPayload = dataManager.buildFallbackPayload(this, isWearable);
            }
            // Both payload fields keep their values across start commands, so a payload built by
            // an earlier start can still supply the URL or user data here; a missing payload
            // yields an empty string.
            String fullyQualifiedUrl = ((null != fallbackPayload) && (null != fallbackPayload.getUrl()) ) ? fallbackPayload.getUrl() : "";
            String userData = ((null != primaryPayload) && (null != primaryPayload.getUserData()) ) ? primaryPayload.getUserData() : "";
            fetchQuickView(this, fullyQualifiedUrl, userData);
        } else {
            notificationPayload = null;
        }
        // With START_NOT_STICKY, a service killed by the system is not recreated until a new start
        // intent arrives.
        return Service.START_NOT_STICKY;
    }

    // Requests the quick view details; without a connection the service is restarted after a short delay.
    public final void fetchQuickView(final Context context, String fullyQualifiedUrl, String userData) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            // The Handler posts to the calling thread's looper, and the restart runs 1500 ms
            // later.
            Handler handler = new Handler();
            // Captured now so the delayed restart repeats this request even if a later start
            // command changes the fields.
            final boolean retryWearable = isWearable;
            final String retryPayload = notificationPayload;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The retry intent carries the request's notificationPayload and isWearable.
                    // The payload is already queued, so the restarted run does not queue it again.
                    Intent mServiceIntent = new Intent(context, QuickViewBackgroundService.class);
                    mServiceIntent.putExtra("isWearable", retryWearable);
                    mServiceIntent.putExtra("notificationPayload", retryPayload);
                    mServiceIntent.putExtra("isRetry", true);
                    // From Android O the restart must use startForegroundService; onCreate's
                    // startForeground call meets that requirement.
                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        context.startForegroundService(mServiceIntent);
                    } else {
                        context.startService(mServiceIntent);
                    }
                }
            }, 1500);
        } else {
            QuickViewApiClient.fetchQuickViewDetails(this, new Callback<QuickViewDetails>() {
                @Override
                public void onResponse(Call<QuickViewDetails> call, Response<QuickViewDetails> response) {
                    // A null response skips both handlers but still stops the service.
                    if(response != null){
                        if( response.isSuccessful() ) {
                            AppLogger.debug(getTag(), "Quick View Response Success");
                            processResponse(response);
                        } else {
                            AppLogger.debug(getTag(), "Quick View Response Failure Handling");
                            handleErrorResponse(response);
                        }
                    }
                    // Stops the service after each completed request, successful or not.
                    stopSelf();
                }

                @Override
                public void onFailure(Call<QuickViewDetails> call, Throwable t) {
                    AppLogger.debug(getTag(), "Quick View Response onFailure");
                    // In widget mode the loading indicator is cleared; in wearable mode an empty
                    // message is sent on path 4242 with a random id from 1 to 50.
                    if(!isWearable) {
                        WidgetUpdater.showLoading(false, getContext(QuickViewBackgroundService.this));
                    } else {
                        WearMessenger.getInstance(getContext(QuickViewBackgroundService.this)).sendMessage("", "", "4242", (int) (Math.random() * 50 + 1), hasSession(), AppCache.getInstance(getContext(QuickViewBackgroundService.this)).isBankLogin());
                    }
                    stopSelf();
                }
            }, isWearable);

            // Turns the widget's loading indicator on once the request has been handed off; the
            // failure paths turn it off again.
            if(!isWearable) {
                WidgetUpdater.showLoading(true, this.appContext);
            }
        }
    }

    /**
     * Picks the first active card account with available credit and returns its fast check data.
     *
     * @return BankCardAccountFastCheck
     */
    public final BankCardAccountFastCheck buildFastCheck(QuickViewDetails quickViewDetails) {
        // Starts from an empty fast check built with true and null. If no account qualifies, only
        // bankDetails is filled; with null details nothing is filled.
        BankCardAccountFastCheck fastCheck = new BankCardAccountFastCheck(true, null);
        if (quickViewDetails != null) { // if the bean have value then proceed.
            List<CardAccountDetails> cardAccountDetailsList = quickViewDetails.cardAccountDetailsList;
            if(cardAccountDetailsList != null) {
                for (CardAccountDetails item : cardAccountDetailsList) {
                    // An account qualifies when its externalStatus is blank after trimming and
                    // availableCredit is present. A status of "  " passes and any non-blank status
                    // fails. Only the first match is copied.
                    if (item.externalStatus.trim().length() <= 0 && item.availableCredit != null) {
                        fastCheck.cardmemberFirstName = item.cardMemberFirstName;
                        fastCheck.currentBalance = item.currentBalance;
                        fastCheck.availableCredit = item.availableCredit;
                        fastCheck.minimumPaymentDue = item.minimumPaymentDue;
                        fastCheck.paymentDueDate = item.paymentDueDate;
                        fastCheck.nextScheduledPaymentDue = item.nextScheduledPaymentDue;
                        fastCheck.nextScheduledPaymentDueDate = item.nextScheduledPaymentDueDate;
                        fastCheck.earnRewardAmount = item.earnRewardAmount;
                        fastCheck.lastFourAcctNbr = item.lastFourAcctNbr;
                        fastCheck.incentiveTypeCode = item.incentiveTypeCode;
                        fastCheck.rewardsOutage = item.rewardsOutage;
                        fastCheck.acLiteOutageMode = item.acLiteOutageMode;
                        break;
                    }
                }
            }
            // Copied from the top-level details whether or not any account qualified.
            fastCheck.bankDetails = quickViewDetails.bankDetails;
        }
        return fastCheck;
    }

    public final void sendToWear(BankCardAccountFastCheck bankCardAccountFastCheck){
        AppLogger.debug(TAG, "success");
        // Does nothing for widget requests.
        if(isWearable) {
            WearMessenger wearMessageAgent = WearMessenger.getInstance(getApplicationContext());
            if (appContext != null) {
                AppCache prefStore = AppCache.getInstance(appContext);
                // Caches the JSON response together with the retrieval time in milliseconds,
                // updating the shared lastRetrievalTime.
                prefStore.addToAppCache("FastcheckWearResponse", JsonUtils.toJson(bankCardAccountFastCheck));
                lastRetrievalTime = Calendar.getInstance();
                prefStore.addToAppCache("FastcheckWearLastRetrievalTimeInMS", Long.valueOf(lastRetrievalTime.getTimeInMillis()));
            }
            // With a notification payload the response is paired with it on /cardpayload; without
            // one the response goes alone on /cardqvresponse with id 0.
            if(null != notificationPayload) {
                AppLogger.debug(TAG,"notificationpayload : "+notificationPayload);
                if(!pendingPayloads.isEmpty()) {
                    // Copies and then clears the queue before sending, so each queued payload is
                    // sent once with this response. If the queue is empty, the current payload is
                    // sent alone.
                    ArrayList<String> tempPayloads = new ArrayList<String>(pendingPayloads);
                    pendingPayloads.clear();
                    for (int i = 0, len = tempPayloads.size(); i < len; i++) {
                        AppLogger.debug("Item is: ", tempPayloads.get(i).toString());
                        // The message id is a random int from 1 to 50: Math.random() of 0.0 gives
                        // 1, and 0.98 gives 50.
                        wearMessageAgent.sendMessage(tempPayloads.get(i).toString(), JsonUtils.toJson(bankCardAccountFastCheck), "/cardpayload", (int) (Math.random() * 50 + 1), hasSession(), AppCache.getInstance(appContext).isBankLogin());
                    }
                    tempPayloads.clear();
                } else {
                    wearMessageAgent.sendMessage(notificationPayload, JsonUtils.toJson(bankCardAccountFastCheck), "/cardpayload", (int) (Math.random() * 50 + 1), hasSession(), AppCache.getInstance(appContext).isBankLogin());
                }
            } else {
                wearMessageAgent.sendMessage(JsonUtils.toJson(bankCardAccountFastCheck), "", "/cardqvresponse", 0, hasSession(), AppCache.getInstance(appContext).isBankLogin());
            }
        }
    }

    public final void handleErrorResponse(Response<QuickViewDetails> response){
        if(response!=null){
            int statusCode = response.code();
            String errorCode = ErrorResponseParser.getErrorCode(response.errorBody());
            AppLogger.debug(TAG, "Quick View Response onFailure statusCode : " + statusCode + " --  errorCode: " + errorCode);
            if(!isWearable) {
                // Only a 403 whose parsed error code contains 2118 shows the closed-account widget
                // error; any other error just clears loading.
                if(statusCode == HttpURLConnection.HTTP_FORBIDDEN && errorCode.contains("2118")) {
                    // Quick View and also Widget, if account is closed.
                    WidgetUpdater.showError( appContext.getResources().getString( R.string.E_4032118_widget),this);
                } else {
                    WidgetUpdater.showLoading( false,appContext);
                }
            } else {
                // Wearable requests get an empty message on /cardqvresponse with id 0, the same
                // path used for successful responses without a payload.
                WearMessenger.getInstance(getApplicationContext()).sendMessage("","","/cardqvresponse",0,hasSession(),AppCache.getInstance(appContext).isBankLogin());
            }
        }
    }

    public boolean hasSession(){
        // Any non-null session ID counts as a session, including an empty one; the result is
        // passed with every wearable message.
        return  (EnvironmentPreferences.getMidwaySessionID(getApplicationContext()) != null);
    }

    public final void startForegroundNotification() {

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must match the channel id given to the builder below, because the notification is
            // posted on that channel from Android O on.
            String NOTIFICATION_CHANNEL_ID = "com.mellenix.mobile";
            String channelName = "Quickview widget Service";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(false);
            notificationChannel.setSound(null,null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder checkMyAccount =
                new NotificationCompat.Builder(this, "com.mellenix.mobile")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("")
                        .setPriority(NotificationManager.IMPORTANCE_MIN)
                        .setCategory(NotificationCompat.CATEGORY_SERVICE);
        Notification notification = checkMyAccount.build();

        // Notification id 2 keeps the service in the foreground until onDestroy removes it.
        startForeground(2, notification);
    }

    public final void processResponse(Response<QuickViewDetails> response){
        if(response != null) {
            // Only a successful response reaches here, but its body may still be null;
            // buildFastCheck accepts null and returns an unfilled fast check.
            boolean isForWear = isWearable;
            QuickViewDetails quickviewDetails = response.body();
            if( isForWear ) {
                BankCardAccountFastCheck bankCardAccountFastCheck = buildFastCheck(quickviewDetails);
                if (bankCardAccountFastCheck != null) {
                    sendToWear(bankCardAccountFastCheck);
                }
            } else {
                WidgetUpdater.showDetails(quickviewDetails,appContext);
            }
        }
    }

    /**
     * These static accessors let code holding a service reference read its state or hand a
     * response to the instance handlers.
     */
    public static String getTag() {
        return TAG;
    }

    public static boolean isWearable(QuickViewBackgroundService service) {
        return service.isWearable;
    }

    public static Context getContext(QuickViewBackgroundService service) {
        return service.appContext;
    }

    public static void forwardResponse(QuickViewBackgroundService service  , Response<QuickViewDetails> response){
        service.processResponse(response);
    }

    public static void forwardErrorResponse(QuickViewBackgroundService service  , Response<QuickViewDetails> response) {
        service.handleErrorResponse(response);
    }
}
