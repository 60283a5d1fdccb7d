/*
 * Wraps the payment REST calls declared in MakePaymentServiceInterface. Each public method shows a
 * spinner, builds a fresh CardAdapterProvider with a CardRequestInterceptor, creates the Retrofit
 * service and starts one asynchronous call. The verify and confirm methods first copy chosen
 * entries of a request bean's toRequestMap into a JSONObject and send it as a TypedString body,
 * while the load methods send no body or only a query value. Every callback reports to the given
 * CardEventListener: onSuccess gets the parsed bean, OnError gets an ErrorBean from
 * GenericErrorResponseParser, and the spinner is hidden afterwards. The only state shared across
 * calls is the context and the MakePayment taken at construction, whose isHaMode flag
 * confirmPayment reads.
 */
package com.talrolio.mobile.card.payment.makepayment.service;

import android.content.Context;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.payment.makepayment.bean.ConfirmPaymentRequestData;
import com.talrolio.mobile.card.payment.makepayment.bean.ConfirmPaymentResponseData;
import com.talrolio.mobile.card.payment.makepayment.bean.EditPayment;
import com.talrolio.mobile.card.payment.makepayment.bean.MakePayment;
import com.talrolio.mobile.card.payment.makepayment.bean.PaymentConfirmationErrorDetails;
import com.talrolio.mobile.card.payment.makepayment.bean.PaymentInformation;
import com.talrolio.mobile.card.payment.makepayment.bean.PaymentWarning;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPayment;
import com.talrolio.mobile.card.payment.makepayment.bean.VerifyPaymentRequestData;
import com.talrolio.mobile.card.payment.makepayment.bean.VerifyPaymentResponseData;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * This class calls the particular services interface which is required to
 * execute. Also it is responsible to build the Adapter for the Card Rest Calls.
 * Based on callbacks it will respond with ether onSuccess() or OnError CallBack
 * 
 * 
 */
public class MakePaymentServiceClass {

	/**
	 * Used for the lifetime of the object to show the spinner, build every adapter and
	 * interceptor, and parse errors. It is package-private, so other classes in this package can
	 * read or replace it.
	 */
	Context context = null;
	/**
	 * Taken once from MakePaymentUtil in the constructor and read only by confirmPayment for its
	 * isHaMode flag. loadMakePayment does not assign the bean it downloads here, so the field
	 * keeps the constructor's value.
	 */
	private MakePayment makePayment = null;

	public MakePaymentServiceClass(final Context context) {
		this.context = context;

		// Runs after context is set because the lookup is given this.context.
		makePayment = MakePaymentUtil.getMakePayment(this.context);
	}

	/**
	 * This function return the instance to Make Payment form.
	 * 
	 * @param onCompleteListener
	 */
	public void loadMakePayment(final CardEventListener onCompleteListener) {

		// Shown before the request starts; both the success and the failure path hide it again
		// after notifying the listener.
		Utils.showSpinner(this.context);

		// A new provider and interceptor are made on each call, with null as the second argument
		// of each, so the call does not reuse an adapter from an earlier request.
		final AdapterProvider adapterProvider = new CardAdapterProvider(
				this.context, null, new CardRequestInterceptor(null,
						this.context));
		// The adapter is built before the provider is handed to ServiceGenerator; every method in
		// this class keeps this order.
		adapterProvider.buildAdapter();
		final MakePaymentServiceInterface makePaymentService = ServiceGenerator
				.createService(MakePaymentServiceInterface.class,
						adapterProvider);

		// The call is asynchronous: this method returns at once, and the result arrives later
		// through success or failure of the anonymous Callback.
		makePaymentService.getMakePayment(new Callback<MakePayment>() {

			@Override
			public void success(MakePayment makePayment, Response response) {

				// Here this is the anonymous Callback, so the helper called is the Callback's own
				// method, not a method of MakePaymentServiceClass.
				this.onMakePaymentLoaded(makePayment, response);

			}

			@Override
			public void failure(RetrofitError error) {
				// MakePaymentServiceClass.this is needed because plain this would name the
				// Callback. The null third argument gives the parser no error-detail type, unlike
				// the two confirmation methods.
				final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(
						MakePaymentServiceClass.this.context, error, null);
				final ErrorBean errorBean = errorParser.parse();
				onCompleteListener.OnError(errorBean);
				Utils.hideSpinner();
			}

			// INITIATED SUCCESS
			void onMakePaymentLoaded(final MakePayment makePayment,
					@SuppressWarnings("unused") final Response response) {

				onCompleteListener.onSuccess(makePayment);

				Utils.hideSpinner();

			}

		});

	}
	
