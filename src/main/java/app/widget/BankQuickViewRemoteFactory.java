/*
 * Builds the rows of a home-screen collection widget from the static bankAccountList, which
 * BankWidgetUtils fills and clears while this factory only reads it. The framework calls getCount
 * for the row count, then getViewAt for each position. getViewAt picks labels by account type and
 * puts nickname and status into handset or tablet fields, using a resource flag read once in the
 * constructor.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.main.R;
import app.network.Logger;
import app.widget.quickview.BankWidgetUtils;
import app.main.mobile.core.model.Account;

public class BankQuickViewRemoteFactory implements
RemoteViewsService.RemoteViewsFactory {

	private Context mContext;
	private static final String TAG = BankQuickViewRemoteFactory.class.getSimpleName();
	
	/**
	 * Shared by all factory instances; getViewAt indexes it by position, so its size must match
	 * what getCount last reported.
	 */
	public static List<Account> bankAccountList = new ArrayList<Account>(); // List of account used to populate the view
	/**
	 * Reset to the current time on every getViewAt call, so the stamp shows when the row was
	 * built, not when the data was fetched.
	 */
	private Calendar lastUpdateTimeCal;
	private int accountListSize = 0;
	private final int VIEW_TYPE_COUNT = 1;
	/**
	 * Set only in the constructor, so a later configuration change takes effect only through a new
	 * factory.
	 */
	private boolean mIsRunningOnHandset;

	public BankQuickViewRemoteFactory(Context context, Intent intent) {
		mContext = context;
		final boolean isPortraitEnabled = context.getResources().getBoolean(R.Bool.isHandset);

		if (isPortraitEnabled) {
			mIsRunningOnHandset = true;
		} else {
			mIsRunningOnHandset = false;
		}
	}

	@Override
	public int getCount() {
		// A missing list still reports one item
		if (bankAccountList == null) {
			// getViewAt then skips every account field and fills only the timestamp, visibility
			// and click intent.
			accountListSize = 1;
		} else {
			accountListSize = bankAccountList.size();
		}
		return accountListSize;
	}

	@Override
	public RemoteViews getViewAt(int position) {

		boolean isPortraitEnabled = mIsRunningOnHandset;

		// A new view per call; any field that a branch below leaves unset keeps the layout's
		// default text.
		RemoteViews listItemView = new RemoteViews(mContext.getPackageName(), R.Layout.bank_quickview_widget);
		
		try {
			// Extract the account for each list item here and set
			// values
			if (bankAccountList != null && !bankAccountList.isEmpty()) {
				listItemView.setTextViewText(R.id.editCurrentBalance,
						bankAccountList.get(position).currentBalance.formatted);

				// For loans, the current balance set above is overwritten by totalAmountDue. An
				// exception anywhere in this block, such as a null type, also skips the timestamp
				// and click intent below.
				if (bankAccountList.get(position).type.equalsIgnoreCase("Loan")) {
					listItemView.setTextViewText(R.id.textBalance, "Amount Due");
					listItemView.setTextViewText(R.id.editCurrentBalance,
							bankAccountList.get(position).totalAmountDue);
					listItemView.setTextViewText(R.id.textCreditAvailable, "");
					listItemView.setTextViewText(R.id.editCreditAvailable, "");
				} else if (bankAccountList.get(position).type.equalsIgnoreCase("CD")) {
					listItemView.setTextViewText(R.id.textCreditAvailable, "Current APY");
					listItemView.setTextViewText(R.id.editCreditAvailable,
							bankAccountList.get(position).getCurrentApy().toString());
				} else if (bankAccountList.get(position).type.equalsIgnoreCase("Savings")) {
					listItemView.setTextViewText(R.id.textCreditAvailableForSavings, "Available Balance");
					listItemView.setTextViewText(R.id.editCreditAvailableForSavings,
							bankAccountList.get(position).availableBalance.formatted);
					listItemView.setTextViewText(R.id.textCreditAvailable, "Interest YTD");
					listItemView.setTextViewText(R.id.editCreditAvailable,
							bankAccountList.get(position).getInterestYearToDate());
				} else {
					listItemView.setTextViewText(R.id.textCreditAvailable, "Available Balance");
					listItemView.setTextViewText(R.id.editCreditAvailable,
							bankAccountList.get(position).availableBalance.formatted);
				}

				if (isPortraitEnabled) {
					listItemView.setTextViewText(R.id.editMinDue,
							bankAccountList.get(position).getNickNameWithEllipsis());
					listItemView.setTextViewText(R.id.editnextpayment,
							bankAccountList.get(position).getStatus());

				} else {
					listItemView.setTextViewText(R.id.typeOfAccount,
							bankAccountList.get(position).getNickNameWithEllipsis());
					listItemView.setTextViewText(R.id.statusOfAccount,
							bankAccountList.get(position).getStatus());
				}
			}
			lastUpdateTimeCal = Calendar.getInstance();
			listItemView.setTextViewText(R.id.lastupdate,BankWidgetUtils.formatLastUpdated(lastUpdateTimeCal));
			listItemView.setViewVisibility(R.id.widgeterror, View.GONE);
			listItemView.setViewVisibility(R.id.widgetdata, View.VISIBLE);
			// The extras are empty; the framework merges this intent with the collection's
			// pending-intent template when the refresh button is tapped.
			final Intent fillInIntent = new Intent();
			final Bundle extras = new Bundle();
			fillInIntent.putExtras(extras);
			listItemView.setOnClickFillInIntent(R.id.bank_refresh_button, fillInIntent);
		} catch (Exception e) {
			
			// The partly filled row is still returned instead of the exception propagating.
			Logger.e(TAG,Log.getStackTraceString(e));
		}
		return listItemView;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Null makes the framework show its default loading view.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDataSetChanged() {

	}

	@Override
	public void onDestroy() {
	}
}
