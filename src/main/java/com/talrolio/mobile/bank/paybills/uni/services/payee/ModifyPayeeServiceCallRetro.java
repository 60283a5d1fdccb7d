/*
 * Retrofit version of the payee update: posts the edited details to the payee's self link with a
 * PUT override and, on success, chains a payee list fetch. makeRequest sends addDetail through
 * ModifyPayeeServiceInterface; ModifyPayeeServiceCallBack stores the returned payee in this call
 * and starts a GetPayeeServiceCallRetro, whose handlePayeeList, when this call is the manager's
 * previous call and not yet confirmed, marks it confirmed and navigates with buildResultBundle.
 * The confirmed flag is what keeps that confirmation route from running twice.
 */
package com.talrolio.mobile.bank.paybills.uni.services.payee;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.AddPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.Map;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public class ModifyPayeeServiceCallRetro extends BankRetroNetworkServiceCall {
	private static final String TAG = ModifyPayeeServiceCall.class.getSimpleName();

	/**
	 * Written by the callback on success and read by buildResultBundle; null before then.
	 */
	PayeeDetail payee;

	/**
	 * Starts false and is set through markConfirmed, which handlePayeeList calls before navigating
	 * to confirmation.
	 */
	boolean confirmed = false;
	
	private AddPayeeDetail addDetail;
	private PayeeDetail currentPayee;
	private Context context;

	/**
	 * @param context
	 * @param headers
	 * @param requestPayementData
	 * @param payee
	 */
	public ModifyPayeeServiceCallRetro(final Context context,final Map<String, String> headers,
			AddPayeeDetail requestPayementData,PayeeDetail payee) {
		// The URL is built twice because the super call must come first; the local copy decides
		// the full-URL flag, so a self link beginning with "http" uses the bare endpoint while the
		// "/" fallback stays relative.
		super(context, headers, buildUpdateUrl(payee));
		String url = buildUpdateUrl(payee);
		this.addDetail = requestPayementData;
		this.currentPayee = payee;
		RetroCallParams callParams = new RetroCallParams();
		callParams.backgroundCall = false;// Not a background call
		if (url.startsWith("http"))
			setFullUrl(true);
		callParams.cancelable = true;// Setting cancelable call
		callParams.showsProgress = true;// Setting show progress flag
		this.context = context;
		setCallParams(callParams);
	}
	
	/**
	 * Builds the payee's self link with a PUT method override, or "/" when there is none.
	 * 
	 * @return
	 */
	private static String buildUpdateUrl(final PayeeDetail payee){
		final StringBuilder payeeUpdateUrl = new StringBuilder();
		if(payee != null && payee.links != null && payee.links.get("self") != null && !CommonUtils.isNullOrEmpty(payee.links.get("self").url)){
			String basePayee = payee.links.get("self").url;
			payeeUpdateUrl.append(basePayee).append("?_method=PUT");	
		}
		else{
			payeeUpdateUrl.append("/");
		}	
		return payeeUpdateUrl.toString();
	}
		
	@Override
	public void makeRequest() {
		initializeRequest();
		ModifyPayeeServiceInterface modifyPayeeService = objAdapterProvider.getRestAdapter()
				.create(ModifyPayeeServiceInterface.class);
		// With a full URL the body goes to the adapter root; otherwise the rebuilt update URL,
		// _method query included, fills /{path} unencoded.
		if(isFullUrl())
		modifyPayeeService.ModifyPayeeServiceData(addDetail, new ModifyPayeeServiceCallBack(this,this));
		else
		modifyPayeeService.ModifyPayeeServiceData(addDetail, buildUpdateUrl(currentPayee), new ModifyPayeeServiceCallBack(this,this));	
	}
	
	public void markConfirmed() {
		this.confirmed = true;
	}
	
	public boolean isConfirmed() {
		return confirmed;
	}
	
	/**
	 * get updated PayeeResponse
	 * 
	 * @return
	 */
	public Bundle buildResultBundle() {
		// Tablet and phone screens read different keys; payee is still null if the update has not
		// succeeded yet.
		Bundle bundle = new Bundle();
		if(BankDrawerActivity.isTablet){
			bundle.putSerializable("item", payee);
			bundle.putSerializable("update",true);
		}
		else{
			bundle.putSerializable("selected-payee",payee);	
			bundle.putSerializable("updatePayee", true);
		}
		
		return bundle;
	}

	interface ModifyPayeeServiceInterface {
		@POST("/")
		void ModifyPayeeServiceData(@Body AddPayeeDetail detail,
				Callback<PayeeDetail> callback);

		@POST("/{path}")
		void ModifyPayeeServiceData(@Body AddPayeeDetail detail,
				@Path(value = "path", encode = false) String serviceUrl,
				Callback<PayeeDetail> callback);

	}

	/**
	 * call and retro are the same instance in makeRequest; retro is the one written to on success.
	 */
	static class ModifyPayeeServiceCallBack extends ResponseParserCallback {
		BankRetroNetworkServiceCall call;
		final ModifyPayeeServiceCallRetro retro;

		public ModifyPayeeServiceCallBack(ModifyPayeeServiceCallRetro modifyPayeeServiceCallRetro,ModifyPayeeServiceCallRetro call) {
			this.retro = modifyPayeeServiceCallRetro;
			this.call = call;
		}
		@Override
		public void success(Object object, Response response) {
			onPayeeSaved((PayeeDetail) object, response);
		}


		public void onPayeeSaved(PayeeDetail responseData, Response response) {
			super.success(responseData, response);
			// Stored before the list fetch starts, since that fetch's reply may build the
			// confirmation bundle from it through buildResultBundle.
			retro.payee = responseData;
			//making next call to manage
			Activity activity = DiscoverActivityManager.getActiveActivity();
			// The list link is absolute when it starts with "http", so the new call uses the bare
			// endpoint; the "navToEbills" key set below rides in its bundle.
			String manageUrl=BankUrlManager.getLink("payees");
			GetPayeeServiceCallRetro managePayeeServiceCallRetro = new GetPayeeServiceCallRetro(activity,manageUrl);
			managePayeeServiceCallRetro.getBundle().putString("navToEbills", "navToEbills");
			if (manageUrl.startsWith("http"))
				managePayeeServiceCallRetro.setFullUrl(true);
			managePayeeServiceCallRetro.makeRequest();
		}

		@Override
		public void failure(RetrofitError error) {
			super.failure(error);
			BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
			// A missing error or response skips parsing and goes to handleHttpError(0); a parsed
			// error body gets the HTTP status and goes to the generic handler with the manager's
			// current call.
			if(error != null && error.getResponse()!= null) {
				BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error);
				if(errorResponse != null) {
					errorResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
					BankRetroGenericErrorHandler.getInstance().handleErrorResponse(BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(), errorResponse);
				} else {
					BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
				}
			} else {
				BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
			}
		}

	}
}