	/**
	 * Loads the payment warning with the same spinner, adapter and callback steps as
	 * loadMakePayment, passing a PaymentWarning to onSuccess or an ErrorBean to OnError.
	 */
	public void loadPaymentWarning(final CardEventListener onCompleteListener) {

		Utils.showSpinner(this.context);

		final AdapterProvider adapterProvider = new CardAdapterProvider(
				this.context, null, new CardRequestInterceptor(null,
						this.context));
		adapterProvider.buildAdapter();
		final MakePaymentServiceInterface makePayService = ServiceGenerator
				.createService(MakePaymentServiceInterface.class,
						adapterProvider);

		makePayService.paymentWarning(new Callback<PaymentWarning>() {

			@Override
			public void success(PaymentWarning paymentWarning, Response response) {

				this.onPaymentWarningLoaded(paymentWarning, response);

			}

			@Override
			public void failure(RetrofitError error) {
				final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(
						MakePaymentServiceClass.this.context, error, null);
				final ErrorBean errorBean = errorParser.parse();
				onCompleteListener.OnError(errorBean);
				Utils.hideSpinner();
			}

			// INITIATED SUCCESS
			void onPaymentWarningLoaded(final PaymentWarning paymentWarning,
					@SuppressWarnings("unused") final Response response) {

				onCompleteListener.onSuccess(paymentWarning);
				
				Utils.hideSpinner();

			}

		});

	}
	
	
	/**
	 * This function required for verify payment form.
	 * 
	 * @param onCompleteListener
	 * @param obj
	 * @param isHaEnterance
	 */
	public void verifyPayment(final CardEventListener onCompleteListener, final VerifyPaymentRequestData obj, final boolean isHaEnterance ) {

		Utils.showSpinner(this.context);
		// The body is built by hand so that only these four keys are sent, whatever else
		// toRequestMap holds.
		JSONObject jsonObject = new JSONObject();
		try {

		    // toRequestMap is called again for each key. A null value leaves that key out of the
		    // body, because JSONObject.put with a null value removes the mapping.
		    jsonObject.put("paymentDate",  obj.toRequestMap().get("paymentDate"));
		    jsonObject.put("paymentAmount", obj.toRequestMap().get("paymentAmount"));
		    jsonObject.put("sequenceNumber", obj.toRequestMap().get("sequenceNumber"));
			// The HA flag comes from the caller here, not from the stored makePayment as in
			// confirmPayment.
			jsonObject.put("isHaMode",isHaEnterance);

		} catch (JSONException e) {
			// A JSONException is only printed; the request still goes out with the keys that were
			// put before it.
			e.printStackTrace();
		} 
		// A TypedString is a raw body, so Retrofit sends the JSON text as it is rather than
		// converting a bean.
		final TypedString typedString = new TypedString(jsonObject.toString());

		final AdapterProvider adapterProvider = new CardAdapterProvider(
				this.context, null, new CardRequestInterceptor(null,
						this.context));
		adapterProvider.buildAdapter();
		final MakePaymentServiceInterface paymentService = ServiceGenerator
				.createService(MakePaymentServiceInterface.class,
						adapterProvider);

		// POST to paymentverification; on success the VerifyPaymentResponseData goes to onSuccess
		// before the spinner is hidden.
		paymentService.getPaymentVerified(typedString,
				new Callback<VerifyPaymentResponseData>() {

					@Override
					public void success(final VerifyPaymentResponseData verifyPaymentResponse,
							final Response response) {

						this.onVerifyPaymentLoaded(verifyPaymentResponse, response);

					}


					@Override
					public void failure(final RetrofitError error) {
						final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(
								MakePaymentServiceClass.this.context, error, null);
						final ErrorBean errorBean = errorParser.parse();
						onCompleteListener.OnError(errorBean);
						Utils.hideSpinner();
					}

					void onVerifyPaymentLoaded(final VerifyPaymentResponseData verifyPaymentResponse,
							@SuppressWarnings("unused") final Response response) {
						onCompleteListener.onSuccess(verifyPaymentResponse);
						
						Utils.hideSpinner();

					}

				});

	}

