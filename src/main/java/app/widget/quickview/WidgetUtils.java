package app.widget.quickview;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.talrolio.mobile.card.fastcheck.LargeQuickViewWidgetProvider;

import app.broadcast.BroadcastDispatcher;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.main.R;
import app.network.Logger;
import app.network.AppCache;
import app.widget.BaseQuickViewWidgetProvider;
import com.mellenix.mobile.core.quickview.BankCardAccountFastCheck;
import app.main.mobile.core.model.QuickViewResponse;
import com.mellenix.mobile.core.quickview.CardAccountDetails;

/**
 * This class contains helper methods for the QV UI.
 */
public class WidgetUtils {
	private static String TAG = "WidgetUtils";
	/**
	 * The value for the time display format.
	 */
	private static final String TIME_ONLY_DISPLAY_FORMAT = "h:mm:ssa";
	private static final String TIME_ONLY_DISPLAY_FORMAT_HH_MM = "h:mma";

	/**
	 * 
	 * This class contains all actions for Quick View.
	 */
	public class WidgetActions {
		public static final String QUICK_VIEW_ACTION = "android.appwidget.action.";
		public static final String QUICK_VIEW_ON_UPDATE_CUSTOM = "com.talrolio.mobile.card.wiget_onupdateCustom";
		public static final String QUICK_VIEW_WIDGET = "com.talrolio.mobile.card.widget";
		
		public static final String QUICK_VIEW_ENABLED = "com.talrolio.mobile.card.QuickViewEnabled";
		public final static String QUICK_VIEW_DISABLED = "com.talrolio.mobile.card.QuickViewDisabled";
		public final static String QUICK_VIEW_ORIENTATION_CHANGED = "com.talrolio.mobile.card.QuickViewOrientationChanged";

		
		public static final String QUICK_VIEW_QV_MENU_HIDE = "com.talrolio.mobile.card.qvmenu.Hide";
		public static final String QUICK_VIEW_QV_MENU_SHOW = "com.talrolio.mobile.card.qvmenu.Show";
		public static final String QUICK_VIEW_MENU = "com.talrolio.mobile.card.qvmenu.";

		public static final String QUICK_VIEW_THEME_Light = "com.talrolio.mobile.card.theme.Light";
		public static final String QUICK_VIEW_THEME_DARK = "com.talrolio.mobile.card.theme.Dark";
		public static final String QUICK_VIEW_THEME = "com.talrolio.mobile.card.theme.";
		
		

	}

	/**
	 * This class contains all app specific constants.
	 */
	public class AppConstants {
		/**
		 * The uri string to open the app.
		 */
		public static final String DISCOVER_APP_URI = "discovermobile://";
		/**
		 * The error code to identify Merged Accounts Error condition
		 */
		public static final String MERGED_ACCOUNT_ERROR_CODE = "2118";
	}
	
	/**
     * Credit card Status values
     */
    public static final String CARD_STATUS_CHARGED_OFF = "Z";
    public static final String CARD_STATUS_FRAUD = "U";
    public static final String CARD_STATUS_BANKRUPT = "B";
    public static final String CARD_STATUS_AUTHORIZATION_PROHIBIT = "A";
    public static final String CARD_STATUS_LOST_OR_STOLEN = "L";
    public static final String CARD_STATUS_CLOSED = "C";
    public static final String CARD_STATUS_REVOKED = "E";
    public static final String CARD_STATUS_SUSPENDED = "F";
    public static final String CARD_STATUS_INTEREST_PROHIBIT = "I";

    /**
     * A card whose externalStatus exactly equals one of these codes has its amounts dropped, and
     * its payment rows show "--".
     */
    public static final List<String> cardBadStatuses = new ArrayList<String>();
    static{
    	cardBadStatuses.add(CARD_STATUS_CHARGED_OFF);
    	cardBadStatuses.add(CARD_STATUS_FRAUD);
    	cardBadStatuses.add(CARD_STATUS_BANKRUPT);
    	cardBadStatuses.add(CARD_STATUS_AUTHORIZATION_PROHIBIT);
    	cardBadStatuses.add(CARD_STATUS_LOST_OR_STOLEN);
    	cardBadStatuses.add(CARD_STATUS_CLOSED);
    	cardBadStatuses.add(CARD_STATUS_REVOKED);
    	cardBadStatuses.add(CARD_STATUS_SUSPENDED);
    	cardBadStatuses.add(CARD_STATUS_INTEREST_PROHIBIT);
    }

