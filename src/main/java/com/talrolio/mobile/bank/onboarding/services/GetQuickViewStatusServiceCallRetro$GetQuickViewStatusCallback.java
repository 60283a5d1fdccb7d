package com.talrolio.mobile.bank.onboarding.services;

import android.os.Bundle;
import android.util.Log;

import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.services.quickview.GetQuickViewStatusResponse;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the feedback from the retrofit service call.
 * 
 */
class GetQuickViewStatusServiceCallRetro$GetQuickViewStatusCallback extends ResponseParserCallback {

    final GetQuickViewStatusServiceCallRetro owner;
    BankRetroNetworkServiceCall call;

	GetQuickViewStatusServiceCallRetro$GetQuickViewStatusCallback(final GetQuickViewStatusServiceCallRetro ownerObj,final BankRetroNetworkServiceCall call) {
       this.owner = ownerObj;
       this.call = call;
    }

    @Override
    public void success(Object o,Response response) {
        handleSuccess((GetQuickViewStatusResponse)o, response);
    }

    /**
     * On failure the manager is told the call finished. Inside onboarding the wizard is ended, and
     * a generic error is shown only if onboarding is still enabled.
     */
    @Override
    public void failure(final RetrofitError error) {
        super.failure(error);

    	BankRetroNetworkServiceCallManager.getInstance().onCallFinished();
    	if (DiscoverActivityManager.getActiveActivity() instanceof OnBoardActivity) {
    		owner.callBack.onBoardingComplete(owner.context);
   			if (owner.callBack.isOnBoardingEnabled()) {
   				BankErrorHandler.getInstance().handleGenericError(0);
            }
    	} else {
            // Outside onboarding the active activity must implement AlertDialogParent; the cast is
            // unchecked.
            final AlertDialogParent parent = (AlertDialogParent) DiscoverActivityManager.getActiveActivity();
            parent.closeDialog();
            
            Log.e("GetQuickViewStatusCallback", String.valueOf(error.getMessage()));

            // A parsed error body gets the HTTP status and goes to the shared handler. With no
            // parsable body, a generic error is shown instead.
            BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error);
            if(errorResponse != null){
            	errorResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
            	BankRetroGenericErrorHandler.getInstance().handleErrorResponse(BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(), errorResponse);
            } else{
            BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
            }
        }
    }

	/**
	 * Inside onboarding the wizard resumes. Otherwise the response goes into a Bundle under
	 * "quickview" and opens settings when logged in, or setup when not.
	 */
	public void handleSuccess(final GetQuickViewStatusResponse data,final Response response) {
       super.success(data, response);

       BankRetroNetworkServiceCallManager.getInstance().onCallFinished();
    	GetQuickViewStatusResponse serverResponse = new GetQuickViewStatusResponse();
    	serverResponse = data;

    	if (DiscoverActivityManager.getActiveActivity() instanceof OnBoardActivity) {
    		owner.callBack.onBoardingStart(owner.context);
    	} else {
    		Bundle bundle = new Bundle();
	  		bundle.putSerializable("quickview",
					serverResponse);
	  		 if(BankConductor.isLoggedIn()){
	             BankConductor.navigateToQuickViewSettings(bundle);
	         }

	           else {

            // Only the setup path closes the dialog here, and it needs an activity that implements
            // AlertDialogParent.
            final AlertDialogParent parent = (AlertDialogParent) DiscoverActivityManager.getActiveActivity();
            parent.closeDialog();
	             BankConductor.navigateToQuickViewSetup(bundle);

	         }
    	}
	}
}
