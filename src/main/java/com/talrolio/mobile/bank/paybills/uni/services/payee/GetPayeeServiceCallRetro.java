/*
 * Fetches the payee list over Retrofit and decides where the app goes once it arrives. makeRequest
 * sends a GET through GetPayeeService; GetPayeeServiceCallback sorts the reply, stores it in the
 * BankUser cache and hands it to handlePayeeList. handlePayeeList looks at the manager's previous
 * call, so a pending ModifyPayeeServiceCallRetro or AddPayeeServiceCallRetro can steer the list to
 * a confirmation screen, once each, through its confirmed or done flag. The bundle is shared
 * state: callers can add keys through getBundle before the reply comes back.
 */
package com.talrolio.mobile.bank.paybills.uni.services.payee;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserListCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.paybills.payees.BankAddPayeeConfirmFragment;
import com.talrolio.mobile.bank.paybills.payees.BankEditPayeeConfirmFragment;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeComparable;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import java.util.Collections;
import java.util.List;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

public class GetPayeeServiceCallRetro extends BankRetroNetworkServiceCall {

	private Bundle bundle;
	private Context context;
	/**
	 * Creates the call for the given payees service url.
	 * 
	 * @param context
	 * @param serviceUrl
	 */
	public GetPayeeServiceCallRetro(final Context context, String serviceUrl) {
		super(context, null, serviceUrl);
		RetroCallParams callParams = new RetroCallParams();
		callParams.backgroundCall = false;// Not a background call
		callParams.cancelable = true;// Setting cancelable call
		callParams.showsProgress = true;// Setting show progress flag
		this.context = context;
		bundle = new Bundle();
		setCallParams(callParams);
	}
	
	@Override
	public void makeRequest() {
		initializeRequest();
		GetPayeeService getPayeeService = objAdapterProvider.getRestAdapter()
				.create(GetPayeeService.class);
		// With a full URL the adapter root "/" is requested; otherwise SERVICEURL fills /{path}
		// unencoded, so slashes in a relative link stay path separators.
		if(isFullUrl())
		getPayeeService.GetPayeeServiceData(new GetPayeeServiceCallback(this,this));
		else
		getPayeeService.GetPayeeServiceData(SERVICEURL, new GetPayeeServiceCallback(this,this));			
	
	}
	
	public void handlePayeeList(ListPayeeDetail responseData) {
		// A null or unrelated previous call fails each instanceof test below, so without "edit
		// mode" in the bundle the list ends in manage payees.
		BankRetroNetworkServiceCall currentCall = BankRetroNetworkServiceCallManager.getInstance().getPreviousCall();
		//check if call originated in confirmation screen
		
		if(bundle !=null && bundle.containsKey("edit mode")){		
			((AlertDialogParent) DiscoverActivityManager.getActiveActivity())
			.closeDialog();
			// Taken only when a caller put an "edit mode" key in the bundle; the active activity
			// must be an AlertDialogParent for the dialog close above, and the bundle passes on
			// unchanged.
			if(!BankDrawerActivity.isTablet){
				BankConductor.navigateForEditModePhone(bundle);
			}
			else{
				BankConductor.navigateForEditModeTablet(bundle);
			}
			//not from confirmation screen, can be update or delete operation
		} else if( !( (currentCall instanceof ModifyPayeeServiceCallRetro) && currentCall != null && ((ModifyPayeeServiceCallRetro) currentCall).isConfirmed()) && 
			( (currentCall instanceof ModifyPayeeServiceCallRetro) && currentCall != null && ((ModifyPayeeServiceCallRetro)currentCall).isConfirmed() == false)) {
			((ModifyPayeeServiceCallRetro)currentCall).markConfirmed();
			// The two halves of the test above reduce to: the previous call is a
			// ModifyPayeeServiceCallRetro whose confirmed flag is false; markConfirmed then flips
			// it, so a later list reply with the same previous call falls through instead.
			if(BankDrawerActivity.isTablet){
				BankConductor.navigateToFragment(BankEditPayeeConfirmFragment.class, ((ModifyPayeeServiceCallRetro)currentCall).buildResultBundle());
			}
			else{
				BankConductor.navigateToPayeeConfirmation(((ModifyPayeeServiceCallRetro)currentCall).buildResultBundle());
			}
		} else if (!((currentCall instanceof AddPayeeServiceCallRetro) && currentCall !=null &&((AddPayeeServiceCallRetro)currentCall).isDone() ) &&
		( (currentCall instanceof AddPayeeServiceCallRetro) && currentCall != null && ((AddPayeeServiceCallRetro)currentCall).isDone() == false )){ 
			((AddPayeeServiceCallRetro)currentCall).markDone();
			// Same pattern for an AddPayeeServiceCallRetro that is not yet done; markDone keeps
			// this route to one use.
			if(BankDrawerActivity.isTablet){
				BankConductor.navigateToFragment(BankAddPayeeConfirmFragment.class,
						((AddPayeeServiceCallRetro)currentCall).buildResponse());
			}
			else{
				BankConductor.navigateToPayeeConfirmation(((AddPayeeServiceCallRetro)currentCall).buildResponse());
			}
		} else if( (currentCall instanceof DeletePayeeServiceCallRetro)) {
			//edit payee delete
			bundle.putSerializable("payees-list",
					responseData);
			// Unlike manage payees, this branch keeps the existing bundle, so keys put in through
			// getBundle travel with the list and the delete flag.
			bundle.putBoolean("delete", true);
			BankConductor.navigateToManagePayees(bundle);
			
			BankUser.instance().setScheduled(null);
			BankUser.instance().setCancelled(null);
		} else { //manage payees
			// A fresh bundle drops any keys set through getBundle, such as "navToEbills" from the
			// modify callback, so only the list reaches manage payees.
			bundle = new Bundle();
			bundle.putSerializable("payees-list",
					responseData);		
			BankConductor.navigateToManagePayees(bundle);	
		}
	}
	