	/**
	 * format the Calendar cal to display on the widget, either as
	 * "Updated today at h:mma" or as "Updated on MM/dd at h:mm:ssa".
	 * 
	 * @param cal
	 *            Date and Time in Calendar type to display. Can be null in
	 *            which case an empty String is returned.
	 * @return formatted date-time.
	 */
	public static String formatUpdatedTime(Calendar cal){		
		SimpleDateFormat sdfmmss = new SimpleDateFormat(TIME_ONLY_DISPLAY_FORMAT, Locale.US);
		SimpleDateFormat sdfmm = new SimpleDateFormat(TIME_ONLY_DISPLAY_FORMAT_HH_MM, Locale.US);
		DateFormatSymbols dfs = new DateFormatSymbols();
		// The AM/PM strings carry a leading space, so "h:mma" yields "3:05 PM" rather than
		// "3:05PM".
		dfs.setAmPmStrings(new String[] { " AM", " PM" });
		sdfmmss.setDateFormatSymbols(dfs);
		sdfmm.setDateFormatSymbols(dfs);

		String mm = "";
		String mmss = "";
	
		// A null Calendar returns an empty string.
		if (cal != null) {
		mmss   = sdfmmss.format(cal.getTime());
		mm   = sdfmm.format(cal.getTime());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Each day is packed into a yyyyMMdd integer, so equal values mean the same calendar day
		// in the default time zone. The time of day plays no part in this test.
		int recentDate = Integer.parseInt(sdf.format(cal.getTime()));
		int todaysDate = Integer.parseInt(sdf.format(Calendar.getInstance().getTime()));

		// A time from today omits seconds ("Updated today at 3:05 PM"). An earlier day adds the
		// date and seconds ("Updated on MM/dd at 3:05:09 PM").
		if(recentDate == todaysDate) {
			StringBuffer today = new StringBuffer("Updated today at ");
			today.append(mm);
			mmss = today.toString();
		} else {
			SimpleDateFormat sdfmmdd = new SimpleDateFormat("MM/dd", Locale.US);
			String mmdd = sdfmmdd.format(cal.getTime());
			StringBuffer sb = new StringBuffer("Updated on ");
			sb.append(mmdd);
			sb.append(" at ");
			sb.append(mmss);
			mmss = sb.toString();
		}
		} else {
			mmss = "";
		}

		return mmss;
	}

	/**
	 * format the String dollars with grouping and two decimals.
	 * 
	 * @param dollars
	 *            : the dollars String. Example: 31145
	 * @return formatted String of the dollar value.
	 */
	public static String formatCurrency(String dollars) {
		// The pattern uses the default locale's separators and half-even rounding. In a US locale
		// "31145" gives "31,145.00" and "1234.567" gives "1,234.57". A null or non-numeric string
		// throws.
		DecimalFormat formatter = new DecimalFormat("#,##0.00");
		double dollar = Double.parseDouble(dollars);
		return formatter.format(dollar);
	}
	
	/**
	 * format the String num with grouping and no decimals.
	 * 
	 * @param num
	 *            : the number String. Example: 31145
	 * @return formatted String of the number.
	 */
	public static String formatWholeNumber(String num) {
		// No decimals are kept, so "31145.6" becomes "31,146". Null or non-numeric input throws.
		DecimalFormat formatter = new DecimalFormat("#,##0");
        double dollar = Double.parseDouble(num);
		return formatter.format(dollar);
	}

	

	/**
	 * This method will create a Bitmap of the credit utilized figure.
	 * 
	 * @param creditUsedPct
	 *            Percentage of credit utilized as a Double.
	 * @param context
	 *            Context of the calling UI.
	 * @return Bitmap of the final figure to display, or null if context is null.
	 */
	public static Bitmap getCreditUsedBitmap(Double creditUsedPct, Context context) {
		Bitmap workingBitmap = null;

		if (context != null) {
			// All geometry below is derived from the canvas size, so changing these two numbers
			// rescales the whole figure.
			workingBitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);

			// Create a canvas to write on
			Canvas canvas = new Canvas(workingBitmap);

			// Create a circle to represent the credit utilized.
			float width = Float.parseFloat(context.getResources().getString(R.String.widget_circle_thickness));
			float widthBy2 = width / 2;
			// Insetting the oval by half the stroke width keeps the stroke inside the bitmap. With
			// a width of 8 the oval spans 4..60. A non-numeric thickness resource throws
			// NumberFormatException.
			RectF oval = new RectF(widthBy2, widthBy2, canvas.getWidth() - widthBy2, canvas.getHeight() - widthBy2);

			// Paint brush to write with
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.YELLOW);
			// setAlpha must come after setColor, because setColor replaces the alpha as well.
			paint.setAlpha(0x00);
			paint.setStyle(Style.FILL);

