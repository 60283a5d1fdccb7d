/*
 * Posts a ChangePasswordRequest through Retrofit and routes the result to the change-password
 * landing fragment shown by the active BankDrawerActivity. makeRequest builds a
 * ChangePasswordRequestService from the adapter, picks the root or path endpoint by isFullUrl, and
 * passes a new ChangePasswordCallback. On success the callback closes the active dialog and hands
 * a 204 response to handleSuccessResponse. A 422 failure sends the parsed error to
 * handleErrorResponse, and a failure with no response goes to the generic handler with status 0.
 */
package com.talrolio.mobile.bank.changepassword.services;

import android.content.Context;

import com.talrolio.mobile.bank.changepassword.helper.ChangePasswordRequest;
import com.talrolio.mobile.bank.changepassword.helper.ChangePasswordResponse;
import com.talrolio.mobile.bank.changepassword.ui.BankChangePasswordLandingFragment;
import com.talrolio.mobile.bank.changepassword.ui.BankChangePasswordMasterLandingFragment;
import com.talrolio.mobile.bank.error.BankHttpStatusCodes;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import java.net.HttpURLConnection;

/**
 *  Class to post change password information to the server.
 *
 */
public class PostChangePasswordServiceCallRetro extends  BankRetroNetworkServiceCall {

	/**
	 * The body sent on every makeRequest; it is held by reference, so changes the caller makes
	 * before the call are what gets posted.
	 */
	ChangePasswordRequest request;
	Context context;
	
	/**
	 * Constructor
	 */
	public PostChangePasswordServiceCallRetro(final Context context, final String serviceURL, final ChangePasswordRequest request) {
		super(context, null, serviceURL);
		// Foreground, cancelable call that shows progress while the post is in flight.
		final RetroCallParams params = new RetroCallParams();
		params.backgroundCall = false;
		params.cancelable = true;
		params.showsProgress = true;
		setCallParams(params);
		this.request = request;
		this.context = context;
	}
	
	@Override
	public void makeRequest() {
		initializeRequest();
		final ChangePasswordRequestService changePasswordRequestService = objAdapterProvider.getRestAdapter().create(ChangePasswordRequestService.class);
		
		// A full URL posts to the adapter root; otherwise SERVICEURL fills the {path} segment
		// without encoding, so slashes in it stay as path separators.
		if ( isFullUrl() ) {
			changePasswordRequestService.requestingToChangePassword(request, new ChangePasswordCallback());
		} else {
			changePasswordRequestService.requestingToChangePassword(request, SERVICEURL, new ChangePasswordCallback());
		}
	}
	
	/**
     * Callback for the change password server call.
     *
     */

	class ChangePasswordCallback extends ResponseParserCallback {

		@Override
        public void success(final Object obj, final Response response) {
        	handleSuccess((ChangePasswordResponse) obj, response);
        }
        
        @Override
        public void failure(final RetrofitError error){
        	// Base handling runs first, then the loading indicator is dismissed before any error
        	// is routed.
        	super.failure(error);
            BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
            // Without an error or an HTTP response, for example on a network failure, nothing can
            // be parsed, so the else branch reports status 0 to the generic handler.
            if ( null != error && null != error.getResponse() ) {
	            final BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error);
	            // A 422 in either the parsed status or the raw response status counts; any other
	            // status that has a response gets no handling here beyond super.failure.
	            if(errorResponse.getHttpStatusCode() ==  BankHttpStatusCodes.HTTP_UNPROCESSABLE_ENTITY.getValue()|| error.getResponse().getStatus() == BankHttpStatusCodes.HTTP_UNPROCESSABLE_ENTITY.getValue()){
	     	       // Assumes the active activity is a BankDrawerActivity. The instanceof check
	     	       // limits routing to when the change-password master is on screen, and its left
	     	       // frame is taken to hold the landing fragment its init shows.
	     	       final BankDrawerActivity container = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
  		    	   if(container.getCurrentFragment() instanceof BankChangePasswordMasterLandingFragment) {
		               ((BankChangePasswordLandingFragment)((BankChangePasswordMasterLandingFragment)container.getCurrentFragment()).getLeftFragment()).handleErrorResponse(errorResponse);
		           } 
	            }
            } else {
            	BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
            }
        }
       
        public void handleSuccess(final ChangePasswordResponse changeResponse, final Response response){
        	
        	// Base success handling runs before the dialog is closed; the active activity must
        	// implement AlertDialogParent or the cast fails.
        	super.success(changeResponse, response);
        	
        	((AlertDialogParent)DiscoverActivityManager.getActiveActivity()).closeDialog();
        	// Only a 204 counts as success, whatever its reason phrase. Any other reply just closes
        	// the dialog.
        	if(null != response && response.getStatus() == HttpURLConnection.HTTP_NO_CONTENT) {
        		
        		final ChangePasswordResponse changePasswordResponse = new ChangePasswordResponse();
            	changePasswordResponse.succeeded = true; 
		       final BankDrawerActivity container = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		       if(container.getCurrentFragment() instanceof BankChangePasswordMasterLandingFragment) {
		           ((BankChangePasswordLandingFragment)((BankChangePasswordMasterLandingFragment)container.getCurrentFragment()).getLeftFragment()).handleSuccessResponse(response);
		       } 
        		
        	}
        }
         
	}
	
	/**
	 * Interface used by Retrofit to make the service call to server.
	 *
	 */
	interface ChangePasswordRequestService {

		/**
		 * Used when isFullUrl is true, so the adapter's base URL is the whole endpoint.
		 */
		@POST("/")
		void requestingToChangePassword(@Body final ChangePasswordRequest changePasswordRequest, final Callback<ChangePasswordResponse> callback);
		
		/**
		 * encode = false leaves the path value as given, so a multi-segment service URL is not
		 * percent-encoded.
		 */
		@POST("/{path}")
		void requestingToChangePassword(@Body final ChangePasswordRequest changePasswordRequest,
				@Path( value = "path", encode = false) String path, final Callback<ChangePasswordResponse> callback);
	}
}
