/*
 * Base provider for the quick-view home-screen widget, shared by the provider classes listed in
 * its static tables. Each rebuild creates a fresh RemoteViews per registered provider class, binds
 * its buttons to broadcasts back to the provider, pushes the result through AppWidgetManager, and
 * then layers the stored light or dark theme on with partial updates. onReceive sorts actions into
 * data updates, menu show or hide, theme changes, orientation changes and enable or disable, and
 * several of these fall through to start QuickViewBackgroundService. onUpdate schedules a
 * repeating 15-minute alarm that broadcasts a custom update action back to the provider. The
 * static appContext is set by onReceive and onUpdate and read by startUpdateService, so one of
 * them must run first.
 */
package com.mellenix.mobile.core.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.talrolio.mobile.card.fastcheck.LargeQuickViewWidgetProvider;
import com.mellenix.mobile.R;
import com.mellenix.mobile.core.common.AccountType;
import com.mellenix.mobile.core.quickview.QuickViewDetails;
import com.mellenix.mobile.core.wear.QuickViewBackgroundService;

import shared.mobile.app.core.widget.WidgetThemeStore;
import shared.mobile.app.core.widget.data.WidgetDataUpdater;
import shared.mobile.app.core.util.AppPreferences;
import shared.mobile.app.core.util.Logger;
import shared.mobile.app.core.account.AccountDataStore;

import java.util.HashMap;
import java.util.Map;

public abstract class QuickViewBaseWidgetProvider extends AppWidgetProvider {

    public final static String TAG = QuickViewBaseWidgetProvider.class.getSimpleName();

    /**
     * Shared by every provider instance. It holds whichever context arrived in the most recent
     * onReceive or onUpdate.
     */
    public static Context appContext;

    /**
     * Provider class to layout id. Each rebuild loop walks these keys, and the static block below
     * fills in its single entry.
     */
    public static final Map<Class<?>, Integer> layoutIds = new HashMap<>();
    /**
     * Targets for click PendingIntents in setClickAction.
     */
    public static final Class[] providerClasses = {LargeQuickViewWidgetProvider.class};

    static {
        layoutIds.put(LargeQuickViewWidgetProvider.class, LargeQuickViewWidgetProvider.getLayoutId());
    }

    public static Map<Class<?>, Integer> getLayoutIds() {
        return layoutIds;
    }

    /**
     * Request code 0 and flags 0 are used for every button. PendingIntents that differ only in
     * extras would collide, but these differ in action, so each button keeps its own. A null
     * action leaves the intent with no action, and onReceive then goes straight to
     * startUpdateService.
     */
    public final PendingIntent createPendingIntent (Context context, Class cls, String action) {
        final Intent intent = new Intent(context, cls);

        if (action != null) {
            intent.setAction(action);
        }

        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    public final RemoteViews createRemoteViews(Context context, Class cls) {
        // Unboxing the map value means a class missing from layoutIds throws NullPointerException
        // here.
        int layoutId = getLayoutIds().get(cls);
        return new RemoteViews(context.getPackageName(), layoutId);
    }

    /**
     * From Android O onward a background app must use startForegroundService, and the service then
     * has to call startForeground promptly.
     */
    public final void startUpdateService() {
        Intent intent = new Intent(appContext, QuickViewBackgroundService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            appContext.startForegroundService(intent);
        }
        else{
            appContext.startService(intent);
        }
    }

    /**
     * Each call for the same view id replaces the previous click intent, so with several classes
     * the last one in providerClasses receives the click.
     */
    public final void setClickAction(Context context, RemoteViews rv, int resId, String action) {
        for (Class cls : getProviderClasses()) {
            rv.setOnClickPendingIntent(resId, createPendingIntent(context, cls, action));
        }
    }

    /**
     * updateAppWidget replaces the widget's whole view state, so every click binding is set here,
     * and applyTheme then restores colours through partial updates.
     */
    public final void updateWidgets(Context context) {

        for (Class cls : getLayoutIds().keySet()) {
            ComponentName componentName = new ComponentName(context, cls);
            RemoteViews remoteViews = createRemoteViews(context, cls);

            // The refresh button has no action, so its broadcast reaches startUpdateService in
            // onReceive.
            setClickAction(context, remoteViews, R.id.refresh, null);
            setClickAction(context, remoteViews, R.id.qvTheme, "com.talrolio.mobile.card.qvmenu.Show");
            setClickAction(context, remoteViews, R.id.widget_hide_menu, "com.talrolio.mobile.card.qvmenu.Hide");
            setClickAction(context, remoteViews, R.id.widget_outside_menu, "com.talrolio.mobile.card.qvmenu.Hide");
            setClickAction(context, remoteViews, R.id.widget_theme_light, "com.talrolio.mobile.card.theme.Light");
            setClickAction(context, remoteViews, R.id.widget_theme_dark, "com.talrolio.mobile.card.theme.Dark");
            // Both data and error views use the prefix that onReceive routes to
            // WidgetDataUpdater.updateData.
            setClickAction(context, remoteViews, R.id.widgetdata, "com.talrolio.mobile.card.widget");
            setClickAction(context, remoteViews, R.id.widgeterror, "com.talrolio.mobile.card.widget");

            Logger.log(TAG, "click even binded");
            AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);
        }
        applyTheme(context);
    }

