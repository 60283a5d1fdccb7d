/*
 * Helpers for the bank quick-view widget. cacheBankDetails is the path data takes to the widget:
 * it caches the response and a fetch time in AppCache, drops zero-balance loans, and replaces the
 * static list that BankQuickViewRemoteFactory reads. showQuickViewError empties that list and
 * pushes an error layout to the widget provider. The broadcast methods each send one WidgetActions
 * action to the provider class, and formatLastUpdated builds the header text.
 */
package app.widget.quickview;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.talrolio.mobile.card.fastcheck.widget.uni.helper.BankQuickviewWidgetProvider;

import app.broadcast.BroadcastDispatcher;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.main.R;
import app.network.AppCache;
import app.network.Logger;
import app.widget.BankQuickViewRemoteFactory;
import app.main.mobile.core.model.Account;
import app.main.mobile.core.model.QuickViewResponse;

public class BankWidgetUtils {

	private static String TAG = BankWidgetUtils.class.getSimpleName();

	/**
	 * Class that contains the intent for all Widgets actions.
	 */
	public class WidgetActions {
		public static final String APPWIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE";
		public static final String APPWIDGET_ENABLED = "android.appwidget.action.APPWIDGET_ENABLED";
		public static final String CLICK_ACTION = "com.talrolio.mobile.bank.ui.widgets.CLICK";
		public static final String TOAST_ACTION = "com.talrolio.mobile.bank.ui.widgets.TOAST_ACTION";
		public static final String QUICK_VIEW_ORIENTATION_CHANGED = "com.talrolio.mobile.bank.QuickViewOrientationChanged";
		public static final String QUICK_VIEW_ENABLED = "com.talrolio.mobile.bank.QuickViewEnabled";
		public static final String QUICK_VIEW_DISABLED = "com.talrolio.mobile.bank.QuickViewDisabled";
	}