			// Draw the RectF to make it transparent
			RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
			canvas.drawRect(rect, paint);

			// Draw the circle.
			int color = ContextCompat.getColor(context, R.Color2.widget_circle_color);
			paint.setColor(color);
			// This restores full opacity, since the alpha was set to zero for the background pass.
			paint.setAlpha(0xFF);
			paint.setStyle(Style.STROKE);

			/* Set the width of the brush */
			paint.setStrokeWidth(width);
			// Draw the oval on the canvas
			canvas.drawOval(oval, paint);

			// get the fill color for circle
			color = ContextCompat.getColor(context, R.Color2.widget_circle_fill_color);
			// The arc starts at -90 degrees (twelve o'clock) and sweeps creditUsedPct * 3.6
			// degrees, so 25 gives 90 degrees and 100 a full circle. Callers clamp the value to
			// 0..100, and a null Double fails on unboxing.
			paint.setColor(color);

			// color the credit utilized portion of the circle.
			canvas.drawArc(oval, -90, (float) (creditUsedPct * 3.6f), false, paint);

		}

		// Return the final bitmap
		return workingBitmap;
	}

	/**
	 * Creates a Bitmap of a circle with a dollar sign in it.
	 * @param context
	 *            Context of the calling UI.
	 * @return Bitmap of the figure, or null if context is null.
	 */
	public static Bitmap getBalanceBitmap(Context context) {
		Bitmap workingBitmap = null;

		if (context != null) {
			workingBitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);

			// Create a canvas to write on
			Canvas canvas = new Canvas(workingBitmap);

			// Create the bounds of the circle.
			final float width = Float.parseFloat(context.getResources().getString(R.String.widget_circle_thickness));
			float widthBy2 = width / 2;
			RectF oval = new RectF(widthBy2, widthBy2, canvas.getWidth() - widthBy2, canvas.getHeight() - widthBy2);

			// Paint brush to write with
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.YELLOW);
			paint.setAlpha(0x00);
			paint.setStyle(Style.FILL);

			// Draw the RectF to make it transparent
			RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
			canvas.drawRect(rect, paint);

			// Draw the circle.
			int color = ContextCompat.getColor(context, R.Color2.widget_circle_color);
			paint.setColor(color);
			paint.setAlpha(0xFF);
			paint.setStyle(Style.STROKE);

			/* Set the width of the brush */
			paint.setStrokeWidth(width);
			// Draw the oval on the canvas
			canvas.drawOval(oval, paint);

			paint.setStyle(Style.FILL_AND_STROKE);
			// A stroke width of 0 draws a hairline, so the glyph is not thickened by the circle's
			// stroke width.
			paint.setStrokeWidth(0);
			float textSize = Float.parseFloat(context.getResources().getString(R.String.widget_circle_text_size));
			// The text size is a fraction of the canvas height, so a resource value of 0.5 gives
			// 32 px on the 64 px canvas.
			paint.setTextSize(canvas.getHeight() * textSize);

			Rect tBound = new Rect();
			paint.getTextBounds("$", 0, 1, tBound);
			// drawText takes a baseline, not a top edge. Subtracting the glyph bounds' exact
			// center from the canvas center centers the "$" both horizontally and vertically.
			canvas.drawText("$", canvas.getWidth() / 2 - tBound.exactCenterX(), canvas.getHeight() / 2 - tBound.exactCenterY(), paint);

		}

		// Return the final bitmap
		return workingBitmap;
	}
	
	
	/**
	  * A method which sends a broadcast to the large quick view widget
	  * that the QV feature has been enabled. Does nothing if the context is null.
	 */
	public static void broadcastQuickViewEnabled(Context appContext) {
		if(appContext != null ) {
			// This is an explicit intent, so only LargeQuickViewWidgetProvider receives it.
			Intent intent = new Intent(WidgetActions.QUICK_VIEW_ENABLED, null, appContext, LargeQuickViewWidgetProvider.class);
			BroadcastDispatcher.sendBroadcast(appContext, intent);
			Logger.d(TAG, " broadcastQuickViewEnabled ");
		}
	}
	
	/**
	  * A method which sends a broadcast to the large quick view widget
	  * that the QV feature has been disabled. Does nothing if the context is null.
	 */
	public static void broadcastQuickViewDisabled(Context appContext) {
		if(appContext != null ) {
	        Intent intent = new Intent(WidgetActions.QUICK_VIEW_DISABLED, null, appContext, LargeQuickViewWidgetProvider.class);
			BroadcastDispatcher.sendBroadcast(appContext, intent);
			Logger.d(TAG, " broadcastCardQuickViewDisabled ");
		}
	}
	
	/**
	  * A method which sends a broadcast to the large quick view widget
	  * that the orientation has changed. Does nothing if the context is null.
	 */
	public static void broadcastOrientationChanged(Context appContext) {
		if(appContext != null ) {
			Logger.d(TAG, "refreshWidgetDuringOrientationChange ");
	        Intent intent = new Intent(WidgetActions.QUICK_VIEW_ORIENTATION_CHANGED, null, appContext, LargeQuickViewWidgetProvider.class);
			BroadcastDispatcher.sendBroadcast(appContext, intent);
		}
	}

	
	public static BankCardAccountFastCheck getFilteredWidgetData(QuickViewResponse quickViewResultDataBean){
		BankCardAccountFastCheck res = null;
		// A null response or a null account list returns null, which buildWidgetUI shows as the
		// all-bad-accounts error.
		if(quickViewResultDataBean != null && quickViewResultDataBean.cardAccountDetailsList != null) {
			res = new BankCardAccountFastCheck(true,null);
			
			// Only the first card account is shown. An empty list makes get(0) throw, which
			// buildWidgetUI catches and logs.
			CardAccountDetails cd = quickViewResultDataBean.cardAccountDetailsList.get(0);
			
			// A null first entry still returns a non-null result that carries only what the
			// constructor sets.
			if(cd != null) {
				// This is an exact match against the codes in cardBadStatuses. A bad status keeps
				// only the incentive codes and the status, so balances, payments and reward
				// amounts stay null.
				if(cd.externalStatus != null && cardBadStatuses.contains(cd.externalStatus)) {
					//Only the incentive codes and the card status are kept for a bad status
					res.incentiveCode = cd.incentiveCode;
					res.incentiveTypeCode = cd.incentiveTypeCode;
					res.externalStatus = cd.externalStatus;
				} else {
					//Pick only the data that we really need. 
					res.incentiveCode = cd.incentiveCode;
					res.incentiveTypeCode = cd.incentiveTypeCode;
					res.externalStatus = cd.externalStatus;
					res.availableCredit = cd.availableCredit;
					res.cardImage = cd.cardImage;
					res.cardmemberFirstName = cd.cardMemberFirstName;
					res.creditLimitUtilizationPct = cd.creditLimitUtilizationPct;
					res.currentBalance = cd.currentBalance;
					res.earnRewardAmount = cd.earnRewardAmount;
					res.minimumPaymentDue = cd.minimumPaymentDue;
					res.nextScheduledPaymentDue = cd.nextScheduledPaymentDue;
					res.nextScheduledPaymentDueDate = cd.nextScheduledPaymentDueDate;
					res.paymentDueDate = cd.paymentDueDate;
				}
			}
		}
		return res;
	}
	
	
	/**
	 * Returns a remote view for the given widget.
	 * @param context
	 * @param providerClass
	 * @return
	 */
	public static RemoteViews getRemoteViews(Context context, Class providerClass) {
                ComponentName widgetComponent = new ComponentName(context, providerClass);
		// The Integer from the layout map is unboxed, so a provider class missing from the map
		// throws a NullPointerException.
		int layoutId = BaseQuickViewWidgetProvider.getProviderLayouts().get(providerClass);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		return remoteViews;
	}
	
	
	/**
	 * Utility to show the error screen with given error text.
	 * @param text
	 */
	public static void showErrorOnAllWidgets(String text, Context context ){
             if(context != null ) {
		// The update reaches every placed instance of that provider, so one update is made per
		// provider class; it changes only the views set here, keeping the theme and taps.
		for(Class providerClass : BaseQuickViewWidgetProvider.getProviderLayouts().keySet()){
			Calendar cal = Calendar.getInstance();
			String formattedTimeInString = formatUpdatedTime(cal);
			int layoutId = BaseQuickViewWidgetProvider.getProviderLayouts().get(providerClass);
			ComponentName widgetComponent = new ComponentName(context, providerClass);
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
			remoteViews.setViewVisibility(R.id.progressBar1,	View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.refresh, 		View.VISIBLE);
			remoteViews.setTextViewText(R.id.lastupdate, 		formattedTimeInString);
			remoteViews.setViewVisibility(R.id.widgeterror, 	View.VISIBLE);
			remoteViews.setTextViewText(R.id.quickviewerror, 	text);
			remoteViews.setViewVisibility(R.id.widgetdata, 		View.GONE);
			AppWidgetManager	widgetManager =	AppWidgetManager.getInstance(context);
			widgetManager.partiallyUpdateAppWidget(widgetManager.getAppWidgetIds(widgetComponent), remoteViews);
		}
             }
	}
	
	/**
	 * Stores the Quick View data and the current time stamp in the app
	 * cache, then builds the widget UI.
	 */
	public static void updateQVDataCacheWithTimestamp(QuickViewResponse qvDataBean, Context appContext){
		Logger.d(TAG, "updateQVDataCacheWithTimestamp: ");
		//STEP 1 - Update the App cache
		if(appContext != null && qvDataBean!= null) {
			Resources resources = appContext.getResources();
            AppCache cache = AppCache.getInstance(appContext);
			
			Calendar cal = Calendar.getInstance();

			cache.addToAppCache(resources .getString(R.String.fast_check_detail_databean), qvDataBean);
			
			// The refresh time is stored as epoch milliseconds.
			Long lastRefTime = Long.valueOf(cal.getTimeInMillis());
			cache.addToAppCache(resources .getString(R.String.fast_check_last_retrieval_time_in_ms), lastRefTime);

			//STEP 2 - Since cache is updated, build the widget UI
			buildWidgetUI(appContext);
		}
	}

	/**
	 * Builds the widget UI from the Quick View data in the App cache.
	 * 
	 * @param context
	 */
	private static void buildWidgetUI(Context context) {
            if(context != null) {
		// Any exception ends the loop and is logged, and every provider then shows the
		// all-bad-accounts error.
		try {
			Logger.d(TAG, "buildWidgetUI: ");
            Resources resources = context.getResources();
            AppCache cache = AppCache.getInstance(context);

			QuickViewResponse qvDataBean = (QuickViewResponse) cache.getValueOfAppCache(resources .getString(R.String.fast_check_detail_databean));

			BankCardAccountFastCheck qvFilteredBean = WidgetUtils.getFilteredWidgetData(qvDataBean);

			for(Class providerClass : BaseQuickViewWidgetProvider.getProviderLayouts().keySet()){
				ComponentName widgetComponent = new ComponentName(context, providerClass);
				RemoteViews remoteViews = WidgetUtils.getRemoteViews(context, providerClass);
				remoteViews.setViewVisibility(R.id.refresh, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.progressBar1, View.INVISIBLE);
				// Both the raw response and its filtered form must be non-null to show data.
				// Otherwise each provider gets the all-bad-accounts error.
				if (qvDataBean != null && qvFilteredBean != null) {

					showCreditInfo(remoteViews, qvFilteredBean, context);
					showMinimumPaymentDue(remoteViews, qvFilteredBean, context);
					showNextScheduledPaymentDue(remoteViews, qvFilteredBean, context);
					showRewardsInfo(remoteViews, qvFilteredBean, context);
					
					Calendar cal = Calendar.getInstance();
					String formattedTimeInString = formatUpdatedTime(cal);
					remoteViews.setTextViewText(R.id.lastupdate, 		formattedTimeInString);
					remoteViews.setViewVisibility(R.id.widgeterror, 	View.GONE);
					remoteViews.setViewVisibility(R.id.widgetdata, 		View.VISIBLE);
					AppWidgetManager	widgetManager =	AppWidgetManager.getInstance(context);
					widgetManager.partiallyUpdateAppWidget(widgetManager.getAppWidgetIds(widgetComponent), remoteViews);
					
				} else{//No data available from cache.
					showAllBadAccountsError(remoteViews, widgetComponent, context);
				}
				
			}

		} catch (Exception e) {
                       Logger.d(TAG, e.toString());
                       showErrorOnAllWidgets(context.getResources().getString(R.String.widget_error_all_bad_accounts), context);
		}
            }
	}

	private static void showCreditInfo(RemoteViews rv, BankCardAccountFastCheck qvFilteredBean, Context context ){
           if(rv != null && qvFilteredBean != null && context != null) {
		Logger.d(TAG, "showCreditInfo: ");
		// A null utilization is shown as 0. The value is clamped to 0..100 so the arc never sweeps
		// past a full circle or backwards.
		Double utilization = qvFilteredBean.getCreditLimitUtilizationPct() != null ? qvFilteredBean.getCreditLimitUtilizationPct().doubleValue() : 0.0d;
		if(utilization > 100.0){
			utilization = 100.0;
		}
		if(utilization < 0.0){
			utilization = 0.0;
		}
		rv.setImageViewBitmap(R.id.creditLineImage, WidgetUtils.getCreditUsedBitmap(utilization, context));
		
		rv.setImageViewBitmap(R.id.currentBalanceImage, WidgetUtils.getBalanceBitmap(context));
		
		if(qvFilteredBean.availableCredit != null){
			rv.setTextViewText(R.id.editCreditAvailable,"$" + WidgetUtils.formatCurrency(qvFilteredBean.availableCredit));
		} else{
			rv.setTextViewText(R.id.editCreditAvailable,"--");
		}
		
		if(qvFilteredBean.currentBalance != null){
			rv.setTextViewText(R.id.editCurrentBalance,"$" + WidgetUtils.formatCurrency(qvFilteredBean.currentBalance));
		} else{
			rv.setTextViewText(R.id.editCurrentBalance,"--");
		}
            }
	}
	
	private static void showRewardsInfo(RemoteViews rv, BankCardAccountFastCheck qvFilteredBean, Context context ){
            if(rv != null && qvFilteredBean != null && context != null) {
		Logger.d(TAG, "showRewardsInfo: ");
		final String code = qvFilteredBean.getIncentiveTypeCode();
		String earnedRewardAmount = qvFilteredBean.getEarnRewardAmount();
		// Only the exact code "NOR" hides the rewards section.
		if(code != null && "NOR".equals(code)){
			rv.setViewVisibility(R.id.widget_rewards_section, View.GONE);
		} else{ 
			// Only the exact codes "MI2" and "SML" select the miles label.
			if("MI2".equals(code) || "SML".equals(code)) {
				String miles = context.getResources().getString(R.String.widget_rewards_header_miles);
				SpannableString ss = new SpannableString(miles);
				// The end index 13 is the length of "Miles Balance", so the italic span covers the
				// phrase when the phrase begins the string.
				if(miles.indexOf("Miles Balance") > -1)
					ss.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), miles.indexOf("Miles Balance"), 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				rv.setViewVisibility(R.id.widget_rewards_section, View.VISIBLE);
				rv.setTextViewText(R.id.rewardsBalanceLabel, ss);
				if(earnedRewardAmount != null) {
					String miles_bal = earnedRewardAmount;
					rv.setTextViewText(R.id.rewardsBalanceValue, WidgetUtils.formatWholeNumber(miles_bal));
				} else {
					rv.setTextViewText(R.id.rewardsBalanceValue,"--");
				}
			} else {
				// Any other code, including null, shows the cashback label with a currency value.
				rv.setViewVisibility(R.id.widget_rewards_section, View.VISIBLE);
				String cbb = context.getResources().getString(R.String.widget_rewards_header_cbb);
				SpannableString ss = new SpannableString(cbb);
				// The end index 14 is the length of "Cashback Bonus", so the italic span covers
				// the phrase when the phrase begins the string.
				if(cbb.indexOf("Cashback Bonus") > -1)
					ss.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), cbb.indexOf("Cashback Bonus"), 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				rv.setTextViewText(R.id.rewardsBalanceLabel, ss);
				if(earnedRewardAmount != null) {
					rv.setTextViewText(R.id.rewardsBalanceValue, "$" + WidgetUtils.formatCurrency(earnedRewardAmount));
				} else{
					rv.setTextViewText(R.id.rewardsBalanceValue, "--");
				}
			}
		}
            }
	}
	
	private static void showNextScheduledPaymentDue(RemoteViews rv, BankCardAccountFastCheck qvFilteredBean, Context context ){

          if(rv != null && qvFilteredBean != null && context != null) {  
		Logger.d(TAG, "showNextScheduledPaymentDue: ");
		
		// A bad card status shows "--" even when an amount is present.
		if(qvFilteredBean.externalStatus != null && cardBadStatuses.contains(qvFilteredBean.externalStatus)) {
			rv.setTextViewText(R.id.editnextpayment,"--");
		} else if(qvFilteredBean.nextScheduledPaymentDue != null){
			if(qvFilteredBean.getNextScheduledPaymentDueDate() != null){
				try {
					String amountInString = WidgetUtils.formatCurrency(qvFilteredBean.nextScheduledPaymentDue);
					// substring(0, 5) keeps the first five characters of the due date. A shorter
					// date string throws here, and the catch below shows the amount followed by "
					// on " with no date.
					Spannable span = new SpannableString("$"+amountInString + 
							" on " + qvFilteredBean.getNextScheduledPaymentDueDate().substring(0, 5));
					// The span starts at amountInString.length()+1, just past "$" and the amount,
					// so only " on MM/dd" is drawn at 65% size. For "25.00" it starts at index 6,
					// the space before "on".
					span.setSpan(new RelativeSizeSpan(0.65f), amountInString.length()+1, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					
					rv.setTextViewText(R.id.editnextpayment,span);
				} catch (Exception e) {
					rv.setTextViewText(R.id.editnextpayment, "$" + WidgetUtils.formatCurrency(qvFilteredBean.nextScheduledPaymentDue) + " on " );
				}
				
			} else{
				rv.setTextViewText(R.id.editnextpayment, "$" + WidgetUtils.formatCurrency(qvFilteredBean.nextScheduledPaymentDue) + " on  ");
			}
		} else{
			rv.setTextViewText(R.id.editnextpayment,context.getResources().getString(R.String.widget_no_scheduled_payment));
		}
          }
	}

	private static void showMinimumPaymentDue(RemoteViews rv, BankCardAccountFastCheck qvFilteredBean, Context context ){
           if(rv != null && qvFilteredBean != null && context != null) {
		Logger.d(TAG, "showMinimumPaymentDue: ");
		
		if(qvFilteredBean.externalStatus != null && cardBadStatuses.contains(qvFilteredBean.externalStatus)) {
			rv.setTextViewText(R.id.editMinDue,"--");
		} else if(qvFilteredBean.minimumPaymentDue != null){
			if(qvFilteredBean.getPaymentDueDate() != null){
				try {
					String amountInString = WidgetUtils.formatCurrency(qvFilteredBean.minimumPaymentDue);
					// A due date shorter than five characters throws here, and the catch falls
					// back to the amount followed by " by ".
					Spannable span = new SpannableString("$"+amountInString + 
							" by " + qvFilteredBean.getPaymentDueDate().substring(0, 5));
					// Same offsets as the scheduled payment row: "$" plus the amount is skipped,
					// and " by " with the date is drawn at 65% size.
					span.setSpan(new RelativeSizeSpan(0.65f), amountInString.length()+1, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					
					rv.setTextViewText(R.id.editMinDue,span);
				} catch (Exception e) {
					rv.setTextViewText(R.id.editMinDue, "$" + WidgetUtils.formatCurrency(qvFilteredBean.minimumPaymentDue) + " by " );
				}
				
			} else{
				rv.setTextViewText(R.id.editMinDue, "$" + WidgetUtils.formatCurrency(qvFilteredBean.minimumPaymentDue) + " by  ");
			}
		} else{
			rv.setTextViewText(R.id.editMinDue,context.getResources().getString(R.String.widget_no_min_payment));
		}
          }
	}
	
	/**
	 * Shows All Bad Accounts error on the widget.
	 */
	private static void showAllBadAccountsError(RemoteViews remoteViews, ComponentName widgetComponent, Context context){
            if(remoteViews != null && widgetComponent != null && context != null) {
		Calendar cal = Calendar.getInstance();
		String formattedTimeInString = formatUpdatedTime(cal);
		remoteViews.setTextViewText(R.id.lastupdate, 		formattedTimeInString);
		remoteViews.setViewVisibility(R.id.widgeterror, 	View.VISIBLE);
		remoteViews.setTextViewText(R.id.quickviewerror, context.getResources().getString(R.String.widget_error_all_bad_accounts));
		remoteViews.setViewVisibility(R.id.widgetdata, 		View.GONE);
		AppWidgetManager	widgetManager =	AppWidgetManager.getInstance(context);
		widgetManager.partiallyUpdateAppWidget(widgetManager.getAppWidgetIds(widgetComponent), remoteViews);
            }
	}
	
	/**
	 * true hides only the refresh button, and false hides the progress bar and shows refresh. The
	 * partial update changes only these views, so the data, theme and taps shown stay.
	 */
	public static void setRefreshing(boolean refreshing, Context context) {
            if(context != null) {
		for (Class providerClass : BaseQuickViewWidgetProvider.getProviderLayouts().keySet()) {
			int layoutId = BaseQuickViewWidgetProvider.getProviderLayouts().get(providerClass);
			ComponentName widgetComponent = new ComponentName(context, providerClass);
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
			if (refreshing) {
				remoteViews.setViewVisibility(R.id.refresh, 		View.INVISIBLE);
			} else {
				remoteViews.setViewVisibility(R.id.progressBar1, View.INVISIBLE);
				remoteViews.setViewVisibility(R.id.refresh, View.VISIBLE);
			}
			AppWidgetManager widgetManager =	AppWidgetManager.getInstance(context);
			widgetManager.partiallyUpdateAppWidget(widgetManager.getAppWidgetIds(widgetComponent), remoteViews);
		}
            }
	}
	
	/**
	 * Update the UI if IP is blocked
	 * @param context
	 */
	public static void showIpBlockError(Context context) {
            if(context != null) {
		for (Class providerClass : BaseQuickViewWidgetProvider.getProviderLayouts().keySet()) {
			int layoutId = BaseQuickViewWidgetProvider.getProviderLayouts().get(providerClass);
			ComponentName widgetComponent = new ComponentName(context, providerClass);
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
			remoteViews.setViewVisibility(R.id.widgeterror, 	View.VISIBLE);
			remoteViews.setTextViewText(R.id.quickviewerror, context.getResources().getString(R.String.widget_ip_block_error_text));
			remoteViews.setViewVisibility(R.id.widgetdata, 		View.GONE);
			remoteViews.setViewVisibility(R.id.refresh, View.VISIBLE);
			AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
			widgetManager.partiallyUpdateAppWidget(widgetManager.getAppWidgetIds(widgetComponent), remoteViews);
		}
            }
	}


    public static void openApp(final Context context) {
       if(context != null) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Starting an activity from a non-Activity context, such as a widget provider, requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(AppConstants.DISCOVER_APP_URI));
		context.startActivity(intent);
       }
	}
	
	public static void handleWidgetDisabled(Context context) {
            if(context != null ) {
		for(Class providerClass : BaseQuickViewWidgetProvider.getProviderLayouts().keySet()){
			Logger.d(TAG, "handleQVWidgetDisabled: ");
			int layoutId = BaseQuickViewWidgetProvider.getProviderLayouts().get(providerClass);
			ComponentName widgetComponent = new ComponentName(context, providerClass);
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
			Calendar cal = Calendar.getInstance();
			String formattedTimeInString = formatUpdatedTime(cal);
			remoteViews.setTextViewText(R.id.lastupdate, 		formattedTimeInString);
			// The error panel is shown, but quickviewerror is not set here, so it keeps the text
			// from the layout.
			remoteViews.setViewVisibility(R.id.widgeterror, 	View.VISIBLE);
			remoteViews.setViewVisibility(R.id.widgetdata, 		View.GONE);
			remoteViews.setViewVisibility(R.id.refresh, View.VISIBLE);
			AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
			widgetManager.updateAppWidget(widgetComponent, remoteViews);
		}
           }
	}

}
