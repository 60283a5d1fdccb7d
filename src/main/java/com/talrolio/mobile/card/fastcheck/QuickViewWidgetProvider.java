/*
 * Drives the home screen quick view widget by routing every broadcast the provider receives. These
 * include taps, menu and theme choices, the repeating refresh alarm and the app's own notify
 * actions. Each handler pushes RemoteViews to all widget instances of each class in the layout
 * map. bindAllClicks performs a full update, so the paths that call it reapply colours with
 * updateTheme afterwards. Later changes use partial updates, which leave other view settings in
 * place. The last received Context is kept in a static field so the static notify methods can
 * broadcast back into the provider.
 */
package com.talrolio.mobile.card.fastcheck;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.DeepLinkUtils;
import com.talrolio.mobile.card.common.utils.FastcheckUtil;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.fastcheck.uni.helper.FastcheckDetail;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.login.LoginActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public abstract class QuickViewWidgetProvider extends AppWidgetProvider {
	private static final String TAG = QuickViewWidgetProvider.class.getSimpleName();
	/**
	 * Every loop over widget instances walks these keys, so a class without an entry is never
	 * updated by those loops.
	 */
	private static final Map<Class<?>, Integer> layoutIdByClass = new HashMap<Class<?>, Integer>();
	private static String analyticsName = "Android_QuickView_Widget";
	/**
	 * bindClickAction applies each entry in turn to the same view, so the last entry receives the
	 * taps.
	 */
	private static final Class[] providerClasses = new Class[] { LargeQuickViewWidgetProvider.class };
	static {
		layoutIdByClass.put(LargeQuickViewWidgetProvider.class, LargeQuickViewWidgetProvider.getStaticLayout());
	}
	public static Map<Class<?>, Integer> getLayoutIds() {
		return layoutIdByClass;
	}
	private final PendingIntent pendingIntent = null;
	private final Map<Class<?>, RemoteViews> remoteViewsByClass = new HashMap<Class<?>, RemoteViews>();
	DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss"); 
	private boolean bound = false;
	/**
	 * Set in onUpdate and onReceive; it stays null until the provider has run once in this
	 * process, and both notify methods do nothing while it is null.
	 */
	static Context appContext;

	/**
	 * The broadcast reaches the orientation branch of onReceive. That branch rebinds clicks and
	 * reapplies the theme, and it starts the service when no detail bean is cached.
	 */
	public static void notifyOrientationChanged() {
		if(appContext != null){
			Utils.log(TAG, "refreshWidgetDuringOrientationChange with not null context");
			final Intent intent = new Intent();
			intent.setAction("com.talrolio.mobile.card.QuickViewOrientationChanged");
			appContext.sendBroadcast(intent);
		}
	}

	/**
	 * The broadcast makes onReceive start the service, but only when a token is saved.
	 */
	public static void notifyBindDataChanged() {
		if(appContext != null){
			Utils.log(TAG, "refreshBindData with not null context");
			final Intent intent = new Intent();
			intent.setAction("com.talrolio.mobile.card.QuickViewOrientationChangedBindData");
			appContext.sendBroadcast(intent);
		}
	}

	private PendingIntent buildActionIntent(Context context, Class providerClass, String action) {
		Intent myIntent = new Intent(context, providerClass);
		if (action != null) {
			myIntent.setAction(action);
		}

		// With request code 0 and no flags, an existing PendingIntent for the same class and
		// action is returned, so repeated binding reuses it.
		return PendingIntent.getBroadcast(context, 0, myIntent, 0);

	}

	private void bindClickAction(Context context, RemoteViews view, int res, String action) {
		for (Class providerClass : providerClasses) {
			view.setOnClickPendingIntent(res, buildActionIntent(context, providerClass, action));
		}
	}

	/**
	 * Rebuilds each class's views from the bare layout, attaches a broadcast to every tappable
	 * view and pushes them with updateAppWidget, which replaces what was shown. Partial changes
	 * made earlier, such as theme colours, are dropped until updateTheme runs again. The refresh
	 * button gets no action, so its tap arrives with a null action and reaches the last branch of
	 * onReceive.
	 */
	private void bindAllClicks(Context context) {

		for (Class providerClass : QuickViewWidgetProvider.getLayoutIds().keySet()) {
			ComponentName me = new ComponentName(context, providerClass);
			RemoteViews remoteViews = buildRemoteViews(context, providerClass);
			// Set the on click listeners
			bindClickAction(context, remoteViews, R.id.refresh, null);
			bindClickAction(context, remoteViews, R.id.qvTheme, "com.talrolio.mobile.card.qvmenu.Show");
			bindClickAction(context, remoteViews, R.id.widget_hide_menu, "com.talrolio.mobile.card.qvmenu.Hide");
			bindClickAction(context, remoteViews, R.id.widget_outside_menu, "com.talrolio.mobile.card.qvmenu.Hide");
			bindClickAction(context, remoteViews, R.id.widget_theme_light, "com.talrolio.mobile.card.theme.Light");
			bindClickAction(context, remoteViews, R.id.widget_theme_dark, "com.talrolio.mobile.card.theme.Dark");
			// The data area and the error area both open the app through the same action.
			bindClickAction(context, remoteViews, R.id.widgetdata, "com.talrolio.mobile.card.widget");
			bindClickAction(context, remoteViews, R.id.widgeterror, "com.talrolio.mobile.card.widget");

			Log.d(TAG, "click even binded");
			AppWidgetManager.getInstance(context).updateAppWidget(me, remoteViews);
		}
	}

	/**
	 * Cancelling the matching PendingIntent before setting it again means repeated calls leave a
	 * single repeating alarm. The alarm fires at once and then about every fifteen minutes of
	 * elapsed time, without waking the device. Each firing sends the wigetfix action to
	 * LargeQuickViewWidgetProvider.
	 */
	private void scheduleUpdates(Context context) {
		this.bindAllClicks(context);
		final Intent serviceintent = new Intent(context, LargeQuickViewWidgetProvider.class);
		serviceintent.setAction("com.talrolio.mobile.card.wigetfix");
		final PendingIntent sevuceIntent = PendingIntent.getBroadcast(context, 0, serviceintent, 0);
		final AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		mgr.cancel(sevuceIntent);
		mgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, sevuceIntent);

	}

	/**
	 * Called from super.onReceive for update broadcasts that carry widget ids. It therefore runs
	 * before the android.appwidget branch of onReceive applies the theme and starts the service.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		Log.d(TAG, "On update");
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		QuickViewWidgetProvider.appContext = context;

		this.scheduleUpdates(context);

	}

	/**
	 * The class must be a key of the layout map; a missing key unboxes null and throws
	 * NullPointerException.
	 */
	private RemoteViews buildRemoteViews(Context context, Class providerClass) {
		ComponentName me = new ComponentName(context, providerClass);
		int layoutId = getLayoutIds().get(providerClass);
		// Build an update that holds the updated widget contents
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		return remoteViews;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Lets the base class dispatch the standard widget callbacks before the custom routing
		// below.
		super.onReceive(context, intent);
		QuickViewWidgetProvider.appContext = context;
		context.getApplicationContext();
		if (intent.getAction() != null) {
			// Checked first and by prefix, so any action beginning with this string opens the app;
			// the wigetfix action does not match because its spelling differs.
			if (intent.getAction().startsWith("com.talrolio.mobile.card.widget")) {
				launchApp(context);
				new DeepLinkUtils(context).saveDeepLink("quickView_widget",
						"quick_view_widget", false);
			} else if (intent.getAction().startsWith("android.appwidget.action.")) {
				// Any standard widget broadcast, such as update, enabled or deleted, lands here.
				TrackingHelper.trackPageView("Android_QuickView_WidgetOverlay-pg");
				this.updateTheme(context);
				context.startService(new Intent(context, MyService.class));
			} else if (intent.getAction().equals("com.talrolio.mobile.card.wigetfix")) {
				this.bindAllClicks(context);
				this.updateTheme(context);
			} else if (intent.getAction().startsWith("com.talrolio.mobile.card.qvmenu.")) {
				for (final Class providerClass : QuickViewWidgetProvider.getLayoutIds().keySet()) {
					final ComponentName me = new ComponentName(context, providerClass);
					final RemoteViews remoteViews = buildRemoteViews(context, providerClass);

					// Only an action ending in Hide closes the menu; any other qvmenu action, such
					// as Show, opens it.
					if (intent.getAction().endsWith("Hide")) {
						setMenuVisible(context, false);
					} else {
						setMenuVisible(context, true);
					}

					AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(AppWidgetManager.getInstance(context).getAppWidgetIds(me), remoteViews);
				}
				HashMap<String, Object> argsMap = new HashMap<String, Object>();
				argsMap.put("my.prop1", "WIDGET_HS_OVERFLOW_MENU");
				argsMap.put("pe", "lnk_o");
				argsMap.put("pev1", "WIDGET_HS_OVERFLOW_MENU");
				TrackingHelper.trackAction("WIDGET_HS_OVERFLOW_MENU","WIDGET_HS_OVERFLOW_MENU", argsMap);
			} else if (intent.getAction().startsWith("com.talrolio.mobile.card.theme.")) {

				if (intent.getAction().endsWith("Light")) {
					// Light is stored as 1 and dark as 0. Any other suffix leaves the stored value
					// unchanged but still closes the menu and reapplies the theme.
					QuickViewWidgetPreferences.getInstance(context).setTheme(1);
				} else if (intent.getAction().endsWith("Dark")) {
					QuickViewWidgetPreferences.getInstance(context).setTheme(0);
				}

				this.setMenuVisible(context, false);
				updateTheme(context);

			} else if (intent.getAction().equals("com.talrolio.mobile.card.QuickViewOrientationChanged")) {
				final AppWidgetManager widgetManager = AppWidgetManager.getInstance(appContext);
				this.bindAllClicks(appContext);
				updateTheme(context);

				// The detail bean is looked up under a key read from string resources.
				final FastcheckDetail fastcheckDetail = (FastcheckDetail) CardShareDataStore.getInstance(appContext).getValue(
						appContext.getResources().getString(R.string.fast_check_detail_databean));
				if (fastcheckDetail == null) {
					updateTheme(context);
					context.startService(new Intent(context, MyService.class));

				}

			} else if (intent.getAction().equals("com.talrolio.mobile.card.QuickViewOrientationChangedBindData")) {
				if (appContext != null && FastcheckUtil.getToken(appContext, false) != null) {

					context.startService(new Intent(context, MyService.class));

				}
			} else if (intent.getAction().equals("com.talrolio.mobile.card.QuickViewDisabled")) {
				final HashMap<String, Object> argsMap = new HashMap<String, Object>();
				argsMap.put(TrackingHelper.PROP_KEY, analyticsName);
				// Reports the widget name under the tracking property key before starting the
				// service.
				TrackingHelper.trackData(null, argsMap);
				context.startService(new Intent(context, MyService.class));

			} else if (intent.getAction().equals("com.talrolio.mobile.card.QuickViewEnabled")) {
				if (appContext != null && FastcheckUtil.getToken(appContext, false) != null) {
					context.startService(new Intent(context, MyService.class));

				}
			}

		} else {
			// An intent with no action, as sent by the refresh button, starts the service.
			context.startService(new Intent(context, MyService.class));
		}

	}

	private void launchApp(Context context) {

		final Intent launchIntent = new Intent(context, LoginActivity.class);
		// Required because a receiver's Context is not an Activity.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launchIntent.setAction(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		context.startActivity(launchIntent);

	}

	/**
	 * Reads the stored theme, where 0 or nothing saved means dark and any other value means light.
	 * It then picks a palette and applies it to every instance through partial updates. For
	 * example, after a Light tap the stored 1 takes the else branch: white-variant drawables, a
	 * bold light label and a visible light check mark.
	 */
	private void updateTheme(Context context) {
		Utils.log(TAG, "Update theme called.");


		int theme = QuickViewWidgetPreferences.getInstance(context).getTheme(0); //0 = index of theme_dark

		SpannableString boldLight = new SpannableString(context.getResources().getText(R.string.widget_theme_light));
		SpannableString boldDark = new SpannableString(context.getResources().getText(R.string.widget_theme_dark));

		// Background, divider and menu values stay resource ids because they go through
		// setBackgroundResource, while text colours are resolved to ARGB ints because setTextColor
		// takes a colour.
		int widget_theme_background, widget_theme_text_color70, widget_theme_text_color80, widget_theme_text_color90, widget_theme_slider;
		int widget_checkmark_resource, overflow_resource, menu_background, widget_theme_error_text, divider_color;
		int darkMenuCheckVisible, lightMenuCheckVisible;
		int logoId;
		if (theme == 0) { //dark

			widget_theme_background = R.color.widget_dark_theme_background;
			widget_theme_text_color70 = context.getResources().getColor(R.color.widget_dark_theme_text_color_70);
			widget_theme_text_color80 = context.getResources().getColor(R.color.widget_dark_theme_text_color_80);
			widget_theme_text_color90 = context.getResources().getColor(R.color.widget_dark_theme_text_color_90);
			logoId = R.drawable.widget_logo_4x2_b;
			widget_theme_slider = R.drawable.widget_logo_4x1_b;
			overflow_resource = R.drawable.overflow_4x2_b;
			widget_checkmark_resource = R.drawable.widget_tick_b;
			menu_background = R.color.widget_dark_theme_menu_background;
			divider_color = R.color.widget_dark_theme_divider_color_20;

			// Only the label of the active theme is bolded; the other keeps plain text.
			boldDark.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, boldDark.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			widget_theme_error_text = context.getResources().getColor(R.color.widget_dark_theme_error_text);
			darkMenuCheckVisible = View.VISIBLE;
			lightMenuCheckVisible = View.INVISIBLE;
		} else { //light

			widget_theme_background = R.color.widget_light_theme_background;
			widget_theme_text_color70 = context.getResources().getColor(R.color.widget_light_theme_text_color_70);
			widget_theme_text_color80 = context.getResources().getColor(R.color.widget_light_theme_text_color_80);
			widget_theme_text_color90 = context.getResources().getColor(R.color.widget_light_theme_text_color_90);
			logoId = R.drawable.widget_logo_4x2_w;
			widget_theme_slider = R.drawable.widget_logo_4x1_w;
			overflow_resource = R.drawable.overflow_4x2_w;
			widget_checkmark_resource = R.drawable.widget_tick_w;
			menu_background = R.color.widget_light_theme_menu_background;

			boldLight.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, boldLight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			divider_color = R.color.widget_light_theme_divider_color_95;
			widget_theme_error_text = context.getResources().getColor(R.color.widget_light_theme_error_text);
			darkMenuCheckVisible = View.INVISIBLE;
			lightMenuCheckVisible = View.VISIBLE;
		}

		for (Class providerClass : QuickViewWidgetProvider.getLayoutIds().keySet()) {
			ComponentName me = new ComponentName(context, providerClass);
			RemoteViews remoteViews = buildRemoteViews(context, providerClass);
			remoteViews.setTextColor(R.id.lastupdate, widget_theme_text_color70);

			// Labels get the 80 shade, values the 90 shade and the last-update time the 70 shade.
			int[] viewsets = new int[]{ R.id.currentBalanceLabel, R.id.creditLineLabel, R.id.rewardsBalanceLabel, R.id.paymentDueLabel, R.id.scheduledPaymentLabel };
			for (int setter : viewsets)
				remoteViews.setTextColor(setter, widget_theme_text_color80);

			viewsets = new int[]{R.id.editCurrentBalance, R.id.editCreditAvailable, R.id.rewardsBalanceValue, R.id.editMinDue, R.id.editnextpayment};
			for (int setter : viewsets)
				remoteViews.setTextColor(setter, widget_theme_text_color90);

			remoteViews.setInt(R.id.widget_container, "setBackgroundResource", widget_theme_background);
            remoteViews.setInt(R.id.qvLine, "setBackgroundResource", divider_color);
            remoteViews.setInt(R.id.qvLine2, "setBackgroundResource", divider_color);
			remoteViews.setInt(R.id.widget_menu_line, "setBackgroundResource", divider_color);

			// Both check marks use one drawable; the visibility set below decides which one shows.
			remoteViews.setInt(R.id.widget_menu_check_dark, "setBackgroundResource", widget_checkmark_resource);
			remoteViews.setInt(R.id.widget_menu_check_light, "setBackgroundResource", widget_checkmark_resource);

			remoteViews.setImageViewResource(R.id.qvTheme, overflow_resource);
			remoteViews.setImageViewResource(R.id.widget_hide_menu, overflow_resource);

			remoteViews.setInt(R.id.widget_menu_bg, "setBackgroundResource", menu_background);

			remoteViews.setImageViewResource(R.id.qvLogo, logoId);

			remoteViews.setTextColor(R.id.widget_menu_label_dark, widget_theme_text_color80);
			remoteViews.setTextColor(R.id.widget_menu_label_light, widget_theme_text_color80);
			remoteViews.setTextColor(R.id.quickviewerror, widget_theme_error_text);

			remoteViews.setTextViewText(R.id.widget_menu_label_dark, boldDark);
			remoteViews.setTextViewText(R.id.widget_menu_label_light, boldLight);

			remoteViews.setViewVisibility(R.id.widget_menu_check_dark, darkMenuCheckVisible);
			remoteViews.setViewVisibility(R.id.widget_menu_check_light, lightMenuCheckVisible);

			AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(AppWidgetManager.getInstance(context).getAppWidgetIds(me), remoteViews);
		}

	}

	/**
	 * Shows or hides the menu and the outside layer together. The outside layer is bound to the
	 * Hide action, so tapping beside an open menu closes it.
	 */
	private void setMenuVisible(Context context, boolean show) {
		for (Class providerClass : getLayoutIds().keySet()) {
			ComponentName me = new ComponentName(context, providerClass);
			RemoteViews remoteViews = buildRemoteViews(context, providerClass);

			if (!show) {
				remoteViews.setViewVisibility(R.id.widget_menu, View.GONE);
				remoteViews.setViewVisibility(R.id.widget_outside_menu, View.GONE);
			} else {
				remoteViews.setViewVisibility(R.id.widget_menu, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.widget_outside_menu, View.VISIBLE);
			}
			AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(AppWidgetManager.getInstance(context).getAppWidgetIds(me), remoteViews);
		}  
	}

}
