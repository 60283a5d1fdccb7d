/*
 * Keeps the card quick-view home-screen widgets bound to their tap actions, themed and filled with
 * account data. onUpdate stores the context, binds tap intents on every registered provider layout
 * and sets a repeating alarm that sends a custom update broadcast to the large provider. onReceive
 * dispatches on the intent action to open the app, show or hide the theme menu, switch theme,
 * rebind after an orientation change, or fetch fresh details through QuickViewRequests, whose
 * callback caches the result or shows errors through WidgetUtils. The static callbackContext is
 * set on each onUpdate and onReceive and is read later by the network callback and
 * getCallbackContext.
 */
package app.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.talrolio.mobile.card.fastcheck.LargeQuickViewWidgetProvider;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import app.main.R;
import app.network.Logger;
import app.network.TokenType;
import app.network.AppCache;
import app.network.ErrorResponseParser;
import app.widget.quickview.WidgetUtils;
import app.main.mobile.core.model.QuickViewPreferences;
import app.main.mobile.core.model.QuickViewResponse;
import app.main.mobile.core.model.QuickViewRequests;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseQuickViewWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "QuickViewBaseWidgetProvider";
    /**
     * Flags given to every PendingIntent this provider builds; the constructor sets them to
     * FLAG_IMMUTABLE, so whoever fires an intent cannot fill in or change its contents.
     */
    final int pendingIntentFlags;
    /**
     * Maps each concrete provider class to its layout resource; every loop that rebuilds
     * RemoteViews walks these keys, so a provider left out of this map is never redrawn.
     */
    private static final Map<Class<?>, Integer> providerLayouts;
    /**
     * Static, so it is shared by all provider instances and replaced by whichever onUpdate or
     * onReceive ran last; it stays null until the first of these.
     */
    private static Context callbackContext = null;
    private static String quickViewWidgetUpdate = "Android_QuickView_Widget";
    // list of providers (i.e. each sized version of the widget)
    private static final Class[] providers = {
            LargeQuickViewWidgetProvider.class
    };

    static {
        providerLayouts = new HashMap<>();
        // The layout is read through a static method so it is known at class load, before any
        // provider instance exists.
        providerLayouts.put(LargeQuickViewWidgetProvider.class, LargeQuickViewWidgetProvider.getStaticLayout());
    }

    public BaseQuickViewWidgetProvider() {
        pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE;
    }

    /*
     * Component name and layout resource of the concrete provider.
     */

    protected abstract ComponentName getComponentName(Context context);

    protected abstract int getLayout();

    /**
     * Returns the live static map itself, so a caller that changes it changes what every loop
     * below iterates.
     */
    public static Map<Class<?>, Integer> getProviderLayouts() {
        return providerLayouts;
    }

    public static Class[] getProviders() {
        return providers;
    }

    /**
     * Creates a pending intent for a click action.
     *
     * @param context         application context
     * @param clickEventClass click receiver
     * @param action          action to define the intent handling
     * @return PendingIntent specifying the click action
     */
    private PendingIntent getOnClickPendingIntent(Context context, Class clickEventClass, String action) {
        Intent clickIntent = new Intent(context, clickEventClass);
        // A null action leaves the intent without one; onReceive treats such a broadcast as a tap
        // on the refresh icon.
        if (action != null) {
            clickIntent.setAction(action);
        }
        // The request code is always 0, so two calls with the same target class and action yield
        // the same PendingIntent, while different actions keep the intents apart.
        return PendingIntent.getBroadcast(context, 0, clickIntent, pendingIntentFlags);
    }

    /**
     * Function is used to setup the onclick listener for an element across all the size variations of
     * a widget.
     *
     * @param context         The current context
     * @param remoteViews     The current view associated with the click event
     * @param viewId          Current view Id
     * @param action          action set on the click intent, or null for none
     */
    private void setOnClickPendingEventForAllWidgetSizes(Context context, RemoteViews remoteViews, int viewId, String action) {
        // Sets the view's tap intent once per listed provider; with only the large provider
        // listed, every tap is broadcast to LargeQuickViewWidgetProvider.
        for (Class clazz : BaseQuickViewWidgetProvider.getProviders()) {
            remoteViews.setOnClickPendingIntent(viewId, getOnClickPendingIntent(context, clazz, action));
        }
    }

    /**
     * Function will bind the click events for all the widget sizes than update it
     *
     * @param context The current context
     */

    private void bindClickEventsAndUpdateWidgets(Context context) {
        ComponentName thisWidget;
        RemoteViews remoteViews;

        for (Class clazz : BaseQuickViewWidgetProvider.getProviderLayouts().keySet()) {
            thisWidget = new ComponentName(context, clazz);
            remoteViews = getRemoteViews(context, clazz);
            //bind click events

            setOnClickPendingEventForAllWidgetSizes(context, remoteViews, R.id.refresh, null);
            // The overflow icon opens the theme menu; the hide icon and the area outside the menu
            // both close it, since onReceive only checks the "Hide" suffix.
            setOnClickPendingEventForAllWidgetSizes(context, remoteViews, R.id.qvTheme, "com.talrolio.mobile.card.qvmenu.Show");
            setOnClickPendingEventForAllWidgetSizes(context, remoteViews, R.id.widget_hide_menu, "com.talrolio.mobile.card.qvmenu.Hide");
            setOnClickPendingEventForAllWidgetSizes(context, remoteViews, R.id.widget_outside_menu, "com.talrolio.mobile.card.qvmenu.Hide");
            setOnClickPendingEventForAllWidgetSizes(context, remoteViews, R.id.widget_theme_light, "com.talrolio.mobile.card.theme.Light");
            setOnClickPendingEventForAllWidgetSizes(context, remoteViews, R.id.widget_theme_dark, "com.talrolio.mobile.card.theme.Dark");
            // The data and error areas share one action, which matches the prefix check in
            // onReceive and opens the app.
            setOnClickPendingEventForAllWidgetSizes(context, remoteViews, R.id.widgetdata, "com.talrolio.mobile.card.widget");
            setOnClickPendingEventForAllWidgetSizes(context, remoteViews, R.id.widgeterror, "com.talrolio.mobile.card.widget");

            Logger.d(TAG, "click even binded");
            // A full update replaces every shown instance's views with this object, which holds
            // only the tap bindings, so callers reapply the theme afterwards.
            AppWidgetManager.getInstance(context).updateAppWidget(thisWidget, remoteViews);
        }
    }

    private void scheduleRefresh(Context context) {
        bindClickEventsAndUpdateWidgets(context);

        // The alarm always targets the large provider with the custom update action, which
        // onReceive handles by rebinding and retheming.
        Intent intent = new Intent(context, LargeQuickViewWidgetProvider.class);
        intent.setAction("com.talrolio.mobile.card.wiget_onupdateCustom");

        // Built with the same class, action and request code each time, so it matches the
        // PendingIntent of any alarm set earlier.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, pendingIntentFlags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling the matching alarm before setting it again keeps a single repeating alarm and
        // restarts its schedule from now.
        alarmManager.cancel(pendingIntent);
        // ELAPSED_REALTIME does not wake the device; the first trigger is now and the interval is
        // 15 * 60 * 1000 = 900,000 ms, i.e. 15 minutes, which the system may shift to batch
        // alarms.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, (SystemClock.elapsedRealtime()), 15 * 60 * 1000, pendingIntent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        Logger.d(TAG, "On update");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Stored before scheduling so later broadcasts and the network callback have a context to
        // use.
        callbackContext = context;
        scheduleRefresh(context);
    }//onUpdate

    private RemoteViews getRemoteViews(Context context, Class clazz) {
        // The class must be a key of providerLayouts; otherwise get returns null and unboxing it
        // to int throws NullPointerException.
        int layout = getProviderLayouts().get(clazz);
        return new RemoteViews(context.getPackageName(), layout);
    }

    /*
     * Receives broadcast events and takes necessary action
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // The base class dispatches the standard widget broadcasts first, so an APPWIDGET_UPDATE
        // runs onUpdate before reaching the branch below.
        super.onReceive(context, intent);
        callbackContext = context;
        //handling special widget actions
        if (null != intent.getAction()) {
            // Prefix match; the custom update action, spelled "wiget_onupdateCustom", does not
            // start with this prefix, so it reaches its own branch further down.
            if (intent.getAction().startsWith("com.talrolio.mobile.card.widget")) {
                WidgetUtils.openApp(callbackContext);

            } else if (intent.getAction().startsWith("android.appwidget.action.")) {
                // Any standard widget broadcast, such as an update or options change, redraws the
                // theme and starts a fetch.
                applyTheme(callbackContext);
                refreshQuickViewDetails();
            } else if (intent.getAction().equals("com.talrolio.mobile.card.wiget_onupdateCustom")) {
                // Periodic alarm tick: tap bindings and theme are restored but no network request
                // is made.
                bindClickEventsAndUpdateWidgets(callbackContext);
                applyTheme(callbackContext);

            } else if (intent.getAction().startsWith("com.talrolio.mobile.card.qvmenu.")) {

                ComponentName thisWidget;
                RemoteViews remoteViews;

                for (Class clazz : BaseQuickViewWidgetProvider.getProviderLayouts().keySet()) {

                    thisWidget = new ComponentName(callbackContext, clazz);
                    // Construct the RemoteViews object
                    remoteViews = getRemoteViews(callbackContext, clazz);

                    // "Hide" comes from the hide icon and the outside-menu area; any other menu
                    // action, such as "Show", opens the menu.
                    if (intent.getAction().endsWith("Hide")) {
                        setMenuVisibility(callbackContext, false);
                    } else {
                        setMenuVisibility(callbackContext, true);
                    }
                    // Instruct the widget manager to update the widget
                    AppWidgetManager.getInstance(callbackContext).partiallyUpdateAppWidget(AppWidgetManager.getInstance(callbackContext).getAppWidgetIds(thisWidget), remoteViews);
                }
            } else if (intent.getAction().startsWith("com.talrolio.mobile.card.theme.")) {

                // 1 is the light theme, 0 the dark theme
                if (intent.getAction().endsWith("Light")) {
                    WidgetThemePrefs.setTheme(callbackContext, 1);
                } else if (intent.getAction().endsWith("Dark")) {
                    WidgetThemePrefs.setTheme(callbackContext, 0);
                }
                // Choosing a theme closes the menu, then the new theme is drawn at once.
                setMenuVisibility(callbackContext, false);
                applyTheme(callbackContext);
            } else if (intent.getAction().equals("com.talrolio.mobile.card.QuickViewOrientationChanged")) {

                bindClickEventsAndUpdateWidgets(callbackContext);
                applyTheme(callbackContext);


                // Reads the cached response under a key taken from a string resource; a fetch is
                // started only when nothing is cached.
                QuickViewResponse quickViewResponse = (QuickViewResponse) AppCache.getInstance(callbackContext).getValueOfAppCache(callbackContext.getResources().getString(R.String.fast_check_detail_databean));
                if (quickViewResponse == null) {

                    applyTheme(callbackContext);
                    refreshQuickViewDetails();
                }

            } else if (intent.getAction().equals("com.talrolio.mobile.card.QuickViewDisabled")) {
                // WidgetUtils handles what the widget shows once quick view is turned off.
                WidgetUtils.handleWidgetDisabled(callbackContext);
            } else if (intent.getAction().equals("com.talrolio.mobile.card.QuickViewEnabled")) {

                // A fetch is started only when a card token is stored, so enabling quick view
                // without signing in leaves the widget unchanged.
                if (null != callbackContext && QuickViewPreferences.getToken(callbackContext, TokenType.CARD) != null) {
                    refreshQuickViewDetails();
                }
            }
        } else {
            //no action set, so the refresh icon was clicked
            refreshQuickViewDetails();
        }
    }

    /**
     * Reads the stored theme, defaulting to 0 (dark), picks colors, images and label styles for
     * it, then pushes them to every provider.
     */
    private void applyTheme(Context mContext) {

        // 0 is the dark theme (default), 1 the light theme
        int theme = WidgetThemePrefs.getTheme(mContext, 0);
        SpannableString spannableStringLight = new SpannableString(mContext.getResources().getText(R.String.widget_theme_light));
        SpannableString spannableStringDarkk = new SpannableString(mContext.getResources().getText(R.String.widget_theme_dark));
        int widgetLayoutBackground;
        int color1;
        int color2;
        int color3;
        int errorColor;
        // Only the dark branch sets this to VISIBLE, while visibiltyLight is set in both branches,
        // so the tick appears beside the active theme only.
        int visibiltyDark = View.INVISIBLE;
        int visibiltyLight;
        int logoImage;
        int menuOverFlowImage;
        int menuCheckImage;
        int menuBorder;

        // Any stored value other than 0 selects the light theme.
        if (theme == 0) {
            // Backgrounds are kept as resource ids because they are applied through
            // setBackgroundResource, while text colors are resolved to color ints because
            // setTextColor takes color values.
            widgetLayoutBackground = R.Color2.widget_dark_theme_color;
            color1 = ContextCompat.getColor(mContext, R.Color2.widget_dark_theme_text_color_70);
            color2 = ContextCompat.getColor(mContext, R.Color2.widget_dark_theme_text_color_80);
            color3 = ContextCompat.getColor(mContext, R.Color2.widget_dark_theme_text_color_90);
            logoImage = R.Drawable2.widget_logo_4x2_b;
            menuOverFlowImage = R.Drawable2.overflow_4x2_b;
            menuCheckImage = R.Drawable2.widget_tick_b;
            menuBorder = R.Color2.widget_dark_theme_divider_color_20;
            // The whole label of the active theme is bolded, so the menu marks the current choice
            // in bold.
            spannableStringDarkk.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringDarkk.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            errorColor = ContextCompat.getColor(mContext, R.Color2.widget_dark_theme_error_text);
            visibiltyLight = View.INVISIBLE;
            visibiltyDark = View.VISIBLE;
        } else {
            widgetLayoutBackground = R.Color2.widget_light_theme_color;
            color1 = ContextCompat.getColor(mContext, R.Color2.widget_light_theme_text_color_70);
            color2 = ContextCompat.getColor(mContext, R.Color2.widget_light_theme_text_color_80);
            color3 = ContextCompat.getColor(mContext, R.Color2.widget_light_theme_text_color_90);
            logoImage = R.Drawable2.widget_logo_4x2_w;
            menuOverFlowImage = R.Drawable2.overflow_4x2_w;
            menuCheckImage = R.Drawable2.widget_tick_w;
            spannableStringLight.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringLight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            menuBorder = R.Color2.widget_light_theme_divider_color_95;
            errorColor = ContextCompat.getColor(mContext, R.Color2.widget_light_theme_error_text);
            visibiltyLight = View.VISIBLE;
        }

        ComponentName thisWidget;
        RemoteViews remoteViews;

        // Each provider gets a fresh RemoteViews carrying only these changes, and
        // partiallyUpdateAppWidget merges them into the shown widgets, keeping the tap bindings
        // already set.
        for (Class clazz : BaseQuickViewWidgetProvider.getProviderLayouts().keySet()) {

            thisWidget = new ComponentName(mContext, clazz);
            // Construct the RemoteViews object
            remoteViews = getRemoteViews(mContext, clazz);

            // change lastupdate text color
            remoteViews.setTextColor(R.id.lastupdate, color1);

            // change other label texts color
            int[] labels = {
                    R.id.currentBalanceLabel,
                    R.id.creditLineLabel,
                    R.id.rewardsBalanceLabel,
                    R.id.paymentDueLabel,
                    R.id.scheduledPaymentLabel};

            for (int label : labels) {
                remoteViews.setTextColor(label, color2);
            }

            // change other data text color
            int[] datas = {
                    R.id.editCurrentBalance,
                    R.id.editCreditAvailable,
                    R.id.rewardsBalanceValue,
                    R.id.editMinDue,
                    R.id.editnextpayment};

            for (int data : datas) {
                remoteViews.setTextColor(data, color3);
            }

            //change widget viewLayout background
            remoteViews.setInt(R.id.widget_container, "setBackgroundResource", widgetLayoutBackground);
            //change widget menu background
            remoteViews.setInt(R.id.widget_menu_bg, "setBackgroundResource", widgetLayoutBackground);
            //change widget divider color
            remoteViews.setInt(R.id.qvLine, "setBackgroundResource", menuBorder);
            remoteViews.setInt(R.id.qvLine2, "setBackgroundResource", menuBorder);

            remoteViews.setInt(R.id.widget_menu_line, "setBackgroundResource", menuBorder);

            // Both tick marks get the same image; which one shows is decided by the visibility set
            // below.
            remoteViews.setInt(R.id.widget_menu_check_dark, "setBackgroundResource", menuCheckImage);
            remoteViews.setInt(R.id.widget_menu_check_light, "setBackgroundResource", menuCheckImage);

            //change  menu overflow icon color
            remoteViews.setImageViewResource(R.id.qvTheme, menuOverFlowImage);
            remoteViews.setImageViewResource(R.id.widget_hide_menu, menuOverFlowImage);
            //change widget logo icon color
            remoteViews.setImageViewResource(R.id.qvLogo, logoImage);
            // change label texts color
            remoteViews.setTextColor(R.id.widget_menu_label_dark, color2);
            remoteViews.setTextColor(R.id.widget_menu_label_light, color2);
            remoteViews.setTextColor(R.id.quickviewerror, errorColor);
            //change label texts
            remoteViews.setTextViewText(R.id.widget_menu_label_dark, spannableStringDarkk);
            remoteViews.setTextViewText(R.id.widget_menu_label_light, spannableStringLight);

            remoteViews.setViewVisibility(R.id.widget_menu_check_dark, visibiltyDark);
            remoteViews.setViewVisibility(R.id.widget_menu_check_light, visibiltyLight);


            // Instruct the widget manager to update the widget
            AppWidgetManager.getInstance(mContext).partiallyUpdateAppWidget(AppWidgetManager.getInstance(mContext).getAppWidgetIds(thisWidget), remoteViews);
        }
    }

    /**
     * True shows the theme menu and its outside overlay, false hides both (GONE, so they take no
     * space); the change is pushed to every provider.
     */
    private void setMenuVisibility(Context mContext, boolean getButtonState) {

        ComponentName thisWidget;
        RemoteViews remoteViews;

        for (Class clazz : BaseQuickViewWidgetProvider.getProviderLayouts().keySet()) {

            thisWidget = new ComponentName(mContext, clazz);
            // Construct the RemoteViews object
            remoteViews = getRemoteViews(mContext, clazz);

            if (!getButtonState) {
                remoteViews.setViewVisibility(R.id.widget_menu, View.GONE);
                remoteViews.setViewVisibility(R.id.widget_outside_menu, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.widget_menu, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_outside_menu, View.VISIBLE);
            }
            // Instruct the widget manager to update the widget
            AppWidgetManager.getInstance(mContext).partiallyUpdateAppWidget(AppWidgetManager.getInstance(mContext).getAppWidgetIds(thisWidget), remoteViews);
        }
    }

    /**
     * Fetches the quick view response and updates the widget holder.
     */
    private void refreshQuickViewDetails() {

        // Only exceptions thrown while the request is being set up are caught and logged here;
        // results and failures arrive later in the callback.
        try {

            getQuickViewDetails();

        } catch (Exception exception) {
            Logger.e(TAG, Log.getStackTraceString(exception));
        }
    }

    /**
     * Obtains quick view details for Large widget and updates widget holder with information.
     */
    private void getQuickViewDetails() throws Exception {

        // The request is asynchronous; the callback reads callbackContext when it runs, so it uses
        // whatever context the latest broadcast stored.
        QuickViewRequests.requestQuickViewDetails(callbackContext,
                new Callback<QuickViewResponse>() {

                    @Override
                    public void onResponse(Call<QuickViewResponse> call, Response<QuickViewResponse> response) {

                        if (response != null) {
                            if (response.isSuccessful()) {

                                Logger.d(TAG, "Quick View Response Success");
                                // A successful body is cached together with a timestamp through
                                // WidgetUtils, which updates the widgets from it.
                                WidgetUtils.updateQVDataCacheWithTimestamp(response.body(), callbackContext);
                            } else {
                                if (response != null) {

                                    int status = response.code();
                                    // The error code is parsed from the error body and used below
                                    // only for the 403 case.
                                    String errorCode = ErrorResponseParser.getErrorCode(response.errorBody());

                                    Logger.d(TAG, "Quick View Response Failure Handling");
                                    // HTTP 451 shows the IP-block error on the widgets.
                                    if (status == 451) {

                                        WidgetUtils.showIpBlockError(callbackContext);

                                    } else if (status == HttpURLConnection.HTTP_FORBIDDEN
                                            && errorCode.contains("2118")) {
                                        // A 403 whose error code contains "2118" shows that
                                        // specific message on all widgets.
                                        WidgetUtils.showErrorOnAllWidgets(callbackContext.getResources().getString(R.String.E_4032118_widget), callbackContext);

                                    } else {
                                        // Any other error status just stops the refreshing state,
                                        // leaving the data already shown.
                                        WidgetUtils.setRefreshing(false, callbackContext);
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<QuickViewResponse> call, Throwable t) {

                        Logger.d(TAG, "Quick View Response onFailure");
                        // A transport failure, such as no network, also stops the refreshing state
                        // without changing the data shown.
                        WidgetUtils.setRefreshing(false, callbackContext);
                    }
                });

    }

    /**
     * Package-level access to the last stored context; null until this provider has received its
     * first update or broadcast.
     */
    static Context getCallbackContext() {
        return callbackContext;
    }
}
