/*
 * Drives a home-screen stack widget of bank accounts. onUpdate connects each instance's stack to
 * BankQuickViewService and connects its row and refresh taps to broadcasts back to this provider.
 * onReceive treats update, enable, refresh and item-click broadcasts as a reason to empty the
 * static QuickViewRemoteFactory.bankAccountList and start a fetch, and treats the app-defined
 * disable broadcast as a cue to show the empty view. getFastcheckData decrypts the stored
 * quick-view token and posts it asynchronously, with this provider as the CardEventListener.
 * onSuccess then refills the shared list through updateCacheAndTimestamp and tells every instance
 * to reload its stack. The list, the last context and the last detail live in static fields, so
 * all instances and factories share one state, and the list must be cleared before each refill
 * because the refill appends.
 */
package com.talrolio.mobile.card.fastcheck.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.json.JacksonObjectMapperHolder;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.fastcheck.FastcheckDetail;
import com.talrolio.mobile.card.fastcheck.FastcheckToken;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.QuickViewUtils;
import com.talrolio.mobile.common.shared.utils.TokenUtil;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

@SuppressLint("NewApi")
public class BankQuickviewWidgetProvider extends AppWidgetProvider implements CardEventListener {

	/**
	 * Last fetched detail, set in updateCacheAndTimestamp and shared by every provider instance.
	 */
	public static FastcheckDetail fastcheckDetail;

	/**
	 * Broadcast action carried by the per-row click template; onReceive answers it with a toast
	 * and a refetch.
	 */
	public static String CLICK_ACTION = "com.talrolio.mobile.bank.ui.widgets.CLICK";
	public final static String EXTRA_ITEM = "com.talrolio.mobile.bank.ui.widgets.EXTRA_ITEM";
	/**
	 * Action of the refresh button broadcast; onReceive handles it exactly like a widget update.
	 */
	public final static String TOAST_ACTION = "com.talrolio.mobile.bank.ui.widgets.TOAST_ACTION";


	/**
	 * Context from the latest onUpdate or onReceive call; onSuccess and updateCacheAndTimestamp
	 * depend on it because the async listener callbacks receive no context of their own.
	 */
	public static Context myContext = null;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		myContext = context;

		// The update broadcast also reaches onReceive, which clears the shared list and runs the
		// one fetch that serves every id in appWidgetIds.

