/*
 * Handles the result of the trial-deposit verification POST and routes the user according to which
 * fragment started the call. On success, or on the specific verification-failure code, it records
 * the outcome in VerifyTrialDepositRequest's static state. It then either navigates to scheduled
 * review transfers (from the review-transfers screen) or pops the back stack (from the
 * account-activity screens). Other server errors are shown inline only when the verify fragment is
 * on screen, and an unparsable error falls back to the generic HTTP handler. Every path first
 * calls the superclass and dismisses the loading indicator.
 */
package com.talrolio.mobile.bank.verifytrialdeposit.services;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTable;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTableTablet;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferType;
import com.talrolio.mobile.bank.transfer.uni.BankReviewTransfersMasterFragment;
import com.talrolio.mobile.bank.verifytrialdeposit.helper.VerifyTrialDepositRequest;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.BankVerifyTrialDepositFragment;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

class VerifyTrialDepositServiceCallBack extends ResponseParserCallback {

    /**
     * The owning network call, whose package-private request and fragment fields decide routing
     * and receive the outcome.
     */
    final VerifyTrialDepositServiceCallRetro retro;

    BankRetroNetworkServiceCall call;

    /**
     * makeRequest passes the same object for both arguments; the first is kept as retro, the
     * second as the generic call.
     */
    public VerifyTrialDepositServiceCallBack(final VerifyTrialDepositServiceCallRetro networkCall,final
    VerifyTrialDepositServiceCallRetro call) {
        this.retro = networkCall;
        this.call = call;

    }

    @Override
    public void success(final Object o, final Response response) {
        // Retrofit delivers the parsed body as Object; the cast assumes the response type is
        // VerifyTrialDepositRequest.
        handleSuccess((VerifyTrialDepositRequest) o, response);
    }

    public void handleSuccess(final VerifyTrialDepositRequest request,final Response response) {
        super.success(request, response);
        BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
        // Requires the active activity to be a BankDrawerActivity, otherwise the cast throws.
        BankDrawerActivity  mActivity= (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
        // The message forwarded on success is the nickname from the request that was sent, not
        // anything read from the response body.
        final String verifyResponse=retro.request.getAccountNickname();
        // If the starting fragment is neither the review-transfers nor an account-activity screen,
        // nothing happens beyond dismissing the loader.
        if(retro.fragment instanceof BankReviewTransfersMasterFragment){

        // These are static setters, so the flag and message live on the class regardless of which
        // instance is used.
        retro.request.setSuccessResponseState(true);
        retro.request.setmVerifyResponse(verifyResponse);

            BankConductor.navigateToReviewTransfers(TransferType.Scheduled, false, verifyResponse);
        }else if(retro.fragment instanceof BankAccountActivityTable ||retro.fragment instanceof BankAccountActivityTableTablet ){
            retro.request.setSuccessResponseState(true);
            retro.request.setmVerifyResponse(verifyResponse);
            // Synchronously returns to the screen below the current content fragment.
            mActivity.getCurrentContentFragment().getFragmentManager().popBackStackImmediate();

        }
    }

    @Override
    public void failure(final RetrofitError error) {
        super.failure(error);
        BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

        // A null result means the error body could not be turned into a BankErrorResponse.
        final BankErrorResponse bankErrorResponse=BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error);
        BankDrawerActivity  mActivity= (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();

        if(bankErrorResponse!=null){
            // Compared case-insensitively; only this code records a failed outcome and leaves the
            // verify screen.
            if(bankErrorResponse.getErrorCode().toString().equalsIgnoreCase("Failed.Trialdeposit.Verification")) {
                if (retro.fragment instanceof BankReviewTransfersMasterFragment) {

                    retro.request.setSuccessResponseState(false);
                    retro.request.setmVerifyResponse(bankErrorResponse.getErrorMessage());
                    // This flag is set only on the failure paths, never on success.
                    BankVerifyTrialDepositFragment.isVerifyActive = true;

                    BankConductor.navigateToReviewTransfers(TransferType.Scheduled, false, bankErrorResponse.getErrorMessage());

                    //to set analytics tracking
                    final HashMap<String, String> variableMap = new HashMap<String, String>();
                    // The page name is the error message followed directly by the screen string
                    // with no separator, so message "A" and string "B" give "AB".
                    variableMap.put(AnalyticsPage.ANALYTICS_CUSTOM_DATA_PAGE_NAME_VARIABLE, bankErrorResponse.getErrorMessage()
                            + mActivity.getResources().getString(R.string.review_transfers_page));
                    TrackingHelper.trackPageView(null, variableMap);


                } else if (retro.fragment instanceof BankAccountActivityTable || retro.fragment instanceof BankAccountActivityTableTablet) {
                    retro.request.setSuccessResponseState(false);
                    BankVerifyTrialDepositFragment.isVerifyActive = true;
                    retro.request.setmVerifyResponse(bankErrorResponse.getErrorMessage());
                    mActivity.getCurrentContentFragment().getFragmentManager().popBackStackImmediate();


                    //to set analytics tracking
                    final HashMap<String, String> variableMap = new HashMap<String, String>();
                    variableMap.put(AnalyticsPage.ANALYTICS_CUSTOM_DATA_PAGE_NAME_VARIABLE, bankErrorResponse.getErrorMessage()
                            + mActivity.getResources().getString(R.string.account_activity_landing_pg));
                    TrackingHelper.trackPageView(null, variableMap);
                }
            }else if(mActivity.getCurrentContentFragment() instanceof BankVerifyTrialDepositFragment)
                {
                   ((BankVerifyTrialDepositFragment)mActivity.getCurrentContentFragment()).showGlobalError(bankErrorResponse.getErrorMessage());

                    //to set analytics tracking
                    final HashMap<String, String> variableMap = new HashMap<String, String>();
                    variableMap.put(AnalyticsPage.ANALYTICS_CUSTOM_DATA_PAGE_NAME_VARIABLE, bankErrorResponse.getErrorMessage()
                            + mActivity.getResources().getString(R.string.trial_deposit_verify_pg));
                    TrackingHelper.trackPageView(null, variableMap);
                }
            }

       else{
           // With no parsed error available, 0 is passed to the generic handler as the status
           // code.
           BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
        }
    }

}
