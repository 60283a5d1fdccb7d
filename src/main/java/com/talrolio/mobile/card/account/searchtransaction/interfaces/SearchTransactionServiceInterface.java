package com.talrolio.mobile.card.account.searchtransaction.interfaces;

import com.talrolio.mobile.card.account.searchtransaction.beans.SearchCategory;
import com.talrolio.mobile.card.account.searchtransaction.beans.SearchTransactionResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

/**
 * Declares the two asynchronous Retrofit calls behind transaction search: a filtered search and a
 * category list lookup, each delivering its decoded body to a Callback.
 */
public interface SearchTransactionServiceInterface {
	
	/**
	 * Each argument becomes a query parameter of the same name; tag is sent with encodeValue
	 * false, so its value goes into the URL unencoded.
	 */
	@Headers("Content-Type: application/json")
	@GET("/cardsvcs/acs/stmt/v2/search")
	void searchService(
			@Query("keyword") String keyword, 
			@Query("dateType") String dateType,
			@Query("fromDate") String fromDate,
			@Query("toDate") String toDate,
			@Query("amountType") String amountType,
			@Query("fromAmount") String fromAmount,
			@Query("toAmount") String toAmount,
			@Query("category") String category,
			@Query(value = "tag", encodeValue = false) String tag,
			@Query("startIndex") String startIndex,
			Callback<SearchTransactionResponse> cb);
	
	
	@Headers("Content-Type: application/json")
	@GET("/cardsvcs/acs/stmt/v2/category")
	void categoryService(
			Callback<SearchCategory> cb);
	
}
