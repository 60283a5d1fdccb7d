/*
 * Declares the Retrofit 1 endpoints for statement transaction tags. TransactionTagsServiceClass
 * turns it into a client with ServiceGenerator, and each method takes a Callback, returns void and
 * completes asynchronously. Each endpoint uses GET or POST only, and update and delete share one
 * path, differing only by the _method value the caller passes.
 */
package com.talrolio.mobile.card.transationtags.services;

import com.talrolio.mobile.card.account.searchtransaction.beans.SearchTransactionResponse;
import com.talrolio.mobile.card.transationtags.beans.TagTransactionsModel;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagCreateUpdateModel;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagsListModel;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedString;

public interface TransactionTagsServiceInterface {
    @GET("/cardsvcs/acs/stmt/v1/tags")
    @Headers("Content-Type: application/json")
    void getTransactionTagsList(
            Callback<TransactionTagsListModel> callback);


    @POST("/cardsvcs/acs/stmt/v1/tag")
    @Headers("Content-Type: application/json")
    void createTransactionTag(
            @Body TypedString reqBody,
            Callback<TransactionTagCreateUpdateModel> callback);


    /**
     * The tag id fills {tag} and the method string is added as a query parameter. For example,
     * tags 7 with "PUT" gives /cardsvcs/acs/stmt/v1/tag/7?_method=PUT.
     */
    @POST("/cardsvcs/acs/stmt/v1/tag/{tag}")
    @Headers("Content-Type: application/json")
    void updateTransactionTag(
            @Path("tag") long tags, @Query("_method") String method, @Body TypedString reqBody,
            Callback<TransactionTagCreateUpdateModel> callback);


    @POST("/cardsvcs/acs/stmt/v1/tag/{tag}")
    @Headers("Content-Type: application/json")
    void deleteTransactionTag(
            @Path("tag") long tags, @Query("_method") String method, @Body TypedString reqBody,
            Callback<Response> callback);


    /**
     * Both path values are URL-encoded by Retrofit's default, so reserved characters in stmtDate
     * or transId are escaped.
     */
    @POST("/cardsvcs/acs/stmt/v1/transactiontags/{stmtDate}/{transId}")
    @Headers("Content-Type: application/json")
    void tagTransaction(
            @Path("stmtDate") String stmtDate, @Path("transId") String transId, @Body TagTransactionsModel tagTransactionsModel,
            Callback<Response> callback);

    /**
     * With encode=false the url is inserted as-is, so a relative path with slashes or a query
     * string passes through. The template already starts with "/", so url should not.
     */
    @GET("/{url}")
    @Headers("Content-Type: application/json")
    void getMoreTransactions(@Path(value = "url", encode = false) String url,
                             Callback<SearchTransactionResponse> callback);

}
