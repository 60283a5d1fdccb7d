/*
 * Supplies the rows of the bank stack widget from the static bankAccountList that
 * BankQuickviewWidgetProvider clears and refills. getCount and getViewAt read that list directly
 * on every call, so each row reflects what the list holds when the framework asks, and
 * onDataSetChanged has nothing to reload. Each row shows a balance, a second figure chosen by
 * account type, a nickname, a status and a last-updated stamp from formatTimeStamp. That stamp
 * keeps its previous time in a static calendar shared by all factories.
 */
package com.talrolio.mobile.card.fastcheck.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.fastcheck.BankAccount;
import com.talrolio.mobile.card.fastcheck.FastcheckDetail;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

class QuickViewRemoteFactory implements RemoteViewsService.RemoteViewsFactory {




	private Context mContext;
	private int mAppWidgetId;

	private static final String TIME_ONLY_DISPLAY_FORMAT = "h:mm a";
	private static final String DATE_ONLY_DISPLAY_FORMAT = "MM/dd/yy";
	/**
	 * Shared by every factory and the provider; it is only appended to from outside, so it must be
	 * cleared before each refill.
	 */
	public static List<BankAccount> bankAccountList = new ArrayList<>();
	/**
	 * Last size read by getCount or getViewAt; it does not influence which row is built.
	 */
	int count = 0;

	/**
	 * Time of the previous formatTimeStamp call across all factories, null until the first call.
	 */
	private static Calendar lastUpdateTimeCal;

