package com.talrolio.mobile.bank.history.services.uni;

import com.talrolio.mobile.bank.history.helper.uni.AlertHistoryHelper;
import com.talrolio.mobile.bank.history.helper.uni.AlertHistoryResponseList;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserListCallback;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Receives the alert history list. It updates the unread total, shows the alerts and stores the
 * paging links.
 */
class GetProfileCallback extends ResponseParserListCallback {

    BankRetroNetworkServiceCall serviceCall;

    GetProfileCallback(BankRetroNetworkServiceCall serviceCall) {
        this.serviceCall = serviceCall;
    }

    @Override
    public void success(Object obj, Response resp) {

        // Raw cast; the elements are AlertHistoryResponse, as GetAlertHistoryService declares.
        handleListResponse((List) obj, resp);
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

    @Override
    public void handleListResponse(List histList, Response resp) {

        // The active activity must implement AlertDialogParent for the closeDialog cast below.
        super.handleListResponse(histList, resp);

        ((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();

        BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

        final AlertHistoryResponseList currentCallObject = new AlertHistoryResponseList();
        currentCallObject.alertHistoryResponsesList = histList;
        // Paging links come from the response headers, not the body.
        currentCallObject.links = serviceCall
                .parseHeaderForLinks(resp.getHeaders());

        // This counts only the current page. updateUnreadCount adds it to the running total, or
        // resets the total when it is 0.
        final int unReadAlertcount = currentCallObject.getUnreadAlertcount();

        // Order matters. The total is updated before showAlerts compares it with the user's count,
        // and showAlerts sets the popup that updatePullToRefresh uses.
        if (currentCallObject != null) {
            AlertHistoryHelper.getInstance().updateUnreadCount(
                    unReadAlertcount);

            AlertHistoryHelper.getInstance().showAlerts(
                    currentCallObject.alertHistoryResponsesList);

            AlertHistoryHelper.getInstance().updatePullToRefresh(
                    currentCallObject.links);

        }

    }


}