	/**
	 * This function required for Make Payment Confirmation.
	 * 
	 * @param onCompleteListener
	 * @param obj
	 */
	public void confirmPayment(final CardEventListener onCompleteListener, final ConfirmPaymentRequestData obj) {

		Utils.showSpinner(this.context);
		// Sends up to seven keys: date, amount, bank short name, isHaMode, an optional cbbAmt and
		// the two hashed bank numbers.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("paymentDate", obj.toRequestMap().get("paymentDate"));
			jsonObject.put("paymentAmount", obj.toRequestMap().get("paymentAmount"));
		    jsonObject.put("bankShortName", obj.toRequestMap().get("bankShortName"));
		    // isHaMode comes from the MakePayment captured in the constructor, so it reflects the
		    // state when this object was created, not any argument of this call.
		    jsonObject.put("isHaMode", makePayment.isHaMode());
		    
		    // When the map lacks cbbAmt, the body has no cbbAmt field at all. A key that is
		    // present with a null value is also dropped by put.
		    if(obj.toRequestMap().containsKey("cbbAmt")) {
		    	jsonObject.put("cbbAmt", obj.toRequestMap().get("cbbAmt"));
		    }
		    jsonObject.put("hashedAcctNbr", obj.toRequestMap().get("hashedAcctNbr"));
		    jsonObject.put("hashedRoutingNumber", obj.toRequestMap().get("hashedRoutingNumber"));
			

		} catch (JSONException e) {
			e.printStackTrace();
		} 
		final TypedString typedString = new TypedString(jsonObject.toString());

		final AdapterProvider adapterProvider = new CardAdapterProvider(
				this.context, null, new CardRequestInterceptor(null,
						this.context));
		adapterProvider.buildAdapter();
		final MakePaymentServiceInterface paymentService = ServiceGenerator
				.createService(MakePaymentServiceInterface.class,
						adapterProvider);


