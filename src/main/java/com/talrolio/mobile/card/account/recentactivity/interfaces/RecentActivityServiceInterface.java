/*
 * Describes the recent-activity endpoints and two message-composition endpoints as an asynchronous
 * Retrofit interface. Each method returns nothing and hands either the parsed bean or a
 * RetrofitError to its Callback.
 */
package com.talrolio.mobile.card.account.recentactivity.interfaces;

import com.talrolio.mobile.card.account.recentactivity.beans.Details;
import com.talrolio.mobile.card.account.recentactivity.beans.Identifiers;
import com.talrolio.mobile.card.account.recentactivity.beans.Transactions;
import com.talrolio.mobile.card.smc.beans.ComposeMessageHomeConfigutrion;
import com.talrolio.mobile.card.smc.beans.ComposeView;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedString;

public interface RecentActivityServiceInterface {

	@GET("/cardsvcs/acs/stmt/v1/identifiers")
	@Headers("Content-Type: application/json")
	public void getRecentActivityIdentifiers(Callback<Identifiers> callback);

	/**
	 * Shares its path with loadMoreRecentActivityTransactions, which only adds the startIndex
	 * query for paging.
	 */
	@GET("/cardsvcs/acs/stmt/v2/transaction")
	@Headers("Content-Type: application/json")
	public void getRecentActivityTransactions(
			@Query("stmtDate") String statementDate,
			Callback<Transactions> callback);

	/**
	 * The body is a JSON string that the caller builds in advance.
	 */
	@POST("/cardsvcs/acs/stmt/v2/transdetails")
	@Headers("Content-Type: application/json")
	public void getTransactionDetails(@Body TypedString body,
			Callback<Details> callback);

	@GET("/cardsvcs/acs/stmt/v2/transaction")
	@Headers("Content-Type: application/json")
	public void loadMoreRecentActivityTransactions(
			@Query("stmtDate") String statementDate,
			@Query("startIndex") String startIndex,
			Callback<Transactions> callback);

	@GET("/json/SMC/ComposeMessageHomeConfiguration.json")
	@Headers("Content-Type: application/json")
	public void getCategoryAndSubject(Callback<ComposeMessageHomeConfigutrion> callback);

	/**
	 * With encode set to false, the value is inserted as it is, so a url such as
	 * "json/SMC/view.json" keeps its slashes as path separators.
	 */
	@GET("/{url}")
	@Headers("Content-Type: application/json")
	public void getNewMessageContent(@Path(value = "url",encode = false) String url,
			Callback<ComposeView> callback);

}
