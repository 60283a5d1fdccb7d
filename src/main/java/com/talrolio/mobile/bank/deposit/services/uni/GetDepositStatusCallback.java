/*
 * Receives the result of the deposit eligibility GET request. On success with a non-null
 * Eligibility, it closes the active dialog, stores the result in the static field of
 * GetDepositStatusServiceCallRetro, copies it into the signed-in user's deposit eligibility and
 * opens the check deposit workflow at account selection. A null model goes to the
 * missing-eligibility handler instead. On failure the loading indicator is dismissed first, then
 * the error body is parsed and handed to the generic error handler together with the current call,
 * or reported as an HTTP error with status 0.
 */
package com.talrolio.mobile.bank.deposit.services.uni;

import android.os.Bundle;

import com.talrolio.mobile.bank.deposit.ui.BankDepositWorkFlowStep;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.services.customer.Eligibility;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the deposit eligibility response and navigates accordingly.
 */
class GetDepositStatusCallback extends ResponseParserCallback {

    @Override
    public void success(final Object model, Response response) {
       // The model is cast without a check, so the request must be one whose response type is
       // Eligibility.
       handleEligibility((Eligibility) model, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        final BankRetroNetworkServiceCallManager bankRSCMInstance = BankRetroNetworkServiceCallManager.getInstance();
        bankRSCMInstance.dismissLoading();
        BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(retrofitError);
        // When the error body does not parse into a BankErrorResponse, handleHttpError receives 0
        // rather than the real HTTP status.
        if (errorResponse != null) {
            errorResponse.setHttpStatusCodeForRetrofit(retrofitError.getResponse().getStatus());
            BankRetroGenericErrorHandler.getInstance().handleErrorResponse(
                    bankRSCMInstance.getCurrentCall(), errorResponse);
        } else {
            BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
        }

    }

    public void handleEligibility(Eligibility eligibility, Response response) {
        Eligibility eligibilityObj = new Eligibility();
        if (eligibility!=null) {
            ((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();
            GetDepositStatusServiceCallRetro.eligibility = eligibility;
            BankUser.instance().getCustomerInfo().getDepositsEligibility().updated=true;
            if(eligibility!=null){
                BankUser.instance().getCustomerInfo().getDepositsEligibility().eligible = eligibility.eligible;
                BankUser.instance().getCustomerInfo().getDepositsEligibility().enrolled = eligibility.enrolled;
                BankUser.instance().getCustomerInfo().getDepositsEligibility().links = eligibility.links;
            }
            BankConductor.navigateToCheckDepositWorkFlow( (Bundle) null, BankDepositWorkFlowStep.SelectAccount);
        }else{
            BankConductor.handleMissingEligibility();
        }
    }
}