		paymentService.paymentConfirmation(typedString,
				new Callback<ConfirmPaymentResponseData>() {

					@Override
					public void success(final ConfirmPaymentResponseData confirmPaymentResponseData,
							final Response response) {

						this.onConfirmPaymentLoaded(confirmPaymentResponseData, response);

					}

					@Override
					public void failure(final RetrofitError error) {
						// PaymentConfirmationErrorDetails.class is handed to the parser as the
						// error-detail type, where the load and verify methods pass null.
						final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(
								MakePaymentServiceClass.this.context, error, PaymentConfirmationErrorDetails.class);
						final ErrorBean errorBean = errorParser.parse();
						onCompleteListener.OnError(errorBean);
						Utils.hideSpinner();
					}
					
					

					void onConfirmPaymentLoaded(final ConfirmPaymentResponseData confirmPaymentResponseData,
							@SuppressWarnings("unused") final Response response) {

						onCompleteListener.onSuccess(confirmPaymentResponseData);
						
						Utils.hideSpinner();

					}

				});

	}
	
	/**
	 * Works like confirmPayment but posts to editpayment. It takes the HA flag from the caller,
	 * adds sequenceNumber and never sends cbbAmt.
	 */
	public void confirmEditedPayment(final CardEventListener onCompleteListener, final ConfirmPaymentRequestData obj, final boolean isHaEntrance) {

		Utils.showSpinner(this.context);
		JSONObject jsonObject = new JSONObject();
		try {
			// Each value is read from a new toRequestMap call; a missing or null entry leaves that
			// key out of the body.
			jsonObject.put("paymentDate", obj.toRequestMap().get("paymentDate"));
			jsonObject.put("paymentAmount", obj.toRequestMap().get("paymentAmount"));
		    jsonObject.put("bankShortName", obj.toRequestMap().get("bankShortName"));
		    jsonObject.put("isHaMode", isHaEntrance);		
		    jsonObject.put("hashedAcctNbr", obj.toRequestMap().get("hashedAcctNbr"));
		    jsonObject.put("hashedRoutingNumber", obj.toRequestMap().get("hashedRoutingNumber"));
		    jsonObject.put("sequenceNumber", obj.toRequestMap().get("sequenceNumber"));	

		} catch (JSONException e) {
			e.printStackTrace();
		} 
		final TypedString typedString = new TypedString(jsonObject.toString());

		final AdapterProvider adapterProvider = new CardAdapterProvider(
				this.context, null, new CardRequestInterceptor(null,
						this.context));
		adapterProvider.buildAdapter();
		final MakePaymentServiceInterface paymentService = ServiceGenerator
				.createService(MakePaymentServiceInterface.class,
						adapterProvider);


		// POST to the same editpayment path that loadEditPayment reads with GET. The response type
		// and error-detail class match confirmPayment.
		paymentService.editpaymentConfirmation(typedString,
				new Callback<ConfirmPaymentResponseData>() {

					@Override
					public void success(final ConfirmPaymentResponseData confirmPaymentResponseData,
							final Response response) {

						this.onEditedPaymentConfirmed(confirmPaymentResponseData, response);

					}

					@Override
					public void failure(final RetrofitError error) {
						final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(
								MakePaymentServiceClass.this.context, error, PaymentConfirmationErrorDetails.class);
						final ErrorBean errorBean = errorParser.parse();
						onCompleteListener.OnError(errorBean);
						Utils.hideSpinner();
					}
					
					void onEditedPaymentConfirmed(final ConfirmPaymentResponseData confirmPaymentResponseData,
							@SuppressWarnings("unused") final Response response) {

						onCompleteListener.onSuccess(confirmPaymentResponseData);
						
						Utils.hideSpinner();

					}

				});

	}


	/**
	 * This function return the instance to PendingPayment class.
	 * 
	 * @param onCompleteListener
	 */
	public void loadPendingPayment(final CardEventListener onCompleteListener) {

		Utils.showSpinner(this.context);

		final AdapterProvider adapterProvider = new CardAdapterProvider(
				this.context, null, new CardRequestInterceptor(null,
						this.context));
		adapterProvider.buildAdapter();
		final MakePaymentServiceInterface pendingPaymentService = ServiceGenerator
				.createService(MakePaymentServiceInterface.class,
						adapterProvider);

		// GET to pendingpayments; unlike most calls here, the interface method declares no
		// Content-Type header.
		pendingPaymentService.getPendingPayment(new Callback<PendingPayment>() {

			@Override
			public void success(PendingPayment pendingPayment,
					Response response) {

				this.onPendingPaymentLoaded(pendingPayment, response);

			}

			@Override
			public void failure(RetrofitError error) {
				final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(
						MakePaymentServiceClass.this.context, error, null);
				final ErrorBean errorBean = errorParser.parse();
				onCompleteListener.OnError(errorBean);
				Utils.hideSpinner();
			}

			// INITIATED SUCCESS
			void onPendingPaymentLoaded(final PendingPayment pendingPayment,
					@SuppressWarnings("unused") final Response response) {

				onCompleteListener.onSuccess(pendingPayment);
				
				Utils.hideSpinner();

			}

		});

	}
	 /**
	   * This function is required for Payment Information.
	   * @param onCompleteListener
	   */
	  public void loadPaymentInformation( final CardEventListener onCompleteListener ){
		  
		 Utils.showSpinner(this.context);
	  
		  final AdapterProvider adapterProvider = new CardAdapterProvider( this.context, null, new CardRequestInterceptor( null, this.context ));
		  adapterProvider.buildAdapter();
		  final MakePaymentServiceInterface paymentInformationService = ServiceGenerator.createService( MakePaymentServiceInterface.class, adapterProvider );
		  
		  // Fetches the static JSON at /json/privacy/staticContent.json through the same card
		  // adapter and interceptor, parsed into PaymentInformation.
		  paymentInformationService.getPaymentInformation( new Callback<PaymentInformation>(){
		  
			  @Override
		      public void success( final PaymentInformation paymentInformation, final Response response ){

		        this.onPaymentInformationLoaded( paymentInformation, response );

	      }

		  @Override
	      public void failure( final RetrofitError error ){

		      final GenericErrorResponseParser errorParser = new GenericErrorResponseParser( MakePaymentServiceClass.this.context, error, null );
		      final ErrorBean errorBean = errorParser.parse();
		      onCompleteListener.OnError( errorBean );
		      Utils.hideSpinner();

	      }

	      //INITIATED SUCCESS
		  void onPaymentInformationLoaded( final PaymentInformation paymentInformation, @SuppressWarnings( "unused" ) final Response response ){

		  onCompleteListener.onSuccess( paymentInformation );
		  Utils.hideSpinner();

	    }

	  } );

	  }
	  

	/**
	 * This function required for edit payment form.
	 * 
	 * @param onCompleteListener
	 * @param payment
	 */
	public void loadEditPayment(final CardEventListener onCompleteListener, final String payment) {

		Utils.showSpinner(this.context);
		final AdapterProvider adapterProvider = new CardAdapterProvider(
				this.context, null, new CardRequestInterceptor(null,
						this.context));
		adapterProvider.buildAdapter();
		final MakePaymentServiceInterface editPaymentService = ServiceGenerator
				.createService(MakePaymentServiceInterface.class,
						adapterProvider);

		// The payment string is sent as the sequenceNumber query parameter of the editpayment GET,
		// so the caller passes a sequence number value rather than a payment bean.
		editPaymentService.getEditPayment(payment,
				new Callback<EditPayment>() {

					@Override
					public void success(final EditPayment editPayment,
							final Response response) {

						this.onEditPaymentLoaded(editPayment, response);

					}

					@Override
					public void failure(RetrofitError error) {
						final GenericErrorResponseParser errorParser = new GenericErrorResponseParser(
								MakePaymentServiceClass.this.context, error, null);
						final ErrorBean errorBean = errorParser.parse();
						onCompleteListener.OnError(errorBean);
						Utils.hideSpinner();
					}

					void onEditPaymentLoaded(final EditPayment editPayment,
							@SuppressWarnings("unused") final Response response) {

						onCompleteListener.onSuccess(editPayment);
						Utils.hideSpinner();
					}

				});

	}

}
