/*
 * Issues recent-activity and message-composition requests and reports each outcome to a
 * CardEventListener. Every fetch method follows the same pattern: show the spinner, build a new
 * CardAdapterProvider with a CardRequestInterceptor, create the proxy from
 * RecentActivityServiceInterface, and start an asynchronous call. On success, the parsed bean goes
 * unchanged to onSuccess. On failure, GenericErrorResponseParser turns the RetrofitError into an
 * ErrorBean, which is passed to OnError. The only state shared between calls is the Context given
 * to the constructor.
 */
package com.talrolio.mobile.card.account.recentactivity.services;

import android.content.Context;

import com.talrolio.mobile.card.account.recentactivity.beans.Details;
import com.talrolio.mobile.card.account.recentactivity.beans.Identifiers;
import com.talrolio.mobile.card.account.recentactivity.beans.TransactionDetailsRequest;
import com.talrolio.mobile.card.account.recentactivity.beans.Transactions;
import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityServiceInterface;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.smc.beans.ComposeMessageHomeConfigutrion;
import com.talrolio.mobile.card.smc.beans.ComposeView;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class RecentActivityServiceClass {
	/**
	 * Used to show the spinner, build each adapter and parse errors.
	 */
	Context context;
	public RecentActivityServiceClass(Context context){		
		this.context=context;
	}

	/**
	 * Requests the statement identifiers; the result arrives later through the listener, not as a
	 * return value.
	 */
	public void fetchIdentifiers(final CardEventListener listener){

		Utils.showSpinner(context);

		// A fresh adapter and interceptor are built for every request, and buildAdapter is called
		// before the proxy is created from it.
		AdapterProvider apapter= new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		apapter.buildAdapter();
		ServiceGenerator
		.createService(RecentActivityServiceInterface.class, apapter).
		getRecentActivityIdentifiers(
				new Callback<Identifiers>() {
					@Override
					public void success(Identifiers identifiers, Response response) {
						handleIdentifiers(identifiers,response);
					}
					public void handleIdentifiers(Identifiers identifiers,Response response) {						
						listener.onSuccess(identifiers);
					}
					@Override
					public void failure(RetrofitError error) {
						// Every failure path turns the raw Retrofit error into an ErrorBean, so
						// listeners never receive a RetrofitError directly.
						ErrorBean errorBean = new GenericErrorResponseParser(
								context, error,
								null).parse();
						listener.OnError(errorBean);

					}
				});
		

	}
	
	/**
	 * Loads the first page of transactions for one statement date, which is sent as the stmtDate
	 * query value.
	 */
	public void fetchTransactions(final CardEventListener listener,String statementDate) {

		Utils.showSpinner(context);
		AdapterProvider apapter= new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		apapter.buildAdapter();
		ServiceGenerator
		.createService(RecentActivityServiceInterface.class, apapter).
		getRecentActivityTransactions(
				statementDate,
				new Callback<Transactions>() {
					@Override
					public void success(Transactions transactions, Response response) {
						handleTransactions(transactions,response);

					}

					public void handleTransactions(Transactions transactions, Response response) {

						listener.onSuccess(transactions);

					}

					@Override
					public void failure(RetrofitError error) {
						ErrorBean errorBean = new GenericErrorResponseParser(
								context, error,
								null).parse();
						listener.OnError(errorBean);
					}
				});
	}

	/**
	 * Posts a batch of detail requests in one call. JSONException is declared because of the
	 * JSONObject.put calls that build the body.
	 */
	public void fetchTransactionDetails(final CardEventListener listener,ArrayList<TransactionDetailsRequest> details) throws JSONException {
		Utils.showSpinner(context);

		// Builds a body of the form
		// {"inputVO":[{"stmtDate":...,"transId":...,"isSupplementDataAvailable":true}]}, with one
		// array entry per request in list order; an empty list still sends an empty inputVO array.
		JSONObject tDetail = new JSONObject();
		JSONArray tDetails = new JSONArray();
		for(TransactionDetailsRequest detail:details){
			JSONObject tDetail1 = new JSONObject();
			tDetail1.put("stmtDate",detail.getStmtDate());
			tDetail1.put("transId",detail.getTransId());
			// The flag is a string, and only "false" in any letter case becomes false: "FALSE"
			// gives false, while "no" gives true. A null flag throws NullPointerException here.
			if(detail.getIsSupplementDataAvailable().equalsIgnoreCase("false")){
				tDetail1.put("isSupplementDataAvailable", false);
			}else{
				tDetail1.put("isSupplementDataAvailable", true);
			}
			tDetails.put(tDetail1);
		}
		tDetail.put("inputVO",tDetails);
		// The body is serialized once here, before the adapter is built, so later changes to the
		// request list do not affect what is sent.
		final TypedString typedPostBody = new TypedString(tDetail.toString());
		AdapterProvider apapter= new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		apapter.buildAdapter();
		ServiceGenerator
		.createService(RecentActivityServiceInterface.class, apapter).
		getTransactionDetails(
				typedPostBody,
				new Callback<Details>() {
					@Override
					public void success(Details details,
							Response response) {
						handleDetails(details, response);
					}

					// Unlike the other fetch methods, this one hides the spinner itself, after the
					// listener has run, on both success and failure.
					public void handleDetails(Details details, Response response) {

						listener.onSuccess(details);
						Utils.hideSpinner();
					}

					@Override
					public void failure(RetrofitError error) {
						ErrorBean errorBean = new GenericErrorResponseParser(
								context, error,
								null).parse();
						listener.OnError(errorBean);
						Utils.hideSpinner();
					}
				});
	}

	/**
	 * Loads a further page for the same statement; startIndex is passed through as text and is not
	 * checked here.
	 */
	public void fetchMoreTransactions(final CardEventListener listener,String statementDate,String startIndex)
	{

		Utils.showSpinner(context);

		AdapterProvider apapter= new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		apapter.buildAdapter();
		ServiceGenerator
		.createService(RecentActivityServiceInterface.class, apapter).
		loadMoreRecentActivityTransactions(
				statementDate,
				startIndex,
				new Callback<Transactions>() {
					@Override
					public void success(Transactions transactions, Response response) {
						handleMoreTransactions(transactions, response);

					}

					public void handleMoreTransactions(Transactions transactions, Response response) {

						listener.onSuccess(transactions);

					}

					@Override
					public void failure(RetrofitError error) {
						ErrorBean errorBean = new GenericErrorResponseParser(
								context, error,
								null).parse();
						listener.OnError(errorBean);

					}
				});
	}

	/**
	 * Fetches the compose-message configuration from a fixed JSON path.
	 */
	public void fetchCategoryAndSubject(final CardEventListener listener) {
		Utils.showSpinner(context);
		AdapterProvider apapter= new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		apapter.buildAdapter();
		ServiceGenerator
		.createService(RecentActivityServiceInterface.class, apapter).
		getCategoryAndSubject(
				new Callback<ComposeMessageHomeConfigutrion>() {
					@Override
					public void success(ComposeMessageHomeConfigutrion configData, Response response) {
						handleCategoryAndSubject(configData, response);
					}

					public void handleCategoryAndSubject(ComposeMessageHomeConfigutrion configData, Response response) {

						listener.onSuccess(configData);
					}

					@Override
					public void failure(RetrofitError error) {
						ErrorBean errorBean = new GenericErrorResponseParser(
								context, error,
								null).parse();
						listener.OnError(errorBean);

					}
				});

	}

	/**
	 * Loads compose-view content from a relative path supplied by the caller; the listener here is
	 * named callback but is used like the others.
	 */
	public void fetchNewMessageContent(String url,final CardEventListener callback) {
		Utils.showSpinner(context);
		AdapterProvider apapter= new CardAdapterProvider(context, null, new CardRequestInterceptor(null, context));
		apapter.buildAdapter();
		ServiceGenerator
		.createService(RecentActivityServiceInterface.class, apapter).
		getNewMessageContent(
				url,
				new Callback<ComposeView>() {
					@Override
					public void success(ComposeView content, Response response) {

						handleNewMessageContent(content, response);

					}

					public void handleNewMessageContent(ComposeView content, Response response) {
						callback.onSuccess(content);

					}

					@Override
					public void failure(RetrofitError error) {
						ErrorBean errorBean = new GenericErrorResponseParser(
								context, error,
								null).parse();
						callback.OnError(errorBean);

					}
				});

	}
}
