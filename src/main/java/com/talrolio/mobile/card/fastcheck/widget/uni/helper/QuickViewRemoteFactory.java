/*
 * Supplies the rows of a bank-account collection widget. The widget host asks for a row count,
 * then for one RemoteViews per position, and each row is built from the shared static bankAccounts
 * list. A row gets the balance, a second figure chosen by account type, the nickname and status in
 * one of two field pairs picked by BankQuickviewWidgetProvider.useAlternateLayout, and a
 * last-updated line. The lifecycle callbacks are empty, so the factory only reads the list and
 * never loads data itself.
 */
package com.talrolio.mobile.card.fastcheck.widget.uni.helper;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.fastcheck.uni.helper.BankAccount;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * QuickViewRemoteFactory for Bank Account
 * */

public class QuickViewRemoteFactory implements RemoteViewsService.RemoteViewsFactory {

	/**
	 * Static, so every factory instance reads the same list; getCount and getViewAt each handle a
	 * null value.
	 */
	public static List<BankAccount> bankAccounts = new ArrayList<BankAccount>();
	private Context context;
	int count = 0;
	private int appWidgetId;


	public QuickViewRemoteFactory(Context context, Intent intent) {
		this.context = context;
		appWidgetId = intent.getIntExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
	}
	/**
	 * Static, so it outlives rows and factory instances; it stays null until formatLastUpdated
	 * first runs and is reset to now on each call.
	 */
	private static Calendar calendar;

	@Override
	public void onCreate() {
	}

	@Override
	public void onDataSetChanged() {
		
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public int getCount() {
		// A null list still reports one row, so the host asks for position 0 and gets the layout
		// with no account fields filled.
		if(bankAccounts == null)
		{
			count =1;
		}else
		{
			count= bankAccounts.size();
		}
		return count;
	}

	@Override
	public RemoteViews getViewAt(int position) {

		RemoteViews loadingView;
		final int sdk = android.os.Build.VERSION.SDK_INT;
		if (BankQuickviewWidgetProvider.useAlternateLayout 
				&& sdk <= Build.VERSION_CODES.M) {
			loadingView = new RemoteViews(context.getPackageName(),
					R.layout.bank_quickview_widget);
		} else {
			loadingView = new RemoteViews(context.getPackageName(),
					R.layout.bank_quickview_widget);
		}
		
		// A position past the list end or an account with a null type or balance throws here; the
		// error is logged and the partly filled view is still returned.
		try {

			if (bankAccounts != null) {
				count = bankAccounts.size();
				
				loadingView.setTextViewText(
						R.id.editCurrentBalance,
						bankAccounts.get(position).currentBalance.formatted);
				
				// Loan rows blank the second figure and its label, CD rows show the current APY,
				// and any other type shows the available balance; types are compared
				// case-insensitively.
				if (bankAccounts.get(position).type.equalsIgnoreCase("Loan")) {
					loadingView
							.setTextViewText(R.id.textCreditAvailable, "");
					loadingView
							.setTextViewText(R.id.editCreditAvailable, "");
				} else if (bankAccounts.get(position).type.equalsIgnoreCase("CD")) {
					loadingView.setTextViewText(R.id.textCreditAvailable,
							"Current APY");
					loadingView
							.setTextViewText(
									R.id.editCreditAvailable,
									bankAccounts.get(position).getCurrentApy().toString());

				} else {
					loadingView.setTextViewText(R.id.textCreditAvailable,
							"Available Balance");
					loadingView
							.setTextViewText(
									R.id.editCreditAvailable,
									bankAccounts.get(position).availableBalance.formatted);
				}
				// Only the chosen pair of fields is written; the other pair keeps whatever the
				// layout holds.
				if (BankQuickviewWidgetProvider.useAlternateLayout) {
					loadingView.setTextViewText(R.id.editMinDue, bankAccounts
							.get(position).getNickNameWithEllipsis().toString());
					loadingView.setTextViewText(R.id.editnextpayment,
							bankAccounts.get(position).getStatus());
				} else {
					loadingView.setTextViewText(R.id.typeOfAccount, bankAccounts
							.get(position).getNickNameWithEllipsis().toString());
					loadingView.setTextViewText(R.id.statusOfAccount,
							bankAccounts.get(position).getStatus());
				}
			}
			loadingView.setTextViewText(R.id.lastupdate,
					formatLastUpdated());

			// Reached only when nothing above threw, so the data view replaces the error view.
			loadingView.setViewVisibility(R.id.widgeterror, View.GONE);
			loadingView.setViewVisibility(R.id.widgetdata, View.VISIBLE);

			Bundle arguments = new Bundle();

			// The empty fill-in intent is merged with the collection's pending-intent template, so
			// a refresh-button click fires that template unchanged.
			final Intent onItemClick = new Intent();

			onItemClick.putExtras(arguments);
			loadingView.setOnClickFillInIntent(R.id.bank_refresh_button,
					onItemClick);
				} catch (Exception e) {
			Utils.log(e.toString());
		}
		return loadingView;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null makes the host show its default loading view.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, and hasStableIds reports them as stable across refreshes.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	private String formatLastUpdated() {
		String lastUpdateTime = "";
		String lastUpdatedAt = "";

		final SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.US);
		// The symbols come from the device's default locale, so the AM/PM markers are forced to
		// keep the output as "AM" or "PM".
		final DateFormatSymbols symbols = new DateFormatSymbols();
		symbols.setAmPmStrings(new String[] { "AM", "PM" });

		sdf.setDateFormatSymbols(symbols);
		if(calendar== null){
			calendar =Calendar.getInstance();
		}
		if (null != calendar) {
			// The time is read before the calendar is reset below, so on later calls it shows the
			// previous call's moment, while the MM/dd/yy date comes from the fresh calendar, e.g.
			// "Last Updated at 3:05 PM on " followed by that date.
			lastUpdateTime = sdf.format(calendar.getTime());

			final SimpleDateFormat sdfDate= new SimpleDateFormat("yyyyMMdd", Locale.US);

			final int lastUpdateDateInt = Integer.parseInt(sdfDate.format(calendar.getTime()));
			final int todayInt = Integer.parseInt(sdfDate.format(Calendar.getInstance().getTime()));
			calendar = Calendar.getInstance();
			Log.i("Jordan >", "lastUpdateDateInt >> "+lastUpdateDateInt+
					"todayInt >> "+todayInt);

			final SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yy", Locale.US);

			final String lastUpdateDate = sdf1.format(calendar.getTime());

			final StringBuffer lastUpdatedBuf = new StringBuffer();
			lastUpdatedBuf.append("Last Updated at ");
			lastUpdatedBuf.append(lastUpdateTime);
			lastUpdatedBuf.append(" on ");
			lastUpdatedBuf.append(lastUpdateDate);
			lastUpdatedAt = lastUpdatedBuf.toString();
		}
		return lastUpdatedAt;
	}}
