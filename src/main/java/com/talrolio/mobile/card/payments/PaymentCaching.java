package com.talrolio.mobile.card.payments;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.navigation.CardNavigationRootActivity;

/**
 * Class getting Payment Summary and MakePayment Details and pushing them to the PhoneGap interface. 
 *
 */
public class PaymentCaching implements CardEventListener{

	static Context context = null;
	
	static PaymentCaching paymentCaching = null;
	
	/**
	 * Private Constructor
	 */
	private PaymentCaching(){
		
	}
	
	/**
	 * Gets the Singleton instance of PaymentCaching
	 * @param context
	 * @return paymentCaching; <code> PaymentCaching <code> object
	 */
	public static PaymentCaching getInstance(Context context){
		// The context is replaced on every call, so requests and callbacks use the context from
		// the most recent getInstance call, not the first one.
		PaymentCaching.context = context;
		if(paymentCaching == null){
			paymentCaching = new PaymentCaching();
		}
		return paymentCaching;
		
	}
	
	/**
	 * Invokes WebService to get the Payment details
	 */
	public void getPaymentSummary(){
		final WSRequest request = new WSRequest();
		final String url = NetworkUtility.buildServiceUrl(context, R.string.payment_summary_url);
		request.setUrl(url);
		// This instance is the listener, so onSuccess receives the PaymentSummaryDetail once the
		// call completes.
		final WSAsyncCallTask serviceCall = new WSAsyncCallTask(context, new PaymentSummaryDetail(), paymentCaching);
		serviceCall.execute(request);
	}
	
	/**
	 * Invokes WebService to get the MakePayment details
	 */
	public void getMakePaymentDetails(){
		final WSRequest request = new WSRequest();
		final String url = NetworkUtility.buildServiceUrl(context, R.string.make_payment_url);
		request.setUrl(url);
		final WSAsyncCallTask serviceCall = new WSAsyncCallTask(context, new MakePaymentDetail(), paymentCaching);
		serviceCall.execute(request);
	}
	
	/**
	 * Interface callback for the success/fail events for the WebService calls
	 */

	@Override
	public void OnError(Object data) {
		
	}

	@Override
	public void onSuccess(Object data) {
		// A successful summary starts the make-payment request, so in this chain the summary
		// reaches the page before the make-payment details. Both pushes cast the context, so
		// getInstance must be given a CardNavigationRootActivity.
		if(data instanceof PaymentSummaryDetail){
			((CardNavigationRootActivity)context).sendNavigationTextToPhoneGapInterface("javascript:pushPaymentSummaryDetail(" + ((PaymentSummaryDetail)data).strJSON + ")");
			getMakePaymentDetails();
		}
		else if(data instanceof MakePaymentDetail){
			((CardNavigationRootActivity)context).sendNavigationTextToPhoneGapInterface("javascript:pushMakePaymentDetail(" + ((MakePaymentDetail)data).strJSON + ")");
		}
		
	}

}