	/** Fetches the payee list again (its reply leads on, as handlePayeeList tells). */
	static void requestPayees() {
		final String manageUrl = BankUrlManager.getLink("payees");
		final GetPayeeServiceCallRetro listCall = new GetPayeeServiceCallRetro(DiscoverActivityManager.getActiveActivity(), manageUrl);
		// Example: a link starting with "https" counts as full and uses the root endpoint, while a
		// relative link goes through /{path}.
		if (manageUrl.startsWith("http")) {
			listCall.setFullUrl(true);
		}
		listCall.makeRequest();
	}

	public Bundle getBundle(){
		return bundle;
	}
	

	interface GetPayeeService {
		@GET("/")
		void GetPayeeServiceData(
				Callback<List<PayeeDetail>> callback);

		@GET("/{path}")
		void GetPayeeServiceData(@Path(value = "path", encode = false) String serviceUrl,
				Callback<List<PayeeDetail>> callback);
	}

	static class GetPayeeServiceCallback extends ResponseParserListCallback {
		BankRetroNetworkServiceCall call;
		final GetPayeeServiceCallRetro owner;

		GetPayeeServiceCallback(GetPayeeServiceCallRetro owner, BankRetroNetworkServiceCall call) {
			this.owner = owner;
			this.call = call;
		}
		@Override
		public void success(Object object, Response response) {
			 // The raw object is cast to List and routed through handleListResponse, keeping
			 // sorting, caching and navigation in one place.
			 handleListResponse((List) object, response);
		}


		@Override
		public void failure(RetrofitError error) {
			super.failure(error);
			BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
			// Loading is dismissed first; a parsed error body is stamped with the HTTP status and
			// handed to the generic handler with the manager's current call, otherwise
			// handleHttpError(0) runs.
			BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error);
			if(errorResponse != null) {
				errorResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
				BankRetroGenericErrorHandler.getInstance().handleErrorResponse(BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(), errorResponse);
			} else {
				BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
			}
		}

		@Override
		public void handleListResponse(List payees, Response response) {
			super.handleListResponse(payees, response);
			BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
			ListPayeeDetail responseData = new ListPayeeDetail();
			responseData.payees = payees;

			//Sort the payee list before adding to the cache and display
			Collections.sort(responseData.payees, new PayeeComparable());

	        // The sort above reorders the received list in place, so cache and screen share one
	        // order; caching happens before handlePayeeList, which navigates away.
	        BankUser.instance().updateCache(responseData);
			owner.handlePayeeList(responseData);		
		}
	}
}