		for (int i=0; i<N; i++) {
			int appWidgetId = appWidgetIds[i];


			// Here we setup the intent which points to the BankQuickViewService which will
			// provide the views for this collection.
			Intent intent = new Intent(context, BankQuickViewService.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// When intents are compared, the extras are ignored, so we need to embed the extras
			// into the data so that the extras will not be ignored.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

			// Each instance gets a fresh stack layout whose empty view, txt_view, shows whenever
			// the adapter reports zero rows.
			RemoteViews rv = new RemoteViews(context.getPackageName(),
					R.layout.bk_quickview_stack);

			rv.setEmptyView(R.id.bk_qk_stack_view, R.id.txt_view);
			// Binds the stack to the service intent built above; the factory reads the widget id
			// back from that intent's extras.
			rv.setRemoteAdapter(appWidgetIds[i], R.id.bk_qk_stack_view, intent);


			// This is the intent we'll specify for each item in our collection. We add it to the
			// parent so that it can be obtained in our provider when handling item click action.
			Intent onClickIntent = new Intent(context, BankQuickviewWidgetProvider.class);
			onClickIntent.setAction(CLICK_ACTION);
			onClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// Embedding the extras in the data keeps each instance's PendingIntent distinct even
			// though all of them use request code 0; otherwise FLAG_UPDATE_CURRENT would make
			// identical intents share and overwrite one PendingIntent.
			onClickIntent.setData(Uri.parse(onClickIntent.toUri(Intent.URI_INTENT_SCHEME)));


			PendingIntent onClickPendingIntent = PendingIntent.getBroadcast(context, 0,
					onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// Rows supply fill-in intents that are merged into this template, so a tap on a row's
			// refresh button sends CLICK_ACTION to onReceive.
			rv.setPendingIntentTemplate(R.id.bk_qk_stack_view, onClickPendingIntent);

			final Intent refreshIntent = new Intent(context, BankQuickviewWidgetProvider.class);

			refreshIntent.setAction(TOAST_ACTION);
			// This intent carries no per-widget data, so it is identical for every instance and
			// all refresh buttons share one PendingIntent, which fits a refresh that reloads the
			// shared list for all of them.
			final PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context,0, refreshIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			rv.setOnClickPendingIntent(R.id.bank_refresh_button, refreshPendingIntent);

			// Instruct the widget manager to update the widget
			appWidgetManager.updateAppWidget(appWidgetIds[i], rv);


		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}


	@Override
	public void onReceive(Context context, Intent intent) {


		// The base class dispatches an update broadcast to onUpdate before the fetch below starts,
		// so the views and adapters are set up before any asynchronous result arrives.
		super.onReceive(context, intent);
		myContext = context;

		// The clear before each fetch is required because updateCacheAndTimestamp only appends;
		// without it, every refresh would repeat the same accounts.
		if(intent.getAction().equals("com.talrolio.mobile.bank.QuickViewEnabled")||
				intent.getAction().equals(TOAST_ACTION) || 
				intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE) ||
				intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)){

			try{

				if (!QuickViewRemoteFactory.bankAccountList.isEmpty())
					QuickViewRemoteFactory.bankAccountList.clear();
				getFastcheckData(myContext, false);
			}
			catch (Exception e){
				QuickViewRemoteFactory.bankAccountList.clear();
				e.printStackTrace();
			}

		}

		else if(intent.getAction().equals(CLICK_ACTION)){

			// A row tap shows a toast and then refetches exactly as the branch above does.
			Toast.makeText(myContext, "refreshingwidget",
					Toast.LENGTH_LONG).show();

			try{		
				if (!QuickViewRemoteFactory.bankAccountList.isEmpty())
					QuickViewRemoteFactory.bankAccountList.clear();
				getFastcheckData(myContext, false);
			}
			catch (Exception e){
				QuickViewRemoteFactory.bankAccountList.clear();
				e.printStackTrace();
			}



		}

		else if (intent.getAction().equals("com.talrolio.mobile.bank.QuickViewDisabled")){

			// A fresh layout with txt_view visible is pushed as a full update to every instance of
			// this provider, replacing the views set up in onUpdate.
			RemoteViews views = new RemoteViews(myContext.getPackageName(),
					R.layout.bk_quickview_stack);

			views.setViewVisibility(R.id.txt_view,View.VISIBLE);
			ComponentName thisWidget = new ComponentName(myContext, 
					BankQuickviewWidgetProvider.class);

			AppWidgetManager manager = AppWidgetManager.getInstance(myContext); 

			manager.updateAppWidget(thisWidget, views); 
		}
	}