	/**
	 * Produces "Last Updated at h:mm a on MM/dd/yy" from the same Calendar; for example, 21:05
	 * gives the time part "9:05 PM".
	 */
	public static String formatLastUpdated(Calendar updateTime) {
		String lastUpdatedTeaderMessageText = "";
		if (updateTime != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.US);
			DateFormatSymbols dfs = new DateFormatSymbols();
			// The symbols object is built for the default locale and replaces the US symbols, so
			// the AM/PM markers are set explicitly to keep them fixed.
			dfs.setAmPmStrings(new String[] { "AM", "PM" });
			sdf.setDateFormatSymbols(dfs);
			String timeString = sdf.format(updateTime.getTime());
			// The date comes from updateTime, like the time. A null updateTime returns "".
			Calendar date = updateTime;
			SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yy", Locale.US);
			String formatDateData = sdf1.format(date.getTime());
			StringBuffer buffer = new StringBuffer("Last Updated at ");
			buffer.append(timeString).append(" on ").append(formatDateData);
			lastUpdatedTeaderMessageText = buffer.toString();
		}
		return lastUpdatedTeaderMessageText;
	}

	/**
	 * Does nothing when either argument is null. Otherwise it caches the response and then the
	 * current time in epoch milliseconds under a second resource key.
	 */
	public static void cacheBankDetails(final Context context, final QuickViewResponse quickViewResponse) {
		if (context != null && quickViewResponse != null) {
			final AppCache cache = AppCache.getInstance(context);
			cache.addToAppCache(context.getResources().getString(R.String.fast_check_detail_databean),
					quickViewResponse);
			final Long timeInMs = Calendar.getInstance().getTimeInMillis();
			cache.addToAppCache(context.getResources().getString(R.String.fast_check_last_retrieval_time_in_ms),
					timeInMs);

			if (quickViewResponse.bankDetails != null && quickViewResponse.bankDetails.getBankAccount() != null) {
				// filterZeroBalanceLoans removes from this same list and returns it, so setting it
				// back keeps the same instance.
				quickViewResponse.bankDetails.setBankAccount(filterZeroBalanceLoans(
						quickViewResponse.bankDetails.getBankAccount()));

				final int listSize = quickViewResponse.bankDetails.getBankAccount().size();
				// Update views only if List size has any objects
				if (listSize > 0) {
					// Reached only when at least one account is left, so a response whose accounts
					// are all filtered out leaves the previous list on the widget.
					if (!BankQuickViewRemoteFactory.bankAccountList.isEmpty()) {
						BankQuickViewRemoteFactory.bankAccountList.clear();
					}

					// Copies references one by one into the widget's own list, which holds the
					// same Account objects.
					for (int i = 0; i < listSize; i++) {
						BankQuickViewRemoteFactory.bankAccountList.add((quickViewResponse.bankDetails
								.getBankAccount().get(i)));
					}
				}
			}
		}
	}
	/*
	 * remove loan accounts having zero balance from fast check response data
	 */
	public static List<Account> filterZeroBalanceLoans(List<Account> listOfAllPaymentAccount) {
    	// A null list is returned as null. Otherwise matching loans are removed in place, so the
    	// list must support Iterator.remove.
    	if (listOfAllPaymentAccount != null) {
			Iterator<Account> iterator = listOfAllPaymentAccount.iterator();
			while (iterator.hasNext()) {
				final Account account = iterator.next();
				// A loan (any case) is dropped when its balance is exactly "0", or when it rounds
				// to 0 and contains ".0": "0.00" and "0.04" go, while "0.4" and "10.0" stay. For
				// loans, any balance other than "0" reaches parseFloat, and a non-numeric value
				// throws out of this method.
				if ((account.type.equalsIgnoreCase("loan") && ((account.balance.value.equalsIgnoreCase("0")) 
						|| ((Math.round(Float.parseFloat(account.balance.value))) == 0 
						&& (account.balance.value.contains(".0"))))))
					iterator.remove();
			}
		}
    	return listOfAllPaymentAccount;
    	
	}

	public static void showQuickViewError(Context context, String errorMessage) {
		if (context != null) {
			RemoteViews errorView = new RemoteViews(context.getPackageName(),
					R.Layout.bank_quickview_stack);
			// R.id.txt_view is shown in place of the stack while the collection has no items.
			errorView.setEmptyView(R.id.bk_qk_stack_view, R.id.txt_view);
			errorView.setTextViewText(R.id.quickviewerror, errorMessage);

			// Emptying the shared list makes every factory report zero rows on its next getCount.
			if (!BankQuickViewRemoteFactory.bankAccountList.isEmpty()) {
				BankQuickViewRemoteFactory.bankAccountList.clear();
			}

			ComponentName thisWidget = new ComponentName(context,
					BankQuickviewWidgetProvider.class);
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			// Makes each instance of the provider re-query its factory, which now sees the empty
			// list.
			manager.notifyAppWidgetViewDataChanged(
					manager.getAppWidgetIds(thisWidget), R.id.bk_qk_stack_view);
			// Updating by ComponentName applies the error layout to all of this provider's widget
			// instances.
			manager.updateAppWidget(thisWidget, errorView);

		}
	}
	
	/**
	 * Builds an explicit intent from the action and the provider class, so it targets only that
	 * receiver.
	 */
	public static void broadcastOrientationChanged(final Context context) {
		if (context != null) {
			final Intent intent = new Intent(
					BankWidgetUtils.WidgetActions.QUICK_VIEW_ORIENTATION_CHANGED,
					null, context, BankQuickviewWidgetProvider.class);
			BroadcastDispatcher.sendBroadcast(context, intent);
			Logger.d(TAG, "QUICK_VIEW_ORIENTATION_CHANGED");

		}
	}
	
	/**
	 * Same pattern as broadcastOrientationChanged, with the QUICK_VIEW_ENABLED action.
	 */
	public static void broadcastQuickViewEnabled(final Context context) {
		if (context != null) {
			final Intent intent = new Intent(
					BankWidgetUtils.WidgetActions.QUICK_VIEW_ENABLED,
					null, context, BankQuickviewWidgetProvider.class);
			BroadcastDispatcher.sendBroadcast(context, intent);
			Logger.d(TAG," broadcastBankQuickViewEnabled ");
		}
	}
	
	public static void broadcastQuickViewDisabled(final Context context) {
		if (context != null) {
			final Intent intent = new Intent(
					BankWidgetUtils.WidgetActions.QUICK_VIEW_DISABLED,
					null, context, BankQuickviewWidgetProvider.class);
			BroadcastDispatcher.sendBroadcast(context, intent);
			Logger.d(TAG," broadcastBankQuickViewDisabled ");
		}
	}
}
