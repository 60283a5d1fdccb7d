package com.talrolio.mobile.card.payment.makepayment.service;

import com.talrolio.mobile.card.payment.makepayment.bean.ConfirmPaymentResponseData;
import com.talrolio.mobile.card.payment.makepayment.bean.EditPayment;
import com.talrolio.mobile.card.payment.makepayment.bean.MakePayment;
import com.talrolio.mobile.card.payment.makepayment.bean.PaymentInformation;
import com.talrolio.mobile.card.payment.makepayment.bean.PaymentWarning;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPayment;
import com.talrolio.mobile.card.payment.makepayment.bean.VerifyPaymentResponseData;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedString;

/**
 * This interface declares the particular services which are required to
 * execute. Basically it is used to redirect the respective Rest Calls from Card
 * Service and is used by MakePaymentServiceClass.
 * 
 */
public interface MakePaymentServiceInterface {

	/**
	 * This operation is required for fetching the Make Payment data to be
	 * populated while makeing payment. Request Method - GET Request URL -
	 * /cardsvcs/acs/pymt/v2/makepayment response content - Make Payment
	 * 
	 * @param callback
	 */
	@GET("/cardsvcs/acs/pymt/v2/makepayment")
	@Headers("Content-Type: application/json")
	public void getMakePayment(final Callback<MakePayment> callback);
	
	/**
	 * This operation is required for loading payment warning like it can be critical or non critical
	 * @param callback
	 */
	
	
	@GET("/cardsvcs/acs/stmt/v2/paymentwarning")
	@Headers("Content-Type: application/json")
	public void paymentWarning(final Callback<PaymentWarning> callback);

	/**
	 * This operation is required for verifying the payment.
	 * Request Method - POST Request URL -
	 * /cardsvcs/acs/pymt/v2/paymentverification response content - Verify
	 * Payment Response Data
	 * 
	 * @param typedString
	 * @param callback
	 */

	@POST("/cardsvcs/acs/pymt/v2/paymentverification")
	@Headers("Content-Type: application/json")
	public void getPaymentVerified(@Body final TypedString typedString,
			final Callback<VerifyPaymentResponseData> callback);

	/**
	 * This operation is required for confirm the payment. Request
	 * Method - POST Request URL -
	 * /cardsvcs/acs/pymt/v2/paymentconfirmation response content - Confirm
	 * Payment Response Data
	 * 
	 * @param typedString
	 * @param callback
	 */
	@POST("/cardsvcs/acs/pymt/v2/paymentconfirmation")
	@Headers("Content-Type: application/json")
	public void paymentConfirmation(@Body final TypedString typedString,
			final Callback<ConfirmPaymentResponseData> callback);

	/**
	 * This operation is required for Pending Payment form. Request Method - GET
	 * Request URL - /cardsvcs/acs/pymt/v1/pendingpayments response content -
	 * PendingPayment
	 * 
	 * @param callback
	 */
	@GET("/cardsvcs/acs/pymt/v1/pendingpayments")
	public void getPendingPayment(final Callback<PendingPayment> callback);
	
	/**
	 * This operation is required for Payment Information. Request Method - GET
	 * Request URL - /json/privacy/staticContent.json response content -
	 * PaymentInformation
	 * 
	 * @param callback
	 */

	  @GET( "/json/privacy/staticContent.json" )
	  public void getPaymentInformation( final Callback<PaymentInformation> callback );

	  


	/**
	 * This operation is required for the edit payment form. Request Method - GET
	 * Request URL - /cardsvcs/acs/pymt/v2/editpayment response content -
	 * EditPayment
	 * 
	 * @param payment
	 * @param callback
	 */

	  @GET( "/cardsvcs/acs/pymt/v2/editpayment")
	  @Headers("Content-Type: application/json")
	  public void getEditPayment(@Query("sequenceNumber") final String payment,
				final Callback<EditPayment> callback);
	
	
	/**
	 * Shares its path with getEditPayment, and the HTTP method decides which happens. A GET with a
	 * sequenceNumber query loads the edit form. A POST with a JSON body confirms the edit. The
	 * body is the hand-built JSON from confirmEditedPayment, and the reply is parsed as
	 * ConfirmPaymentResponseData, the same type paymentConfirmation returns.
	 */
	@POST("/cardsvcs/acs/pymt/v2/editpayment")
	@Headers("Content-Type: application/json")
	public void editpaymentConfirmation(@Body final TypedString typedString,
			final Callback<ConfirmPaymentResponseData> callback);

}