	// fetch FastcheckDetails Data:
	private void getFastcheckData(final Context context,
			final boolean spinOnNoFetch) throws Exception {


		final Resources res = context.getResources();

		
		CardShareDataStore cardShareDataStoreObj = CardShareDataStore.getInstance(context);

		String fastcheckToken = null;

		final String encryptedBankToken = QuickViewUtils.getQuickViewToken(context);

		try{
			// A decryption failure ends the fetch; when an activity is in front, it also resets
			// the stored token and empties the list.
			fastcheckToken = TokenUtil.parseAndDecryptToken(context, encryptedBankToken);
		}
		catch (Exception e){
			if (DiscoverActivityManager.getActiveActivity() != null){
				QuickViewUtils.createQuickviewToken(context, null);
				QuickViewRemoteFactory.bankAccountList.clear();
			}
			return;
		}

		// Only a decrypted token of exactly 88 characters is sent; the else branch resets any
		// other non-null token, and a null token leads to no request and no change.
		if (fastcheckToken != null && 
				fastcheckToken.length() == 88) {

			final WSRequest request = new WSRequest();

			// The request's own header map is read and set back on it unchanged.
			final HashMap<String, String> headers = request
					.getHeaderValues();

			request.setHeaderValues(headers);
			String url = NetworkUtility.getWebServiceUrl(myContext, R.string.fastcheck_url);
			request.setUrl(url);
			request.setMethodtype("POST");
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {

				// The body is the JSON form of a FastcheckToken built from the token and the
				// literal BANK; any serialization error ends the fetch silently, with no request
				// and no spinner.
				JacksonObjectMapperHolder.getMapper().writeValue(baos,
						new FastcheckToken("",fastcheckToken,"BANK", false));
			} catch (final JsonGenerationException e) {
				return;
			} catch (final JsonMappingException e) {
				return;
			} catch (final IOException e) {
				return;
			}

			request.setInput(baos.toByteArray());

			// The task reports back through this provider's CardEventListener methods, so the list
			// is refilled only in onSuccess.
			final WSAsyncCallTask serviceCall = new WSAsyncCallTask(
					myContext.getApplicationContext(), new FastcheckDetail(), this);
			Utils.showSpinner(myContext.getApplicationContext(),
					res.getString(R.string.fast_check_spinner_msg_part1),
					res.getString(R.string.fast_check_spinner_msg_part2));
			serviceCall.execute(request);
		}
		else {
			if (fastcheckToken != null){
				QuickViewUtils.createQuickviewToken(context, null);	
			}

		}




	}

	@Override
	public void OnError(final Object errorResponse) {
	}

	/*
	 * Stores the fetched fastcheck data and refreshes all widget instances
	 */
	@Override
	public void onSuccess(final Object response) {

		// Only the empty-view visibility is set on this layout, because partiallyUpdateAppWidget
		// merges it into the views from onUpdate rather than dropping the stack adapter as a full
		// update would.
		RemoteViews views = new RemoteViews(myContext.getPackageName(),
				R.layout.bk_quickview_stack);

		FastcheckDetail aFastCheckDetails = (FastcheckDetail)response;

		// The list must be refilled before the notify below, since the notify makes each factory
		// rebuild its rows from whatever the list holds.
		updateCacheAndTimestamp(aFastCheckDetails, null);

		ComponentName thisWidget = new ComponentName(myContext, 
				BankQuickviewWidgetProvider.class);

		AppWidgetManager manager = AppWidgetManager.getInstance(myContext); 

		final int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);

		views.setViewVisibility(R.id.txt_view,View.GONE);

		manager.notifyAppWidgetViewDataChanged(appWidgetIds,R.id.bk_qk_stack_view);

		manager.partiallyUpdateAppWidget(appWidgetIds, views); 


	}

	/**
	 * Saves the detail in the static field and in CardShareDataStore under the resource-string
	 * key, then appends its bank accounts in order to the shared list; when no context has been
	 * stored it does nothing. For example, a response with two accounts after a clear gives two
	 * rows, but a second success without the clear in onReceive would leave four.
	 */
	private void updateCacheAndTimestamp(final FastcheckDetail aFastcheckDetail, final String aMsg) {
		if(myContext != null){

			final Resources res = myContext.getResources();

			final CardShareDataStore cardShareDataStoreObj = CardShareDataStore
					.getInstance(myContext);
			fastcheckDetail = aFastcheckDetail;
			cardShareDataStoreObj.putValue(res.getString(R.string.fast_check_detail_databean), fastcheckDetail);

			int quickViewItemSize = fastcheckDetail.bankDetails.bankAccount.size();

			for (int position = 0; position < quickViewItemSize; position++){

				QuickViewRemoteFactory.bankAccountList.add(fastcheckDetail.bankDetails.bankAccount.get(position));

			}


		}
	}
}
