package com.talrolio.mobile.bank.history.services.uni;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the delete-alert POST. Both outcomes dismiss the loading indicator.
 */
class DeleteAlertCallback extends ResponseParserCallback {

    @Override
    public void success(Object obj, Response resp) {

        processSuccess((String) obj, resp);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        super.failure(retrofitError);
        BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
        final BankErrorResponse errorResponse = BankRetroGenericErrorHandler
                .getInstance().parseErrorResponse(retrofitError);
        if (errorResponse != null) {
        	errorResponse.setHttpStatusCodeForRetrofit(retrofitError.getResponse().getStatus());
            BankRetroGenericErrorHandler.getInstance().handleErrorResponse(
                    BankRetroNetworkServiceCallManager.getInstance()
                            .getCurrentCall(), errorResponse);
        } else {
            // With no parsable error body, status 0 is passed to the generic HTTP error handler.
            BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
        }
    }

    public void processSuccess(String obj, Response resp) {

        // The active activity must be a BankDrawerActivity for the cast below, which drops the
        // popup's current item.
        super.success(obj, resp);
        BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

        ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity())
        .getAlertBadgePopup().removeCurrentItem();

    }

}
