/*
 * Wraps four asynchronous Retrofit calls on alert notifications: load a page of history, mark
 * chosen ids read, delete chosen ids, and mark all read. Each call builds its own adapter provider
 * with a request interceptor and shows a progress spinner. In both callbacks it hides the spinner
 * before passing either the response body or a parsed ErrorBean to the listener. Page size and the
 * dialog flag are held in fields set through setters and read by later history loads.
 */
package com.talrolio.mobile.card.push.alertbadge.service;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.push.alertbadge.AlertMarkNotificationDetails;
import com.talrolio.mobile.card.push.alertbadge.AlertNotification;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class AlertNotificationHistoryReqService {

	/**
	 * Sent as the "size" query parameter of every history request.
	 */
	private int pageSize=10;

	Context context;

	/**
	 * Keeps the offset of the most recent history request; each load overwrites it.
	 */
	private int start = 0;

	/**
	 * Applies only to loadNotificationHistory; mark and delete always show the spinner, and
	 * mark-all uses its own parameter.
	 */
	private boolean dialogEnabled = true;

	public AlertNotificationHistoryReqService(Context context) {
		this.context = context;
	}

	/**
	 * With pageSize 10 and start 20, the request carries size=10&start=20. The listener receives
	 * the AlertNotification body or an ErrorBean.
	 */
	public void loadNotificationHistory(final int start, final CardEventListener listener) {
		this.start = start;
		if(dialogEnabled){
			Utils.showSpinner(context,
					context.getResources().getString(R.string.cd_default_dialogtitle),
					context.getResources().getString(R.string.cd_updatealert_dialogmessage));
		}

		// A new provider is built for each call, and buildAdapter runs before ServiceGenerator
		// creates the service from it.
		final AdapterProvider adapterProvider =
				new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();

		ServiceGenerator.createService(AlertNotificationInterface.class, adapterProvider)
				.loadNotificationHistoryTrayService(pageSize, this.start, new Callback<AlertNotification>() {

					@Override
					public void failure(RetrofitError error) {
						// The spinner is hidden before the error is parsed and reported, even if
						// the dialog flag had stopped it from being shown.
						Utils.hideSpinner();
						final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
						listener.OnError(errorBean);
					}

					@Override
					public void success(AlertNotification response, Response rawResponse) {
						Utils.hideSpinner();
						listener.onSuccess(response);
					}

				});
	}

	/**
	 * Sends the ids with the action "markread" as the POST body. Success passes the untyped
	 * response object to the callback.
	 */
	public void markNotificationRead(ArrayList<String> requestIds, final CardEventListener callBack) {

		Utils.showSpinner(context);
		final AdapterProvider adapterProvider =
				new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();

		final AlertMarkNotificationDetails markNotificationDetails = new AlertMarkNotificationDetails(requestIds, "markread");
		ServiceGenerator.createService(AlertNotificationInterface.class, adapterProvider)
				.markNotificationReadService(markNotificationDetails, new Callback<Object>() {

					@Override
					public void failure(RetrofitError error) {
						Utils.hideSpinner();
						final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
						callBack.OnError(errorBean);
					}

					@Override
					public void success(Object response, Response rawResponse) {
						Utils.hideSpinner();
						callBack.onSuccess(response);
					}
				});
	}

	/**
	 * Uses the same endpoint and body type as markNotificationRead; only the action value "delete"
	 * differs.
	 */
	public void deleteNotifications(ArrayList<String> requestIds, final CardEventListener callBack) {

		Utils.showSpinner(context);
		final AdapterProvider adapterProvider =
				new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();

		final AlertMarkNotificationDetails markNotificationDetails = new AlertMarkNotificationDetails(requestIds, "delete");
		ServiceGenerator.createService(AlertNotificationInterface.class, adapterProvider).markNotificationDeleteService(markNotificationDetails,
				new Callback<Object>() {
					@Override
					public void failure(RetrofitError error) {
						Utils.hideSpinner();
						final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
						callBack.OnError(errorBean);
					}

					@Override
					public void success(Object response, Response rawResponse) {
						Utils.hideSpinner();
						callBack.onSuccess(response);
					}
				});
	}

	/**
	 * Sends no ids, only the action "markAllRead". The JSONException comes from JSONObject.put.
	 * When showSpinner is false, both callbacks still call hideSpinner.
	 */
	public void markAllNotificationsRead(final CardEventListener callBack, boolean showSpinner) throws JSONException {
		if(showSpinner){
			Utils.showSpinner(context);
		}
		final JSONObject jsonObj = new JSONObject();
		jsonObj.put("action", "markAllRead");

		// TypedString sends the JSON text exactly as built, without passing through the adapter's
		// converter.
		final TypedString jsonString = new TypedString(jsonObj.toString());

		final AdapterProvider adapterProvider =
				new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		adapterProvider.buildAdapter();

		ServiceGenerator.createService(AlertNotificationInterface.class, adapterProvider)
				.markAllNotificationsReadService(jsonString, new Callback<Object>() {

					@Override
					public void failure(RetrofitError error) {
						Utils.hideSpinner();
						final ErrorBean errorBean = new GenericErrorResponseParser(context, error, null).parse();
						callBack.OnError(errorBean);
					}

					@Override
					public void success(Object response, Response rawResponse) {
						Utils.hideSpinner();
						callBack.onSuccess(response);
					}
				});
	}

	/**
	 * Read only by later calls to loadNotificationHistory.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setDialogEnabled(boolean dialogEnabled) {
		this.dialogEnabled = dialogEnabled;
	}
}
