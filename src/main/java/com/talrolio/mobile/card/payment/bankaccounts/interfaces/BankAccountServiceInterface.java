package com.talrolio.mobile.card.payment.bankaccounts.interfaces;

import com.talrolio.mobile.card.payment.bankaccounts.beans.BankList;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankListItemInfo;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

/**
 * Retrofit declarations for the bank-account endpoints. Each void method with a Callback sends
 * asynchronously and returns at once. Every body is a prebuilt JSON TypedString, so the caller
 * sets the field names, not a bean.
 */
public interface  BankAccountServiceInterface {
	
	/**
	 * GetBankAccounts call
	 * @param callback receives the list of bank accounts
	 */
	@GET("/cardsvcs/acs/pymt/v1/banks")
	@Headers("Content-Type: application/json")
	void getBankAccounts(Callback<BankList> callback);

	/**
	 * UpdateBank call
	 * @param body
	 * @param callback
	 */
	@POST("/cardsvcs/acs/pymt/v2/updatebank")
	@Headers("Content-Type: application/json")
	void updateBankAccount(@Body TypedString body, Callback<BankList> callback);

	/**
     * removeBank call
     * @param body
     * @param callback
     */
	@POST("/cardsvcs/acs/pymt/v1/removebank")
	@Headers("Content-Type: application/json")
	void removeBank(@Body TypedString body, Callback<BankList> callback);

	/**
     * addBank call
     * @param body
     * @param callback
     */
	@POST("/cardsvcs/acs/pymt/v2/addbank")
	@Headers("Content-Type: application/json")
	void addBankAccount(@Body TypedString body, Callback<BankList> callback);

	/**
     * verifyBank call
     * @param body
     * @param callback
     */
	@POST("/cardsvcs/acs/pymt/v2/verifybank")
	@Headers("Content-Type: application/json")
	void verifyBankAccount(@Body TypedString body, Callback<Object> callback);
	
	/**
     * GetBankInfo call
     * @param body
     * @param callback
     */
	@POST("/cardsvcs/acs/pymt/v1/bankinfo")
	@Headers("Content-Type: application/json")
	void getBankInfo(@Body TypedString body, Callback<BankListItemInfo> callback);
}
