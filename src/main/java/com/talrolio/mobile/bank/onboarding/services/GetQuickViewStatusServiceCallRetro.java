/*
 * Fetches the QuickView status with a Retrofit GET and acts on the result according to which
 * activity is on screen. The constructor stores the context and onboarding callback and sets the
 * call flags, and makeRequest builds the Retrofit proxy and picks the endpoint form. The nested
 * callback reads those fields through its owner. On success or failure it first runs the parent
 * callback's handling and then tells the call manager the call has finished. After that it either
 * drives the onboarding wizard through the callback or, outside onboarding, navigates onward or
 * reports the error.
 */
package com.talrolio.mobile.bank.onboarding.services;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.quickview.GetQuickViewStatusResponse;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.Map;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

public class GetQuickViewStatusServiceCallRetro extends BankRetroNetworkServiceCall {

    /**
     * Read by the nested callback through owner, since the static callback class has no outer
     * instance.
     */
    Context context;
    BankOnBoardingCallBack callBack;

    public GetQuickViewStatusServiceCallRetro(final Context context,
                                              final Map<String, String> request,
                                              final String serviceUrl,
                                              final BankOnBoardingCallBack callBack) {
        super(context, request, serviceUrl);
        final RetroCallParams callParams = new RetroCallParams();
        // This is a foreground call that shows progress and can be cancelled; the flags take
        // effect only once setCallParams stores them.
        callParams.backgroundCall = false;
        callParams.cancelable = true;
        callParams.showsProgress = true;

        this.callBack = callBack;
        this.context = context;
        setCallParams(callParams);
    }

    @Override
    public void makeRequest() {

        // Prepares the request before the adapter provider is asked for a rest adapter.
        initializeRequest();

        GetQuickViewStatusService statusService =
                objAdapterProvider.getRestAdapter().create(GetQuickViewStatusService.class);

        // A full URL is used as it stands through the "/" form; otherwise SERVICEURL fills {path},
        // and encode = false keeps any slashes unescaped, so "a/b" is requested as "/a/b".
        if (isFullUrl()) {
            // The same instance is passed as both owner and call.
            statusService.GetQuickViewStatusData( new GetQuickViewStatusCallback(this, this));
        } else {
          statusService.GetQuickViewStatusData(SERVICEURL, new GetQuickViewStatusCallback(this, this));
        }
    }

    interface GetQuickViewStatusService {

        @GET("/{path}")
        void GetQuickViewStatusData(@Path(value = "path", encode = false) String path,
                                    Callback<GetQuickViewStatusResponse> resp);

        @GET("/")
        void GetQuickViewStatusData(Callback<GetQuickViewStatusResponse> resp);
    }

    /**
     * Handles the feedback from the retrofit service call.
     * 
     */
    static class GetQuickViewStatusCallback extends ResponseParserCallback {

        final GetQuickViewStatusServiceCallRetro owner;
        BankRetroNetworkServiceCall call;

    	GetQuickViewStatusCallback(final GetQuickViewStatusServiceCallRetro ownerObj,final BankRetroNetworkServiceCall call) {
           this.owner = ownerObj;
           this.call = call;
        }

        @Override
        public void success(Object o,Response response) {
            // Retrofit hands over an untyped result, so it is cast to the declared response type
            // here.
            handleSuccess((GetQuickViewStatusResponse)o, response);
        }

        @Override
        public void failure(final RetrofitError error) {
            // The parent's failure handling runs before the manager is released and the UI is
            // touched.
            super.failure(error);

        	BankRetroNetworkServiceCallManager.getInstance().onCallFinished();
        	// Inside the onboarding wizard the step is ended quietly, and a generic error appears
        	// only when onboarding is enabled.
        	if (DiscoverActivityManager.getActiveActivity() instanceof OnBoardActivity) {
        		owner.callBack.onBoardingComplete(owner.context);
       			if (owner.callBack.isOnBoardingEnabled()) {
       				BankErrorHandler.getInstance().handleGenericError(0);
                }
        	} else {
                // Outside onboarding, the active activity is treated as an AlertDialogParent so
                // its progress dialog can be closed.
                final AlertDialogParent parent = (AlertDialogParent) DiscoverActivityManager.getActiveActivity();
                parent.closeDialog();

                // String.valueOf logs the text "null" when the error has no message.
                Log.e("GetQuickViewStatusCallback", String.valueOf(error.getMessage()));

                BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error);
                // A parsed body carries the HTTP status into the shared handler along with the
                // manager's current call; an unparsable error falls back to handleHttpError(0).
                if(errorResponse != null){
                	errorResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
                	BankRetroGenericErrorHandler.getInstance().handleErrorResponse(BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(), errorResponse);
                } else{
                BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
                }
            }
        }

    	public void handleSuccess(final GetQuickViewStatusResponse data,final Response response) {
           super.success(data, response);

           BankRetroNetworkServiceCallManager.getInstance().onCallFinished();
        	GetQuickViewStatusResponse serverResponse = new GetQuickViewStatusResponse();
        	serverResponse = data;

        	if (DiscoverActivityManager.getActiveActivity() instanceof OnBoardActivity) {
        		// Onboarding moves on to its next step without using the response data.
        		owner.callBack.onBoardingStart(owner.context);
        	} else {
        		Bundle bundle = new Bundle();
    	  		// The response travels to the next screen as a serializable under the key
    	  		// "quickview".
    	  		bundle.putSerializable("quickview",
    					serverResponse);
    	  		 // Logged-in users go to the settings screen and others go to setup.
    	  		 if(BankConductor.isLoggedIn()){
    	             BankConductor.navigateToQuickViewSettings(bundle);
    	         }

    	           else {

                final AlertDialogParent parent = (AlertDialogParent) DiscoverActivityManager.getActiveActivity();
                parent.closeDialog();
    	             BankConductor.navigateToQuickViewSetup(bundle);

    	         }
        	}
    	}
    }
}