    public static Class[] getProviderClasses() {
        return providerClasses;
    }

    /**
     * visible shows both the menu and the full-size outside overlay, and tapping that overlay
     * hides the menu again. A partial update leaves the rest of the widget untouched.
     */
    public final void setMenuVisibility(Context context, boolean visible) {

        for (Class cls : getLayoutIds().keySet()) {
            ComponentName componentName = new ComponentName(context, cls);
            RemoteViews remoteViews = createRemoteViews(context, cls);

            int visibility = visible ? View.VISIBLE : View.GONE;

            remoteViews.setViewVisibility(R.id.widget_menu, visibility);
            remoteViews.setViewVisibility(R.id.widget_outside_menu, visibility);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(componentName), remoteViews);
        }
    }

    /**
     * Cancelling first matters because an identical PendingIntent would otherwise be scheduled
     * again on every onUpdate. ELAPSED_REALTIME does not wake the device, and the first alarm
     * fires immediately.
     */
    public final void scheduleUpdates(Context context) {
        updateWidgets(context);
        Intent intent = new Intent(context, LargeQuickViewWidgetProvider.class);
        intent.setAction("com.talrolio.mobile.card.wiget_onupdateCustom");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                pendingIntent);
    }

    /**
     * Values that name resources are used as resource ids for setBackgroundResource and
     * setImageViewResource. Text colours are resolved to colour ints first because setTextColor
     * needs the value itself.
     */
    public final void applyTheme(Context context) {

        // theme 0 is dark, 1 is light
        int theme = WidgetThemeStore.getTheme(context, 0);

        int background, labelColor, dataColor, tick, overflow, backgroundErrorColor;
        int borderColor;
        int tickDarkVisibility = View.INVISIBLE;
        int tickLightVisibility = View.INVISIBLE;
        int logoIcon;

        SpannableString darkThemeText;
        SpannableString lightThemeText;
        RemoteViews remoteViews;

        int headerTextColor;

        // Example: a stored theme of 1 takes the else branch, giving light colours, a bold "light"
        // label and a visible light tick, while the dark tick stays INVISIBLE from its initial
        // value.
        if (theme == 0) {
            background = R.color.widget_dark_theme_color;
            labelColor = context.getResources().getColor(R.color.widget_dark_theme_text_color_80);
            dataColor = context.getResources().getColor(R.color.widget_dark_theme_text_color_90);
            headerTextColor = context.getResources().getColor(R.color.widget_dark_theme_text_color_70);
            tick = R.drawable.widget_tick_b;
            overflow = R.drawable.overflow_4x2_b;
            logoIcon = R.drawable.widget_logo_4x2_b;
            borderColor = R.color.widget_dark_theme_divider_color_20;
            darkThemeText = new SpannableString(context.getResources().getText(R.string.widget_theme_dark));
            lightThemeText = new SpannableString(context.getResources().getText(R.string.widget_theme_light));
            darkThemeText.setSpan(new StyleSpan(Typeface.BOLD), 0, darkThemeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tickDarkVisibility = View.VISIBLE;
            backgroundErrorColor = context.getResources().getColor(R.color.widget_dark_theme_error_text);

        } else {
            background = R.color.widget_light_theme_color;
            labelColor = context.getResources().getColor(R.color.widget_light_theme_text_color_80);
            dataColor = context.getResources().getColor(R.color.widget_light_theme_text_color_90);
            tick = R.drawable.widget_tick_d;
            logoIcon = R.drawable.widget_logo_4x2_d;
            headerTextColor = context.getResources().getColor(R.color.widget_light_theme_text_color_70);
            darkThemeText = new SpannableString(context.getResources().getText(R.string.widget_theme_dark));
            lightThemeText = new SpannableString(context.getResources().getText(R.string.widget_theme_light));
            lightThemeText.setSpan(new StyleSpan(Typeface.BOLD), 0, lightThemeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            overflow = R.drawable.overflow_4x2_d;
            borderColor = R.color.widget_light_theme_divider_color_95;
            tickLightVisibility = View.VISIBLE;
            backgroundErrorColor = context.getResources().getColor(R.color.widget_light_theme_error_text);

        }
        for (Class<?> cls : getLayoutIds().keySet()) {
            ComponentName componentName = new ComponentName(context, cls);
            remoteViews = createRemoteViews(context, cls);

            remoteViews.setTextColor(R.id.lastupdate, headerTextColor);

            int[] labelIds = new int[]{R.id.currentBalanceLabel, R.id.creditLineLabel, R.id.rewardsBalanceLabel,
                    R.id.paymentDueLabel, R.id.scheduledPaymentLabel};

            for (int id : labelIds) {
                remoteViews.setTextColor(id, labelColor);
            }

            int[] dataIds = new int[]{R.id.editCurrentBalance, R.id.editCreditAvailable, R.id.rewardsBalanceValue,
                    R.id.editMinDue, R.id.editnextpayment};

            for (int id : dataIds) {
                remoteViews.setTextColor(id, dataColor);
            }

            remoteViews.setInt(R.id.widget_container, "setBackgroundResource", background);
            remoteViews.setInt(R.id.widget_menu_bg, "setBackgroundResource", background);
            remoteViews.setInt(R.id.qvLine, "setBackgroundResource", borderColor);
            remoteViews.setInt(R.id.qvLine2, "setBackgroundResource", borderColor);
            remoteViews.setInt(R.id.widget_menu_line, "setBackgroundResource", borderColor);
            // Both check views get the same tick drawable, and only the visibilities below decide
            // which one shows.
            remoteViews.setInt(R.id.widget_menu_check_dark, "setBackgroundResource", tick);
            remoteViews.setInt(R.id.widget_menu_check_light, "setBackgroundResource", tick);

            remoteViews.setImageViewResource(R.id.qvTheme, overflow);
            remoteViews.setImageViewResource(R.id.widget_hide_menu, overflow);
            remoteViews.setImageViewResource(R.id.qvLogo, logoIcon);

            remoteViews.setTextColor(R.id.widget_menu_label_dark, labelColor);
            remoteViews.setTextColor(R.id.widget_menu_label_light, labelColor);

            remoteViews.setTextColor(R.id.quickviewerror, backgroundErrorColor);

            remoteViews.setTextViewText(R.id.widget_menu_label_dark, darkThemeText);
            remoteViews.setTextViewText(R.id.widget_menu_label_light, lightThemeText);

            remoteViews.setViewVisibility(R.id.widget_menu_check_dark, tickDarkVisibility);
            remoteViews.setViewVisibility(R.id.widget_menu_check_light, tickLightVisibility);

            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // A partial update merges these changes into whatever updateWidgets last pushed.
            manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(componentName), remoteViews);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass turns standard widget broadcasts such as APPWIDGET_UPDATE into onUpdate
        // calls before the custom handling below.
        super.onReceive(context, intent);

        QuickViewBaseWidgetProvider.appContext = context;

        if (intent.getAction() != null){

            // Sent by the data and error views. The data reloads without starting the service.
            if (intent.getAction().startsWith("com.talrolio.mobile.card.widget")) {

                WidgetDataUpdater.updateData(QuickViewBaseWidgetProvider.appContext);
                return;
            }
            else if (intent.getAction().startsWith("android.appwidget.action.")) {
                applyTheme(appContext);
            } else if (intent.getAction().equals("com.talrolio.mobile.card.wiget_onupdateCustom")) {
                applyTheme(appContext);
                updateWidgets(appContext);
                return;
            } else if (intent.getAction().startsWith("com.talrolio.mobile.card.qvmenu.")) {

                for (Class<?> cls : getLayoutIds().keySet()) {
                    ComponentName componentName = new ComponentName(appContext, cls);
                    RemoteViews remoteviews = createRemoteViews(appContext, cls);

                    // Any qvmenu action that does not end in "Hide" shows the menu. The
                    // RemoteViews built in this loop carries no changes, so its partial update
                    // leaves what setMenuVisibility set.
                    if (intent.getAction().endsWith("Hide")) {
                        setMenuVisibility(appContext, false);
                    } else {
                        setMenuVisibility(appContext, true);
                    }

                    AppWidgetManager manager = AppWidgetManager.getInstance(appContext);
                    manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(componentName), remoteviews);
                }

                return;

            } else if (intent.getAction().startsWith("com.talrolio.mobile.card.theme.")) {

                // A theme action ending in anything other than Light or Dark leaves the stored
                // theme alone but still closes the menu and repaints.
                if (intent.getAction().endsWith("Light")) {
                    WidgetThemeStore.setTheme(appContext, 1);
                } else if (intent.getAction().endsWith("Dark")) {
                    WidgetThemeStore.setTheme(appContext, 0);
                }

                setMenuVisibility(appContext, false);
                applyTheme(appContext);
                return;

            } else if (intent.getAction().equals("com.talrolio.mobile.card.QuickViewOrientationChanged")) {
                applyTheme(appContext);

                updateWidgets(appContext);
                QuickViewDetails data =
                        (QuickViewDetails) AppPreferences.getInstance(appContext)
                        .get(appContext.getResources().getString(R.string.fast_check_detail_databean));
                // Cached quick-view details already exist, so no refresh is needed. Without them
                // the code falls through to start the service.
                if (data != null) {
                    return;
                }
                applyTheme(appContext);

            } else if (intent.getAction().equals("com.talrolio.mobile.card.QuickViewDisabled")) {
                // Clears widget data and skips the refresh.
                WidgetDataUpdater.clearData(appContext);
                return;
            } else if (intent.getAction().equals("com.talrolio.mobile.card.QuickViewEnabled")) {

                if ((appContext) == null) {
                    return;
                }

                // The service starts only when card account data is stored.
                if (AccountDataStore.get(appContext, AccountType.CARD) == null) {
                    return;
                }
            } else {
                // Unrecognized actions are ignored.
                return;
            }
        }

        // Reached by a null action (the refresh button), standard widget broadcasts, an
        // orientation change with no cached details, and an enable with card account data.
        startUpdateService();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        Logger.log(TAG,"On update");

        super.onUpdate(context, appWidgetManager, appWidgetIds);

        QuickViewBaseWidgetProvider.appContext = context;

        // Rebuilds the widgets right away and then schedules the repeating update alarm.
        scheduleUpdates(context);
    }

}