	public QuickViewRemoteFactory(Context aContext, Intent intent) {
		mContext = aContext;
		// Widget id of the instance this factory serves, or INVALID_APPWIDGET_ID when the intent
		// carries none.
		mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	// returns total number of records 
	@Override
	public int getCount() {
		// A null list reports one row; otherwise the count is the list size, and a count of zero
		// shows the empty view set up in onUpdate.
		if(bankAccountList==null){
			count = 1;
		}
		else{
			count = bankAccountList.size();
		}
		return count;
	}

	// null for default loading
	@Override
	public RemoteViews getLoadingView() {
		return null;
	}

	// how many layout do u have for showing the records
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	// current item position
	@Override
	public long getItemId(int position) {
		return position;
	}

	// one layout n record, so position fine
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onDataSetChanged() {

	}
	// set the views for records where the index is position
	@Override
	public RemoteViews getViewAt(final int position) {
		final RemoteViews rView = new RemoteViews(mContext.getPackageName(),R.layout.bk_quickview_widget);

		try{
			if (bankAccountList != null){

				count = bankAccountList.size();

				rView.setTextViewText(R.id.editCurrentBalance, bankAccountList.get(position).currentBalance.formatted);

				// Loan rows blank the second line, CD rows show the APY under the label Current
				// APY, and every other type shows the formatted available balance; the match
				// ignores case, so loan and LOAN both take the Loan branch.
				if (bankAccountList.get(position).type.equalsIgnoreCase("Loan")){

					rView.setTextViewText(R.id.textCreditAvailable, "");
					rView.setTextViewText(R.id.editCreditAvailable, "");
				}
				else{
					if (bankAccountList.get(position).type.equalsIgnoreCase("CD"))	{
						rView.setTextViewText(R.id.textCreditAvailable, "Current APY");
						rView.setTextViewText(R.id.editCreditAvailable, bankAccountList.get(position).currentApy.toString());
					}
					else {
						rView.setTextViewText(R.id.textCreditAvailable, "Available Balance");
						rView.setTextViewText(R.id.editCreditAvailable, bankAccountList.get(position).availableBalance.formatted);
					}
				}
				// The views named for minimum due and next payment hold the nickname and the
				// status here.
				rView.setTextViewText(R.id.editMinDue, bankAccountList.get(position).getNickNameWithEllipsis().toString());
				rView.setTextViewText(R.id.editnextpayment, bankAccountList.get(position).getStatus());
			}
			// The stamp and the visibility swap run even when the list is null, so a row never
			// keeps showing the error view.
			rView.setTextViewText(R.id.lastupdate, formatTimeStamp());
			rView.setViewVisibility(R.id.widgeterror,View.GONE);
			rView.setViewVisibility(R.id.widgetdata, View.VISIBLE);

			final Intent refreshIntent = new Intent();
			// An empty fill-in intent still attaches the CLICK_ACTION template from onUpdate to
			// this row's refresh button.
			final Bundle extras = new Bundle();
			refreshIntent.putExtras(extras);
			rView.setOnClickFillInIntent(R.id.bank_refresh_button, refreshIntent);



		}catch (final Exception e){
			Utils.log(e.toString());
		}

		try {
			// Each row blocks its calling thread for one second, so a stack of five accounts takes
			// at least five seconds to fill.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return rView;


	}
	/**
	 * Builds a row from the FastcheckDetail cached in CardShareDataStore instead of the shared
	 * list, prefixing both balances with a dollar sign. It pushes that row as a full update to
	 * every instance of the provider before returning it; a missing cache entry or a bad position
	 * is logged and skipped.
	 */
	private RemoteViews buildUpdate(int position) {

		RemoteViews updateViews = new RemoteViews(mContext.getPackageName(),R.layout.bk_quickview_widget);

		try{
			CardShareDataStore cardShareDataStoreObj = CardShareDataStore
					.getInstance(mContext);

			FastcheckDetail fcd = (FastcheckDetail)cardShareDataStoreObj.getValueOfAppCache(mContext.getResources().getString(R.string.fast_check_detail_databean));

			if (fcd.bankDetails.bankAccount != null){

				updateViews.setTextViewText(R.id.editCreditAvailable, "$" + fcd.bankDetails.bankAccount.get(position).availableBalance.formatted);

				updateViews.setTextViewText(R.id.editCurrentBalance, "$" + fcd.bankDetails.bankAccount.get(position).currentBalance.formatted);

				updateViews.setTextViewText(R.id.editMinDue, fcd.bankDetails.bankAccount.get(position).totalAmountDue);

				updateViews.setTextViewText(R.id.editnextpayment, fcd.bankDetails.bankAccount.get(position).dueDate);

				updateViews.setTextViewText(R.id.lastupdate, formatTimeStamp());

				updateViews.setViewVisibility(R.id.widgeterror,View.GONE);

				updateViews.setViewVisibility(R.id.widgetdata, View.VISIBLE);

				ComponentName thisWidget = new ComponentName(mContext, 
						BankQuickviewWidgetProvider.class);

				AppWidgetManager manager = AppWidgetManager.getInstance(mContext); 

				manager.updateAppWidget(thisWidget, updateViews); 
			}
		}
		catch (final Exception e){
			Utils.log(e.toString());
		}

		final Bundle extras = new Bundle();
		extras.putInt(BankQuickviewWidgetProvider.EXTRA_ITEM, position);
		final Intent fillInIntent = new Intent();

		updateViews.setOnClickFillInIntent(R.id.bk_qv_widget_bankdata, fillInIntent);
		try {
			// Blocks for half a second before returning the row.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return updateViews;

	}

	private String formatTimeStamp(){

		// Fixed AM and PM strings keep the time text the same whatever symbols the device's
		// default locale supplies.
		final SimpleDateFormat  sdf1 = new SimpleDateFormat(TIME_ONLY_DISPLAY_FORMAT, Locale.US);
		DateFormatSymbols symbols = new DateFormatSymbols();
		symbols.setAmPmStrings(new String[]{"AM","PM"}); 
		sdf1.setDateFormatSymbols(symbols); 
		// The first call in the process starts the stamp at the current time.
		if (lastUpdateTimeCal == null){
			lastUpdateTimeCal = Calendar.getInstance();
		}
		String lastUpdateTimeStr =  "";
		String lastUpdateDateStr = "";

		if (lastUpdateTimeCal != null){

			// The time part comes from the previous call's calendar, which is then reset to now,
			// while the date part comes from the new value. For example, if the last call ran at
			// 9:05 AM and this one runs at 9:07 AM the same day, the text reads Last Updated at
			// 9:05 AM on today's MM/dd/yy date.
			lastUpdateTimeStr = sdf1.format(lastUpdateTimeCal.getTime());
			SimpleDateFormat yyyymmdd = new SimpleDateFormat("yyyyMMdd", Locale.US);
			// These yyyyMMdd integers are only logged and do not affect the returned text.
			int lastUpdateDateInt = Integer.parseInt(yyyymmdd.format(lastUpdateTimeCal.getTime()));
			int todayInt = Integer.parseInt(yyyymmdd.format(Calendar.getInstance().getTime()));

			lastUpdateTimeCal = Calendar.getInstance();

			Log.i("Widget >", "lastUpdateDateInt >> " + lastUpdateDateInt + "todayInt >> " + todayInt);

			final SimpleDateFormat  sdf = new SimpleDateFormat(DATE_ONLY_DISPLAY_FORMAT, Locale.US);
			lastUpdateDateStr = sdf.format(lastUpdateTimeCal.getTime());
			

			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("Last Updated at ").append(lastUpdateTimeStr).append(" on ").append(lastUpdateDateStr);

			return stringBuffer.toString();
		}
		else {
			return "";
		}
	}

}
