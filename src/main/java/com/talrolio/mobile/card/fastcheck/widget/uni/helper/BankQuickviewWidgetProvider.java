/*
 * Drives a home-screen widget that shows bank quick-view details in a stacked collection. onUpdate
 * builds each widget's views, binds the stack to a remote adapter service, and wires item clicks
 * and the refresh button back to this receiver as broadcasts; it then starts a fetch. onReceive
 * sends each broadcast to a handset or tablet handler, which fetches again or shows a disabled
 * message. A successful fetch caches the response and tells every widget of this class to reload
 * its stack. The widget manager and ids are kept in static fields so that later broadcasts and
 * refreshWidgets can reach them.
 */
package com.talrolio.mobile.card.fastcheck.widget.uni.helper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.main.R;
import app.network.Logger;
import app.widget.BankQuickViewService;
import app.widget.quickview.BankWidgetUtils;
import app.main.mobile.core.model.QuickViewRequests;
import app.main.mobile.core.model.QuickViewResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankQuickviewWidgetProvider extends AppWidgetProvider {

    /**
     * Only onUpdate sets these fields. They stay null in a process where onUpdate has not run, and
     * afterwards they hold only the ids from the most recent update.
     */
    private static int[] mAppWidgetIds;
    private static AppWidgetManager mAppWidgetManager;

    /**
     * Whether the accounts show in the widget's alternate layout (name and status in the payment
     * rows); the app sets it nowhere, so the standard layout shows.
     */
    public static boolean useAlternateLayout;

    private final String TAG = "BankQuickviewWidgetProvider";

    /** Binds the widgets' account pages again (the screen turned), once a widget was updated. */
    public static void refreshWidgets() {
        if (mAppWidgetManager != null && mAppWidgetIds != null) {
            // Asks the stack's adapter to reload its items without rebuilding the rest of the
            // widget layout.
            mAppWidgetManager.notifyAppWidgetViewDataChanged(mAppWidgetIds, R.id.bk_qk_stack_view);
        }
    }
    /**
     * FLAG_UPDATE_CURRENT puts the new extras into a matching existing PendingIntent.
     * FLAG_IMMUTABLE stops the holder of the PendingIntent from altering the intent.
     */
    private final int PENDING_INTENT_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    /**
     * Instance state: onUpdate and onReceive set it first, and the fetch and its response handlers
     * read it afterwards.
     */
    private Context mContext;
    /**
     * Read from a boolean resource on every call, so it follows the device's resource
     * configuration. It chooses which broadcast handler runs.
     */
    private boolean mIsRunningOnHandset;

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // A null id array ends the method before the static fields are overwritten, so the ids
        // stored earlier stay in place.
        if (appWidgetIds == null) {
            return;
        }

        final int numberOfAppWidgets = appWidgetIds.length;
        // Stored statically so that refreshWidgets and the tablet orientation handler can reach
        // these same widgets later.
        mAppWidgetManager = appWidgetManager;
        mAppWidgetIds = appWidgetIds;
        mContext = context;
        final Resources res = mContext.getResources();
        mIsRunningOnHandset = res.getBoolean(R.Bool.isHandset);
        // Any exception raised while starting the fetch is logged, so the views below are still
        // bound even when the request cannot start.
        try {
            getQuickViewDetails();
        } catch (final Exception e) {
            Logger.e(TAG, Log.getStackTraceString(e));
        }
        for (int index = 0; index < numberOfAppWidgets; index++) {
            Intent serviceIntent = new Intent(context, BankQuickViewService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[index]);
            // Turning the intent into its own data URI makes each widget's intent differ in its
            // data. Intent equality ignores extras, so without this step the widgets could share
            // one adapter binding.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            final RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.Layout.bank_quickview_stack);
            // txt_view takes the place of the stack while the adapter has no items.
            widgetView.setEmptyView(R.id.bk_qk_stack_view, R.id.txt_view);
            widgetView.setRemoteAdapter(R.id.bk_qk_stack_view, serviceIntent);

            Intent onClickIntent = new Intent(context, BankQuickviewWidgetProvider.class);
            onClickIntent.setAction("com.talrolio.mobile.bank.ui.widgets.CLICK");
            onClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[index]);
            // As with the service intent, the per-widget data URI keeps each widget's
            // PendingIntent separate even though all use request code 0. Without it,
            // FLAG_UPDATE_CURRENT would overwrite one widget's id extra with another's.
            onClickIntent.setData(Uri.parse(onClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
            final PendingIntent onClickPendingIntent = PendingIntent.getBroadcast(context, 0, onClickIntent, PENDING_INTENT_FLAGS);
            // Clicks on stack items go out through this template, so they reach onReceive with the
            // CLICK action and this widget's id.
            widgetView.setPendingIntentTemplate(R.id.bk_qk_stack_view, onClickPendingIntent);

            // This intent has no per-widget data, so all widgets share one refresh PendingIntent.
            // Its TOAST_ACTION broadcast starts a fetch in both handlers.
            Intent intent = new Intent(context, BankQuickviewWidgetProvider.class);
            intent.setAction("com.talrolio.mobile.bank.ui.widgets.TOAST_ACTION");
            final PendingIntent toastPendingIntent = PendingIntent.getBroadcast(context, 0, intent, PENDING_INTENT_FLAGS);
            widgetView.setOnClickPendingIntent(R.id.bank_refresh_button, toastPendingIntent);
            // Replaces the whole layout for this widget id, unlike the partial update that follows
            // a successful fetch.
            appWidgetManager.updateAppWidget(appWidgetIds[index], widgetView);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The base class first sends standard widget broadcasts such as ACTION_APPWIDGET_UPDATE to
        // onUpdate; the custom routing below runs after that.
        super.onReceive(context, intent);


        mContext = context;
        final Resources res = mContext.getResources();
        mIsRunningOnHandset = res.getBoolean(R.Bool.isHandset);

        if (mIsRunningOnHandset) {
            onReceiveHandset(intent);
        } else {
            onReceiveTablet(intent);
        }
    }

    private void onReceiveHandset(final Intent intent) {
        final String intentAction = intent.getAction();
        Logger.d(TAG, "intentAction: " + intentAction);
        // Any action not listed here is ignored. The action must not be null, because equals is
        // called on it.
        if (intentAction.equals("com.talrolio.mobile.bank.QuickViewEnabled")
                || intentAction.equals("com.talrolio.mobile.bank.ui.widgets.TOAST_ACTION")
                || intentAction.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                || intentAction.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
            try {
                getQuickViewDetails();
            } catch (final Exception e) {
                Logger.e(TAG, Log.getStackTraceString(e));
            }
        } else if (intentAction.equals("com.talrolio.mobile.bank.ui.widgets.CLICK")) {
            // The toast appears before the fetch starts, whatever the fetch's later outcome.
            Toast.makeText(mContext, "Refreshing Sample Widget", Toast.LENGTH_LONG).show();
            try {
                getQuickViewDetails();
            } catch (final Exception e) {
                Logger.e(TAG, Log.getStackTraceString(e));
            }
        } else if (intentAction.equals("com.talrolio.mobile.bank.QuickViewDisabled")) {
            // Shows the disabled message through the shared error helper and does not fetch.
            BankWidgetUtils.showQuickViewError(mContext, mContext.getResources().getString(R.String.bank_widget_disabled_msg));
        }
    }

    private void onReceiveTablet(final Intent intent) {
        final String intentAction = intent.getAction();

        // Only tablets rebuild on this action. They call onUpdate with the stored static manager
        // and ids.
        if (intentAction.equals("com.talrolio.mobile.bank.QuickViewOrientationChanged")) {
            onUpdate(mContext, mAppWidgetManager, mAppWidgetIds);
        } else if (intentAction.equals("com.talrolio.mobile.bank.QuickViewEnabled")
                || intentAction.equals("com.talrolio.mobile.bank.ui.widgets.TOAST_ACTION")) {
            try {
                getQuickViewDetails();
            } catch (final Exception e) {
                Logger.e(TAG, Log.getStackTraceString(e));
            }
        } else if (intentAction.equals("com.talrolio.mobile.bank.ui.widgets.CLICK")) {
            Toast.makeText(mContext, "Refreshing Sample Widget", Toast.LENGTH_LONG).show();
            try {
                getQuickViewDetails();
            } catch (final Exception e) {
                Logger.e(TAG, Log.getStackTraceString(e));
            }
        } else if (intentAction.equals("com.talrolio.mobile.bank.QuickViewDisabled")) {
            BankWidgetUtils.showQuickViewError(mContext, mContext.getResources().getString(R.String.bank_widget_disabled_msg));
        }

    }

    /**
     * Starts a quick-view request and hands the result to the callback below. A failed call is
     * only logged, so the widget keeps its earlier content.
     */
    private void getQuickViewDetails() throws Exception {

        QuickViewRequests.requestBankQuickViewDetails(mContext, new Callback<QuickViewResponse>() {
            @Override
            public void onResponse(final Call<QuickViewResponse> call, final retrofit2.Response<QuickViewResponse> response) {

                // A successful response passes on its body, which may be null. Any other response,
                // including a null one, goes to the HTTP code handler.
                if (response != null && response.isSuccessful()) {
                    Logger.d(TAG, "Quick View Response Success");
                    handleQVDetailsSuccessResponse(response.body());
                } else {
                    handleQVDetailsHTTPCodeResponse(response);
                }

            }

            @Override
            public void onFailure(final Call<QuickViewResponse> call, final Throwable error) {
                Logger.d(TAG, "Quick View Response onFailure");
            }
        });

    }

    public void handleQVDetailsSuccessResponse(final Object jsonResponse) {

        // A null body fails this check, so nothing is cached or refreshed.
        if (jsonResponse instanceof QuickViewResponse) {

            final RemoteViews widgetView = new RemoteViews(mContext.getPackageName(), R.Layout.bank_quickview_stack);
            QuickViewResponse response = (QuickViewResponse) jsonResponse;
            // The details are cached before the notification below asks the stack adapters to
            // reload.
            BankWidgetUtils.cacheBankDetails(mContext, response);

            ComponentName thisWidget = new ComponentName(mContext, BankQuickviewWidgetProvider.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
            // The ids come from the manager rather than from the static fields, so every placed
            // widget of this class is refreshed, even in a process where onUpdate never ran.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            // This RemoteViews holds only the visibility change. A partial update merges it into
            // the current layout and leaves the adapter and click intents as they are.
            widgetView.setViewVisibility(R.id.txt_view, View.GONE);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.bk_qk_stack_view);
            // The partial widget update is pushed only up to API 30. Later versions get only the data
            // refresh above.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, widgetView);
            }
        }
    }

    private void handleQVDetailsHTTPCodeResponse(Response<QuickViewResponse> response) {
        // Status 451 is the only non-success code that shows a message. Any other code, or a null
        // response, leaves the widget unchanged.
        if (response != null && response.code() == 451) {
            BankWidgetUtils.showQuickViewError(mContext, mContext.getResources().getString(R.String.widget_ip_block_error_text));
        }
    }

}
